/*
 * Stand-in for the handset firmware: the SVG engine's elements behind the natives of
 * com.nokia.mid.impl.isa.dom.svg.CBFSVGElement: tree, id and traits, kept in the tables of
 * firmware...peers.CBFGraphicsEngine. A trait the engine does not know is NOT_SUPPORTED, one of
 * another kind than asked for is TYPE_MISMATCH; typed values are new handles.
 */
package firmware.com.nokia.mid.impl.isa.dom.svg;

import com.nokia.mid.impl.isa.dom.CBFHierarchyRequestErr;
import com.nokia.mid.impl.isa.dom.CBFNotFoundErr;
import com.nokia.mid.impl.isa.dom.CBFWrongDocumentErr;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Elem;
import firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.Path;

/**
 * Each native looks its int handle up in CBFGraphicsEngine's table and reads or changes the Elem
 * record found there, decoding byte-array trait names as US-ASCII, and every typed trait is stored
 * on the element as text, so a typed setter formats its value and a typed getter parses the stored
 * text again.
 */
public class CBFSVGElement {
    private static final List<String> MATRIX = Arrays.asList("transform");
    private static final List<String> PATH = Arrays.asList("d");
    private static final List<String> RECT = Arrays.asList("viewBox");

    static Elem elem(int obj) {
        return CBFGraphicsEngine.get(obj);
    }

    static String text(byte[] b) {
        return new String(b, StandardCharsets.US_ASCII);
    }

    public static void registerToFinalize(com.nokia.mid.impl.isa.dom.svg.CBFSVGElement e) {
    }

    public static void setLock(int obj, int enginePeer, boolean locked) {
    }

    public static int getType(int obj) {
        return elem(obj).type;
    }

    /** An element without id has none to give: NOT_FOUND. */
    public static String getId(int obj) {
        String id = elem(obj).id;
        if (id == null) {
            throw new CBFNotFoundErr("No id");
        }
        return id;
    }

    public static void setId(int obj, String id) {
        elem(obj).id = id;
    }

    public static String getLocalName(int obj) {
        return elem(obj).name;
    }

    public static String getNamespaceURI(int obj) {
        return CBFGraphicsEngine.SVG_NS;
    }

    // ------- tree

    /** The child must be of this document and must not hold the parent (nor be the root). */
    private static void checkChild(Elem parent, Elem child) {
        if (child.doc != parent.doc) {
            throw new CBFWrongDocumentErr("Child of another document");
        }
        for (Elem a = parent; a != null; a = a.parent) {
            if (a == child) {
                throw new CBFHierarchyRequestErr("Child is an ancestor");
            }
        }
        if (child == child.doc.root) {
            throw new CBFHierarchyRequestErr("Child is the document element");
        }
    }

    public static void appendChild(int obj, int child) {
        insertBefore(obj, child, 0);
    }

    public static void insertBefore(int obj, int child, int refchild) {
        Elem parent = elem(obj), c = elem(child), ref = refchild == 0 ? null : elem(refchild);
        if (ref != null && ref.parent != parent) {
            throw new CBFNotFoundErr("Reference is not a child");
        }
        checkChild(parent, c);
        if (c.parent != null) {
            c.parent.children.remove(c);
        }
        c.parent = parent;
        parent.children.add(ref == null ? parent.children.size() : parent.children.indexOf(ref), c);
    }

    public static void removeChild(int obj, int child) {
        Elem c = elem(child);
        if (c.parent != elem(obj)) {
            throw new CBFNotFoundErr("Not a child");
        }
        c.parent.children.remove(c);
        c.parent = null;
    }

    public static int getParentNode(int obj) {
        Elem parent = elem(obj).parent;
        return parent == null ? 0 : parent.handle;
    }

    public static int getFirstElementChild(int obj) {
        List<Elem> children = elem(obj).children;
        return children.isEmpty() ? 0 : children.get(0).handle;
    }

    public static int getNextElementSibling(int obj) {
        Elem e = elem(obj);
        if (e.parent == null) {
            return 0;
        }
        int i = e.parent.children.indexOf(e) + 1;
        return i < e.parent.children.size() ? e.parent.children.get(i).handle : 0;
    }

    public static int getOwnerDocument(int obj) {
        return elem(obj).doc.handle;
    }

    public static boolean isElementInTree(int obj) {
        return CBFGraphicsEngine.inTree(elem(obj));
    }

