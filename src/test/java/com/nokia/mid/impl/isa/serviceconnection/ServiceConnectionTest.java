/*
 * Drives the idle-screen service client against an in-process IdleScreenService. A connection is
 * built with MIDlet properties, a category-15 event consumer and ActiveIdleConnection.create. Each
 * request the client sends is read back with IdleScreenService.nextRequest, and each service event
 * is checked as the {type, param} pair it becomes. Lower-level tests cover ServiceConnectionCodec
 * version negotiation and reopening, CommonMessagesCodec version lists and Error messages, shared
 * images over localmsg connections, and LocalappUrl parsing. The @After hook closes any connection
 * a test opened.
 */
package com.nokia.mid.impl.isa.serviceconnection;

import static org.junit.Assert.*;

import com.nokia.mid.impl.isa.io.LocalappUrl;
import com.nokia.mid.impl.isa.io.protocol.external.localmsg.Protocol;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.MIDletState;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.lcdui.SharedLocalProtocolImage;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

import services.IdleScreenService;
import services.IdleScreenService.Request;

public class ServiceConnectionTest {
    /** The category-15 events, as {type, param}. */
    private final BlockingQueue<int[]> events = new LinkedBlockingQueue<>();

    /**
     * Set only by connect, so tests that build codecs or connections directly leave it null.
     */
    private ActiveIdleConnection idle;

    /**
     * Name and vendor make up the client id ("java/Clock/Acme" in the Register request), so the
     * properties are set before create. The consumer is attached before create so that the
     * activation event raised during create is not missed; a null category leaves the property
     * out.
     */
    private void connect(String category) throws IOException {
        IdleScreenService.start();
        Hashtable properties = new Hashtable();
        properties.put("MIDlet-Name", "Clock");
        properties.put("MIDlet-Vendor", "Acme");
        if (category != null) properties.put("Nokia-MIDlet-Category", category);
        MIDletState.setStaticAppProperties(properties);
        InitJALM.s_getEventProducer().attachEventConsumer(15, (c, type, param) -> events.add(new int[] { type, param }));
        idle = ActiveIdleConnection.create();
    }

    /**
     * Gives null after two seconds without an event, so a missing event fails the array comparison
     * instead of hanging.
     */
    private int[] nextEvent() throws InterruptedException {
        return events.poll(2, TimeUnit.SECONDS);
    }

    @After
    public void close() {
        // Tests that never call connect leave idle null, so there is nothing to close.
        if (idle != null) idle.close();
    }

    /** ActiveIdleConnection.create negotiates 4.0, registers and returns once activated; requests reach the service. */
    @Test
    public void idleClientRegistersAndSendsRequests() throws Exception {
        connect("PassiveIdleScreen");
        assertEquals("4.0", idle.getFullVersion());
        Request register = IdleScreenService.nextRequest();
        assertEquals("Register", register.method);
        assertEquals("java/Clock/Acme", register.fields.get("client_id"));
        // Numeric fields reach the service as Long, which is why 1L and 20L are compared below.
        assertEquals(Boolean.TRUE, register.fields.get("activate_send_key_events"));
        // A passive idle-screen MIDlet asks for the side keys when activated.
        assertEquals(1L, IdleScreenService.nextRequest().fields.get("right_scroll_key"));
        // activated, active, visible
        assertArrayEquals(new int[] { 7, 0xB0 }, nextEvent());
        // Canvas width 240 matches the width of the shared canvas made in
        // sharedCanvasReachesTheService.
        assertEquals(240, idle.getCanvasWidth());

        idle.updateData(false, "Open", "Clock");
        Request update = IdleScreenService.nextRequest();
        assertEquals("Update", update.method);
        assertEquals(Boolean.FALSE, update.fields.get("activate_scroll_icons"));
        assertEquals("Open", update.fields.get("middle_sk_text"));
        // The client adds an "Options" left soft key itself; updateData did not pass it.
        assertEquals("Options", update.fields.get("left_sk_text"));
        assertEquals(Arrays.asList("Clock"), update.fields.get("pop_up_list"));

        idle.setMenuOptions(new String[] { "Alarm", "Timer" });
        assertEquals(Arrays.asList("Alarm", "Timer"), IdleScreenService.nextRequest().fields.get("option_items"));

        // Arguments are x, y, width, height and direction; y 20 arrives as start_y, and the down
        // direction arrives as move_down true.
        idle.highlightArea(10, 20, 100, 30, ActiveIdleConnection.SCROLL_DIRECTION_DOWN);
        Request highlight = IdleScreenService.nextRequest();
        assertEquals(20L, highlight.fields.get("start_y"));
        assertEquals(Boolean.TRUE, highlight.fields.get("move_down"));
    }

