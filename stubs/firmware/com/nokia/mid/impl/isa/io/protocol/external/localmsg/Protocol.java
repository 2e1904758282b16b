/*
 * Stand-in for the handset firmware: the local message transport behind the natives of
 * com.nokia.mid.impl.isa.io.protocol.external.localmsg.Protocol. A service under stubs/ (such as
 * services.IdleScreenService) serves a URI; each connection to it is a handle, whose messages go
 * to the service on the sender's thread, and whose client receives what the service sends back.
 */
package firmware.com.nokia.mid.impl.isa.io.protocol.external.localmsg;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.io.ConnectionNotFoundException;

public class Protocol {
    /** What serves a URI: it is given each message a client sends. */
    public interface Service {
        void received(Link client, byte[] message) throws IOException;
    }

    /** One client's connection, as its service sees it. */
    public static class Link {
        private final Service service;
        private final BlockingQueue<byte[]> toClient = new LinkedBlockingQueue<>();

        Link(Service service) {
            this.service = service;
        }

        public void send(byte[] message) {
            toClient.add(message.clone());
        }
    }

    /** Put behind the last message of a closed connection. */
    private static final byte[] CLOSED = new byte[0];

    private static final Map<String, Service> services = new ConcurrentHashMap<>();
    private static final Map<Integer, Link> links = new ConcurrentHashMap<>();
    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    public static void serve(String uri, Service service) {
        services.put(uri, service);
    }

    public static int nOpen(String uri) throws IOException {
        Service service = services.get(uri);
        if (service == null) throw new ConnectionNotFoundException("No service serves " + uri);
        int handle = nextHandle.getAndIncrement();
        links.put(handle, new Link(service));
        return handle;
    }

    public static void nSend(int handle, byte[] data, int offset, int length) throws IOException {
        Link link = links.get(handle);
        if (link == null) throw new IOException("Connection closed");
        link.service.received(link, Arrays.copyOfRange(data, offset, offset + length));
    }

    public static byte[] nReceive(int handle) throws IOException {
        Link link = links.get(handle);
        if (link == null) return null;
        try {
            byte[] message = link.toClient.take();
            return message == CLOSED ? null : message;
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    public static void nClose(int handle) {
        Link link = links.remove(handle);
        if (link != null) link.toClient.add(CLOSED);
    }
}
