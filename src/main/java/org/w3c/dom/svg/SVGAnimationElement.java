package org.w3c.dom.svg;

/**
 * An animation element whose timing the application can start and end.
 */
public interface SVGAnimationElement extends SVGElement {
    /**
     * offset is in seconds from the current document time.
     */
    public void beginElementAt(float offset);

    public void endElementAt(float offset);
}
