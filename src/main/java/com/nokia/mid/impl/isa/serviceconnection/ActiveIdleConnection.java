package com.nokia.mid.impl.isa.serviceconnection;

import com.nokia.mid.impl.isa.ui.JavaEventGenerator;
import com.nokia.mid.impl.isa.ui.MIDletState;
import com.nokia.mid.impl.isa.ui.TextDatabase;
import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;
import com.nokia.mid.s40.lcdui.SharedLocalProtocolImage;

import java.io.IOException;

/**
 * Communications channel for talking to Active Idle.
 */
public class ActiveIdleConnection extends ServiceConnectionCodec {
	
	// Key press scrolling direction. Highlighted area does not need to be scolled.
	public static final int SCROLL_DIRECTION_NONE = 0;
	
	// To scroll highlighted area up.
	public static final int SCROLL_DIRECTION_UP = 1;
	
	// To scroll highlighted area down.
	public static final int SCROLL_DIRECTION_DOWN = 2;
	
	// Error codes for CanvasUpdate
	// No Error
	public static final int CANVAS_UPDATE_OK = 0;
	
	// Failed to update canvas
	public static final int CANVAS_UPDATE_FAILED = 1;
	
	// Connection URI for service class
	private static final String URI = "//nokia.active-standby";
	
	// These are the versions supported by Java
	private static final String VERSION = "4.0";
	
	// Methods to assist in comms with Active Idle
	private static final String REGISTER_METHOD = "Register";
	private static final String DEREGISTER_METHOD = "Deregister";
	private static final String CANVAS_UPDATE_METHOD = "CanvasUpdate";
	private static final String SET_OPTIONS_METHOD = "SetOptions";
	private static final String UPDATE_METHOD = "Update";
	private static final String HIGHLIGHT_METHOD = "ChangeHighlight";
	
	private static final String PASSIVE_KEY_STATE_NEEDED_METHOD = "PassiveStateKeysNeeded";
	
	// Events
	private static final String ACTIVATED = "Activated";
	private static final String KEY_SELECTED = "KeySelected";
	private static final String OPTION_SELECTED = "OptionSelected";
	private static final String DISPLAY_INFO_CHANGED = "DisplayInfo";
	private static final String DEACTIVATED = "Deactivated";
	
	// Asynchronous responses
	private static final String CANVAS_UPDATE_RESPONSE = "CanvasUpdate";
	private static final String HIGHLIGHT_RESPONSE = "ChangeHighlight";
	private static final String SET_OPTIONS_RESPONSE = "SetOptions";
	
	// Touch support event
	private static final String TOUCH = "Touch";
	
	// Message attributes
	private static final String EVENT = "event";
	private static final String METHOD_NAME = "name";
	private static final String TRANS_ID = "trans_id";
	private static final String CLIENT_ID = "client_id";
	
	// Responses
	private static final String OK_STR = "OK";
	private static final String CLIENT_ALREADY_REGISTERED = "ClientAlreadyRegistered";
	private static final String MESSAGE = "message";
	
    // Enable flag for the scrolling up and down events
    private static final String ACTV_SCROLL_UP_DOWN = "activate_scroll_up_down_events";
    
    // Enable flag for the scrolling up, down, move right and move left events
    private static final String ACTV_SCROLL_EVENTS = "activate_scroll_events";
    
    // Enable flag for the scrolling related icons and texts
    private static final String ACTV_SCROLL_ICONS = "activate_scroll_icons";
    
    // Enable flag for the send key long and short  press event monitoring
    private static final String ACTV_SEND_KEY_EVENTS = "activate_send_key_events";
    
    // Shared Local Protocol Canvas
    private static final String SHARED_CANVAS_URI = "resource_uri";	
	
	// Text Strings
    private static final String MSK_TEXT = "middle_sk_text";
    private static final String LSK_TEXT = "left_sk_text";
    
    // Items in a flat menu structure
    private static final String VERSIONS = "versions";
    private static final String OPTION_ITEM = "option_item";
    private static final String OPTION_ITEMS_LIST = "option_items";
    
    // Items for a pop up list
    private static final String POP_UP_LIST = "pop_up_list";        
    private static final String POP_UP_TITLE_TEXT = "pop_up_title_text";
    
    // Highlight Items
    private static final String START_X = "start_x";
    private static final String START_Y = "start_y";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String X = "x";
    private static final String Y = "y";    
    private static final String MOVE_UP = "move_up";
    private static final String MOVE_DOWN = "move_down";
        
