package javax.microedition.m2g;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.nokia.mid.impl.isa.util.CBFTreeWalker;

import firmware.Keypad;
import firmware.Touchscreen;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGException;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGMatrix;
import org.w3c.dom.svg.SVGPath;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGRect;
import org.w3c.dom.svg.SVGSVGElement;

public class SVGTest {
    static final String SVG = "http://www.w3.org/2000/svg";
    static final String XLINK = "http://www.w3.org/1999/xlink";

    /** A red rect in a group, a blue rect, and an image that needs its resource. */
    static final String DOC = "<?xml version=\"1.0\"?>\n<!-- two rects -->\n"
        + "<svg xmlns=\"" + SVG + "\" xmlns:xlink=\"" + XLINK + "\" width=\"120\" height=\"80\">"
        + "<g id=\"group\" fill=\"#ff0000\"><rect id=\"red\" x=\"10\" y=\"10\" width=\"30\" height=\"20\"/></g>"
        + "<rect id=\"blue\" x=\"60\" y=\"40\" width=\"40\" height=\"30\" fill=\"blue\"/>"
        + "<image id=\"pic\" width=\"10\" height=\"10\" xlink:href=\"%s\"/></svg>";

    /**
     * The href replaces %s in DOC; the handler gets the image's resource requests.
     */
    static SVGImage load(String href, ExternalResourceHandler handler) throws IOException {
        String text = DOC.replace("%s", href);
        return (SVGImage) ScalableImage.createImage(new ByteArrayInputStream(text.getBytes()), handler);
    }

    static SVGImage load() throws IOException {
        // A handler that ignores requests, leaving the image resource unresolved.
        return load("pic.png", (image, uri) -> { });
    }

    /** From a stream, a file: URL and empty, with the image resource asked for and completed. */
    @Test
    public void loadImages() throws Exception {
        final Vector asked = new Vector();
        final ByteArrayInputStream data = new ByteArrayInputStream(new byte[] {1, 2, 3});
        SVGImage image = load("pic.png", (img, uri) -> {
            asked.addElement(uri);
            try {
                // The request is completed within the handler, so the stream is read to its end,
                // and available() is 0.
                img.requestCompleted(uri, data);
            }
            catch (IOException e) {
                fail();
            }
        });
        assertEquals(120, image.getViewportWidth());
        assertEquals(80, image.getViewportHeight());
        assertEquals(Arrays.asList("pic.png"), asked);
        assertEquals(0, data.available());

        // From a file, with the resource read by the default handler from another file
        File pic = File.createTempFile("pic", ".png");
        File doc = File.createTempFile("doc", ".svg");
        pic.deleteOnExit();
        doc.deleteOnExit();
        FileOutputStream out = new FileOutputStream(pic);
        out.write(new byte[] {7, 8});
        out.close();
        out = new FileOutputStream(doc);
        // Width 120 becomes 150, so the viewport shows that this file was the one read.
        out.write(DOC.replace("%s", "file://" + pic.getPath()).replace("120", "150").getBytes());
        out.close();
        // No handler: the default one reads the file: resource and hands it to the engine.
        ScalableImage fromFile = ScalableImage.createImage("file://" + doc.getPath(), null);
        assertEquals(150, fromFile.getViewportWidth());
        assertArrayEquals(new byte[] {7, 8},
            firmware.com.nokia.mid.impl.isa.peers.CBFGraphicsEngine.received("file://" + pic.getPath()));

        SVGImage empty = SVGImage.createEmptyImage(null);
        // An empty image has a 100 x 100 viewport.
        assertEquals(100, empty.getViewportWidth());
        assertEquals(100, empty.getViewportHeight());
    }

    /** Renders the image into a new 120 x 80 Image, its origin moved by shift, cut to the clip's width; its pixels. */
    static int[] render(ScalableGraphics g, SVGImage svg, int clipWidth, int shift) {
        Image image = Image.createImage(120, 80);
        Graphics target = image.getGraphics();
        target.translate(shift, shift);
        target.setClip(0, 0, clipWidth, 80);
        g.bindTarget(target);
        g.render(0, 0, svg);
        g.releaseTarget();
        int[] pixels = new int[120 * 80];
        image.getRGB(pixels, 0, 120, 0, 0, 120, 80);
        return pixels;
    }

