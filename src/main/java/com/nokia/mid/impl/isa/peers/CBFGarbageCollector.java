package com.nokia.mid.impl.isa.peers;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Tracks Java peers through weak references and runs their dispose
 * callbacks once the peers have been collected.
 */
public class CBFGarbageCollector {
    
    /**
     * Add a peer to the garbage collector
     * @param cp the peer
     */
    public void add(
        Object cp,
        IBFDisposeCallback callback)
    {
        // The table is the monitor; dispose() and release() lock it too, so adds never interleave
        // with a scan.
        synchronized(m_peerTable) {
            // we use WeakReference here on purpose; we want to know
            // when the Java peer dies and we have to reap the resources
            m_peerTable.put(new WeakReference(cp), callback);
        }
    }
    
    /*
     * Sets the callback that release() runs once the table is empty.
     */
    public void addFinalizer(IBFDisposeCallback callback)
    {
        // Only one finalizer is kept; a later call replaces the earlier one.
        m_finalizer = callback;
    }
    
    /**
     * Dispose the resources of all peers that have been collected;
     * no one can use them anymore.
     */
    public void dispose() {
        synchronized(m_peerTable) {
            //scan the table for garbage
            Enumeration e = m_peerTable.keys();
            while(e.hasMoreElements()) {
                WeakReference ref = (WeakReference)e.nextElement();
                // A non-null referent means the peer is still reachable, so its callback must not
                // run yet.
                if(ref.get() != null) continue; //still in use
                IBFDisposeCallback callback = (IBFDisposeCallback)m_peerTable.get(ref);
                // The callback runs before the entry is removed, so a callback that throws leaves
                // its entry in the table.
                callback.dispose();
                m_peerTable.remove(ref);
            }
        }
    }
    
    /**
     * Dispose the resources of all tracked peers, whether collected or not,
     * then run the finalizer if the table is empty.
     */
    public void release() {
        // Unlike dispose(), this runs every callback, including those whose peers are still
        // reachable.
        synchronized(m_peerTable) {
            Enumeration e = m_peerTable.keys();
            while(e.hasMoreElements()) {
                WeakReference ref = (WeakReference)e.nextElement();
                IBFDisposeCallback callback = (IBFDisposeCallback)m_peerTable.get(ref);
                callback.dispose();
                m_peerTable.remove(ref);
            }
            // The finalizer runs only after every entry has been disposed and removed; if the
            // table is already empty, it still runs.
            if( m_peerTable.isEmpty() && (m_finalizer != null) ) {
                m_finalizer.dispose();
            }
        }
    }
    
    protected Hashtable m_peerTable = new Hashtable();
    
    protected IBFDisposeCallback m_finalizer;
}
