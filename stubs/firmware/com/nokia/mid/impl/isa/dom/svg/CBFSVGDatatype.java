/*
 * Stand-in for the handset firmware: the natives of com.nokia.mid.impl.isa.dom.svg.CBFSVGDatatype
 * (registerToFinalize through the bridge it extends): destroy frees the value's handle.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.svg.SVGFirmwareLinks;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;

public class CBFSVGDatatype extends SVGFirmwareLinks {
    public static void destroy(int peer) {
        CBFGraphicsEngine.free(peer);
    }
}