    // ------- traits

    /** The key of a trait: xlink traits are kept as "xlink:name". */
    private static String key(byte[] namespaceURI, byte[] name) {
        boolean xlink = namespaceURI != null && CBFGraphicsEngine.XLINK_NS.equals(text(namespaceURI));
        return (xlink ? "xlink:" : "") + text(name);
    }

    public static String getTrait(int obj, byte[] name) {
        return getTraitNS(obj, null, name);
    }

    public static String getTraitNS(int obj, byte[] namespaceURI, byte[] name) {
        String key = key(namespaceURI, name);
        CBFGraphicsEngine.checkTrait(key, null);
        return CBFGraphicsEngine.trait(elem(obj), key);
    }

    public static void setTrait(int obj, byte[] name, String value) {
        setTraitNS(obj, null, name, value);
    }

    public static void setTraitNS(int obj, byte[] namespaceURI, byte[] name, String value) {
        String key = key(namespaceURI, name);
        CBFGraphicsEngine.checkTrait(key, null);
        elem(obj).traits.put(key, value);
    }

    public static float getFloatTrait(int obj, byte[] name) {
        CBFGraphicsEngine.checkTrait(text(name), CBFGraphicsEngine.FLOAT_TRAITS);
        return CBFGraphicsEngine.number(CBFGraphicsEngine.trait(elem(obj), text(name)));
    }

    public static void setFloatTrait(int obj, byte[] name, float value) {
        CBFGraphicsEngine.checkTrait(text(name), CBFGraphicsEngine.FLOAT_TRAITS);
        elem(obj).traits.put(text(name), CBFGraphicsEngine.format(value));
    }

    public static int getMatrixTrait(int obj, byte[] name) {
        CBFGraphicsEngine.checkTrait(text(name), MATRIX);
        return CBFGraphicsEngine.put(CBFGraphicsEngine.transform(CBFGraphicsEngine.trait(elem(obj), text(name))));
    }

    public static void setMatrixTrait(int obj, byte[] name, int value) {
        CBFGraphicsEngine.checkTrait(text(name), MATRIX);
        elem(obj).traits.put(text(name), CBFGraphicsEngine.transformText((float[]) CBFGraphicsEngine.get(value)));
    }

    public static int getPathTrait(int obj, byte[] name) {
        CBFGraphicsEngine.checkTrait(text(name), PATH);
        return CBFGraphicsEngine.put(CBFGraphicsEngine.path(CBFGraphicsEngine.trait(elem(obj), text(name))));
    }

    public static void setPathTrait(int obj, byte[] name, int value) {
        CBFGraphicsEngine.checkTrait(text(name), PATH);
        elem(obj).traits.put(text(name), CBFGraphicsEngine.pathText((Path) CBFGraphicsEngine.get(value)));
    }

    /** An unset viewBox gives no rect (0). */
    public static int getRectTrait(int obj, byte[] name) {
        CBFGraphicsEngine.checkTrait(text(name), RECT);
        float[] r = CBFGraphicsEngine.numbers(CBFGraphicsEngine.trait(elem(obj), text(name)));
        return r.length == 4 ? CBFGraphicsEngine.put(r) : 0;
    }

    public static void setRectTrait(int obj, byte[] name, float[] value) {
        CBFGraphicsEngine.checkTrait(text(name), RECT);
        elem(obj).traits.put(text(name), CBFGraphicsEngine.format(value[0]) + " " + CBFGraphicsEngine.format(value[1])
            + " " + CBFGraphicsEngine.format(value[2]) + " " + CBFGraphicsEngine.format(value[3]));
    }

    /** "none" gives no colour (0). */
    public static int getRGBColorTrait(int obj, byte[] name) {
        CBFGraphicsEngine.checkTrait(text(name), CBFGraphicsEngine.COLOR_TRAITS);
        int[] c = CBFGraphicsEngine.color(CBFGraphicsEngine.trait(elem(obj), text(name)));
        return c == null ? 0 : CBFGraphicsEngine.put(c);
    }

    public static void setRGBColorTrait(int obj, byte[] name, int value) {
        CBFGraphicsEngine.checkTrait(text(name), CBFGraphicsEngine.COLOR_TRAITS);
        int[] c = CBFGraphicsEngine.get(value);
        elem(obj).traits.put(text(name), "rgb(" + c[0] + "," + c[1] + "," + c[2] + ")");
    }
}