    /** The rects' colours at their places, white elsewhere; the clip and transparency 0. */
    @Test
    public void render() throws Exception {
        SVGImage svg = load();
        ScalableGraphics g = ScalableGraphics.createInstance();
        int[] pixels = render(g, svg, 120, 0);
        // (15, 15) is inside red (x 10..40, y 10..30), (70, 50) inside blue (x 60..100, y 40..70);
        // (5, 75) and (105, 50) are in neither.
        assertEquals(0xFFFF0000, pixels[15 * 120 + 15]);
        assertEquals(0xFF0000FF, pixels[50 * 120 + 70]);
        assertEquals(0xFFFFFFFF, pixels[75 * 120 + 5]);
        assertEquals(0xFFFFFFFF, pixels[50 * 120 + 105]);

        // A 50-wide clip cuts off blue at x 70 but keeps red.
        pixels = render(g, svg, 50, 0);
        assertEquals(0xFFFF0000, pixels[15 * 120 + 15]);
        assertEquals(0xFFFFFFFF, pixels[50 * 120 + 70]);

        // On a translated Graphics the image and the clip move with the origin
        pixels = render(g, svg, 120, 10);
        // Shifted by 10, red covers x 20..50 and y 20..40: (45, 25) is red and (15, 15) white.
        assertEquals(0xFFFF0000, pixels[25 * 120 + 45]);
        assertEquals(0xFFFFFFFF, pixels[15 * 120 + 15]);
        // The clip also moves: 30 wide from x 10, it ends at 40, so (35, 25) is red and (45, 25)
        // white.
        pixels = render(g, svg, 30, 10);
        assertEquals(0xFFFF0000, pixels[25 * 120 + 35]);
        assertEquals(0xFFFFFFFF, pixels[25 * 120 + 45]);

        // At transparency 0 nothing is drawn, so the red spot stays white.
        g.setTransparency(0);
        pixels = render(g, svg, 120, 0);
        assertEquals(0xFFFFFFFF, pixels[15 * 120 + 15]);
    }

    /** Elements by id, tree changes, each kind of trait, the viewport size. */
    @Test
    public void dom() throws Exception {
        SVGImage image = load();
        Document doc = image.getDocument();
        SVGSVGElement svg = (SVGSVGElement) doc.getDocumentElement();
        SVGElement red = (SVGElement) doc.getElementById("red");
        SVGElement group = (SVGElement) doc.getElementById("group");
        assertEquals("rect", red.getLocalName());
        assertSame(group, red.getParentNode());
        assertSame(doc, svg.getParentNode());

        SVGElement circle = (SVGElement) doc.createElementNS(SVG, "circle");
        circle.setId("c");
        // A new element is not found by id until it is in the tree.
        assertNull(doc.getElementById("c"));
        svg.appendChild(circle);
        assertSame(circle, doc.getElementById("c"));
        svg.insertBefore(circle, group);
        assertSame(circle, svg.getFirstElementChild());
        assertSame(group, circle.getNextElementSibling());
        // A branch with an id stays; an element without, before a sibling with one, goes
        assertDOMError(DOMException.INVALID_ACCESS_ERR, () -> svg.removeChild(circle));
        SVGElement g = (SVGElement) doc.createElementNS(SVG, "g");
        svg.insertBefore(g, group);
        g.appendChild(circle);
        assertDOMError(DOMException.INVALID_ACCESS_ERR, () -> svg.removeChild(g));
        assertSame(circle, doc.getElementById("c"));
        // With circle moved out, g has no id in its branch and can be removed.
        svg.appendChild(circle);
        svg.removeChild(g);
        assertNull(g.getParentNode());

        // A walk from the group stays in its branch
        final Vector walked = new Vector();
        // The walk visits the start element first, then its descendants only.
        new CBFTreeWalker(n -> walked.add(((SVGElement) n).getId())).traverse(group);
        assertEquals(Arrays.asList("group", "red"), walked);

        red.setFloatTrait("width", 50);
        assertEquals(50, red.getFloatTrait("width"), 0);
        red.setTrait("visibility", "hidden");
        assertEquals("hidden", red.getTrait("visibility"));
        assertEquals("pic.png", ((SVGElement) doc.getElementById("pic")).getTraitNS(XLINK, "href"));

        // Translate (5, 6) then mScale(2): {2, 0, 0, 2, 5, 6}; scaling leaves e at 5, and the
        // inverse's e is -5 / 2 = -2.5.
        SVGMatrix m = svg.createSVGMatrixComponents(1, 0, 0, 1, 5, 6).mScale(2);
        red.setMatrixTrait("transform", m);
        SVGMatrix back = red.getMatrixTrait("transform");
        assertEquals(2, back.getComponent(0), 0);
        assertEquals(5, back.getComponent(4), 0);
        assertEquals(-2.5f, back.inverse().getComponent(4), 0);

        SVGElement path = (SVGElement) doc.createElementNS(SVG, "path");
        SVGPath p = svg.createSVGPath();
        p.moveTo(0, 0);
        p.lineTo(10, 0);
        p.close();
        path.setPathTrait("d", p);
        SVGPath d = path.getPathTrait("d");
        // moveTo, lineTo and close make 3 segments; segment 1 is the line, its first parameter x =
        // 10.
        assertEquals(3, d.getNumberOfSegments());
        assertEquals('L', d.getSegment(1));
        assertEquals(10, d.getSegmentParam(1, 0), 0);

        // The group's fill is #ff0000, so red is 255.
        assertEquals(255, group.getRGBColorTrait("fill").getRed());
        red.setRGBColorTrait("fill", svg.createSVGRGBColor(0, 255, 0));
        SVGRGBColor c = red.getRGBColorTrait("fill");
        assertEquals(0, c.getRed());
        assertEquals(255, c.getGreen());

        SVGRect r = svg.createSVGRect();
        r.setWidth(200);
        r.setHeight(100);
        svg.setRectTrait("viewBox", r);
        assertEquals(200, svg.getRectTrait("viewBox").getWidth(), 0);

        image.setViewportWidth(240);
        // The viewport width is written to the root's width trait.
        assertEquals(240, svg.getFloatTrait("width"), 0);
        assertEquals(240, image.getViewportWidth());
    }

