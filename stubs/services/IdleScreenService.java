/*
 * Stands in for the handset's idle-screen service ("//nokia.active-standby"), the other end of
 * the project's ActiveIdleConnection, over the firmware stand-in's local message transport. It
 * answers the version request (it speaks 4.0 to 4.2), replies to each request with its
 * transaction and client ids and status "OK", sends Activated after Register, and lets a test or
 * example send its events: keys, options, display info, touches, deactivation. On CanvasUpdate it
 * shows the client's shared canvas, read through the shared-image stand-in. It reads and writes
 * messages with the project's own codec.
 */
package services;

import com.nokia.mid.impl.isa.serviceconnection.CommonMessagesCodec;
import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;

import firmware.com.nokia.mid.impl.isa.io.protocol.external.localmsg.Protocol;
import firmware.com.nokia.mid.impl.isa.io.protocol.external.localmsg.Protocol.Link;
import firmware.com.nokia.mid.s40.lcdui.SharedLocalProtocolImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class IdleScreenService {
    public static final String URI = "//nokia.active-standby";
    public static final String VERSIONS = "4.[0-2]";
    private static final String ENCODING = "Conv-BEB";

    /** A request as the service read it: its method and its fields by name, in order. */
    public static class Request {
        public final String method;
        public final Map<String, Object> fields = new LinkedHashMap<>();

        Request(String method) {
            this.method = method;
        }

        public String toString() {
            return method + " " + fields;
        }
    }

    private static final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    /** The registered client, which gets the events. */
    private static Link client;
    private static String clientId;
    private static long nextEventId;
    private static String status;
    private static String replyClientId;
    private static final int WIDTH = 240, HEIGHT = 120;
    /** What the idle screen shows of its client's shared canvas. */
    private static int[] screen;

    /** Serves URI on the handset, answering "OK" again and forgetting earlier requests. */
    public static synchronized void start() {
        Protocol.serve(URI, IdleScreenService::received);
        requests.clear();
        answerWith("OK", null);
    }

    /** The next request a client sent, waiting up to two seconds; null if none came. */
    public static Request nextRequest() throws InterruptedException {
        return requests.poll(2, TimeUnit.SECONDS);
    }

    /** The pixels of the shared canvas, as the last CanvasUpdate showed them; row by row, ARGB. */
    public static synchronized int[] screen() {
        return screen;
    }

    /** Later replies carry this status and this client id (null: the request's own). */
    public static synchronized void answerWith(String status, String clientId) {
        IdleScreenService.status = status;
        replyClientId = clientId;
    }

    /** key: MSK, UpScrollKey, DownScrollKey, LeftScrollKey, RightScrollKey, SendKey or SendKeyLong. */
    public static synchronized void keySelected(String key) throws IOException {
        DataEncoder e = event("KeySelected", clientId);
        e.put(10, "key", key);
        send(e);
    }

    public static synchronized void optionSelected(int index) throws IOException {
        DataEncoder e = event("OptionSelected", clientId);
        e.put(5, "option_index", index);
        send(e);
    }

    /** focusFrom: up, down, left, right, or "" for none. */
    public static synchronized void displayInfo(boolean active, String focusFrom, boolean visible,
                                                int width, int height, boolean updateNeeded) throws IOException {
        DataEncoder e = event("DisplayInfo", clientId);
        e.put(0, "active", active);
        e.put(10, "focus_moved_from", focusFrom);
        e.put(0, "visible", visible);
        e.put(5, "width", width);
        e.put(5, "height", height);
        e.put(5, "scale", 1);
        e.put(0, "canvas_update_needed", updateNeeded);
        send(e);
    }

    public static synchronized void touch(int x, int y) throws IOException {
        DataEncoder e = event("Touch", clientId);
        e.put(10, "touch_type", "Tap");
        e.put(5, "x", x);
        e.put(5, "y", y);
        send(e);
    }

    public static synchronized void deactivated() throws IOException {
        send(event("Deactivated", clientId));
    }

    private static synchronized void received(Link link, byte[] message) throws IOException {
        DataDecoder in = new DataDecoder(ENCODING, message, 0, message.length);
        in.getStart(14);
        String method = in.getString(13);
        if (method.equals(CommonMessagesCodec.METHOD_COMMON)) {
            link.send(answerVersion(CommonMessagesCodec.parseCommonMessage(message, 0, message.length)[1]));
            return;
        }
        Request request = new Request(method);
        while (in.listHasMoreItems()) {
            request.fields.put(in.getName(), read(in));
        }
        requests.add(request);
        if (method.equals("CanvasUpdate")) {
            screen = SharedLocalProtocolImage.pixels((String) request.fields.get("resource_uri"));
        }

        String id = (String) request.fields.get("client_id");
        DataEncoder reply;
        if (method.equals("ChangeHighlight")) {
            // The client takes this reply as one of its events.
            reply = event(method, id);
        } else {
            reply = new DataEncoder(ENCODING);
            reply.putStart(14, "event");
            reply.put(13, "name", method);
            reply.put(7, "trans_id", (Long) request.fields.get("trans_id"));
            reply.put(10, "client_id", replyClientId != null ? replyClientId : id);
        }
        reply.put(10, "status", status);
        reply.putEnd(14, "event");
        link.send(reply.getData());

        if (method.equals("Register")) {
            client = link;
            clientId = id;
            DataEncoder e = event("Activated", id);
            e.putStart(15, "versions");
            e.put(10, "version", "4.0");
            e.putEnd(15, "versions");
            e.put(2, "focus_origin", 0);
            e.put(0, "active", true);
            e.put(10, "focus_moved_from", "");
            e.put(0, "visible", true);
            e.put(5, "width", WIDTH);
            e.put(5, "height", HEIGHT);
            send(e);
        }
    }

    /** The highest version both sides speak, or an Error message for a bad version list. */
    private static byte[] answerVersion(String clientVersions) throws IOException {
        try {
            return CommonMessagesCodec.createVersionResponse(CommonMessagesCodec.compareVersions(clientVersions, VERSIONS));
        } catch (IllegalArgumentException e) {
            return CommonMessagesCodec.createErrorMessage(CommonMessagesCodec.MESSAGE_DATA_ERROR);
        }
    }

    /** The next field's value: Boolean, Long, String, byte[], or a List of a list's items. */
    private static Object read(DataDecoder in) throws IOException {
        int type = in.getType();
        if (type == 0) return in.getBoolean();
        if (type == 12) return in.getBytes();
        if (type >= 10 && type <= 13) return in.getString(type);
        if (type >= 14) {
            List<Object> items = new ArrayList<>();
            in.getStart(type);
            while (in.listHasMoreItems()) items.add(read(in));
            in.getEnd(type);
            return items;
        }
        return in.getInteger(type);
    }

    /** An event's envelope; events carry the client id as a type-11 string. */
    private static DataEncoder event(String method, String id) throws IOException {
        if (id == null) throw new IllegalStateException("No client has registered");
        DataEncoder e = new DataEncoder(ENCODING);
        e.putStart(14, "event");
        e.put(13, "name", method);
        e.put(7, "trans_id", nextEventId++);
        e.put(11, "client_id", id);
        return e;
    }

    private static void send(DataEncoder e) throws IOException {
        e.putEnd(14, "event");
        client.send(e.getData());
    }
}
