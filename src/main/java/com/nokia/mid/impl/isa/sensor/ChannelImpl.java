/*
 * Keeps one sensor channel's condition registrations and links them to native monitoring.
 * addCondition checks a listener and condition against the channel's data type, starts a
 * ConditionMonitor that gets a native id, and records it in a static list shared by all channels.
 * The removal methods stop monitors through the native layer and drop them from that list. When
 * the native side reports an id, the static conditionMet finds its monitor, removes and stops it,
 * fetches the data from the SensorConnectionImpl and calls the listener, with the list itself used
 * as the lock around each walk or change of its contents.
 */
package com.nokia.mid.impl.isa.sensor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.sensor.Channel;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Condition;
import javax.microedition.sensor.ConditionListener;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.LimitCondition;
import javax.microedition.sensor.ObjectCondition;
import javax.microedition.sensor.RangeCondition;

/**
 * Each instance is bound to one connection and one ChannelInfo, set at construction; the shared
 * monitor list tells channels apart by comparing ChannelImpl references.
 */
class ChannelImpl implements Channel {

    private final ChannelInfo channelInfo;
    private int sensorUID;
    private SensorConnectionImpl sc;
    /**
     * Shared by every channel and every connection: each entry is a started ConditionMonitor, and
     * the list object is also the lock held around each walk or change of its contents.
     */
    private static Vector conditionListeners = new Vector();
    /**
     * Returned when a listener has no conditions, so callers get an empty array rather than null.
     */
    private final static Condition[] NO_CONDITIONS = new Condition[0];
    /**
     * Key prefixes and the separator that getChannelUrl uses to encode each condition as key=value
     * pairs joined by '&'.
     */
    private static final String SCHEME_CHANNEL = "channel=";
    private static final String SCHEME_SEP2 = "&";
    private static final String SCHEME_LIMIT = "limit=";
    private static final String SCHEME_OP = "op=";
    private static final String SCHEME_LOWER = "lowerLimit=";
    private static final String SCHEME_LOWER_OP = "lowerOp=";
    private static final String SCHEME_UPPER = "upperLimit=";
    private static final String SCHEME_UPPER_OP = "upperOp=";
    private static final int L_LIMIT = SCHEME_LIMIT.length();
    private static final int L_OP = SCHEME_OP.length();
    private static final int L_LOWER = SCHEME_LOWER.length();
    private static final int L_UPPER = SCHEME_UPPER.length();

    /**
     * All Channels have an associated ChannelInfo object and SensorConnection
     * object.
     * 
     * @param sc
     *            the SensorConnection object.
     * @param info
     *            the channel's associated ChannelInfo object.
     */
    public ChannelImpl(SensorConnectionImpl sc, ChannelInfo info) {
        channelInfo = info;
        this.sc = sc;
    }