    // Focus origin
    private static final String FOCUS_FROM_UP = "up";
    private static final String FOCUS_FROM_DOWN = "down";
    private static final String FOCUS_FROM_LEFT = "left";
    private static final String FOCUS_FROM_RIGHT = "right";
    
    // Passive idle screen key state
    private static final String RIGHT_SCROLL_KEY = "right_scroll_key";
    private static final String LEFT_SCROLL_KEY = "left_scroll_key";
    private static final String DOWN_SCROLL_KEY = "down_scroll_key";
    private static final String UP_SCROLL_KEY = "up_scroll_key";
    
    private static final String CONT_ICON = "content_icon";
    private static final String CONT_TEXT = "content_text";
    private static final String MIME_TYPE = "mime_type";
    private static final String RESERVED_FOR_APP = "reserved_for_application";
    private static final String CANNOT_CHANGE_CAUSE = "cannot_change_cause";
    // Key Strings returned for key presses
    private static final String KEY_EVENT_SELECT = "MSK";
    private static final String KEY_EVENT_RIGHT = "RightScrollKey";
    private static final String KEY_EVENT_LEFT = "LeftScrollKey";
    private static final String KEY_EVENT_UP = "UpScrollKey";
    private static final String KEY_EVENT_DOWN = "DownScrollKey";
    private static final String KEY_EVENT_SEND = "SendKey";
    private static final String KEY_EVENT_SEND_LONG = "SendKeyLong";
    
    // Directions that focus may be approached from.
    private static short UNFOCUSSED = 0;
    private static short FOCUS_UP = 1;
    private static short FOCUS_DOWN = 2;
    private static short FOCUS_LEFT = 3;
    private static short FOCUS_RIGHT = 4;
    
    // Possible Passive key Active 
    private static int PASSIVE_KEY_NOT_ACTIVE = 0;
    private static int PASSIVE_KEY_SCROLL = 1;
    private static int PASSIVE_KEY_ACTIVE = 2;
    
    // Bit values for display info on adding to event queue.
    private static int IDLE_SCREEN_VISIBLE_BIT      = 0x10;
    private static int IDLE_SCREEN_ACTIVE_BIT       = 0x20;
    private static int IDLE_SCREEN_SIZE_CHANGED_BIT = 0x40;
    private static int IDLE_SCREEN_ACTIVATED_BIT    = 0x80;
    private static int IDLE_SCREEN_UPDATE_BIT       = 0x100;
    
    // Delay for display events that are not generated immediately
    private static int JAM_EVENT_DELAY = 500;

    // Size of shared local protocol image.
    private int canvasWidth = 0;
    private int canvasHeight = 0;
        
    // Last update canvas request.
    private CanvasUpdateRequest canvasUpdateRequest = null;
    
    // Object to lock for thread safe activation
    private Object activationLock = new Object();
    
    // Object used for synchronising access to canvas
    private Object canvasLock = new Object();
    
    // Flag indicating connection status
    private boolean activated = false;
    
    // String id of this client
    private String clientId = null;
    
    // Events supported by Active Idle
    protected static final String[] EVENTS = new String[] {
        ACTIVATED,
        KEY_SELECTED,
        OPTION_SELECTED,
        DISPLAY_INFO_CHANGED,
        DEACTIVATED,
        HIGHLIGHT_RESPONSE,
        TOUCH
    };
    
    /**
     * Constructor, only initialises parent.
     */
    private ActiveIdleConnection() {
        super(URI, VERSION, EVENTS);
    }
    
    /**
     * Creates a new ActiveIdleConnection.
     * @throws java.io.IOException If connection cannot be made to Active Idle
     *         service.
     */
    public static ActiveIdleConnection create() throws IOException {
        // Internal method used to avoid nasty unsafe leaks from the
        // constructor. 
        ActiveIdleConnection conn = new ActiveIdleConnection();
        conn.initialise();
        return conn;
    }
    
    public void close() {
        super.close();
    }
    
