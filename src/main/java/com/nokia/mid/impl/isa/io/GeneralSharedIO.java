package com.nokia.mid.impl.isa.io;

import com.nokia.mid.impl.isa.util.GlobalLocks;

/**
* Contains shared resources for network connections
*
*/
public class GeneralSharedIO{

    // Global lock guarding network permission handling
    public static final Object networkPermissionLock = GlobalLocks.getLock("networkPermissionLock");
    
    /**
     * Private constructor to prevent instantiation
     */
    private GeneralSharedIO(){
    }

}
