/*
 * Builds a class-only event modifier: the constructor passes the class ID to IDTable.classFromID
 * before storing it, and fillInModiferData later writes that ID onto the native modifier handle.
 */
package com.belbelio.jrf.events;

import com.belbelio.jrf.kdwp.IDTable;

public class ClassOnlyModifier extends EventModifier {

    private int classID;

    public ClassOnlyModifier(int classID) {
        super(KIND_CLASS_ONLY);
        IDTable.classFromID(classID);
        this.classID = classID;
    }

    protected void fillInModiferData(int modifierHandle) {
        setClassID(modifierHandle, this.classID);
    }

    /**
     * Get the class ID.
     * @return class ID
     */
    public int getClassID() {
        return(this.classID);
    }

    // Native access methods
    private native static void setClassID(int modifierHandle, int classID);
}
