/*
 * Performs the same pre-order walk over DOM Nodes, with null as the end marker; a false result
 * from the visitor stops the entire walk.
 */
package com.nokia.mid.impl.isa.util;

import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGElement;

public final class CBFTreeWalker {

    public interface NodeVisitor {
        boolean visit(Node node);
    }

    public interface NodeTraverser {
        Node getFirstChild(Node node);
        Node getNextSibling(Node node);
        Node getParentNode(Node node);
    }
    
    /**
     * The default traverser steps only through element children and element siblings, so
     * non-element nodes are never visited. It casts each node to SVGElement before asking for
     * children or siblings, so every node reached must be one.
     */
    public CBFTreeWalker(NodeVisitor visitor) {
        this(visitor, new NodeTraverser() {
            public Node getFirstChild(Node n) {
                return ((SVGElement)n).getFirstElementChild();
            }
            
            public Node getNextSibling(Node n) {
                return ((SVGElement)n).getNextElementSibling();
            }
            
            public Node getParentNode(Node n) {
                return n.getParentNode();
            }
        });
    }
    
    public CBFTreeWalker(NodeVisitor visitor, NodeTraverser traverser) {
        m_visitor = visitor;
        m_traverser = traverser;
    }
    
    public void traverse(Node node) {
        Node next, n = node;
        while (n != null && m_visitor.visit(n)) {
            if ((next = m_traverser.getFirstChild(n)) != null) {
                n = next;
                continue;
            }
            // Climbs until some node has a next sibling, leaving that sibling in next. The start
            // node is never asked for its sibling, so the walk stays inside its subtree.
            while (n != null && (n == node || (next = m_traverser.getNextSibling(n)) == null)) {
                if (n == node) {
                    n = null;
                    break;
                }
                n = m_traverser.getParentNode(n);
            }
            // next is null whenever the climb reached the start node, because the last first-child
            // or sibling lookup returned null, so the outer loop then ends.
            n = next;
        }
    }
    
    private NodeVisitor m_visitor;
    private NodeTraverser m_traverser;
}
