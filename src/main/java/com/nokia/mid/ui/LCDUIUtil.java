package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.MIDletAccess;
import com.nokia.mid.impl.isa.ui.TouchHandler;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Item;

/**
 * S40 native look & feel API. This class has methods for utilities provided in S40 native LCDUI implementation
 * that don't fit into other classes/interfaces.
 */
public class LCDUIUtil {

    /**
     * Trait name accepted by both setObjectTrait and getObjectTrait; it maps to the item's
     * alignment with native look and feel and requires an Item with a Boolean value.
     */
    private static final String ITEM_SUBSTATE_TRAIT = "nokia.ui.s40.item.substate";
    /**
     * Trait name that only a CustomItem accepts; its Boolean value switches direct touch through
     * the item's TouchHandler.
     */
    private static final String ITEM_DIRECT_TOUCH = "nokia.ui.s40.item.direct_touch";

    /*
     * Accessor for the running MIDlet.
     */
    private static MIDletAccess ma = InitJALM.s_getMIDletAccessor();

    /**
     * This class has only static methods, constructor throws exception.
     */
    private LCDUIUtil() {
        // Throwing rather than leaving the body empty stops reflection or subclass-free code from
        // ever creating an instance.
        throw new IllegalStateException();
    }

    /**
     * Returns true when the display accessor applies the alignment, false when there is none.
     */
    private static boolean alignWithNative(final Item aItem, final boolean aAlign) {
        DisplayAccess da = null;
        boolean ret = false;
        // if ma is null, da stays null and nothing is done.
        if (ma != null) {
            da = ma.getDisplayAccessor();
        }
        if (da != null) {
            da.alignWithNative(aItem, aAlign);
            ret = true;
        }
        return ret;
    }

    /**
     * Returns false both when the item is not aligned and when no display accessor is available;
     * callers cannot tell these cases apart.
     */
    private static boolean isAlignedWithNative(final Item aItem) {
        DisplayAccess da = null;
        boolean ret = false;
        // if ma is null, da stays null and false is returned.
        if (ma != null) {
            da = ma.getDisplayAccessor();
        }
        if (da != null) {
            ret = da.isAlignedWithNative(aItem);
        }
        return ret;
    }

    /**
     * Method for setting custom object trait.
     *
     * @param aObject Object whose trait is to be set.
     * @param aName The name of the trait to be set.
     * @param aTrait Object containing the value of the trait.
     * @return Was the operation successful or not.
     * @exception IllegalArgumentException If one or more arguments is not valid.
     */
    static public boolean setObjectTrait(final Object aObject, final String aName, final Object aTrait) {
        DisplayAccess da;
        boolean ret = false;
        // A null object or name is rejected before the name is compared, so aName.equals below
        // never sees null.
        if (aObject == null || aName == null) {
            // argument error
            throw new IllegalArgumentException("INVALID_ARGUMENT");
        }

        if (aName.equals(ITEM_SUBSTATE_TRAIT)) {
            // A null trait fails the instanceof check as well, so it raises ILLEGAL_ARGUMENT
            // rather than a NullPointerException at the unboxing.
            if (!(aObject instanceof Item) || !(aTrait instanceof Boolean)) {
                // argument error
                throw new IllegalArgumentException("ILLEGAL_ARGUMENT");
            }
            ret = alignWithNative((Item) aObject, ((Boolean) aTrait).booleanValue());
        } else if (aName.equals(ITEM_DIRECT_TOUCH)) {
            if (!(aObject instanceof CustomItem) || !(aTrait instanceof Boolean)) {
                // argument error
                throw new IllegalArgumentException("ILLEGAL_ARGUMENT");
            }
            // Without a MIDlet or display accessor the trait is silently not applied and false is
            // returned.
            if (ma != null) {
                da = ma.getDisplayAccessor();
                if (da != null) {
                    // The handler is used without a null check, so getTouchHandler must return one
                    // for every CustomItem passed here.
                    final TouchHandler th = da.getTouchHandler(aObject);
                    ret = th.setDirectTouchable(((Boolean) aTrait).booleanValue());
                }
            }
        } else {
            // Unknown trait names use the message NOT_SUPPORTED_TRAIT here but NOT_SUPPORTED in
            // getObjectTrait.
            throw new IllegalArgumentException("NOT_SUPPORTED_TRAIT");
        }
        return ret;
    }

    /**
     * Method for getting custom object trait. Throws IllegalArgumentException("NOT_SUPPORTED") if the trait
     * was not recognized.
     *
     * @param aObject Item for which to get the trait.
     * @param aName The name of the trait to get.
     * @return Trait of given name associated with the object.
     * @throws IllegalArgumentException If one or more arguments is not valid.
     */
    static public Object getObjectTrait(final Object aObject, final String aName) {
        // Stays null for the direct touch trait when no MIDlet or display accessor is available.
        Object ret = null;
        DisplayAccess da;
        if (aObject == null || aName == null) {
            // argument error
            throw new IllegalArgumentException("INVALID_ARGUMENT");
        }
        if (aName.equals(ITEM_SUBSTATE_TRAIT)) {
            if (!(aObject instanceof Item)) {
                // argument error
                throw new IllegalArgumentException("ILLEGAL_ARGUMENT");
            }
            // The substate trait always yields a Boolean, false when no display accessor exists.
            ret = new Boolean(isAlignedWithNative((Item) aObject));
        } else if (aName.equals(ITEM_DIRECT_TOUCH)) {
            if (!(aObject instanceof CustomItem)) {
                // argument error
                throw new IllegalArgumentException("ILLEGAL_ARGUMENT");
            }
            if (ma != null) {
                da = ma.getDisplayAccessor();
                if (da != null) {
                    final TouchHandler th = da.getTouchHandler(aObject);
                    ret = new Boolean(th.isDirectTouchable());
                }
            }
        } else {
            throw new IllegalArgumentException("NOT_SUPPORTED");
        }
        return ret;
    }

    /**
     * Static function to set the status zone visibility. Parameter "aMode" takes an instance of
     * java.lang.Boolean (visibility) or an instance of java.lang.Integer (timeout in seconds).
     *
     * @param aCanvas
     *            Canvas or FullCanvas whose status zone is changed
     * @param aMode
     *            for status zone settings
     * @throws IllegalArgumentException if aCanvas is null or not a Canvas or FullCanvas
     */
    public static void setStatusZoneVisibility(final Object aCanvas, final Object aMode) {
        int timeoutSeconds = 0;
        boolean visibility = true;
        // FullCanvas is checked separately, yet the value is later cast to Canvas, so an accepted
        // FullCanvas must also be a Canvas.
        if (aCanvas == null || !(aCanvas instanceof Canvas || aCanvas instanceof FullCanvas)) {
            throw new IllegalArgumentException();
        }
        if (aMode instanceof Integer) {
            final Integer num = (Integer) aMode;
            // Seconds are turned into milliseconds despite the variable name; for example 5
            // becomes 5000. Large values overflow int.
            timeoutSeconds = num.intValue() * 1000;
        }
        // A Boolean sets visibility with timeout 0; an Integer keeps visibility true; any other
        // value, including null, gives visible with no timeout.
        if (aMode instanceof Boolean) {
            visibility = ((Boolean) aMode).booleanValue();
        }
        // Unlike the trait methods, no null check is made, so a missing accessor raises a
        // NullPointerException.
        final MIDletAccess init = InitJALM.s_getMIDletAccessor();
        final DisplayAccess da = init.getDisplayAccessor();
        da.setStatusZoneVisibility((Canvas) aCanvas, visibility, timeoutSeconds);
    }

}
