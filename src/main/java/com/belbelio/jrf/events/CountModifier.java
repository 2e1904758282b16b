package com.belbelio.jrf.events;

/**
 * Count modifier represents the JDWP ModKindCount modifier
 * for an event request
 */
public class CountModifier extends EventModifier {

    /**
     * Never negative; the constructor rejects negative values, so zero is the smallest count that
     * reaches the VM.
     */
    private int count;

    /**
     * Count modifier constructor.
     * @param count count for the event request, must not be negative
     */
    public CountModifier(int count) {
        // The kind is set before validation, but nothing is created natively if the check below
        // throws.
        super(KIND_COUNT);
        if(count < 0)
            throw new IllegalArgumentException();
    
        this.count = count;
    }

    protected void fillInModiferData(int modifierHandle) {
        setCount(modifierHandle, this.count);
    }

    /**
     * Return the count of this modifier.
     * @return count
     */
    public int getCount() {
        return(this.count);
    }

    // Native access methods
    private native static void setCount(int modifierHandle, int count);
}
