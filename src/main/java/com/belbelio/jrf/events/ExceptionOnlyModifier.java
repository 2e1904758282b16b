package com.belbelio.jrf.events;

import com.belbelio.jrf.kdwp.IDTable;

/**
 * Filters exception events by class ID, with flags for forwarding caught and uncaught exceptions.
 */
public class ExceptionOnlyModifier extends EventModifier {

    private int classID;
    private boolean sigCaught;
    private boolean sigUncaught;

    public ExceptionOnlyModifier(
        int classID, boolean sigCaught, boolean sigUncaught) {
        super(KIND_EXCEPTION_ONLY);
        // The result is not used; the lookup runs so that an invalid class ID fails at
        // construction.
        IDTable.classFromID(classID);
        this.classID = classID;
        this.sigCaught = sigCaught;
        this.sigUncaught = sigUncaught;
    }

    /**
     * The class ID and both flags are always written, whatever their values.
     */
    protected void fillInModiferData(int modifierHandle) {
        setClassID(modifierHandle, this.classID);
        setSigCaught(modifierHandle, this.sigCaught);
        setSigUncaught(modifierHandle, this.sigUncaught);
    }

    /**
     * Get the exception class ID.
     * @return class ID
     */
    public int getClassID() {
        return(this.classID);
    }

    /**
     * Get the caught signal status of this class
     * @return TRUE if caught exception forward, otherwise FALSE
     */
    public boolean isSigCaught() {
        return(this.sigCaught);
    }

    /**
     * Get the uncaught signal status of this class
     * @return TRUE if uncaught exception forward, otherwise FALSE
     */
    public boolean isSigUncaught() {
        return(this.sigUncaught);
    }

    // Native access methods
    private native static void setClassID(int modifierHandle, int classID);
    private native static void setSigCaught(
        int modifierHandle, boolean sigCaught);
    private native static void setSigUncaught(
        int modifierHandle, boolean sigUncaught);

}
