package com.belbelio.jrf.events;

/**
 * Restricts an event request to classes whose names match a pattern; the pattern is passed to the
 * VM as given, without checking.
 */
public class ClassMatchModifier extends EventModifier {

    private String classPattern;

    /**
     *
     * @param classPattern name pattern of the classes to trace
     */
    public ClassMatchModifier(String classPattern) {
        super(KIND_CLASS_MATCH);
        this.classPattern = classPattern;
    }

    /**
     * Called by EventModifier after the kind is set, so the handle already refers to a created
     * modifier.
     */
    protected void fillInModiferData(int modifierHandle) {
        setClassPattern(modifierHandle, this.classPattern);
    }

    /**
     * Get the class name pattern.
     * @return class name pattern to trace
     */
    public String getClassPattern() {
        return(this.classPattern);
    }

    // Native access methods
    private native static void setClassPattern(
        int modifierHandle, String classPattern);
}
