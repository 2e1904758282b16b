/*
 * Stand-in for the handset firmware's SVG engine behind the natives of
 * com.nokia.mid.impl.isa.peers.CBFGraphicsEngine, with the tables the other SVG stand-ins share.
 * Every engine object (engine, parse, document, element, matrix, path, rect, colour, point,
 * resource request, pick) is an int handle in one table. A document is parsed here into elements
 * (type = index in IBFSVGTags, the root svg is 77), each with id, parent, children and its traits
 * as text; typed traits are parsed from that text when asked for. Geometry is plain: a shape's
 * box, transformed by its screen matrix (the root's translate, scale, rotate and viewBox, then
 * each transform on the way down).
 */
package firmware.com.nokia.mid.impl.isa.peers;

import com.nokia.mid.impl.isa.dom.CBFNotSupportedErr;
import com.nokia.mid.impl.isa.dom.CBFTypeMismatchErr;
import com.nokia.mid.impl.isa.util.IBFSVGTags;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * startDocument and continueDocument append document text to a buffer held under its own handle.
 * endDocument frees that buffer and parses it with a small tag scanner into an Elem tree. Only
 * when parsing succeeds does it make the document the engine's and queue every image href that is
 * not a data URI. The application drains that queue through getNextExternalResource and hands
 * content back with flushImgExtRes, which received reads. All objects sit in one synchronized
 * handle map shared with the dom.svg classes, so a freed or unknown handle yields null. Trait text
 * is parsed only when asked for, by helpers that bbox, screenCTM and paintedShapes combine into
 * boxes, matrices and the list of filled, displayed shapes.
 */
public class CBFGraphicsEngine {
    public static final String SVG_NS = "http://www.w3.org/2000/svg";
    public static final String XLINK_NS = "http://www.w3.org/1999/xlink";

    // ------- the handle table

    private static final Map<Integer, Object> handles = new HashMap<>();
    private static int nextHandle = 1;

    public static synchronized int put(Object o) {
        int h = nextHandle++;
        handles.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(int h) {
        return (T) handles.get(h);
    }

    public static synchronized void free(int h) {
        handles.remove(h);
    }

    // ------- engine objects

    public static class Engine {
        Doc doc;
        /** hrefs of image elements still to be asked for */
        final ArrayDeque<String> pending = new ArrayDeque<>();
        /** resources handed over by the application, by URI */
        final Map<String, byte[]> resources = new HashMap<>();

        public Doc document() {
            return doc;
        }
    }

    public static class Doc {
        public int handle;
        public Engine engine;
        public Elem root;
    }

    public static class Elem {
        public int handle;
        public int type;
        public String name;
        public Doc doc;
        public Elem parent;
        public final List<Elem> children = new ArrayList<>();
        public String id;
        /** trait text by name; xlink traits as "xlink:name" */
        public final Map<String, String> traits = new LinkedHashMap<>();
        /** root only: document time, zoom, rotate and pan */
        public float time, scale = 1, rotate, tx, ty;
        /** animation elements: begin and end times asked for */
        public float begin = -1, end = -1;

        Elem(Doc doc, int type, String name) {
            this.doc = doc;
            this.type = type;
            this.name = name;
            handle = put(this);
        }
    }

    public static Elem newElem(Doc doc, int type, String name) {
        return new Elem(doc, type, name);
    }

    /** A path: one command letter per segment, with its parameters. */
    public static class Path {
        public final List<Character> commands = new ArrayList<>();
        public final List<float[]> params = new ArrayList<>();

        public void add(char command, float... p) {
            commands.add(command);
            params.add(p);
        }
    }

    // ------- natives of CBFGraphicsEngine

    public static int createGraphicsEngine(int memoryContextPointer) {
        return put(new Engine());
    }

    public static void init(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer) {
    }

    public static void registerToFinalize(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e) {
    }

    public static int startDocument(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer,
                                    byte[] url, byte[] chunk, int chunkSize) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(chunk, 0, chunkSize);
        return put(buffer);
    }

    public static boolean continueDocument(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer,
                                           int peer, byte[] chunk, int chunkSize) {
        ByteArrayOutputStream buffer = get(peer);
        buffer.write(chunk, 0, chunkSize);
        return true;
    }

    /** Parses the buffered text; false when it is not a well formed svg document. */
    public static boolean endDocument(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer, int peer) {
        ByteArrayOutputStream buffer = get(peer);
        free(peer);
        Engine engine = get(peerPointer);
        Doc doc = new Doc();
        doc.engine = engine;
        doc.handle = put(doc);
        doc.root = parse(new String(buffer.toByteArray(), StandardCharsets.UTF_8), doc);
        if (doc.root == null) {
            return false;
        }
        engine.doc = doc;
        for (Elem image : descendants(doc.root)) {
            String href = image.traits.get("xlink:href");
            if ("image".equals(image.name) && href != null && !href.startsWith("data:")) {
                engine.pending.add(href);
            }
        }
        return true;
    }

