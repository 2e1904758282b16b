/*
 * Maps native pointers to Java peers through the owning engine's peer table, using Key for the
 * pointer and a WeakReference for the peer, so the table never keeps a peer alive. Construction
 * registers the peer. Lookups return null for ILLEGAL_POINTER, for unknown pointers and for
 * collected peers. Removal and freePeers drop table entries without releasing anything native.
 */
package com.nokia.mid.impl.isa.peers;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A peer registered in the peer table of its graphics engine.
 */
public class CBFTrackablePeer extends CBFPeer {
        
    protected CBFTrackablePeer(int pointer, CBFGraphicsEngine engine) {
        super(pointer);
        // Registers the peer before the subclass constructor body runs; an existing entry for the
        // same pointer is replaced.
        addPeer(pointer, this, engine);
    }
    
    public static CBFTrackablePeer lookupInstance(int instancePointer, CBFGraphicsEngine engine) {
        if( instancePointer == CBFPeer.ILLEGAL_POINTER ) return null;
        CBFPeer p = lookupPeer(instancePointer, engine);
        // The cast throws ClassCastException if the entry holds a peer that is not a
        // CBFTrackablePeer.
        return (CBFTrackablePeer)p;
    }
    
    /**
     * Collects the pointers of all tracked peers and lets the native side
     * fill in the descendents of the given peer.
     */
    public static int[] getDescendentPeerList(int instancePointer, CBFGraphicsEngine engine)
    {
        int[] peerList = null;
        if( instancePointer != CBFPeer.ILLEGAL_POINTER )
        {
            Hashtable peerTable = engine.getPeerTable();
            int count = peerTable.size();
            // With fewer than two tracked peers, the method returns null and native is not called.
            // Otherwise the array lists every tracked pointer in table order, possibly including
            // the instance itself, and is returned as the native call leaves it.
            if( count > 1 )
            {
                peerList = new int[count];
                count = 0;
                for( Enumeration keys = peerTable.keys(); keys.hasMoreElements(); )
                {
                    Key k = (Key)keys.nextElement();
                    peerList[count++] = k.getValue();
                }
            }
        }
        
        if( peerList != null && peerList.length > 0 ) {
            getDescendentPeerList(instancePointer, engine.getPeerPointer(), peerList);
        }
        return peerList;
    }
    
    // ------- Protected:
        
    /**
     * Finds the Java peer tracked for the given native pointer.
     */
    protected static CBFPeer lookupPeer(int instancePointer, CBFGraphicsEngine engine) {
        if( instancePointer == CBFPeer.ILLEGAL_POINTER ) return null;
        CBFPeer p = null;
        Hashtable peerTable = engine.getPeerTable();
        Key k = new Key(instancePointer);
        // A missing entry and a collected peer both give null; only the collected case also
        // removes the key.
        WeakReference r = (WeakReference)peerTable.get(k);
        if( r != null ) {
            p = (CBFPeer)r.get();
            if( p == null ) { 
                // the peer was collected; drop the stale entry
                peerTable.remove(k);
            }
        }
        return p;
    }
    
    protected static void addPeer(int instancePointer, CBFPeer peer, CBFGraphicsEngine engine) {
        if( instancePointer != CBFPeer.ILLEGAL_POINTER ) {
            engine.getPeerTable().put(new Key(instancePointer), new WeakReference(peer));
        }
    }
    
    protected static void removePeer(int instancePointer, CBFGraphicsEngine engine) {
        if( instancePointer != CBFPeer.ILLEGAL_POINTER ) {
            engine.getPeerTable().remove(new Key(instancePointer));
        }
    }
    
    protected static boolean hasPeer(int instancePointer, CBFGraphicsEngine engine) {
        return instancePointer != CBFPeer.ILLEGAL_POINTER && engine.getPeerTable().containsKey(new Key(instancePointer));
    }
    
    protected final void stopTracking(CBFGraphicsEngine engine) {
        removePeer(m_obj, engine);
    }
    
    
    /**
     * Call this on when freeing the graphics engine...
     */
    public static void freePeers(CBFGraphicsEngine engine) {
        // Only the Java entries are dropped; nothing here frees native memory.
        engine.getPeerTable().clear();
    }

    // ------- Private:

    private native static void getDescendentPeerList(int instancePointer, int enginePointer, int[] peerList);
}
