package javax.microedition.lcdui;

/**
 * A font of the handset; the handset has one, fixed-width.
 */
public final class Font {
    private static final Font DEFAULT_FONT = new Font();

    private Font() {
    }

    public static Font getDefaultFont() {
        return DEFAULT_FONT;
    }

    public int getHeight() {
        return 18;
    }

    public int charWidth(char ch) {
        // Every character is half the font height wide: 18 / 2 = 9 pixels.
        return getHeight() / 2;
    }

    public int stringWidth(String str) {
        return str.length() * charWidth(' ');
    }
}