    public static void verifyDocument(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer) {
    }

    public static int getViewportWidth(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer) {
        return (int) length(((Engine) get(peerPointer)).doc.root, "width");
    }

    public static int getViewportHeight(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer) {
        return (int) length(((Engine) get(peerPointer)).doc.root, "height");
    }

    public static int getDocument(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer) {
        return ((Engine) get(peerPointer)).doc.handle;
    }

    /** A request for the next image resource not yet asked for, or 0 when none is left. */
    public static int getNextExternalResource(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer) {
        String href = ((Engine) get(peerPointer)).pending.poll();
        return href == null ? 0 : put(href);
    }

    public static String getResourceURI(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer,
                                        int resourcePeer) {
        return resourcePeer == 0 ? null : (String) get(resourcePeer);
    }

    public static void destroyResourcePeer(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer,
                                           int resourcePeer) {
        free(resourcePeer);
    }

    public static boolean flushImgExtRes(com.nokia.mid.impl.isa.peers.CBFGraphicsEngine e, int peerPointer,
                                         byte[] url, byte[] content, int size) {
        ((Engine) get(peerPointer)).resources.put(new String(url, StandardCharsets.US_ASCII),
            content == null ? new byte[0] : Arrays.copyOf(content, size));
        return true;
    }

    /** What the application last handed over for the resource uri, or null (a look for tests). */
    public static synchronized byte[] received(String uri) {
        byte[] found = null;
        for (Object o : handles.values()) {
            if (o instanceof Engine && ((Engine) o).resources.containsKey(uri)) {
                found = ((Engine) o).resources.get(uri);
            }
        }
        return found;
    }

    // ------- the parser

    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    /** The root element, or null when the text is not a well formed svg document. */
    static Elem parse(String s, Doc doc) {
        Elem root = null, current = null;
        int i = 0;
        while ((i = s.indexOf('<', i)) >= 0) {
            int end;
            if (s.startsWith("<!--", i)) {
                end = s.indexOf("-->", i);
                if (end < 0) return null;
                i = end + 3;
                continue;
            }
            if (s.startsWith("<![CDATA[", i)) {
                end = s.indexOf("]]>", i);
                if (end < 0) return null;
                i = end + 3;
                continue;
            }
            end = tagEnd(s, i);
            if (end < 0) return null;
            String tag = s.substring(i + 1, end).trim();
            i = end + 1;
            if (tag.startsWith("?") || tag.startsWith("!")) {
                if (tag.startsWith("!DOCTYPE") && tag.contains("[") && !tag.contains("]")) {
                    int close = s.indexOf("]>", i);
                    if (close < 0) return null;
                    i = close + 2;
                }
                continue;
            }
            if (tag.startsWith("/")) {
                if (current == null || !current.name.equals(tag.substring(1).trim())) return null;
                current = current.parent;
                continue;
            }
            boolean empty = tag.endsWith("/");
            if (empty) tag = tag.substring(0, tag.length() - 1);
            int nameEnd = 0;
            while (nameEnd < tag.length() && !Character.isWhitespace(tag.charAt(nameEnd))) nameEnd++;
            String name = tag.substring(0, nameEnd);
            Elem e = new Elem(doc, typeOf(name), name);
            Matcher m = ATTRIBUTE.matcher(tag.substring(nameEnd));
            while (m.find()) {
                String attribute = m.group(1);
                String value = unescape(m.group(3) != null ? m.group(3) : m.group(4));
                if ("id".equals(attribute)) {
                    e.id = value;
                }
                else if (!attribute.equals("xmlns") && !attribute.startsWith("xmlns:")) {
                    e.traits.put(attribute, value);
                }
            }
            if (current != null) {
                e.parent = current;
                current.children.add(e);
            }
            else if (root == null && "svg".equals(name)) {
                root = e;
            }
            else {
                return null;
            }
            if (!empty) current = e;
        }
        return current == null ? root : null;
    }

    /** The '>' that ends the tag at i, outside quoted values. */
    private static int tagEnd(String s, int i) {
        char quote = 0;
        for (int j = i + 1; j < s.length(); j++) {
            char c = s.charAt(j);
            if (quote != 0) {
                if (c == quote) quote = 0;
            }
            else if (c == '"' || c == '\'') {
                quote = c;
            }
            else if (c == '>') {
                return j;
            }
        }
        return -1;
    }

