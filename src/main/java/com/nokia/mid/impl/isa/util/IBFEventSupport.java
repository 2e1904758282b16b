/*
 * Declares event services over an SVG DOM: activation, synthetic mouse events at x and y, focus
 * moves to an element, listener add and remove, and dispose.
 */
package com.nokia.mid.impl.isa.util;

import org.w3c.dom.DOMException;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.svg.SVGElement;

public interface IBFEventSupport {
    /**
     * "click" is all lowercase, while the other three event types are camel case and start with
     * "DOM".
     */
    public static final String EVENT_DOM_FOCUS_IN  = "DOMFocusIn";
    public static final String EVENT_DOM_FOCUS_OUT = "DOMFocusOut";
    public static final String EVENT_DOM_ACTIVATE  = "DOMActivate";
    public static final String EVENT_CLICK         = "click";

    void activate();
    void dispatchMouseEvent(String name, int x, int y);
    void focusOn(SVGElement element);

    void addEventListener(EventTarget target, String type, EventListener listener) throws DOMException;
    void removeEventListener(EventTarget target, String type, EventListener listener) throws DOMException;
    
    void dispose();
}