    /** Time, zoom, rotate and pan read back; a rect's box and screen box. */
    @Test
    public void timeZoomAndGeometry() throws Exception {
        SVGImage image = load();
        SVGSVGElement svg = (SVGSVGElement) image.getDocument().getDocumentElement();
        svg.setCurrentTime(2);
        image.incrementTime(0.5f);
        // 2 + 0.5 = 2.5; a negative time then reads back as 0.
        assertEquals(2.5f, svg.getCurrentTime(), 0);
        svg.setCurrentTime(-1);
        assertEquals(0, svg.getCurrentTime(), 0);

        svg.setCurrentScale(2);
        svg.getCurrentTranslate().setX(5);
        svg.setCurrentRotate(90);
        assertEquals(2, svg.getCurrentScale(), 0);
        assertEquals(5, svg.getCurrentTranslate().getX(), 0);
        assertEquals(90, svg.getCurrentRotate(), 0);
        // Rotation back to 0, so the screen box below has only scale and pan.
        svg.setCurrentRotate(0);

        SVGLocatableElement red = (SVGLocatableElement) image.getDocument().getElementById("red");
        SVGRect box = red.getBBox();
        assertEquals(10, box.getX(), 0);
        assertEquals(30, box.getWidth(), 0);
        SVGRect screen = red.getScreenBBox();
        // Screen x = 10 * 2 + 5 = 25; width 30 * 2 = 60.
        assertEquals(25, screen.getX(), 0.001);
        assertEquals(60, screen.getWidth(), 0.001);
        assertEquals(2, red.getScreenCTM().getComponent(0), 0.001);
    }

    /** A click reaches the shape's listeners and bubbles to its group; focus and activate. */
    @Test
    public void events() throws Exception {
        SVGImage image = load();
        Document doc = image.getDocument();
        final Vector log = new Vector();
        EventListener listener = e -> log.addElement(e.getType() + "@" + ((SVGElement) e.getCurrentTarget()).getId());
        SVGElement red = (SVGElement) doc.getElementById("red");
        SVGElement blue = (SVGElement) doc.getElementById("blue");
        red.addEventListener("click", listener, false);
        red.addEventListener("DOMActivate", listener, false);
        ((SVGElement) doc.getElementById("group")).addEventListener("click", listener, false);
        blue.addEventListener("DOMFocusIn", listener, false);
        blue.addEventListener("DOMActivate", listener, false);

        image.dispatchMouseEvent("click", 15, 15);
        // (5, 75) hits no shape and logs nothing.
        image.dispatchMouseEvent("click", 5, 75);
        // On red, DOMActivate comes before click; the click then bubbles to the group, which
        // listens for click only.
        assertEquals(Arrays.asList("DOMActivate@red", "click@red", "click@group"), log);
        log.removeAllElements();
        image.focusOn(blue);
        image.activate();
        assertEquals(Arrays.asList("DOMFocusIn@blue", "DOMActivate@blue"), log);
    }