    private static String unescape(String v) {
        return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
            .replace("&amp;", "&");
    }

    /** The element type of a tag name; names the engine does not know are "unknown". */
    public static int typeOf(String name) {
        int type = Arrays.asList(IBFSVGTags.BF_SVG_ELEMENTS).indexOf(name);
        return type > 1 ? type : Arrays.asList(IBFSVGTags.BF_SVG_ELEMENTS).indexOf("unknown");
    }

    // ------- the tree

    public static List<Elem> descendants(Elem e) {
        List<Elem> all = new ArrayList<>();
        all.add(e);
        for (Elem c : e.children) {
            all.addAll(descendants(c));
        }
        return all;
    }

    public static boolean inTree(Elem e) {
        while (e.parent != null) {
            e = e.parent;
        }
        return e == e.doc.root;
    }

    // ------- traits

    public static final List<String> FLOAT_TRAITS = Arrays.asList("x", "y", "width", "height", "rx", "ry", "cx", "cy",
        "r", "x1", "y1", "x2", "y2", "stroke-width", "stroke-miterlimit", "stroke-dashoffset", "font-size",
        "opacity", "fill-opacity", "stroke-opacity");
    public static final List<String> COLOR_TRAITS = Arrays.asList("fill", "stroke", "color", "solid-color", "stop-color");
    public static final List<String> OTHER_TRAITS = Arrays.asList("transform", "d", "viewBox", "points", "display",
        "visibility", "fill-rule", "stroke-linecap", "stroke-linejoin", "stroke-dasharray", "font-family",
        "font-style", "font-weight", "text-anchor", "zoomAndPan", "preserveAspectRatio", "version",
        "baseProfile", "xlink:href", "attributeName", "attributeType", "begin", "dur", "end", "from", "to",
        "by", "values", "repeatCount", "repeatDur", "calcMode", "keyTimes", "keySplines", "type", "#text");

    /** Throws NOT_SUPPORTED for a trait the engine does not know, TYPE_MISMATCH for one of another kind. */
    public static void checkTrait(String name, List<String> kind) {
        if (kind != null && kind.contains(name)) {
            return;
        }
        if (FLOAT_TRAITS.contains(name) || COLOR_TRAITS.contains(name) || OTHER_TRAITS.contains(name)) {
            if (kind != null) {
                throw new CBFTypeMismatchErr("Trait " + name + " is not of the asked type");
            }
            return;
        }
        throw new CBFNotSupportedErr("Trait " + name + " is not supported");
    }

    /** The trait's text, or its initial value when unset. */
    public static String trait(Elem e, String name) {
        String v = e.traits.get(name);
        if (v != null) return v;
        if (FLOAT_TRAITS.contains(name)) return "0";
        if ("fill".equals(name)) return "black";
        if ("stroke".equals(name)) return "none";
        return "";
    }

    public static float number(String v) {
        Matcher m = Pattern.compile("^\\s*[-+]?(\\d*\\.?\\d+)([eE][-+]?\\d+)?").matcher(v);
        return m.find() ? Float.parseFloat(m.group().trim()) : 0;
    }

    /** width and height: a percentage or nothing is the initial 100. */
    static float length(Elem e, String name) {
        String v = e.traits.get(name);
        return v == null || v.trim().endsWith("%") ? 100 : number(v);
    }

    public static float[] numbers(String v) {
        Matcher m = Pattern.compile("[-+]?(\\d*\\.?\\d+)([eE][-+]?\\d+)?").matcher(v);
        List<Float> list = new ArrayList<>();
        while (m.find()) list.add(Float.parseFloat(m.group()));
        float[] f = new float[list.size()];
        for (int i = 0; i < f.length; i++) f[i] = list.get(i);
        return f;
    }

    public static String format(float f) {
        return f == (int) f ? Integer.toString((int) f) : Float.toString(f);
    }

    private static final Map<String, int[]> NAMED_COLORS = Map.of("black", new int[] {0, 0, 0},
        "white", new int[] {255, 255, 255}, "red", new int[] {255, 0, 0}, "green", new int[] {0, 128, 0},
        "lime", new int[] {0, 255, 0}, "blue", new int[] {0, 0, 255}, "yellow", new int[] {255, 255, 0},
        "gray", new int[] {128, 128, 128});

