package example;

import firmware.Keypad;
import firmware.Touchscreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import com.nokia.mid.ui.CanvasGraphicsItem;
import com.nokia.mid.ui.TextEditor;
import com.nokia.mid.ui.TextEditorListener;

/**
 * Shows a Canvas holding a TextEditor and a CanvasGraphicsItem, types on the stand-in keypad,
 * and prints what the editor holds and what the item painted on its surface.
 */
public class CanvasEditorExample extends MIDlet implements TextEditorListener {
    private TextEditor editor;
    private CanvasGraphicsItem item;
    /**
     * Counts listener calls; main reads it only after the events have settled.
     */
    private int inputs;

    protected void startApp() {
        Canvas canvas = new Canvas() {
            protected void paint(Graphics g) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        // Empty text, at most 40 characters, any input, 200 x 30 pixels.
        editor = TextEditor.createTextEditor("", 40, TextField.ANY, 200, 30);
        editor.setParent(canvas);
        editor.setPosition(20, 20);
        editor.setTextEditorListener(this);
        editor.setVisible(true);
        // Focus is what makes the keypad's keys reach this editor.
        editor.setFocus(true);
        // 40 x 20 pixels: red in rows 0 to 9, blue in rows 10 to 19, so the surface's first and
        // last pixels differ.
        item = new CanvasGraphicsItem(40, 20) {
            protected void paint(Graphics g) {
                g.setColor(0xFF0000);
                g.fillRect(0, 0, 40, 10);
                g.setColor(0x0000FF);
                g.fillRect(0, 10, 40, 10);
            }
        };
        item.setParent(canvas);
        item.setPosition(20, 80);
        item.setVisible(true);
        // Made current only after the editor and the item are attached and placed.
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void inputAction(TextEditor textEditor, int actions) {
        inputs++;
    }

    public static void main(String[] args) {
        // The host's part: the application manager starts the MIDlet.
        CanvasEditorExample midlet = new CanvasEditorExample();
        midlet.startApp();
        Touchscreen.settle();

        // The handset's user types on the keypad; each key reaches the focused editor, and the
        // editor's listener hears of it after.
        Keypad.type("Hello");
        Touchscreen.settle();
        // The listener hears of each key after the editor does, so a second settle lets those
        // calls run before inputs is read.
        Touchscreen.settle();
        System.out.println("Typed \"Hello\": the editor holds \"" + midlet.editor.getContent() + "\", caret at "
                + midlet.editor.getCaretPosition() + ", its listener heard " + midlet.inputs + " inputs");

        // pixels[0] is the top-left pixel and the last element the bottom-right one, one from each
        // colour band.
        firmware.com.nokia.mid.ui.CanvasGraphicsItem.Surface s = firmware.com.nokia.mid.ui.CanvasGraphicsItem.surface(midlet.item);
        System.out.println("The item painted its " + s.width + "x" + s.height + " surface at (" + s.x + ", " + s.y
                + "): top row " + rgb(s.pixels[0]) + ", bottom row " + rgb(s.pixels[s.pixels.length - 1]));
        System.exit(0);
    }

    /**
     * Masking to 24 bits and adding a leading 1 keeps six digits: 0xFF0000FF gives 0x10000FF,
     * "10000ff", then "#0000ff".
     */
    private static String rgb(int argb) {
        return "#" + Integer.toHexString(0x1000000 | argb & 0xFFFFFF).substring(1);
    }
}
