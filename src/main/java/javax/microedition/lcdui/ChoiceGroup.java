package javax.microedition.lcdui;

/**
 * A group of choices in a Form.
 */
public class ChoiceGroup extends Item {
    /**
     * Every choice group takes touch input through an item touch handler.
     */
    public ChoiceGroup(String label, int choiceType) {
        super(label, new ItemTouchHandler());
    }
}