    /**
     * Starts monitoring the condition for the listener. Adding the same
     * listener and condition again has no effect.
     * 
     * @param listener
     * @param condition
     */
    public void addCondition(ConditionListener listener, Condition condition) {
        // Argument checks run before the closed-state check, so null arguments throw
        // NullPointerException even on a closed connection.
        if (listener == null) {
            throw new NullPointerException(
                    "Channel: listener was null");
        }
        if (condition == null) {
            throw new NullPointerException(
                    "Channel: condition was null- Push not implemented yet!");
        }
        // State 4: connection closed
        if (sc.getState() == 4) {
            throw new IllegalStateException(
                    "Condition tried to be added to the CLOSED connection");
        }

        // The following verifies that the listener corresponds
        // to the channel's dataType
        int dataType = channelInfo.getDataType();
        // Object channels reject LimitCondition and RangeCondition, and numeric channels reject
        // ObjectCondition; any other Condition type passes here and is refused later when its
        // monitor starts.
        if (dataType == ChannelInfo.TYPE_OBJECT) {
            if (condition instanceof LimitCondition
                    || condition instanceof RangeCondition) {
                throw new IllegalArgumentException(
                        "Channel: numeric condition not accepted to object type of channel");
            }
        } else {
            if (condition instanceof ObjectCondition) {
                throw new IllegalArgumentException(
                        "Channel: ObjectCondition not accepted to numeric value channel");
            }
        }
        // The duplicate scan runs under the same lock as the registration, so two threads adding
        // the same pair at once register it once.
        synchronized (conditionListeners) {
            Enumeration e = conditionListeners.elements();
            while (e.hasMoreElements()) {
                ConditionMonitor cm = (ConditionMonitor) e.nextElement();
                // Identity match: an equal but distinct Condition object is not a duplicate and
                // gets its own monitor.
                if (cm.matches(this, listener, condition)) {
                    return;
                }
            }

            // The monitor is added to the list only after start() has obtained a positive native
            // id; if start throws (unsupported condition type or a non-positive id), nothing is
            // registered and addCondition returns without an error.
            try {
                ConditionMonitor cm = new ConditionMonitor(this, listener,
                        condition);
                cm.start();
                conditionListeners.addElement(cm);
            } catch (Exception ce) {
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Channel#getChannelInfo()
     */
    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Channel#getConditions(javax.microedition.sensor.ConditionListener)
     */
    public Condition[] getConditions(ConditionListener listener) {
        if (listener == null) {
            throw new NullPointerException(
                    "getConditions() called with null listener");
        }

        if (conditionListeners == null) {
            return this.NO_CONDITIONS;
        }

        // Determine how many
        int size = 0;

        Enumeration e = null;

        // Counting and filling happen under one lock, so the array sized by the first pass fits
        // the second pass exactly; results follow the order in which monitors were added.
        synchronized (conditionListeners) {
            e = conditionListeners.elements();

            while (e.hasMoreElements()) {
                ConditionMonitor cm = (ConditionMonitor) e.nextElement();
                // Matches this channel and this listener by reference, whatever the condition.
                if (cm.matches(this, listener)) {
                    ++size;
                }
            }

            if (size == 0) {
                return this.NO_CONDITIONS;
            }

            // Create result array
            Condition[] conds = new Condition[size];
            int i = 0;
            e = conditionListeners.elements();
            while (e.hasMoreElements()) {
                ConditionMonitor cm = (ConditionMonitor) e.nextElement();
                if (cm.matches(this, listener)) {
                    conds[i++] = cm.getCondition();
                }
            }

            return conds;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Channel#getChannelUrl()
     */
    public String getChannelUrl() {
        // With no conditions on this channel the URL names the channel alone.
        synchronized (conditionListeners) {
            if (conditionListeners.size() == 0) {
                return SCHEME_CHANNEL + channelInfo.getName();
            }

            // Initalize result buffer with channel name
            StringBuffer urlBuf = new StringBuffer(SCHEME_CHANNEL + channelInfo.getName());

            // Keys and values are the encoded strings, so conditions with identical settings, e.g.
            // two listeners each holding a limit of 1.5 with the same operator, contribute a
            // single limit=1.5&op= pair.
            Hashtable uniqueConditions = new Hashtable();

            Enumeration e = conditionListeners.elements();

            while (e.hasMoreElements()) {
                ConditionMonitor cm = (ConditionMonitor) e.nextElement();

                // The list holds monitors for every channel; those of other channels are skipped,
                // so when only other channels have conditions the result is just the channel part.
                if (cm.matches(this)) {

                    String url = null;
                    Condition condition = cm.getCondition();

                    if (condition instanceof LimitCondition) {
                        LimitCondition c = (LimitCondition) condition;
                        // A LimitCondition with limit 1.5 encodes as limit=1.5&op= followed by its
                        // operator string.
                        url = new StringBuffer()
                                .append(SCHEME_LIMIT)
                                .append(c.getLimit())
                                .append(SCHEME_SEP2)
                                .append(SCHEME_OP)
                                .append(c.getOperator())
                                .toString();

                    } else if (condition instanceof RangeCondition) {
                        RangeCondition c = (RangeCondition) condition;
                        // A RangeCondition becomes four pairs in the order lowerLimit, lowerOp,
                        // upperLimit, upperOp, joined by '&'.
                        url = new StringBuffer()
                                .append(SCHEME_LOWER)
                                .append(c.getLowerLimit())
                                .append(SCHEME_SEP2)
                                .append(SCHEME_LOWER_OP)
                                .append(c.getLowerOp())
                                .append(SCHEME_SEP2)
                                .append(SCHEME_UPPER)
                                .append(c.getUpperLimit())
                                .append(SCHEME_SEP2)
                                .append(SCHEME_UPPER_OP)
                                .append(c.getUpperOp())
                                .toString();

                    } else {
                        // Object conditions encode as "" and add nothing to the URL.
                        url = "";
                    }
                    // Filter out duplicate conditions
                    if (uniqueConditions.containsKey(url) == true) {
                        continue;
                    }
                    uniqueConditions.put(url, url);
                }
            }

            // Hashtable enumeration order is unspecified, so pairs need not appear in the order
            // the conditions were added.
            Enumeration e2 = uniqueConditions.elements();

            while (e2.hasMoreElements()) {
                // Adds "&" before each non-empty entry, so none is left dangling.
                String url = (String) e2.nextElement();
                if (url.length() > 0) {
                    urlBuf.append(SCHEME_SEP2 + url);
                }
            }

            // For a channel named x with one LimitCondition at 1.5 the result is
            // channel=x&limit=1.5&op= followed by the operator.
            return urlBuf.toString();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Channel#removeAllConditions()
     */
    public void removeAllConditions() {
        // Checked before taking the lock; state 4 is the closed state that addCondition also
        // refuses.
        if (sc.getState() == 4) {
            throw new IllegalStateException(
                    "removeAllCondition called  - connection CLOSED");
        }

        synchronized (conditionListeners) {
            // Walk backwards so removals do not shift unvisited entries
            for (int i = conditionListeners.size() - 1; i >= 0; i--) {
                ConditionMonitor cm = (ConditionMonitor) conditionListeners.elementAt(i);
                // Removes the monitors of every listener on this channel only; other channels'
                // entries stay.
                if (cm.matches(this)) {
                    cm.stop(); // Tell native SPI to stop monitoring this thing.
                    conditionListeners.removeElementAt(i);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Channel#removeCondition(javax.microedition.sensor.ConditionListener,
     *      javax.microedition.sensor.Condition)
     */
    public void removeCondition(ConditionListener listener, Condition condition) {
        if (listener == null) {
            throw new NullPointerException(
                    "Channel:removeCondition - listener is null");
        }

        if (condition == null) {
            throw new NullPointerException(
                    "Channel:removeCondition - condition is null");
        }

        if (sc.getState() == 4) {
            throw new IllegalStateException(
                    "removeCondition called  - connection CLOSED");
        }

        synchronized (conditionListeners) {
            // i counts entries in step with the enumeration so that removeElementAt hits the
            // matched monitor. The loop stops right after, because addCondition keeps at most one
            // monitor per channel, listener and condition, and continuing the enumeration after a
            // removal would skip an element.
            int i = 0;
            Enumeration e = conditionListeners.elements();
            while (e.hasMoreElements()) {
                ConditionMonitor cm = (ConditionMonitor) e.nextElement();
                if (cm.matches(this, listener, condition)) {
                    cm.stop(); // Tell native SPI to stop monitoring this thing.
                    conditionListeners.removeElementAt(i);
                    break;
                }
                i++;
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.microedition.sensor.Channel#removeConditionListener(javax.microedition.sensor.ConditionListener)
     */
    public void removeConditionListener(ConditionListener listener) {
        // The closed-state check comes first, so a null listener on a closed connection gets
        // IllegalStateException, not NullPointerException.
        if (sc.getState() == 4) {
            throw new IllegalStateException(
                    "removeConditionListener called  - connection CLOSED");
        }

        if (listener == null) {
            throw new NullPointerException(
                    "removeConditionListener() called with null listener");
        }

        synchronized (conditionListeners) {
            // Every monitor for this listener is removed; walk backwards so removals do not shift
            // unvisited entries
            for (int i = conditionListeners.size() - 1; i >= 0; i--) {
                ConditionMonitor cm = (ConditionMonitor) conditionListeners.elementAt(i);
                if (cm.matches(this, listener)) {
                    cm.stop(); // Tell native SPI to stop monitoring this thing.
                    conditionListeners.removeElementAt(i);
                }
            }
        }
    }

    /**
     * Used by conditionMet to fetch the condition data and to pass the connection to the listener.
     */
    public SensorConnectionImpl getSensorConnection() {
        return sc;
    }

    /*
     * Inner classes
     */
    class ConditionMonitor {
        /**
         * One registration: the channel, listener and condition it was added with, plus the native
         * id that start() sets; the id stays 0 until a start succeeds.
         */
        ChannelImpl channel;
        ConditionListener listener;
        Condition condition;
        /**
         * Native monitor id; start() requires it to be positive, and conditionMet looks monitors
         * up by it.
         */
        short id;

        ConditionMonitor(ChannelImpl channel, ConditionListener listener,
                Condition condition) {
            this.channel = channel;
            this.listener = listener;
            this.condition = condition;
            this.id = 0;
        }

        public ChannelImpl getChannel() {
            return this.channel;
        }

        public Condition getCondition() {
            return this.condition;
        }

        public ConditionListener getListener() {
            return this.listener;
        }

        public short getID() {
            return this.id;
        }

        /**
         * The object overloads compare by reference (==), never with equals.
         */
        public boolean matches(ChannelImpl channel, ConditionListener listener,
                Condition condition) {
            return this.channel == channel && this.listener == listener
                    && this.condition == condition;
        }

        public boolean matches(ChannelImpl channel, ConditionListener listener) {
            return this.channel == channel && this.listener == listener;
        }

        public boolean matches(ChannelImpl channel) {
            return this.channel == channel;
        }

        public boolean matches(short id) {
            return this.id == id;
        }

        /**
         * Picks the native call from the condition's runtime type and passes the sensor UID and
         * channel name; an ObjectCondition is supported only when its limit is a String.
         */
        public void start() throws ClassCastException {
            int sensorUID = this.channel.getSensorUID();
            String channelName = this.channel.getChannelInfo().getName();

            if (this.condition instanceof LimitCondition) {
                LimitCondition limit = (LimitCondition) this.condition;
                this.id = monitorLimitCondition0(
                        sensorUID,
                        channelName,
                        limit.getLimit(),
                        limit.getOperator());
            } else if (this.condition instanceof RangeCondition) {
                RangeCondition range = (RangeCondition) this.condition;
                this.id = monitorRangeCondition0(
                        sensorUID,
                        channelName,
                        range.getLowerLimit(),
                        range.getLowerOp(),
                        range.getUpperLimit(),
                        range.getUpperOp());
            } else if (this.condition instanceof ObjectCondition) {
                ObjectCondition object = (ObjectCondition) this.condition;
                Object o = object.getLimit();
                if (o instanceof String) {
                    this.id = monitorTextCondition0(
                            sensorUID,
                            channelName,
                            (String) o);
                } else {
                    throw new RuntimeException(
                            "Unsupported ObjectCondition type");
                }
            } else {
                throw new RuntimeException(
                        "Unsupported ObjectCondition object");
            }

            // Zero or a negative value from the native call means monitoring did not start;
            // throwing here keeps addCondition from registering the monitor.
            if (this.id <= 0) {
                throw new RuntimeException(
                        "Internal failure to start monitoring condition!");
            }
        }

        /**
         * Uses the enclosing ChannelImpl, which addCondition also passes as channel, to release
         * the native monitor by its id.
         */
        public void stop() {
            ChannelImpl.this.stopMonitor0(this.id);
        }
    }
    /**
     * Each native start returns a short id for the new monitor, later given to stopMonitor0 and
     * reported back through conditionMet.
     */
    native short monitorLimitCondition0(int sensorUID, String channelName,
                                        double limit, String operator);

    native short monitorRangeCondition0(int sensorUID, String channelName,
                                        double lowerLimit, String lowerOp,
                                        double upperLimit, String upperOp);

    native short monitorTextCondition0(int sensorUID, String channelName,
                                       String text);

    native void stopMonitor0(short id);

    /**
     * Read at each start() so the native call gets the sensor UID from the owning connection.
     */
    private int getSensorUID() {
        return sc.getSensorUID();
    }

    /**
     * Entry point for a native id. The first matching monitor fires once, is stopped and removed,
     * so each condition is one-shot and must be added again to fire again, which its listener may
     * do when called; it is stopped and removed even when reading its data or the listener
     * throws. Exceptions, including ones thrown by the listener, are swallowed.
     */
    public synchronized static void conditionMet(short id) {
        try {
            // The method is synchronized on the class and also takes the list lock, so it runs one
            // at a time with add and remove calls on any channel.
            synchronized (conditionListeners) {

                Enumeration e = conditionListeners.elements();
                while (e.hasMoreElements()) {
                    ConditionMonitor cm = (ConditionMonitor) e.nextElement();
                    if (cm.matches(id) == false) {
                        continue;
                    }
                    ConditionListener listener = cm.getListener();

                    Condition condition = cm.getCondition();
                    ChannelImpl channel = cm.getChannel();
                    SensorConnectionImpl sc = channel.getSensorConnection();

                    try {
                        // Removed before the listener runs, so it may add the condition again.
                        conditionListeners.removeElement(cm);
                        // Data is fetched from the connection by the same id after removal; if
                        // that throws, the listener is not called but the monitor is still
                        // stopped.
                        Data data = sc.getConditionData(channel, id);
                        listener.conditionMet(sc, data, condition);
                    } finally {
                        cm.stop();
                    }
                    break;
                }
            }

        } catch (Exception e) {
        }
    }
}
