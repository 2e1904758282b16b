package javax.microedition.m2g;

/**
 * Receives the events of an SVGAnimator's target component.
 */
public interface SVGEventListener {

    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    /**
     * x and y are in the target component's coordinates.
     */
    public void pointerPressed(int x, int y);

    public void pointerReleased(int x, int y);

    public void hideNotify();

    public void showNotify();

    /**
     * The target component's new size, in pixels.
     */
    public void sizeChanged(int width, int height);
}
