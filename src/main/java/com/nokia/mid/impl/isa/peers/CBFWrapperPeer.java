package com.nokia.mid.impl.isa.peers;

/**
 * A trackable peer that holds an arbitrary Java object as its content.
 */
public class CBFWrapperPeer extends CBFTrackablePeer {

    public CBFWrapperPeer(CBFGraphicsEngine engine, Object content) {
        // The native peer is created before tracking and registered under the returned pointer.
        super(createPeer(engine.getPeerPointer()), engine);
        m_content = content;
    }
    
    public Object getContent() {
        return m_content;
    }
    
    private static native int createPeer(int enginePeer);
    
    private static native void destroyPeer(int peerPointer, int enginePeer);
    
    private Object m_content;

}
