package org.w3c.dom.svg;

/**
 * Raised when an SVG value is wrong; the code says why.
 */
public class SVGException extends RuntimeException {
    /**
     * SVG_MATRIX_NOT_INVERTABLE comes from SVGMatrix.inverse.
     */
    public static final short SVG_INVALID_VALUE_ERR = 1;
    public static final short SVG_MATRIX_NOT_INVERTABLE = 2;

    private short code;

    public SVGException(short code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * code can be read here only; nothing changes it after construction.
     */
    public short getCode() {
        return code;
    }
}