    /**
     * Updates the shortcut strips with the given data.
     * <p>The content icon, mime type and content text will be cleared.
     * <p>The MSK text will be set to <CODE>mskText</CODE>, the LSK text to
     * a fixed text from the text database.
     * <p>The pop-up list title will be set to <CODE>popUpText</CODE>.
     * If <CODE>popUpText</CODE> is <CODE>null</CODE> the pop-up list has no title.
     * @param enableScrollIcons True if the scroll icons shall be activated.
     * @param mskText     String assigned to the MSK.
     *                    If <CODE>null</CODE>, this method treats this as an
     *                    empty string.
     * @param popUpText  Title of pop up list for idle app. Null implies no title.
     * @throws java.io.IOException When a write error occurs.
     * @throws IllegalStateException This method is called before the
     *         connection is made active or after it has been closed.
     */
    public void updateData(boolean enableScrollIcons, String mskText, String popUpText)
        throws IOException, IllegalStateException {
        
        // Throws before any encoding starts, so nothing is sent while Active Idle has not
        // activated or has deactivated this client.
        checkActivated();
        
        // Default values.
        if (mskText == null) {
            // A null MSK text is sent as an empty string, so the MSK_TEXT field is always present
            // in the message.
            mskText = new String("");
        }
        
        // Holding activationLock serialises whole request messages, so the transaction id and
        // request of one call are not interleaved with those of another.
        synchronized(activationLock) {
            long transId = getNextTransactionId();
            DataEncoder writer = beginEncoder(UPDATE_METHOD, transId);
        
            // Enable or disable the scroll icons
            writer.put(0, ACTV_SCROLL_UP_DOWN, true);
            writer.put(0, ACTV_SCROLL_EVENTS, true);
            writer.put(0, ACTV_SCROLL_ICONS, enableScrollIcons);
            writer.put(0, ACTV_SEND_KEY_EVENTS, true);
        
            // No content icon.
            writer.put(CONT_ICON, null, 0);
            
            // Empty mime type
            writer.put(10, MIME_TYPE, "");
            
            // Empty content text.
            writer.put(11, CONT_TEXT, "");
  
            // Set the text for the MSK and LSK
            writer.put(11, MSK_TEXT, mskText);
            writer.put(11, LSK_TEXT, TextDatabase.getText(2));
        
            // Start setting pop-up menu
            writer.putStart(15, POP_UP_LIST);
            
            if (null != popUpText) {
                writer.put(11, POP_UP_TITLE_TEXT, popUpText);
            }
            
            writer.putEnd(15, POP_UP_LIST);
            
            endEncoderAndSend(writer, transId);
        }
    }
    
    /**
     * Sets menu options on the Active-Idle options inbox.
     * Flat menu structure only.
     * @param options Flat menu structure
     * @throws java.io.IOException When a write error occurs.
     * @throws IllegalStateException This method is called before the
     *         connection is made active or after it has been closed.
     */
    public void setMenuOptions(String[] options) throws IOException, IllegalStateException {
        
        checkActivated();
        
        // The option list is sent whole each time; a null or empty array sends an empty list.
        synchronized(activationLock) {
            long transId = getNextTransactionId();
            DataEncoder writer = beginEncoder(SET_OPTIONS_METHOD, transId);
        
            writer.putStart(15, OPTION_ITEMS_LIST);
            
            if (options != null) {
                for (int i=0 ; i<options.length ; ++i) {
                    writer.put(11, OPTION_ITEM, options[i]);
                }
            }
            
            writer.putEnd(15, OPTION_ITEMS_LIST);
            
            endEncoderAndSend(writer, transId);
        }
    }
    
    /**
     * Sets the focus highlight area for the given rectangular area.
     * @param startX X position relative to the Canvas of the top-left corner.
     * @param startY Y position relative to the Canvas of the top-left corner.
     * @param width Width in pixels of the highlighted area.
     * @param height height in pixels of the highlighted area.
     * @param scrollDirection Key scrolling direction. Currently only
     * vertical scoll supported.
     * @throws java.io.IOException When a write error occurs.
     * @throws IllegalStateException This method is called before the
     *         connection is made active or after it has been closed.
     */
    public void highlightArea(int startX, int startY, int width, int height,
                              int scrollDirection)
        throws IOException, IllegalStateException {
    
        checkActivated();
        
        // Unlike the other requests, this one closes the message itself and sends it with no wait
        // for a reply, so no status is checked here.
        synchronized(activationLock) {
            long transId = getNextTransactionId();
            DataEncoder writer = beginEncoder(HIGHLIGHT_METHOD, transId);
            
            writer.put(5, START_X, startX);
            writer.put(5, START_Y, startY);
            writer.put(5, WIDTH, width);
            writer.put(5, HEIGHT, height);
            // Only UP and DOWN set a move flag; NONE or any other value sends both flags as false.
            writer.put(0, MOVE_UP, (scrollDirection == SCROLL_DIRECTION_UP));
            writer.put(0, MOVE_DOWN, (scrollDirection == SCROLL_DIRECTION_DOWN));

            writer.putEnd(14, EVENT);
        
            super.send(writer.getData());
        }
    }
    
