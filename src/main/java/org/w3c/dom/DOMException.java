/*
 * An unchecked exception that carries one of the short error codes below, next to its message.
 */
package org.w3c.dom;

/**
 * Raised when an operation on the document is impossible; code says why.
 */
public class DOMException extends RuntimeException {
    public static final short INDEX_SIZE_ERR = 1;
    public static final short HIERARCHY_REQUEST_ERR = 3;
    public static final short WRONG_DOCUMENT_ERR = 4;
    public static final short NO_MODIFICATION_ALLOWED_ERR = 7;
    public static final short NOT_FOUND_ERR = 8;
    public static final short NOT_SUPPORTED_ERR = 9;
    public static final short INVALID_STATE_ERR = 11;
    public static final short INVALID_MODIFICATION_ERR = 13;
    public static final short INVALID_ACCESS_ERR = 15;
    public static final short TYPE_MISMATCH_ERR = 17;

    /**
     * Public and not final, so a catcher reads it directly, and it can be reassigned after
     * construction.
     */
    public short code;

    public DOMException(short code, String message) {
        super(message);
        this.code = code;
    }
}
