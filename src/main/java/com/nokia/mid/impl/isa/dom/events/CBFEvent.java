/*
 * A minimal DOM event that only records the type string and target it was given at construction,
 * and reports that target as the current target.
 */
package com.nokia.mid.impl.isa.dom.events;

import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;

public class CBFEvent implements Event {

    public CBFEvent(String type, EventTarget eventTarget) {
        m_type = type;
        m_target = eventTarget;
    }

    public EventTarget getCurrentTarget() {
        return m_target;
    }

    public String getType() {
        return m_type;
    }

    private String m_type;
    private EventTarget m_target;
}
