package javax.microedition.lcdui;

/**
 * Edits a TextEditor's text in place of the editor: the handset's edit dialog is one.
 */
abstract class InlineTextHandler {
    /**
     * Package-private: only classes in this package can extend it.
     */
    InlineTextHandler() {
    }
}
