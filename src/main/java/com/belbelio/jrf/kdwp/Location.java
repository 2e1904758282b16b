package com.belbelio.jrf.kdwp;

/**
 * Java Class equivalent of KDWP::Location used by the native code 
 */
public class Location {
    public byte type;
    public int refTypeID;
    public int methodID;
    public long offset;

    public Location(byte type, int refTypeID, int methodID, long offset) 
        {
            this.type = type;
            this.refTypeID = refTypeID;
            this.methodID = methodID;
            this.offset = offset;
        }
    
    /**
     * Location with every field zero.
     */
    public Location() 
        {
            this((byte)0,0,0,0L);
        }

    /**
     * Equal if field values are the same
     */
    public boolean equals(Object obj) 
        {
            // instanceof is false for null, so equals(null) returns false.
            if (obj instanceof Location) {
                Location loc = (Location) obj;
                return (type == loc.type) &&
                    (refTypeID == loc.refTypeID) &&
                    (methodID == loc.methodID) &&
                    (offset == loc.offset);
            }
            return false;
        }

    /**
     * Simple hash code
     * Not to be depended upon
     */
    public int hashCode() 
        {
            // Sums the fields, so equal locations always get equal hashes. Only the low 32 bits of
            // offset count, so different locations often collide.
            return type + refTypeID + methodID + (int) offset;
        }
}
