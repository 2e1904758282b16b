/*
 * Shows an optional image below the label, reserving one value line's height when there is none;
 * being paragraphable lets Form group it.
 */
package javax.microedition.lcdui;

/**
 * An image in a Form; label-less ones share a paragraph.
 */
public class ImageItem extends Item {
    private Image image;

    public ImageItem(String label, Image img, int layout, String altText) {
        super(label, new ItemTouchHandler());
        image = img;
        this.layout = layout;
    }

    int getContentHeight() {
        return image == null ? ITEM_VALUE_ZONE.height : image.getHeight();
    }

    boolean isParagraphable() {
        return true;
    }

    void callPaint(Graphics g, int w, int h) {
        super.callPaint(g, w, h);
        if (image != null) {
            // lineY is a form y, so subtracting bounds[1] gives the item-relative top of the
            // value, 4 or 22.
            g.drawImage(image, ITEM_VALUE_PADDING_LEFT, lineY - bounds[1], Graphics.TOP | Graphics.LEFT);
        }
    }
}