    /**
     * Width of canvas for drawing Active Idle display.
     */
    public int getCanvasWidth() {
        synchronized(canvasLock) {
            return canvasWidth;
        }
    }
    
    /**
     * Height of canvas for drawing Active Idle display.
     */
    public int getCanvasHeight() {
        synchronized(canvasLock) {
            return canvasHeight;
        }
    }
    
    /**
     * Creates a shared protocol image of the correct size for the idle screen.
     * @return A SharedLocalProtocolImage of the correct size for the idle screen.
     * @throws IllegalStateException This method is called before the
     *         connection is made active or after it has been closed.
     * @throws java.io.IOException when a shared image cannot be created or a
     *         read error occurs.
     */
    public SharedLocalProtocolImage createSharedCanvas() throws IllegalStateException, IOException {
        checkActivated();
        // The size is read under canvasLock so the width and height come from the same Activated
        // or DisplayInfo event.
        synchronized(canvasLock) {
            return SharedLocalProtocolImage.create(getConnectionObject(), canvasWidth, canvasHeight);
        }
    }
    
    /**
     * Update the image on the Active Idle screen. <CODE>canvas</CODE> must have been
     * created from this <CODE>ActiveIdleConnection</CODE>
     * @param canvas Shared Local Protocol image.
     * @throws IllegalStateException This method is called before the
     *         connection is made active or after it has been closed or 
     *         there is a canvas update request in progress.
     * @throws java.io.IOException when a write error occurs.
     * @throws IllegalArgumentException When <code>canvas</code> is null.
     */
    public void updateCanvas(SharedLocalProtocolImage canvas)
        throws IllegalStateException, IOException, IllegalArgumentException {
        
        if (canvas == null) {
            throw new IllegalArgumentException("canvas = null!");
        }
        
        checkActivated();
        
        // Only one canvas update thread may run at a time; a second call while it is alive throws
        // rather than queueing.
        synchronized(activationLock) {
            if (null != canvasUpdateRequest && canvasUpdateRequest.isAlive()) {
                throw new IllegalStateException("Canvas Update request already in progress");
            }
            
            // The update always covers the whole canvas, from (0, 0) to the last known canvas
            // size.
            canvasUpdateRequest = new CanvasUpdateRequest(this, canvas.getURI(),
                                                          0, 0, this.canvasWidth, this.canvasHeight);
            canvasUpdateRequest.start();
        }
    }
    
    /**
     * Thread that sends a canvas update request to Active Idle and then
     * generates an event with the result.
     */
    static class CanvasUpdateRequest extends Thread {
        
        String sharedCanvasUri = null;
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        private final ActiveIdleConnection owner;
    
        public CanvasUpdateRequest(ActiveIdleConnection owner, String sharedCanvasUri,
                                   int x, int y, int width, int height) 
            throws IllegalStateException
        {
            this.owner = owner;
            
            this.sharedCanvasUri = sharedCanvasUri;            
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
        
        public void run() {
            
            try {
                long transId = owner.getNextTransactionId();
            
                DataEncoder writer = owner.beginEncoder(CANVAS_UPDATE_METHOD, transId);
            
                // Writing shared canvas URI
                writer.put(10, SHARED_CANVAS_URI, sharedCanvasUri);
            
                // Writing the coordinates
                writer.put(5, X, x);
                writer.put(5, Y, y);
            
                // Writing the width
                writer.put(5, WIDTH, width);

                // Writing the height
                writer.put(5, HEIGHT, height);
            
                // Blocks with no time limit for the reply, which is why this runs on its own
                // thread instead of the caller's.
                owner.endEncoderAndSend(writer, transId, true);
            
                // The result reaches the app as an event with the same 0x10 code; the value is
                // CANVAS_UPDATE_OK or CANVAS_UPDATE_FAILED.
                JavaEventGenerator.s_generateEvent(0, 15, 0x10, CANVAS_UPDATE_OK);

            } catch (Exception e) {
        
                JavaEventGenerator.s_generateEvent(0, 15, 0x10, CANVAS_UPDATE_FAILED);
            }
        }
    }
    