    /** The animator plays on its Canvas by its increment, pauses, stops, forwards keys and the pointer. */
    @Test
    public void animator() throws Exception {
        SVGImage image = load();
        SVGSVGElement svg = (SVGSVGElement) image.getDocument().getDocumentElement();
        SVGAnimator animator = SVGAnimator.createAnimator(image);
        final Vector log = new Vector();
        animator.setSVGEventListener(new SVGEventListener() {
            public void keyPressed(int keyCode) { log.addElement("pressed " + keyCode); }
            public void keyReleased(int keyCode) { log.addElement("released " + keyCode); }
            public void pointerPressed(int x, int y) { log.addElement("pressed " + x + "," + y); }
            public void pointerReleased(int x, int y) { log.addElement("released " + x + "," + y); }
            public void hideNotify() { log.addElement("hidden"); }
            public void showNotify() { log.addElement("shown"); }
            public void sizeChanged(int width, int height) { }
        });
        // Time moves in steps of 0.05 s, so a paused time is a multiple of 0.05.
        animator.setTimeIncrement(0.05f);
        Display.getDisplay(new MIDlet() {
            protected void startApp() { }
            protected void pauseApp() { }
            protected void destroyApp(boolean unconditional) { }
        }).setCurrent((Canvas) animator.getTargetComponent());

        animator.play();
        // Polls until at least 0.2 s have played.
        while (svg.getCurrentTime() < 0.2f) {
            Thread.sleep(10);
        }
        animator.pause();
        Thread.sleep(100);
        float paused = svg.getCurrentTime();
        Thread.sleep(200);
        assertEquals(paused, svg.getCurrentTime(), 0);
        assertEquals(Math.round(paused / 0.05f) * 0.05f, paused, 0.001);
        // A job queued while paused still runs once stopped
        final Vector jobs = new Vector();
        animator.invokeLater(() -> jobs.addElement("run"));
        animator.stop();
        // Waits up to 100 polls of 10 ms for the queued job.
        for (int i = 0; i < 100 && jobs.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, jobs.size());
        // Once stopped, the animator takes no more jobs.
        try {
            animator.invokeLater(() -> { });
            fail();
        }
        catch (IllegalStateException e) {
        }

        Keypad.key(53);
        Touchscreen.tap(15, 15);
        Touchscreen.settle();
        // "shown" came when the canvas became current; the key and the tap each give a press then
        // a release.
        assertEquals(Arrays.asList("shown", "pressed 53", "released 53", "pressed 15,15", "released 15,15"), log);
    }

    /** The errors the code maps: namespace, trait name and type, element, tree, matrix, document, target. */
    @Test
    public void errors() throws Exception {
        SVGImage image = load();
        Document doc = image.getDocument();
        SVGSVGElement svg = (SVGSVGElement) doc.getDocumentElement();
        SVGElement red = (SVGElement) doc.getElementById("red");
        assertDOMError(DOMException.NOT_SUPPORTED_ERR, () -> red.getTraitNS("http://example.com/other", "x"));
        assertDOMError(DOMException.NOT_SUPPORTED_ERR, () -> red.getTrait("no-such-trait"));
        assertDOMError(DOMException.TYPE_MISMATCH_ERR, () -> red.getFloatTrait("fill"));
        assertDOMError(DOMException.NOT_SUPPORTED_ERR, () -> doc.createElementNS(SVG, "blink"));
        assertDOMError(DOMException.HIERARCHY_REQUEST_ERR, () -> red.appendChild(doc.getElementById("group")));
        try {
            // An all-zero matrix has no inverse.
            svg.createSVGMatrixComponents(0, 0, 0, 0, 0, 0).inverse();
            fail();
        }
        catch (SVGException e) {
            assertEquals(SVGException.SVG_MATRIX_NOT_INVERTABLE, e.getCode());
        }
        try {
            // The g element is never closed.
            ScalableImage.createImage(new ByteArrayInputStream("<svg><g></svg>".getBytes()), null);
            fail();
        }
        catch (IOException e) {
        }
        try {
            // Rendering with no bound target is a state error.
            ScalableGraphics.createInstance().render(0, 0, image);
            fail();
        }
        catch (IllegalStateException e) {
        }
    }

    /**
     * Fails unless r throws a DOMException with the given code.
     */
    static void assertDOMError(short code, Runnable r) {
        try {
            r.run();
            fail();
        }
        catch (DOMException e) {
            assertEquals(code, e.code);
        }
    }
}
