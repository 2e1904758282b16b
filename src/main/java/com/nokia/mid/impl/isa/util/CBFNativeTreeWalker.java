/*
 * Performs a pre-order depth-first walk over a tree of native int handles, with ILLEGAL_POINTER as
 * the null value; a NodeVisitor handles each node and a NodeTraverser supplies child, sibling and
 * parent links.
 */
package com.nokia.mid.impl.isa.util;

import com.nokia.mid.impl.isa.peers.CBFPeer;

public class CBFNativeTreeWalker {
    
    public interface NodeVisitor {
        boolean visit(int node);
    }
    
    public interface NodeTraverser {
        int getFirstChild(int node);
        int getNextSibling(int node);
        int getParentNode(int node);
    }
    
    public CBFNativeTreeWalker(NodeVisitor visitor, NodeTraverser traverser) {
        m_visitor = visitor;
        m_traverser = traverser;
    }
    
    public void traverse(int node) {
        int currentNode = node;
        int nextNode;
        // A false result from visit stops the whole walk, not just that subtree. After a leaf, the
        // inner loop climbs parents until one has a next sibling. Reaching the start node ends the
        // walk, so the start node's own siblings are never visited.
        while (currentNode != CBFPeer.ILLEGAL_POINTER && m_visitor.visit(currentNode)) {
            nextNode = m_traverser.getFirstChild(currentNode);
            if (nextNode != CBFPeer.ILLEGAL_POINTER) {
                currentNode = nextNode;
                continue;
            }
            while (currentNode != CBFPeer.ILLEGAL_POINTER) {
                nextNode = currentNode == node ? CBFPeer.ILLEGAL_POINTER : m_traverser.getNextSibling(currentNode);
                if (nextNode != CBFPeer.ILLEGAL_POINTER) {
                    currentNode = nextNode;
                    break;
                }
                currentNode = currentNode == node ? CBFPeer.ILLEGAL_POINTER : m_traverser.getParentNode(currentNode);
            }
        }
    }
    
    private NodeVisitor m_visitor;
    private NodeTraverser m_traverser;
}
