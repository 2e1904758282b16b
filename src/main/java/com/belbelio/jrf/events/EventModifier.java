package com.belbelio.jrf.events;

import com.belbelio.cfg.Config;
import com.belbelio.lang.Log;
import com.belbelio.lang.ObjectExtra;

/**
 * Implements a wrapper for the JDWP EventModifier class. Kind constants are
 * defined for all modifier kinds, even those without an implementing
 * subclass.
 */
public abstract class EventModifier extends ObjectExtra {

    /**
     * The KIND_ values below are the numbers written into the native modifier through
     * setModifierKind.
     */
    static final boolean LOGGING = Config.LOG_EVENTS;
    
    public final static byte KIND_COUNT		= 1;
    public final static byte KIND_CONDITIONAL	= 2;
    public final static byte KIND_THREAD_ONLY	= 3;
    public final static byte KIND_CLASS_ONLY	= 4;
    public final static byte KIND_CLASS_MATCH	= 5;
    public final static byte KIND_CLASS_EXCLUDE	= 6;
    public final static byte KIND_LOCATION_ONLY	= 7;
    public final static byte KIND_EXCEPTION_ONLY= 8;
    public final static byte KIND_FIELD_ONLY	= 9;
    public final static byte KIND_STEP		= 10;    
    public final static byte KIND_INSTANCE_ONLY	= 11;
	
    // The kind of this modifier
    private byte kind;

    /**
     * EventModifier base class. This has been made abstract to avoid
     * having someone create the base class.
     * @param kind the kind of event modifier, see the KIND_ constants
     */
    protected EventModifier(byte kind) {
        this.kind = kind;
    }

    /**
     * Subclasses copy their own fields into the native modifier here; it runs only after the
     * handle has been created and its kind set.
     */
    protected abstract void fillInModiferData(int modifierHandle);

    /**
     * Create a native counterpart for this event modifier on the VM side
     * and return a handle to this object.
     *
     * @return native handle to the event modifier object on the VM side,
     * or 0 if it could not be created
     */
    public int createNativeCounterpart() {
        // Create the modifier
        int eventModifierID = createModifier();
		
        // A zero handle means creation failed; it is returned unchanged, with no kind or data
        // written.
        if(eventModifierID == 0) {
            if(LOGGING) {
                Log.trace.put("appendModifier(): ERROR: couldn't create modifier\n");
            }
            return(eventModifierID);
        }
		
        // We have an EventModifier, fill in the appropriate data
        // Start by filling in the kind
        setModifierKind(eventModifierID, this.kind);
		
        // Handle modifier subtype data, the subclass gets the handle
        // and can therefore interact with the VM through native methods
        fillInModiferData(eventModifierID);

        // We now have a valid event modifier
        return(eventModifierID);
    }

    /**
     * Return the kind of modifier.
     * @return kind of modifier
     */
    public byte getKind() {
        return(this.kind);
    }

    // Native access methods for creating modifiers
    private static native int createModifier();
    /**
     * The kind must be set before the subclass data is filled in, as createNativeCounterpart does.
     */
    private static native void setModifierKind(int modifierHandle, byte kind);

}