    /** r, g, b of a colour text, or null for "none". */
    public static int[] color(String v) {
        v = v.trim();
        if (v.equals("none") || v.isEmpty()) return null;
        if (v.startsWith("#") && v.length() == 4) {
            int c = Integer.parseInt(v.substring(1), 16);
            return new int[] {((c >> 8) & 15) * 17, ((c >> 4) & 15) * 17, (c & 15) * 17};
        }
        if (v.startsWith("#") && v.length() == 7) {
            int c = Integer.parseInt(v.substring(1), 16);
            return new int[] {(c >> 16) & 255, (c >> 8) & 255, c & 255};
        }
        if (v.startsWith("rgb(")) {
            float[] f = numbers(v);
            return new int[] {(int) f[0], (int) f[1], (int) f[2]};
        }
        int[] named = NAMED_COLORS.get(v);
        return named != null ? named.clone() : new int[] {0, 0, 0};
    }

    // ------- matrices: {a, b, c, d, e, f} maps (x, y) to (ax + cy + e, bx + dy + f)

    public static float[] multiply(float[] m, float[] n) {
        return new float[] {m[0] * n[0] + m[2] * n[1], m[1] * n[0] + m[3] * n[1],
            m[0] * n[2] + m[2] * n[3], m[1] * n[2] + m[3] * n[3],
            m[0] * n[4] + m[2] * n[5] + m[4], m[1] * n[4] + m[3] * n[5] + m[5]};
    }

    public static float[] rotation(float degrees) {
        double r = Math.toRadians(degrees);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        return new float[] {cos, sin, -sin, cos, 0, 0};
    }

