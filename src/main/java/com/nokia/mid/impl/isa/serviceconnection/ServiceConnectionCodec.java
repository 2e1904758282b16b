package com.nokia.mid.impl.isa.serviceconnection;

import com.nokia.mid.impl.isa.io.protocol.external.localmsg.Protocol;
import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.io.LocalMessageProtocolConnection;
import com.nokia.mid.s40.io.LocalMessageProtocolMessage;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Basic implementation for the ISA common protocol negotiation and basic methods.
 * The client class must call open() when it is ready to communicate via the
 * codec class.
 * <p>
 * To send messages to the server, the client class uses the send(byte[]) method. All
 * message data given at that time must be complete and encoded.
 * <p>
 * Messages can be sent and received in one atomic action with
 * sendAndReceive(byte[], long), which takes a transaction id argument, that the
 * server is expected to add as a 'trans_id' field to the reply as well. The wait
 * length for a reply can be specified via sendAndReceive(byte[], long, long), which
 * takes a timeout (in milliseconds) value as a parameter.
 * 
 * <p>Event messages are filtered in the following manner: the client class must add all event
 *  names to the array given as parameter in one of the constructors, or using addEventMethod().
 *  After this, any message received from the server with an event name that matches any of the
 *  registered ones is passed to a separate thread which will then call handleEvent on each at a
 *  time.
 * 
 * <p>
 * When the client class wishes to terminate the connection, the close() method
 * must be used.
 * 
 */
public class ServiceConnectionCodec implements Runnable {
    /** Default timeout in milliseconds for sendAndReceive */
    public static final long DEFAULT_TIMEOUT = 5000L;

    /** Data encoding to be used */
    public static final String DATA_ENCODING = "Conv-BEB";

    /** server URI, used for connecting */
    private String uri;

    /** metadata encoding, null if not set */
    private String metadataEncoding;

    /** metadata data, null if not set */
    private byte[] metadata;

    /**
     * Versions this client is supporting in the format recognized by
     * ProtocolVersion common method.
     */
    private String versions;

    /** Only major.minor of the negotiated protocol version */
    private String version;

    /** The negotiated version (major.minor) as a number for easy comparison. */
    private double protocolVersion;

    /** local message connection used for communication */
    private LocalMessageProtocolConnection conn;

    /** table of event methods that are sent to be handled by handleEvent */
    private String[] eventMethods;
    
    /** event methods are managed via an own object */
    private EventNotifier eventNotifier;

    /** table of waiters for responses (trans id is the key) */
    private AddOrderHashtable responseWaiters = new AddOrderHashtable();

    /** next transaction id */
    private long nextTxId = 0;
    
    /**
     * Constructor that constructs a ServiceConnection object for the given URI
     * and versions (no events methods).
     * 
     * @param uri
     *            the uri to connect to
     * @param versions
     *            the protocol versions that this client supports
     * 
     * @see CommonMessagesCodec
     */
    protected ServiceConnectionCodec(final String uri, final String versions) {
        this(uri, versions, null);
    }

    /**
     * Constructor that constructs a ServiceConnection object with the given URI
     * and versions. The eventNames string array will contain the event method
     * names that will be sent to handleEvent(byte[]). The events may be given
     * later by event methods.
     * 
     * @param uri
     *            the uri to connect to
     * @param versions
     *            the protocol versions that this client supports
     * @param eventMethods
     *            array containing event message names that should not be
     *            handled as normal responses
     * 
     * @see CommonMessagesCodec
     */
    protected ServiceConnectionCodec(final String uri, final String versions,
            final String[] eventMethods) {
        setUri(uri);

        this.versions = versions;

        this.eventMethods = eventMethods;
    }

    /**
     * Sets the array containing event method names used to filter messages sent
     * to handleEvent(byte[]); events are sent to notifier thread, which sends
     * them one by one to handleEvent(byte[]).
     * 
     * @param eventMethods
     *            array containing event message names that should not be
     *            handled as responses, or null to stop sending any
     *            separate events.
     */
    protected void setEventMethods(final String[] eventMethods) {
        this.eventMethods = eventMethods;
    }

