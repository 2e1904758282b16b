/*
 * Stand-in for the handset firmware: the SVG engine's document behind the natives of
 * com.nokia.mid.impl.isa.dom.CBFDocument (tables in firmware...peers.CBFGraphicsEngine).
 */
package firmware.com.nokia.mid.impl.isa.dom;

import com.nokia.mid.impl.isa.dom.CBFNotSupportedErr;
import com.nokia.mid.impl.isa.util.IBFSVGTags;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Doc;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Elem;

public class CBFDocument {
    /** An element the engine has no type for cannot be created. */
    public static int createElementNS(com.nokia.mid.impl.isa.dom.CBFDocument d, int obj, String namespaceURI,
                                      String qualifiedName) {
        int type = CBFGraphicsEngine.typeOf(qualifiedName);
        if (!qualifiedName.equals(IBFSVGTags.BF_SVG_ELEMENTS[type]) || "unknown".equals(qualifiedName)) {
            throw new CBFNotSupportedErr("Element " + qualifiedName + " is not supported");
        }
        return createElementByType(d, obj, type);
    }

    /** A new element outside the tree. */
    public static int createElementByType(com.nokia.mid.impl.isa.dom.CBFDocument d, int obj, int type) {
        Doc doc = CBFGraphicsEngine.get(obj);
        return CBFGraphicsEngine.newElem(doc, type, IBFSVGTags.BF_SVG_ELEMENTS[type]).handle;
    }

    public static int getDocumentElement(com.nokia.mid.impl.isa.dom.CBFDocument d, int obj) {
        return ((Doc) CBFGraphicsEngine.get(obj)).root.handle;
    }

    /** The element of the tree with the id, or 0. */
    public static int getElementById(com.nokia.mid.impl.isa.dom.CBFDocument d, int obj, String id) {
        for (Elem e : CBFGraphicsEngine.descendants(((Doc) CBFGraphicsEngine.get(obj)).root)) {
            if (id.equals(e.id)) {
                return e.handle;
            }
        }
        return 0;
    }
}
