package com.nokia.mid.impl.isa.ui.lcdui;

import com.nokia.mid.impl.isa.util.DataSharableObject;
import com.nokia.mid.impl.isa.util.DataSharableVector;

/**
 * This class stores all the indicators of a manager in a priority order.
 * Indicators of type 0 (control) come first, followed by the indicators of
 * type 1 (information).
 */
public class IndicatorManagerImpl extends DataSharableObject{

    /**
     * The indicators in priority order. The information indicators start at
     * the offset kept by native code, which is -1 if there are none.
     */
    private DataSharableVector indicatorPrioritylist;

   /**
     * Allocate Memory for the Root ADT of the Indicator Implementation Hierarchy
     *
     * @return A Pointer to the duly allocated Memory
     */
    protected native int nAllocData();

    protected native int nGetFreeDataCbHandle();

    /**
     * Class to load indicator impl classes
     */
    static Class indicatorImplClass;

    public IndicatorManagerImpl() { }

    /**
     * Creates the indicator list and adds this manager to the list of the
     * given global manager
     */
    public IndicatorManagerImpl(IndicatorGlobalManager globalManager) {
        if (globalManager != null) {
            indicatorPrioritylist =
                    new DataSharableVector(indicatorImplClass == null ?
                        indicatorImplClass =
                            classForName("com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl") :
                            indicatorImplClass);
            nInitialiseIndicatorManager(indicatorPrioritylist.hashCode());
            // This manager is registered globally only after its list has been handed to native
            // code.
            globalManager.nAppendIndicatorManagertoList(hashCode());
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Get the Vector of Indicator Priorities
     *
     * @return (Vector) Vector of Indicators
     */
    public DataSharableVector getIndicatorList() {
        // Managers built without a global manager fetch the list lazily from the native handle.
        if (indicatorPrioritylist == null) {
            indicatorPrioritylist = DataSharableVector.handleToVector(
                    nGetIndicatorList(),
                    indicatorImplClass == null ?
                        indicatorImplClass = classForName("com.nokia.mid.impl.isa.ui.lcdui.IndicatorImpl") :
                        indicatorImplClass);
        }
        return indicatorPrioritylist;
    }

    /**
     * Do a bounds check on the indicator number within the part of the list
     * holding the given type, and throw an IndexOutOfBoundsException if it
     * is out of range
     *
     * @param  type indicator type, 0 (control) or 1 (information)
     * @param  indNum input indicator num to perform actions on
     * @returns IndicatorImpl
     */
    public IndicatorImpl doBoundsCheckandGetIndicatorImpl(int type, int indNum) {
        if (type != 0 &&
                type != 1) {
            throw new IllegalArgumentException();
        }

        // Throws NullPointerException if this manager was built with the no-argument constructor
        // and getIndicatorList was never called.
        int vectorSize       = indicatorPrioritylist.size();
        int infoIndStartOffs = nGetInfoIndStartOffset();
        IndicatorImpl returnImpl = null;

        switch (type) {
            case 0: // control indicator
                // With information indicators present, control indices run from 0 to the offset
                // minus one; for example, an offset of 3 allows indices 0 to 2.
                if (infoIndStartOffs != -1) {
                    if (indNum >= infoIndStartOffs || indNum < 0) {
                        throw new IndexOutOfBoundsException();
                    }
                } else if (indNum >= vectorSize || indNum < 0) {
                    throw new IndexOutOfBoundsException();
                }

                 returnImpl = (IndicatorImpl) indicatorPrioritylist.elementAt(indNum);
                 break;
            case 1: // information indicator
                if (infoIndStartOffs != -1) {
                    // Information indices are relative to the offset; with an offset of 3 and a
                    // size of 5, indNum 0 and 1 map to slots 3 and 4.
                    int indNumActualOffs = infoIndStartOffs + indNum;
                    // The lower-bound check catches negative indNum and also int overflow of the
                    // sum.
                    if (indNumActualOffs >= vectorSize || indNumActualOffs < infoIndStartOffs) {
                        throw new IndexOutOfBoundsException();
                    }
                     returnImpl = (IndicatorImpl) indicatorPrioritylist.elementAt(indNumActualOffs);
                } else {
                    // With no information indicators, every information index is out of range.
                    throw new IndexOutOfBoundsException();
                }
                break;
            // Unreachable, since the type was validated above.
            default:
        }
        return returnImpl;
    }

    public void removeIndicator(IndicatorImpl indicator, int indType){
        // Deactivates before removal, because setActiveImpl needs this manager to be the one
        // holding the indicator while it is still in the list.
        indicator.setActiveImpl(false,this);
        indicatorPrioritylist.removeElement(indicator);
        int infoIndStartOffs = nGetInfoIndStartOffset();
        if (indicatorPrioritylist.isEmpty()) {
            infoIndStartOffs = -1;
        } else {
            // Removing a control indicator shifts the information block left by one.
            if (indType == 0) {
                if (infoIndStartOffs != -1) {
                    infoIndStartOffs--;
                }
            } else if (indType == 1) {
                // If the offset now equals the size, the last information indicator is gone, so
                // the offset is reset to -1.
                if (infoIndStartOffs == indicatorPrioritylist.size()) {
                    infoIndStartOffs = -1;
                }
            }
        }
        nSetInfoIndStartOffset(infoIndStartOffs);
    }

    public int appendIndicatorImpl(IndicatorImpl indicator, boolean active) {

        // Duplicates are rejected so each indicator appears only once and the offset arithmetic
        // stays valid.
        if (indicatorPrioritylist.contains(indicator))
            throw new IllegalStateException();
        int infoIndStartOffs = nGetInfoIndStartOffset(), indicatorNum = -1;
        switch (indicator.nGetType()) {
            case 0: // control indicator
                if (infoIndStartOffs != -1) {
                    // Control indicators are inserted just before the first information indicator,
                    // keeping control ones first, and the information block then moves right.
                    indicatorNum = infoIndStartOffs;
                    indicatorPrioritylist.insertElementAt(indicator, indicatorNum);
                    ++infoIndStartOffs;
                } else {
                    // No information indicators yet, so append at the end
                    indicatorPrioritylist.addElement(indicator);
                    indicatorNum = indicatorPrioritylist.size() - 1;
                }
                break;
            case 1: // information indicator
                indicatorPrioritylist.addElement(indicator);
                if (infoIndStartOffs == -1)
                    infoIndStartOffs = indicatorPrioritylist.size() - 1;
                // Returns the index within the information block; for example, with an offset of 2
                // and a new size of 5, the result is 2.
                indicatorNum = indicatorPrioritylist.size() - 1 - infoIndStartOffs;
                break;
            default:
                break;
        }
        nSetInfoIndStartOffset(infoIndStartOffs);
        // Activation comes after insertion because setActiveImpl requires the indicator to be
        // contained.
        indicator.setActiveImpl(active, this);
        return indicatorNum;
    }

    public void insertIndicatorImpl(int indicatorNum, IndicatorImpl indicator, boolean active)
    {
        if(indicatorPrioritylist.contains(indicator))
            throw new IllegalStateException();
        int infoIndStartOffs = nGetInfoIndStartOffset(), vectorofsize = indicatorPrioritylist.size(), indexActual = 0;
        switch(indicator.nGetType())
        {
        case 0: // control indicator
            if(infoIndStartOffs != -1)
            {
                // Unlike the bounds check for access, an index equal to the offset is allowed,
                // which inserts at the end of the control block.
                if(indicatorNum > infoIndStartOffs || indicatorNum < 0){
                    throw new IndexOutOfBoundsException();       
                }
                indexActual = indicatorNum;
                infoIndStartOffs++;
            } else
            if(indicatorNum > vectorofsize || indicatorNum < 0){
                throw new IndexOutOfBoundsException();
            }
            else{
                indexActual = indicatorNum;
            }
            break;

        case 1: // information indicator
            if(infoIndStartOffs != -1)
            {
                int actualnum = infoIndStartOffs + indicatorNum;
                // A relative index equal to the block length is allowed, which appends after the
                // last information indicator.
                if(actualnum > vectorofsize || actualnum < infoIndStartOffs) {
                    throw new IndexOutOfBoundsException();
                }
                indexActual = actualnum;
            } else
            if(indicatorNum != 0) {
                throw new IndexOutOfBoundsException();
            } else {
                // Add as the first Information Indicator
                infoIndStartOffs = indicatorPrioritylist.size();
                indexActual = infoIndStartOffs;
            }
            break;
        }
        // For unknown types indexActual stays 0, so the indicator goes to the front.
        indicatorPrioritylist.insertElementAt(indicator, indexActual);
        nSetInfoIndStartOffset(infoIndStartOffs);
        indicator.setActiveImpl(active, this);
    }

    public void setIndicatorImpl(int indicatornum, IndicatorImpl indicatorImpl, boolean state){
        // The replacement must not already be in the list, or it would appear twice.
        if (containsImpl(indicatorImpl)) {
            throw new IllegalStateException();
        }
        // The type of the new indicator selects which block indicatornum indexes, so a replacement
        // always stays within its own type's block.
        IndicatorImpl originalIndicator = doBoundsCheckandGetIndicatorImpl(indicatorImpl.nGetType(),
                indicatornum);
        originalIndicator.setActiveImpl(false,this);
        indicatorPrioritylist.setElementAt(indicatorImpl, indicatorPrioritylist.indexOf(originalIndicator));
        indicatorImpl.setActiveImpl(state,this);
    }

   /**
     * Search for the indicator reference in the vector.
     * @param ind - indicator reference
     * @return boolean, true if the IndicatorImpl is already present else false
     */
    public boolean containsImpl(IndicatorImpl ind){
        boolean ret = false;
        if (null != indicatorPrioritylist) {
            ret = indicatorPrioritylist.contains(ind);
        }
        return ret;
    }

    public native void nSetInfoIndStartOffset(int offset);
    public native int nGetInfoIndStartOffset();
    /**
     * Init method to initialize the list of indicators
     */
    private native void nInitialiseIndicatorManager(int listofindicatorsHandle);
    /**
     * The following method is to retrieve the indicators that are added to
     * the list
     */
    private native int nGetIndicatorList();

    /**
     * Help the user load a class
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