    /** Each service event becomes the category-15 event the client computes. */
    @Test
    public void serviceEventsBecomeRuntimeEvents() throws Exception {
        // No category is set, so no side-key request follows Register; the first nextEvent only
        // drains the activation event.
        connect(null);
        nextEvent();
        IdleScreenService.keySelected("UpScrollKey");
        IdleScreenService.keySelected("SendKeyLong");
        IdleScreenService.optionSelected(2);
        IdleScreenService.displayInfo(false, "up", true, 240, 80, true);
        IdleScreenService.touch(10, 20);
        // The five service calls above become these five events in the same order.
        assertArrayEquals(new int[] { 1, 0 }, nextEvent());
        assertArrayEquals(new int[] { 15, 0 }, nextEvent());
        assertArrayEquals(new int[] { 6, 2 }, nextEvent());
        // focus down (it came from up), visible, size changed, update needed
        assertArrayEquals(new int[] { 7, 0x152 }, nextEvent());
        // The touch point is packed as x in the high 16 bits and y in the low: (10 << 16) | 20 =
        // 0x000A0014.
        assertArrayEquals(new int[] { 0x11, 0x000A0014 }, nextEvent());

        IdleScreenService.deactivated();
        IdleScreenService.optionSelected(3);
        // Option events still arrive after deactivation, but sending an update is then a state
        // error.
        assertArrayEquals(new int[] { 6, 3 }, nextEvent());
        try {
            idle.updateData(true, null, null);
            fail();
        } catch (IllegalStateException e) {
        }
    }

    /** The client refuses a reply whose status is not OK, or that names another client. */
    @Test
    public void refusesFailedOrMisaddressedReplies() throws Exception {
        connect(null);
        // The service's reply now carries the failing status, and the client turns it into an
        // IOException naming that status.
        IdleScreenService.answerWith("NotAllowed", null);
        try {
            idle.setMenuOptions(null);
            fail();
        } catch (IOException e) {
            assertEquals("Request failure : NotAllowed", e.getMessage());
        }
        // Status OK with another client's id is refused as well, with the id in the message.
        IdleScreenService.answerWith("OK", "java/Other/Acme");
        try {
            idle.setMenuOptions(null);
            fail();
        } catch (IOException e) {
            assertEquals("Invalid ClientId : java/Other/Acme", e.getMessage());
        }
    }

    /** A shared canvas takes drawing only between begin and end update; the service shows it. */
    @Test
    public void sharedCanvasReachesTheService() throws Exception {
        connect(null);
        nextEvent();
        // The canvas takes its width from the connection, 240 as reported by getCanvasWidth.
        SharedLocalProtocolImage canvas = idle.createSharedCanvas();
        assertEquals(240, canvas.getWidth());
        Graphics g = canvas.beginUpdate();
        assertTrue(canvas.canUpdate());
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 10, 10);
        // Drawing or copying the canvas during the update keeps the update's lock.
        canvas.drawImage(Image.createImage(10, 10).getGraphics(), 0, 0, Graphics.TOP | Graphics.LEFT);
        assertTrue(canvas.canUpdate());
        canvas.getAsImage();
        assertTrue(canvas.canUpdate());
        canvas.endUpdate();
        canvas.drawImage(Image.createImage(10, 10).getGraphics(), 0, 0, Graphics.TOP | Graphics.LEFT);
        // After endUpdate, drawing the canvas elsewhere releases the update, so canUpdate turns
        // false.
        assertFalse(canvas.canUpdate());
        // Drawn after endUpdate, so per the screen check below it must not reach pixel 10.
        g.fillRect(10, 0, 10, 10);