    /**
     * Adds an event name to the array used for sending events to method
     * handleEvent(byte[]). event names added with this method can be
     * removed by removeEventMethod.
     * 
     * @param eventName
     *            the name of the event that should be added
     * 
     * @return true if eventName was not previously registered and was
     *         successfully added, false otherwise
     */
    protected boolean addEventMethod(final String eventName) {
        // throws NPE if method name is null

        if (this.eventMethods == null) {
            this.eventMethods = new String[] { eventName };
            return true;
        }

        // label is not added if already registeres
        for (int i = 0; i < this.eventMethods.length; i++) {
            // Names match without case, so "Foo" and "foo" count as one event.
            if (eventName.equalsIgnoreCase(this.eventMethods[i])) {
                return false;
            }
        }

        String[] newMethods = new String[this.eventMethods.length + 1];
        System.arraycopy(this.eventMethods, 0, newMethods, 0,
                this.eventMethods.length);
        newMethods[this.eventMethods.length] = eventName;
        this.eventMethods = newMethods;

        return true;
    }

    /**
     * Removes an event name from the array used for sending events to method
     * handleEvent(byte[]).
     * 
     * @param eventName
     *            the name of the event that should be removed
     * 
     * @return true if eventName was previously registered and was successfully
     *         removed, false otherwise
     */
    protected boolean removeEventMethod(final String eventName) {
        // throws NPE if method name is null

        if (eventMethods == null) {
            return false;
        }

        for (int i = 0; i < eventMethods.length; i++) {
            if ((eventName.equalsIgnoreCase(eventMethods[i]))) {
                if (eventMethods.length == 1) {
                    // last item
                    eventMethods = null;
                } else {
                    // this item is unregistered by overwriting it with the first item
                    eventMethods[i] = eventMethods[0];

                    // recreate array without the first item
                    String[] newMethods = new String[eventMethods.length - 1];
                    System.arraycopy(eventMethods, 1, newMethods, 0,
                            newMethods.length);
                    eventMethods = newMethods;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Method to determine if a given method name is a registered event method.
     * 
     * @param methodName
     *            the method name of the received message
     * 
     * @return true if methodName is a registered event method, false otherwise
     * 
     * @throws IOException
     *             if there is a fault in data
     */
    private final boolean isEventMessage(final String methodName)
            throws IOException {
        boolean ret = false;
        // read once, as the event methods may be changed from another thread
        String[] eventMethods = this.eventMethods;

        // check if method name is in list of handled method names of events
        for (int i = 0; (eventMethods != null) && (i < eventMethods.length); i++) {
            if (eventMethods[i].equalsIgnoreCase(methodName)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Sets the URI for this connection. To change the connection URI, first
     * <code>close()</code> the connection, then call this method and
     * finally
     * <code>open()</code> the connection.
     * 
     * @param uri
     *            connection URI
     * 
     * @see #open
     * @see #close
     */
    protected void setUri(final String uri) {
        this.uri = uri;
    }

    /**
     * Returns service metadata data.
     * 
     * @return service metadata data, null if not set
     */
    protected final byte[] getMetadata() {
        return this.metadata;
    }

    /**
     * Returns service metadata encoding.
     * 
     * @return service metadata encoding, null if not set
     */
    protected final String getMetadataEncoding() {
        return this.metadataEncoding;
    }

    /**
     * Returns the negotiated version as a string (major.minor). Null if
     * <code>open()</code> has not negotiated a version. Not the same as
     * getProtocolVersion().
     * 
     * @return the negotiated version
     * 
     * @see #getProtocolVersion()
     */
    public final String getFullVersion() {
        return this.version;
    }

    /**
     * Returns the negotiated protocol version as a number. 0.0 if open() has
     * not negotiated a version. Not the same as getFullVersion().
     * 
     * @return the negotiated protocol version
     * 
     * @see #getFullVersion()
     */
    public final double getProtocolVersion() {
        return this.protocolVersion;
    }

    /**
     * Returns if connection has been opened and not closed
     * 
     * @return true if connection is open, false otherwise
     */
    public boolean isConnected() {
        return conn != null;
    }

    /**
     * Checks if the connection is open and if not, throws
     * IllegalStateException.
     * 
     * @throws IllegalStateException
     *             if connection is not open
     */
    protected void checkConnected() throws IllegalStateException {
        if (!isConnected()) {
            throw new IllegalStateException("ServiceConnectionCodec closed");
        }
    }

    /**
     * Opens the connection. If connection has already been opened, the request
     * is ignored. Also starts the receiving thread.
     * 
     * @throws IOException
     *             if the connection could not be opened
     */
    protected synchronized void open() throws IOException {
        if (conn != null) {
            // already connected - ignore request
            return;
        }

        // Protocol version negotiation runs on the caller's thread before the receive thread
        // starts, so its reply cannot be taken by run().
        conn = Protocol.newConnection(uri, 3, true);
        if (versions != null) {
            try {
                version = CommonMessagesCodec.negotiateVersion(conn, versions);
            } catch (IOException ioe) {
                close();
                throw ioe;
            }
            // close() is called before throwing so the half-opened connection is not left set and
            // isConnected() stays false.
            if (version == null) {
                // no version supported by both sides
                close();
                throw new IOException("no supported protocol version found");
            }

            int firstDot = version.indexOf('.');
            int secondDot = version.indexOf('.', firstDot + 1);
            // Keeps only major.minor, e.g. "3.2.1" becomes "3.2" so Double.parseDouble can read
            // it.
            if (secondDot != -1) {
                version = version.substring(0, secondDot);
            }
            // As a double, minors compare as decimals, e.g. 3.10 gives 3.1, which is less than
            // 3.2.
            protocolVersion = Double.parseDouble(version);
        } 

        new Thread(this).start();
    }

    /**
     * Closes the connection if it has been opened. Also stops notifier and
     * un-waits all waiters waiting for a response with sendAndReceive.
     */
    protected void close() {
        if (conn != null) {
            try {
                conn.close();
            } catch (Exception e) {
                // exception is ignored
            }
            // Cleared before waking waiters so their checkConnected() sees the closed state and
            // throws IllegalStateException rather than reporting a timeout.
            conn = null;

            notifyAllResponseWaiters();
        }

        if (eventNotifier != null) {
            eventNotifier.end();
            // a later open() starts a new notifier with the first event
            eventNotifier = null;
        }
    }

    /**
     * Removes and notifies all waiters in the table of waiters for responses,
     * for example when closing the stream. The waiters in sendAndReceive then
     * find no response and see that the connection has been closed.
     */
    private final void notifyAllResponseWaiters() {
        Enumeration keys = responseWaiters.keys();
        Object waitMutex = null;

        while (keys.hasMoreElements()) {
            waitMutex = responseWaiters.remove(keys.nextElement());
            if (waitMutex != null) {
                synchronized (waitMutex) {
                    waitMutex.notifyAll();
                }
            }
        }
    }

    /**
     * Send the given byte array to the other side.
     * 
     * @param request
     *            message data
     * 
     * @throws NullPointerException
     *             if request is null
     * @throws IOException
     *             if sending fails
     * @throws IllegalStateException
     *             if connection is not open
     * 
     * @see #send(byte[], int, int)
     */
    protected void send(final byte[] request) throws IOException {
        send(request, 0, request.length);
    }

    /**
     * Send the given byte array to the other side.
     * 
     * @param request
     *            message data
     * @param offset
     *            offset in the data array
     * @param length
     *            length of the message
     * 
     * @throws IOException
     *             if sending fails
     * @throws IllegalStateException
     *             if connection is not open
     * 
     * @see #send(byte[])
     */
    protected synchronized void send(final byte[] request, final int offset,
            final int length) throws IOException {
        // read once, as close() may clear the field from another thread
        LocalMessageProtocolConnection conn = this.conn;
        checkConnected();
        conn.send(request, offset, length);
    }

    /**
     * Returns the next transaction id and increases the transaction id counter.
     * The first value is 0, next 1, 2, etc. Transaction ids are used in
     * requests where the client needs to receive a response to the message, in
     * order to be able to differentiate between multiple consecutive messages.
     * 
     * @return the next transaction id
     */
    protected synchronized long getNextTransactionId() {
        return nextTxId++;
    }

    /**
     * Event messages are processed here - by default, this method does nothing.
     * Exceptions thrown from this method are discarded to prevent the notifier
     * thread from dying.
     * 
     * @param eventMsg
     *            the event message received
     * 
     * @throws IOException
     *             if the event could not be handled
     */
    protected void handleEvent(final byte[] eventMsg) throws IOException {
        // does nothing by default
    }

    /**
     * Sends the given message to the server and returns the reply, waiting at
     * most DEFAULT_TIMEOUT milliseconds.
     * 
     * @param req
     *            the request
     * @param txId
     *            request transaction id as long
     * 
     * @return response data
     * 
     * @throws NullPointerException
     *             if req is null
     * @throws IOException
     *             if an I/O error occurs or the request times out
     * @throws IllegalStateException
     *             if connection is not open
     * 
     * @see #sendAndReceive(byte[], long, long)
     */
    protected DataDecoder sendAndReceive(final byte[] req,
            final long txId) throws IOException {
        return sendAndReceive(req, txId, DEFAULT_TIMEOUT);
    }

    /**
     * Sends the given message to the server and returns the reply.
     * 
     * @param req
     *            the request
     * @param txId
     *            request transaction id as long
     * @param timeout
     *            time until request is cancelled in milliseconds,
     *            0 means no timeout
     * 
     * @return response data
     * 
     * @throws NullPointerException
     *             if req is null
     * @throws IOException
     *             if an I/O error occurs or the request times out
     * @throws IllegalStateException
     *             if connection is not open
     *             
     * @see #sendAndReceive(byte[], long)
     */
    protected DataDecoder sendAndReceive(final byte[] req,
            final long txId, final long timeout) throws IOException {
        checkConnected();

        Object waitMutex = new Object();
        Long key = new Long(txId);
        // The waiter is registered before sending so a reply arriving straight after send() still
        // finds it.
        responseWaiters.put(key, waitMutex, true);

        // wait for sent request to be handled and addressed
        synchronized (waitMutex) {
            // if connection is lost by now, send throws IllegalStateException
            send(req);

            try {
                // waits until response is handled or timeout happens
                waitMutex.wait(timeout);
            } catch (InterruptedException ie) {
                // handled below like a timeout or a response
            }
        }

        // remove waiter and get response
        Object value = responseWaiters.remove(key);

        // The mutex object itself is still stored on timeout or interrupt; only a stored
        // DataDecoder counts as a reply.
        if ((value == null) || !(value instanceof DataDecoder)) {
            // request probably timed out, check if this was caused by connection close
            checkConnected();
            throw new IOException("Request timed out");
        }

        return (DataDecoder) value;
    }

    /**
     * Passes a received response to the waiter registered for its transaction
     * id. Responses without a waiter are discarded.
     * 
     * @param resp
     *            response data
     * @param txId
     *            request transaction id as long, null if none set
     * @param methodName
     *            method name of the response
     */
    private final void handleResponse(final DataDecoder resp,
            Long txId, final String methodName) {
        Object waitMutex = null;

        // if no transaction id set, give the response to the first waiter
        if (txId == null) {
            // Replies without a transaction id go to the waiter added earliest, so they are
            // matched in send order.
            txId = (Long) responseWaiters.popFirstKey();
        }

        waitMutex = responseWaiters.get(txId);

        // if no waiter is found, response is discarded
        if (waitMutex != null) {
            synchronized (waitMutex) {
                // store response in place of the waiter and release waiter
                responseWaiters.put(txId, resp, false);
                waitMutex.notifyAll();
            }
        }
    }

    /**
     * Tries to read transaction id as Long from the given decoder. The next
     * element must be an integer named trans_id or discovery_id. This method
     * returns null if transaction id was not set or could not be read for some
     * other reason. The index is not resetted.
     * 
     * @param reader
     *              data decoder positioned after the method name
     * 
     * @return the Long, or null if no transaction id
     */
    private static final Long readTxId(final DataDecoder reader) throws IOException {
        try {
            long txId = -1;

            int type = reader.getType();
            String name = reader.getName();

            // Leaves the decoder unmoved when the next field is not an id, so run() only rebuilds
            // the decoder when the id is missing.
            if (!"trans_id".equalsIgnoreCase(name) && !"discovery_id".equalsIgnoreCase(name)) {
                // this is not the transaction/discovery id
                return null;
            }

            switch (type) {
                case 2:
                    txId = reader.getInteger(2);
                    break;
                case 4:
                    txId = reader.getInteger(4);
                    break;
                case 5:
                    txId = reader.getInteger(5);
                    break;
                case 7:
                    txId = reader.getInteger(7);
                    break;
                default:
                    // not an integer transaction id
                    return null;
            }

            return new Long(txId);
        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * Runs the client-server communication loop. Reads the incoming messages
     * from conn, and filters them according to their name; messages with
     * registered event method names are passed to the event notifier, all
     * others are handled as responses.
     */
    public void run() {
        LocalMessageProtocolMessage msg = null;
        // A local copy is kept because close() sets the field to null while receive may still be
        // running; the loop watches the field to know when to stop.
        LocalMessageProtocolConnection conn = this.conn;

        if (conn != null) {
            msg = conn.newMessage(null);
        }

        while (this.conn != null) {
            // receive message until connection is closed
            try {
                // wait for new message
                conn.receive(msg);
            } catch (IOException ioe) {
                // connection has been closed; a connection opened since then is not this
                // thread's to close
                if (this.conn == conn) {
                    close();
                }
                
                return;
            } catch (RuntimeException t) {
                // Runtime exceptions from receive end the thread without closing the connection.
                throw t;
            }

            try {
                // copy data to avoid thread conflicts
                byte[] msgBytes = new byte[msg.getLength()];
                System
                        .arraycopy(msg.getData(), 0, msgBytes, 0,
                                msgBytes.length);

                // read the method name to decide where the message goes;
                // the decoder is left after the method name
                DataDecoder reader = new DataDecoder(DATA_ENCODING, msgBytes, 0, msgBytes.length);

                // parses message header
                String methodName = parseHeader(reader);

                if (this.conn != null) {
                    // if there are event methods, first test for event - if not event, then response
                    if ((eventMethods != null) && isEventMessage(methodName)) {
                        // The notifier thread starts only on the first event, so clients that take
                        // no events never start one.
                        if (eventNotifier == null) {
                            // first event, start notifier
                            eventNotifier = new EventNotifier();
                            new Thread(eventNotifier).start();
                        }

                        eventNotifier.addEvent(msgBytes);
                    } else {
                        // response to a request; it should carry the transaction id
                        Long txId = readTxId(reader);

                        // A failed id read may have moved the decoder, so the handler is given one
                        // placed right after the method name.
                        if (txId == null) {
                            // the decoder may have been advanced; create a new one
                            // and parse the header again so the index is correct
                            reader = new DataDecoder(DATA_ENCODING, msgBytes, 0, msgBytes.length);
                            parseHeader(reader);
                        }

                        handleResponse(reader, txId, methodName);
                    }
                }
            } catch (Exception exc) {
                // catch-all for IOes, NPEs, AEs, etc  - does nothing - keeps loop running
            }
        }

        // loop is broken if conn becomes null (this object is closed).
    }

    /**
     * Parses the header of a message and leaves the data decoder to point to the point after
     * the method name.
     * 
     * @param reader
     *              data decoder pointing at start
     * 
     * @return the method name
     * 
     * @throws IOException
     *          if the data decoder is not on correct structure
     */
    private String parseHeader(final DataDecoder reader) throws IOException {
        reader.getStart(14);
        
        // return method name (besides of setting the decoder index after getStart/getName)
        return reader.getString(13);
    }

    /**
     * Returns the LocalMessageProtocolConnection object that this code uses for
     * carrying out communication operations.
     * 
     * @return the communication connection object
     */
    protected LocalMessageProtocolConnection getConnectionObject() {
        return conn;
    }

    /**
     * Notifier for serving event messages. Operations: addEvent adds an event
     * to the queue, run starts notifier thread, end stops it.
     */
    private class EventNotifier implements Runnable {
        /** Events are added to this vector */
        private Vector eventQueue;

        /** true if this notifier is still operational */
        private boolean operational = true;

        /** Constructs a new instance. */
        public EventNotifier() {
            eventQueue = new Vector();
        }

        /**
         * Adds a new event message to be served by notifier.
         * 
         * @param eventMsg
         *            new event
         */
        public synchronized void addEvent(final byte[] eventMsg) {
            if (operational) {
                eventQueue.addElement(eventMsg);
                notifyAll();
            }
        }

        /** Starts event serving. */
        public void run() {
            while (operational) {
                synchronized (this) {
                    // The queue is checked under the lock, and addEvent notifies under the same
                    // lock, so an event added just before wait() is not missed.
                    if (eventQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ie) {
                            // loop condition is checked again
                        }
                    }
                }

                // catch exceptions in order to not break loop
                while (operational && (eventQueue.size() > 0)) {
                    // Events are handled outside the lock so a slow handleEvent does not block the
                    // receive thread in addEvent.
                    byte[] eventMsg = (byte[]) eventQueue.elementAt(0);
                    eventQueue.removeElementAt(0);

                    try {
                        handleEvent(eventMsg);
                    } catch (Exception exc) {
                        // catch-all for IOes, NPEs, AEs, etc  - does nothing - keeps loop running
                    }
                }
            }
        }

        /** Ends event serving by breaking running loop. */
        public void end() {
            // Events still queued are dropped once this is false, and addEvent accepts no more.
            operational = false;
            synchronized (this) {
                notifyAll();
            }
        }
    }
}
