/*
 * Posting stores the notification in a static table shared by every instance, keyed by id, and
 * then hands its title, text, labels and image to the native side. Loading the class attaches one
 * event consumer for category 22. That consumer takes the answer's entry out of the table and
 * calls that entry's listener. A notification can hear an answer only between its post and its
 * remove or the answer.
 */
package com.nokia.mid.impl.isa.ui;

import java.util.Hashtable;

import com.nokia.mid.ui.SoftNotification;
import com.nokia.mid.ui.SoftNotificationListener;

/**
 * The runtime's SoftNotification: the handset shows it; the user's answer comes back as an event
 * (type 0 selected, 1 dismissed, param the notification's id) to the notification last posted
 * with that id.
 */
public class SoftNotificationImpl extends SoftNotification {
    private static final int SOFT_NOTIFICATION_EVENT_CATEGORY = 22;
    private static final int SELECTED = 0;
    private static final int DISMISSED = 1;

    /** The posted notifications, by id. */
    private static Hashtable posted = new Hashtable();

    static {
        InitJALM.s_getEventProducer().attachEventConsumer(SOFT_NOTIFICATION_EVENT_CATEGORY, new EventConsumer() {
            public void consumeEvent(int category, int type, int param) {
                // The entry is removed rather than read, so each posting gets at most one answer.
                // An id that was never posted, or was already answered or removed, gives null, and
                // the event is dropped.
                SoftNotificationImpl n = (SoftNotificationImpl) posted.remove(new Integer(param));
                SoftNotificationListener l = n == null ? null : n.listener;
                // A notification with no listener still leaves the table. Type values other than 0
                // and 1 are ignored.
                if (l != null) {
                    if (type == SELECTED) {
                        l.notificationSelected(n);
                    }
                    else if (type == DISMISSED) {
                        l.notificationDismissed(n);
                    }
                }
            }
        });
    }

    private int id;
    private SoftNotificationListener listener;
    private String title;
    private String text;
    private String leftLabel;
    private String rightLabel;
    private byte[] image;

    private SoftNotificationImpl(int id) {
        this.id = id;
    }

    public static SoftNotification newInstance(int id) {
        return new SoftNotificationImpl(id);
    }

    public int getId() {
        return id;
    }

    public synchronized void post() {
        // The entry goes into the table before the native call, so an answer that arrives as soon
        // as the notification shows can still find it.
        posted.put(new Integer(id), this);
        nativePost(id, title, text, leftLabel, rightLabel, image);
    }

    public synchronized void remove() {
        // The entry is dropped first, so an answer already queued for this id reaches no listener.
        posted.remove(new Integer(id));
        nativeRemove(id);
    }

    public synchronized void setListener(SoftNotificationListener listener) {
        this.listener = listener;
    }

    public synchronized void setText(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public synchronized void setSoftkeyLabels(String left, String right) {
        leftLabel = left;
        rightLabel = right;
    }

    public synchronized void setImage(byte[] image) {
        this.image = image;
    }

    /** Shows the notification, in place of one shown with the same id. */
    private native void nativePost(int id, String title, String text, String leftLabel, String rightLabel, byte[] image);

    private native void nativeRemove(int id);
}