        idle.updateCanvas(canvas);
        assertArrayEquals(new int[] { 0x10, ActiveIdleConnection.CANVAS_UPDATE_OK }, nextEvent());
        // This test never read the Register request sent by connect, so it comes off the queue
        // before the canvas request.
        assertEquals("Register", IdleScreenService.nextRequest().method);
        assertEquals(canvas.getURI(), IdleScreenService.nextRequest().fields.get("resource_uri"));
        // Pixel 0 holds the opaque red drawn during the update, and pixel 10 is still untouched
        // white.
        assertEquals(0xFFFF0000, IdleScreenService.screen()[0]);
        assertEquals(0x00FFFFFF, IdleScreenService.screen()[10]);
        int[] copied = new int[1];
        canvas.getAsImage().getRGB(copied, 0, 1, 0, 0, 1, 1);
        assertEquals(0xFFFF0000, copied[0]);

        canvas.dispose();
        try {
            // After dispose the canvas has no URI to give.
            canvas.getURI();
            fail();
        } catch (IllegalStateException e) {
        }
        try {
            // A bare Connection that is not a local-message connection cannot back a shared image.
            SharedLocalProtocolImage.create(() -> {}, 10, 10);
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    /** An application opens the service through Connector and shares an image over it. */
    @Test
    public void connectorOpensLocalMessageConnections() throws IOException {
        IdleScreenService.start();
        // The localmsg scheme plus the service URI resolves through Connector to a connection that
        // SharedLocalProtocolImage accepts.
        Connection conn = Connector.open("localmsg:" + IdleScreenService.URI);
        SharedLocalProtocolImage image = SharedLocalProtocolImage.create(conn, 40, 30);
        Graphics g = image.beginUpdate();
        g.setColor(0x00FF00);
        g.fillRect(0, 0, 40, 30);
        image.endUpdate();
        // The firmware side holds the image's pixels under its URI, so the green fill is visible
        // there once endUpdate runs.
        assertEquals(0xFF00FF00, firmware.com.nokia.mid.s40.lcdui.SharedLocalProtocolImage.pixels(image.getURI())[0]);
        image.dispose();
        conn.close();
        // A name no service has registered gives ConnectionNotFoundException.
        assertThrows(ConnectionNotFoundException.class, () -> Connector.open("localmsg://nokia.nobody"));
    }

    /** A client gets the highest version both sides speak, and none when they share none. */
    @Test
    public void negotiatesTheHighestCommonVersion() throws IOException {
        IdleScreenService.start();
        // Anonymous subclasses give concrete codecs; the client offers 3.1 and 4.1 to 4.5.
        ServiceConnectionCodec codec = new ServiceConnectionCodec(IdleScreenService.URI, "3.1,4.[1-5]") {};
        codec.open();
        // 4.2 is the highest version both sides share, and getProtocolVersion gives it as the
        // double 4.2.
        assertEquals("4.2", codec.getFullVersion());
        assertEquals(4.2, codec.getProtocolVersion(), 0);
        codec.close();

        codec = new ServiceConnectionCodec(IdleScreenService.URI, "5.0") {};
        try {
            codec.open();
            fail();
        } catch (IOException e) {
            assertEquals("no supported protocol version found", e.getMessage());
        }
        // A failed negotiation must leave the codec marked as not connected.
        assertFalse(codec.isConnected());

        // The service answers a bad version list with an Error message.
        LocalMessageProtocolConnection conn = Protocol.newConnection(IdleScreenService.URI, 3, true);
        try {
            // "4.x" is not a valid version list, so the service's Error reply is reported as an
            // invalid response.
            CommonMessagesCodec.negotiateVersion(conn, "4.x");
            fail();
        } catch (IOException e) {
            assertEquals("Invalid response", e.getMessage());
        }
        conn.close();
    }

    /** A codec closed and opened again still hands its events to handleEvent. */
    @Test
    public void reopenedCodecHandlesEvents() throws Exception {
        IdleScreenService.start();
        BlockingQueue<byte[]> activations = new LinkedBlockingQueue<>();
        // Only "Activated" events are routed to handleEvent, and the override queues each one for
        // the loop below.
        ServiceConnectionCodec codec = new ServiceConnectionCodec(IdleScreenService.URI, "4.0", new String[] { "Activated" }) {
            protected void handleEvent(byte[] event) {
                activations.add(event);
            }
        };
        // Two rounds prove that close followed by open still dispatches events to handleEvent.
        for (int i = 0; i < 2; i++) {
            codec.open();
            // A hand-built Register message for the fixed client id, so the service answers with
            // an Activated event.
            DataEncoder register = new DataEncoder("Conv-BEB");
            register.putStart(14, "event");
            register.put(13, "name", "Register");
            register.put(7, "trans_id", 0L);
            register.put(10, "client_id", "java/Clock/Acme");
            register.putEnd(14, "event");
            codec.send(register.getData());
            // Poll times out after two seconds, so a lost event fails here instead of hanging.
            assertNotNull(activations.poll(2, TimeUnit.SECONDS));
            assertTrue(codec.isConnected());
            codec.close();
        }
    }

    /** Version lists are checked, compared range by range, and an Error carries its status. */
    @Test
    public void versionListsAndErrorMessages() throws IOException {
        // A list is comma-separated major.minor entries, where the minor part may be a bracketed
        // range with both ends.
        assertTrue(CommonMessagesCodec.isValidVersionsString("5.0,4.[2-5]"));
        assertFalse(CommonMessagesCodec.isValidVersionsString("4.[]"));
        assertFalse(CommonMessagesCodec.isValidVersionsString("4"));
        assertFalse(CommonMessagesCodec.isValidVersionsString(".5"));
        assertFalse(CommonMessagesCodec.isValidVersionsString("4.[-5]"));
        assertThrows(IllegalArgumentException.class, () -> CommonMessagesCodec.compareVersions(".5", "4.0"));
        assertThrows(IllegalArgumentException.class, () -> CommonMessagesCodec.compareVersions("4", "4.0"));
        // compareVersions checks both lists and throws on a malformed one instead of returning
        // null.
        assertThrows(IllegalArgumentException.class, () -> CommonMessagesCodec.compareVersions("4.[1,-3]", "4.0"));
        // Common entries are 4.2 and 4.3, from 4.[2-5] meeting 4.[0-3]; 5.0 and 5.1 differ, so the
        // highest common version is 4.3.
        assertEquals("4.3", CommonMessagesCodec.compareVersions("5.0,4.[2-5]", "4.[0-3],5.1"));
        // Ranges 0 to 1 and 2 to 3 do not overlap, so there is no common version.
        assertNull(CommonMessagesCodec.compareVersions("4.[0-1]", "4.[2-3]"));

        byte[] error = CommonMessagesCodec.createErrorMessage(CommonMessagesCodec.NOT_ALLOWED);
        // parseCommonMessage returns the message name followed by its status.
        assertArrayEquals(new String[] { "Error", "NotAllowed" },
            CommonMessagesCodec.parseCommonMessage(error, 0, error.length));
        DataEncoder other = new DataEncoder("Conv-BEB");
        other.putStart(14, "event");
        other.put(13, "name", "Register");
        other.putEnd(14, "event");
        try {
            // A Register event is not one of the common messages, so parsing it is refused.
            CommonMessagesCodec.parseCommonMessage(other.getData(), 0, other.getData().length);
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    /** The header, function and parameters of a localapp URL; bad URLs are refused. */
    @Test
    public void parsesLocalappUrls() {
        LocalappUrl url = new LocalappUrl("LocalApp://Contacts/Show?id=12;Name=Ann;id=13");
        // Header and function come back in lower case, while parameter names keep their case, so
        // "name" finds nothing.
        assertEquals("contacts", url.getAppHeader());
        assertEquals("show", url.getFunction());
        // With "id" given twice, the later value 13 wins.
        assertEquals("13", url.getParameterValue("id"));
        assertEquals("Ann", url.getParameterValue("Name"));
        assertNull(url.getParameterValue("name"));

        // Refused are a scheme other than localapp, a '#' in the header, a parameter without '=',
        // and a parameter with two '='.
        String[] bad = { "http://contacts", "localapp://con#tacts", "localapp://contacts/show?id", "localapp://contacts/show?a=b=c" };
        for (int i = 0; i < bad.length; i++) {
            try {
                new LocalappUrl(bad[i]);
                fail(bad[i]);
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