    /**
     * Every event is fully decoded, but only events addressed to this clientId are acted on;
     * events for other clients are read past and ignored.
     */
    protected void handleEvent(byte[] eventMsg) throws IOException {
        // Unpack the event structure
        DataDecoder reader = new DataDecoder("Conv-BEB", eventMsg, 0, eventMsg.length);
        reader.getStart(14);
        String method = reader.getString(13);
        // The transaction id is read to advance the decoder; events are not matched to requests.
        reader.getInteger(7);
        String resClientId = reader.getString(11);
        // clientId is set in initialise before registration, so it is non-null by the time events
        // arrive.
        if (clientId.compareTo(resClientId) == 0) {
            if (method.equalsIgnoreCase(ACTIVATED)) {
                activated(reader);
            } else if (method.equalsIgnoreCase(KEY_SELECTED)) {
                keySelected(reader);
            } else if (method.equalsIgnoreCase(OPTION_SELECTED)) {
                optionSelected(reader);
            } else if (method.equalsIgnoreCase(DISPLAY_INFO_CHANGED)) {
                displayInfoChanged(reader);
            } else if (method.equalsIgnoreCase(DEACTIVATED)) {
                deactivated(reader);
            } else if (method.equalsIgnoreCase(HIGHLIGHT_METHOD)) {
                highlightResp(reader);
            } else if (method.equalsIgnoreCase(TOUCH)) {
                touchTap(reader);
            }
        }
        reader.getEnd(14);
    }

    // Handle incoming Activated event.
    private void activated(DataDecoder reader) throws IOException {
        
        // Versions
        reader.getStart(15);
        while (reader.listHasMoreItems()) {
            reader.getString(10);
        }
        reader.getEnd(15);
        
        // Focus origin
        reader.getInteger(2);
        boolean active = reader.getBoolean();
        String focusMoved = reader.getString(10);
        boolean visible = reader.getBoolean();
        
        int width = (int) reader.getInteger(5);
        int height = (int) reader.getInteger(5);
        // The size is stored before generateDisplayUpdated runs, so the Activated event never sets
        // the size-changed bit.
        synchronized(canvasLock) {
            this.canvasWidth = width;
            this.canvasHeight = height;
        }
        
        String midletCategory = MIDletState.getStaticAppProperty("Nokia-MIDlet-Category");
        // Passive idle screen MIDlets are asked for left and right scroll keys only; up and down
        // are marked not active.
        if ((null != midletCategory) && midletCategory.equals("PassiveIdleScreen")) {
        	   // Call passive stateKeys needed method
        	   long transId = getNextTransactionId();
               DataEncoder writer = beginEncoder(PASSIVE_KEY_STATE_NEEDED_METHOD, transId);
               
               
               writer.put(2, RIGHT_SCROLL_KEY , PASSIVE_KEY_SCROLL);
               writer.put(2, LEFT_SCROLL_KEY, PASSIVE_KEY_SCROLL);
               writer.put(2, UP_SCROLL_KEY, PASSIVE_KEY_NOT_ACTIVE);
               writer.put(2, DOWN_SCROLL_KEY, PASSIVE_KEY_NOT_ACTIVE);               
               
               writer.put(11, RESERVED_FOR_APP, "");                
               writer.put(11, CANNOT_CHANGE_CAUSE, "");
        	   
               // Sent before activated is set, so it uses endEncoderAndSend directly and does not
               // go through checkActivated.
               endEncoderAndSend(writer, transId);
        	
        }
        
        synchronized(activationLock) {
            // Allow further requests to get through.
            activated = true;
            // Wakes initialise, which waits on this lock after sending Register.
            activationLock.notifyAll();
        }
        
        generateDisplayUpdated(true, active, focusMoved, visible, width, height, true, false);
    }

