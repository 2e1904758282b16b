/*
 * Wraps a Location as a location-only event modifier: the constructor passes it to
 * Check.isValidLocation before storing it. When EventModifier.createNativeCounterpart runs, it
 * sets the kind and then calls fillInModiferData, which copies the location's type, offset, method
 * ID and reference type ID onto the native handle.
 */
package com.belbelio.jrf.events;

import com.belbelio.jrf.kdwp.Location;
import com.belbelio.lang.Check;

public class LocationOnlyModifier extends EventModifier {

    private Location location;

    public LocationOnlyModifier(Location location) {
        super(KIND_LOCATION_ONLY);
        Check.isValidLocation(location);
        this.location = location;
    }

    /**
     * Runs only after the base class has created the native modifier and set its kind; each setter
     * writes one field of the stored location.
     */
    protected void fillInModiferData(int modifierHandle) {
        setLocationType(modifierHandle, this.location.type);
        setLocationOffset(modifierHandle, this.location.offset);
        setLocationMethodID(modifierHandle, this.location.methodID);
        setLocationRefTypeID(modifierHandle, this.location.refTypeID);
    }

    /**
     * Get the location.
     * @return location object
     */
    public Location getLocation() {
        return(this.location);
    }

    // Native access methods
    private native static void setLocationType(int modifierHandle, byte type);
    private native static void setLocationRefTypeID(
        int modifierHandle, int refTypeID);
    private native static void setLocationMethodID(
        int modifierHandle, int methodID);
    private native static void setLocationOffset(
        int modifierHandle, long offset);
}
