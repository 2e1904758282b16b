package com.nokia.mid.impl.isa.m2g;

/**
 * Circular doubly linked queue; head is the oldest node and head.prev the newest.
 */
class Queue {
    
    private Node head;
    
    static class Node {
        
        private Node next, prev;
        
        /**
         * Removes this node from its queue, if any.
         */
        protected final void unlink() {
            if (next != null) {
                next.prev = prev;
            }
            if (prev != null) {
                prev.next = next;
            }
            next = null;
            prev = null;
        }
        
        /**
         * Inserts this node into a queue in front of the before parameter.
         *
         * @param before The Node before which to insert
         */
        protected final void insertBefore(final Node before) {
            
            // Inserting a node before itself would link it to itself.
            if (this == before) return; // Prevent infinite loop
            
            // A node already in a queue is unlinked first so it belongs to one queue only.
            if (prev != null) {
                unlink();
            }
            
            // With no queue yet the node forms a one-element ring pointing to itself.
            if (before == null) {
                next = this;
                prev = this;
            } else {
                next = before;
                prev = before.prev;
                before.prev = this;
                if (prev != null) {
                    prev.next = this;
                }
            }
        }
        
    }  // class Node
    
    /**
     * Appends a node at the tail of the queue.
     *
     * @param node The node to insert.
     */
    void push(final Node node) {
        node.insertBefore(head);
        // Only the first node becomes head; later nodes go before head, which is the tail of the
        // ring.
        if (head == null) {
            head = node;
        }
    }
    
    /**
     * Removes a node from the head of the queue.
     */
    Node pop() {
        final Node node = head;
        if (node != null) {
            // A node pointing to itself is the last one, so the queue becomes empty.
            if (head.next == head) {
                head = null;
            } else {
                head = head.next;
            }
            node.unlink();
        }
        return node;
    }
    
} // class Queue