    // Key Selected event.
    private void keySelected(DataDecoder reader) 
        throws IOException
    {
        String key = reader.getString(10);

        // Every branch either sets keyId or throws, so this initial value is never used.
        int keyId = 15;
        
        // find the key event
        if (key.compareTo(KEY_EVENT_SELECT) == 0) {
            keyId = 5;
        } else if (key.compareTo(KEY_EVENT_UP) == 0) {
            keyId = 1;
        } else if (key.compareTo(KEY_EVENT_DOWN) == 0) {
            keyId = 2;
        } else if (key.compareTo(KEY_EVENT_LEFT) == 0) {
            keyId = 3;
        } else if (key.compareTo(KEY_EVENT_RIGHT) == 0) {
            keyId = 4;
        } else if (key.compareTo(KEY_EVENT_SEND) == 0) {
            keyId = 14;
        } else if (key.compareTo(KEY_EVENT_SEND_LONG) == 0) {
            keyId = 15;
        } else {
            // An unknown key name is raised as an IOException from event handling; no key event is
            // generated.
            throw new IOException("Unrecognised key : " + key); // This should not happen
        }
        
        JavaEventGenerator.s_generateEvent(0, 15, keyId, 0);
    }

    // Option Selected event.
    private void optionSelected(DataDecoder reader)
        throws IOException
    {
        int option = (int)reader.getInteger(5);
        
        // Generate an event
        JavaEventGenerator.s_generateEvent(0, 15, 6, option);        
    }
    
    // Display Information Changed event.
    private void displayInfoChanged(DataDecoder reader)
        throws IOException{
        boolean active = reader.getBoolean();
        String focusMoved = reader.getString(10);
        boolean visible = reader.getBoolean();
        int width = (int) reader.getInteger(5);
        int height = (int) reader.getInteger(5);
        // Scale is read only to keep the decoder aligned with the message layout.
        reader.getInteger(5); // Scale - not used
        boolean canvasUpdateNeeded = reader.getBoolean();
        
        generateDisplayUpdated(true, active, focusMoved, visible, width, height, false, canvasUpdateNeeded);        
    }

    // Deactivated event.
    private void deactivated(DataDecoder reader)
        throws IOException {
        // Only the flag is cleared; requests start failing with IllegalStateException until a new
        // Activated event arrives.
        synchronized(activationLock) {
            // Disallow further requests until the active idle is ready.
            this.activated = false;
        }
    }

    // Highlight Response Received
    private void highlightResp(DataDecoder reader)
        throws IOException {
        reader.getString(10);
    }
    
    // Touch tap
    private void touchTap(DataDecoder reader)
        throws IOException{
        int x_coordinate;
        int y_coordinate;
        
        reader.getString(10);
        
        x_coordinate = (int) reader.getInteger(5);
        y_coordinate = (int) reader.getInteger(5);

        // Packs both coordinates into one int, x in the high 16 bits and y in the low 16; for
        // example x=10, y=20 gives 0x000A0014. Values outside 0..65535 are truncated to 16 bits.
        int coordinate = ((x_coordinate & 0xFFFF) << 16) + ((y_coordinate & 0xFFFF)) ;
        
        JavaEventGenerator.s_generateEvent(0, 15, 0x11, coordinate);
    }
    
    // Creates the internal connection object and registers for events.
    private void initialise() throws IOException {
        
        // Initialise internal connection object.
        super.open();
        
        // Build client id.
        String clientName = MIDletState.getStaticAppProperty("MIDlet-Name");
        String vendor = MIDletState.getStaticAppProperty("MIDlet-Vendor");
        // The id has the form "java/<name>/<vendor>" and must match the client_id in every reply
        // and event.
        clientId = new StringBuffer().append("java/")
                                     .append(clientName).append("/")
                                     .append(vendor).toString();
        
        // Send registration message. Block until activation completed,
        long transId = getNextTransactionId();
        DataEncoder writer = beginEncoder(REGISTER_METHOD, transId);
        
        writer.put(0, ACTV_SCROLL_UP_DOWN, true);
        writer.put(0, ACTV_SCROLL_EVENTS, true);
        writer.put(0, ACTV_SCROLL_ICONS, true);
        writer.put(0, ACTV_SEND_KEY_EVENTS, true);
        
        // Send and wait happen under the same lock, so the Activated handler cannot notify before
        // this thread is waiting.
        synchronized(activationLock) {
            try {
                endEncoderAndSend(writer, transId);
            } catch (IOException e) {
                // a failed registration closes the connection, as the caller gets no object
                this.close();
                throw e;
            }
        
            // Wait without time limit until activated.
            try {
                // A timeout of 0 waits with no time limit, so create() does not return until
                // Active Idle activates this client.
                activationLock.wait(0L);
            } catch (InterruptedException e) {
                // An interrupted wait closes the connection before failing, so the caller never
                // gets a half-initialised object.
                this.close();
                throw new IOException("connection initialisation failed");
            }
        }
    }
    
