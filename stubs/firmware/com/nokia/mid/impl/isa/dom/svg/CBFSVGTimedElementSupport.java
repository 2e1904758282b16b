/*
 * Stand-in for the handset firmware: the SVG engine's timing of animation elements behind the
 * natives of com.nokia.mid.impl.isa.dom.svg.CBFSVGTimedElementSupport. The begin and end asked
 * for are kept on the element (document time plus offset); the stand-in does not animate.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Elem;

public class CBFSVGTimedElementSupport {
    public static boolean beginElementAt(com.nokia.mid.impl.isa.dom.svg.CBFSVGTimedElementSupport s, int obj,
                                         float offset) {
        Elem e = CBFGraphicsEngine.get(obj);
        e.begin = e.doc.root.time + offset;
        return true;
    }

    public static boolean endElementAt(com.nokia.mid.impl.isa.dom.svg.CBFSVGTimedElementSupport s, int obj,
                                       float offset) {
        Elem e = CBFGraphicsEngine.get(obj);
        e.end = e.doc.root.time + offset;
        return true;
    }
}
