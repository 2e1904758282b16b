package com.nokia.mid.impl.isa.serviceconnection;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Hashtable that maintains insertion order.
 * <p>
 * An insertion order can be optionally specified, whenever associations
 * are put into the table.
 * <p>
 * Any calls to put() without specifying addOrder boolean 
 * will not be ordered.
 * <p>
 * The keys will be added in the insertion order. 
 * Here we do not store the actual objects.
 */

public class AddOrderHashtable extends Hashtable {
    
    /*
     * Vector maintaining order of Key additions.
     */
    private Vector addingOrder = null;

    /**
     * Maps the specified {@code key} to the specified
     * {@code value} in this hashtable. Neither the key nor the
     * value can be {@code null}.
     * <p/>
     * <p>
     * The value can be retrieved by calling the {@code get} method
     * with a key that is equal to the original key.
     *
     * @param key the hashtable key.
     * @param value the value.
     * @param addOrder Add the key to the addingOrder list.
     * @return the previous value of the specified key in this hashtable,
     *         or {@code null} if it did not have one.
     * @throws NullPointerException if the key is {@code null}.
     * @throws NullPointerException if the value is {@code null}.
     */
    public Object put(Object key, Object value, boolean addOrder)
    throws NullPointerException {
    
        // The hashtable entry is stored first, so a put that throws on a null key or value leaves
        // the order list unchanged.
        Object retVal = super.put(key, value);
        
        // Putting a key again with addOrder set adds it to the order list a second time.
        if (addOrder) {
            if (addingOrder == null) {
                addingOrder = new Vector();
            }
            addingOrder.addElement(key);
        }
        
        return retVal;
    }

    /**
     * Removes the mapping for the specified {@code key} from this
     * hashtable if present.
     *
     * @param key the key to remove.
     * @return the value to which the key had been mapped in this hashtable, or
     *         {@code null} if the key did not have a mapping.
     */
    public Object remove(Object key) {
        Object retVal = super.remove(key);
        
        if (addingOrder != null) {
            // removeElement drops only the first occurrence of a key put more than once.
            addingOrder.removeElement(key);
            // An empty order list is set back to null, which popFirstKey treats as empty.
            if (addingOrder.size() == 0) {
                addingOrder = null;
            }
        }
        
        return retVal;
    }
    
    /**
     * Removes all mappings from this hashtable, leaving it empty.
     *
     * @see #isEmpty
     * @see #size
     */
    public void clear() {
        super.clear();
        addingOrder = null;
    }
    
    /**
     * Returns the first key in the order that it was added
     * and removes it from the list.
     *
     * @return the first key placed in the list or {@code null} if the 
     *      list is empty.
     */
    public Object popFirstKey() {
        // The popped key stays in the hashtable; only its place in the order list is removed.
        if (addingOrder == null) {
            return null;
        }
        
        Object object = addingOrder.elementAt(0);
        addingOrder.removeElementAt(0);
        if (addingOrder.size() == 0) {
            addingOrder = null;
        }
        
        return object;
    }
    
}