    // Starts a TLV encoder.
    private DataEncoder beginEncoder(String method, long transId) 
        throws IOException
    {
        // Every request starts with the same header: method name, transaction id and client id,
        // inside an EVENT structure.
        DataEncoder writer = new DataEncoder("Conv-BEB");
        writer.putStart(14, EVENT);
        writer.put(13, METHOD_NAME, method);
        writer.put(7, TRANS_ID, transId);
        writer.put(10, CLIENT_ID, clientId);
        return writer;
    }
    
    // End a TLV encoder and synchronously send the encoded data.
    private void endEncoderAndSend(DataEncoder writer, long transId)
        throws IOException {
        // Just defer to the more detailed method.
        endEncoderAndSend(writer, transId, false);
    }
    
    // End a TLV encoder and send the encoded data to Active Idle.
    private void endEncoderAndSend(DataEncoder writer,
                                   long transId, 
                                   boolean blockForever)
        throws IOException {
        
        writer.putEnd(14, EVENT);
      
        DataDecoder reader = null;
        
        // A timeout of 0 means wait with no time limit; otherwise sendAndReceive uses its own
        // default timeout.
        if (blockForever) {
            reader = sendAndReceive(writer.getData(), transId, 0L);
        } else {
            reader = sendAndReceive(writer.getData(), transId);
        }
        
        String resClientId = reader.getString(10);
        
        // A reply for another client or with a status other than OK (compared without case) is
        // turned into an IOException.
        if (clientId.compareTo(resClientId) == 0) {
            String status = reader.getString(10);
            if (!status.equalsIgnoreCase(OK_STR)) {
                throw new IOException("Request failure : " + status);
            }
        } else {
            throw new IOException("Invalid ClientId : " + resClientId);
        }
        reader.getEnd(14);
    }
    
    // Generate a display updated event from Active Idle Display Info event.
    private void generateDisplayUpdated(boolean immediately, boolean active,
                                        String focusMoved, boolean visible,
                                        int width, int height,
                                        boolean activateFlag, boolean canvasUpdateNeeded) {
        
        int focus = UNFOCUSSED;
        int displayBits = 0;
        int delay = 0;
        
        // Every caller in this class passes true, so these events are sent with no delay.
        if (!immediately) {
            delay = JAM_EVENT_DELAY;
        }
        
        // The focus value is the reverse of where focus came from; for example, coming from "up"
        // gives FOCUS_DOWN. An unknown string leaves it UNFOCUSSED.
        if (focusMoved.compareTo(FOCUS_FROM_UP) == 0) {
            focus = FOCUS_DOWN;
        } else if (focusMoved.compareTo(FOCUS_FROM_DOWN) == 0) {
            focus = FOCUS_UP;
        } else if (focusMoved.compareTo(FOCUS_FROM_LEFT) == 0) {
           focus = FOCUS_RIGHT;
        } else if (focusMoved.compareTo(FOCUS_FROM_RIGHT) == 0) {
           focus = FOCUS_LEFT;
        }
        
        // Collate display parameters into bit field.
        displayBits |= focus;

        if (active) {
            displayBits |= IDLE_SCREEN_ACTIVE_BIT;
        }
        
        if (visible) {
            displayBits |= IDLE_SCREEN_VISIBLE_BIT;
        }
                
        // Compares against the stored size and then updates it, so the size-changed bit is set
        // only on the first event that reports the new size.
        if (width != this.canvasWidth || height != this.canvasHeight) {
            displayBits |= IDLE_SCREEN_SIZE_CHANGED_BIT;
            synchronized(canvasLock) {
                this.canvasWidth = width;
                this.canvasHeight = height;
            }
        }

        if (activateFlag) {
            displayBits |= IDLE_SCREEN_ACTIVATED_BIT;
        }
        
        if (canvasUpdateNeeded) {
            displayBits |= IDLE_SCREEN_UPDATE_BIT;
        }
        
        JavaEventGenerator.s_generateEvent(delay, 15, 0x07, displayBits);
    }
    
    private void checkActivated() throws IllegalStateException {
        // Fails first if the connection is not open, and then if Active Idle has not activated
        // this client.
        checkConnected();
        if (!activated) {
            throw new IllegalStateException("ActiveIdleConnection not activated!");
        }
    }
}