    /** The transform text of a transform trait, as one matrix. */
    public static float[] transform(String v) {
        float[] m = {1, 0, 0, 1, 0, 0};
        Matcher t = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)").matcher(v);
        while (t.find()) {
            float[] p = numbers(t.group(2));
            float[] n;
            switch (t.group(1)) {
                case "matrix": n = p; break;
                case "translate": n = new float[] {1, 0, 0, 1, p[0], p.length > 1 ? p[1] : 0}; break;
                case "scale": n = new float[] {p[0], 0, 0, p.length > 1 ? p[1] : p[0], 0, 0}; break;
                case "rotate": n = rotation(p[0]); break;
                default: continue;
            }
            m = multiply(m, n);
        }
        return m;
    }

    public static String transformText(float[] m) {
        return "matrix(" + format(m[0]) + "," + format(m[1]) + "," + format(m[2]) + "," + format(m[3]) + ","
            + format(m[4]) + "," + format(m[5]) + ")";
    }

    // ------- paths

    /** The absolute M, L, Q, C, Z segments of a path text; H, V and relative commands are turned into them. */
    public static Path path(String v) {
        Path path = new Path();
        Matcher m = Pattern.compile("([MmLlHhVvQqCcZz])([^MmLlHhVvQqCcZz]*)").matcher(v);
        float x = 0, y = 0, startX = 0, startY = 0;
        while (m.find()) {
            char c = m.group(1).charAt(0);
            boolean relative = Character.isLowerCase(c);
            float[] p = numbers(m.group(2));
            switch (Character.toUpperCase(c)) {
                case 'Z':
                    path.add('Z');
                    x = startX;
                    y = startY;
                    break;
                case 'H':
                case 'V':
                    for (float f : p) {
                        if (Character.toUpperCase(c) == 'H') x = relative ? x + f : f;
                        else y = relative ? y + f : f;
                        path.add('L', x, y);
                    }
                    break;
                default:
                    int n = "MLQC".indexOf(Character.toUpperCase(c)) * 2;
                    n = n == 0 ? 2 : n;
                    for (int i = 0; i + n <= p.length; i += n) {
                        float[] q = Arrays.copyOfRange(p, i, i + n);
                        for (int j = 0; relative && j < n; j += 2) {
                            q[j] += x;
                            q[j + 1] += y;
                        }
                        char command = Character.toUpperCase(c) == 'M' && i > 0 ? 'L' : Character.toUpperCase(c);
                        path.add(command, q);
                        x = q[n - 2];
                        y = q[n - 1];
                        if (command == 'M') {
                            startX = x;
                            startY = y;
                        }
                    }
            }
        }
        return path;
    }

    public static String pathText(Path path) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < path.commands.size(); i++) {
            b.append(b.length() > 0 ? " " : "").append(path.commands.get(i));
            for (float f : path.params.get(i)) b.append(' ').append(format(f));
        }
        return b.toString();
    }

    // ------- geometry

    /** The box {x, y, width, height} of the element's geometry in its user space, or null. */
    public static float[] bbox(Elem e) {
        float[] p;
        switch (e.name) {
            case "rect":
            case "image":
                return new float[] {number(trait(e, "x")), number(trait(e, "y")), number(trait(e, "width")),
                    number(trait(e, "height"))};
            case "circle":
                float r = number(trait(e, "r"));
                return new float[] {number(trait(e, "cx")) - r, number(trait(e, "cy")) - r, 2 * r, 2 * r};
            case "ellipse":
                float rx = number(trait(e, "rx")), ry = number(trait(e, "ry"));
                return new float[] {number(trait(e, "cx")) - rx, number(trait(e, "cy")) - ry, 2 * rx, 2 * ry};
            case "line":
                p = new float[] {number(trait(e, "x1")), number(trait(e, "y1")), number(trait(e, "x2")),
                    number(trait(e, "y2"))};
                return bounds(p);
            case "polygon":
            case "polyline":
                return bounds(numbers(trait(e, "points")));
            case "path":
                Path path = path(trait(e, "d"));
                List<Float> all = new ArrayList<>();
                for (float[] q : path.params) for (float f : q) all.add(f);
                p = new float[all.size()];
                for (int i = 0; i < p.length; i++) p[i] = all.get(i);
                return bounds(p);
            default:
                float[] box = null;
                for (Elem c : e.children) {
                    float[] b = transformBox(bbox(c), transform(trait(c, "transform")));
                    box = union(box, b);
                }
                return box;
        }
    }

    /** The box of the points {x0, y0, x1, y1, ...}, or null for none. */
    static float[] bounds(float[] p) {
        if (p.length < 2) return null;
        float x0 = p[0], y0 = p[1], x1 = p[0], y1 = p[1];
        for (int i = 0; i + 1 < p.length; i += 2) {
            x0 = Math.min(x0, p[i]);
            x1 = Math.max(x1, p[i]);
            y0 = Math.min(y0, p[i + 1]);
            y1 = Math.max(y1, p[i + 1]);
        }
        return new float[] {x0, y0, x1 - x0, y1 - y0};
    }

    static float[] union(float[] a, float[] b) {
        if (a == null || b == null) return a == null ? b : a;
        return bounds(new float[] {a[0], a[1], a[0] + a[2], a[1] + a[3], b[0], b[1], b[0] + b[2], b[1] + b[3]});
    }

    public static float[] transformBox(float[] box, float[] m) {
        if (box == null) return null;
        float[] corners = new float[8];
        for (int i = 0; i < 4; i++) {
            float x = box[0] + (i % 2) * box[2], y = box[1] + (i / 2) * box[3];
            corners[2 * i] = m[0] * x + m[2] * y + m[4];
            corners[2 * i + 1] = m[1] * x + m[3] * y + m[5];
        }
        return bounds(corners);
    }

    /**
     * The matrix from the element's user space to the viewport: the root's pan, zoom and rotate,
     * its viewBox fitted into width and height (centred, aspect kept), then every transform down
     * to the element's own.
     */
    public static float[] screenCTM(Elem e) {
        if (e.parent == null) {
            float[] m = multiply(new float[] {e.scale, 0, 0, e.scale, e.tx, e.ty}, rotation(e.rotate));
            float[] vb = numbers(trait(e, "viewBox"));
            if (e == e.doc.root && vb.length == 4 && vb[2] > 0 && vb[3] > 0) {
                float w = length(e, "width"), h = length(e, "height");
                float s = Math.min(w / vb[2], h / vb[3]);
                m = multiply(m, new float[] {s, 0, 0, s, (w - s * vb[2]) / 2 - s * vb[0], (h - s * vb[3]) / 2 - s * vb[1]});
            }
            return m;
        }
        return multiply(screenCTM(e.parent), transform(trait(e, "transform")));
    }

    /** The painted shapes in painting order: elements with a box, a fill, shown and visible. */
    public static List<Elem> paintedShapes(Doc doc) {
        List<Elem> shapes = new ArrayList<>();
        for (Elem e : descendants(doc.root)) {
            if (!e.children.isEmpty() || bbox(e) == null || "image".equals(e.name) || fill(e) == null) continue;
            boolean shown = true;
            for (Elem a = e; a != null; a = a.parent) {
                shown &= !"none".equals(a.traits.get("display"));
            }
            if (shown && !"hidden".equals(inherited(e, "visibility"))) shapes.add(e);
        }
        return shapes;
    }

    static String inherited(Elem e, String name) {
        for (Elem a = e; a != null; a = a.parent) {
            String v = a.traits.get(name);
            if (v != null && !"inherit".equals(v)) return v;
        }
        return null;
    }

    /** The colour the shape is filled with (inherited, black when none is given), or null for none. */
    public static int[] fill(Elem e) {
        String v = inherited(e, "fill");
        return color(v == null ? "black" : v);
    }
}
