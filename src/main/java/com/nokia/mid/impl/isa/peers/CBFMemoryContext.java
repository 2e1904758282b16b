package com.nokia.mid.impl.isa.peers;

/**
 * @usage 
 * See: CBFGraphicsEngine
 */
public final class CBFMemoryContext extends CBFPeer {
    
    public CBFMemoryContext() {
        super(createMemoryContext());
        // The state is static, so activating any context marks the shared state active.
        state = ACTIVE;
        registerToFinalize();
    }

    public static final boolean isActive() {
        return (state == ACTIVE); 
    }
    
    // ------- Private methods:
    
	private static final void destroyMemoryContext(int memoryContextPointer) {
        // Destroying only while active means a second call does not free the same native context
        // again.
        if( isActive() ) {
            destroy(memoryContextPointer);
        }
        // The state becomes inactive whether or not destroy ran, so the next engine creates a new
        // context.
        state = INACTIVE;
    }
    
    // ------- Native methods:
    
    private native static int createMemoryContext();
    
	private static native void destroy(int memoryContextPointer);
	
    private native void registerToFinalize();
    
    // ------- Members:

	/** 
	 * Shared state of the memory context; it is only destroyed while active,
	 * and a new one is created when none is active.
	 */
    private static final int ACTIVE = 1;
    private static final int INACTIVE = 2;
    private static int state = INACTIVE;
    
}
