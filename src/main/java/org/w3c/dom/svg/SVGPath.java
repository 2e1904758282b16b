package org.w3c.dom.svg;

import org.w3c.dom.DOMException;

/**
 * A path: a list of segments, each a command and its parameters.
 */
public interface SVGPath {
    public int getNumberOfSegments();

    /**
     * cmdIndex runs from 0 to getNumberOfSegments() - 1.
     */
    public short getSegment(int cmdIndex) throws DOMException;

    /**
     * Parameter counts follow the builders: moveTo and lineTo 2, quadTo 4, curveTo 6, close 0.
     */
    public float getSegmentParam(int cmdIndex, int paramIndex) throws DOMException;

    public void moveTo(float x, float y);

    public void lineTo(float x, float y);

    public void quadTo(float x1, float y1, float x2, float y2);

    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

    public void close();
}
