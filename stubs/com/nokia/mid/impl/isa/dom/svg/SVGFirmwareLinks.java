/*
 * Stand-in for the handset firmware: the native of CBFSVGDatatype whose descriptor names this
 * package's package-private CBFSVGDatatype, which a stand-in in another package cannot name.
 * The stand-in firmware.com.nokia.mid.impl.isa.dom.svg.CBFSVGDatatype extends this class, so the
 * call the firmware agent makes to it resolves here; the engine keeps nothing to finalize.
 */
package com.nokia.mid.impl.isa.dom.svg;

public class SVGFirmwareLinks {
    public static void registerToFinalize(CBFSVGDatatype datatype) {
    }
}
