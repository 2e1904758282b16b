package com.nokia.mid.impl.isa.ui;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the queue of runtime events and hands each one, when it is due, to the consumer attached
 * for its category. One dispatch thread calls every consumer.
 */
public class EventProducer
implements Runnable {
    /** One consumer per category; attaching another replaces it. */
    private Hashtable consumers = new Hashtable();

    /** Pending events, in the order they fall due. */
    private Vector queue = new Vector();

    EventProducer() {
        // Started by the constructor; as a daemon it does not keep the VM running.
        Thread dispatcher = new Thread(this, "EventProducer");
        dispatcher.setDaemon(true);
        dispatcher.start();
    }

    public void attachEventConsumer(int category, EventConsumer consumer) {
        // Replaces any consumer already attached for the category; an event goes to whichever
        // consumer is attached when it is dispatched.
        consumers.put(new Integer(category), consumer);
    }

    /**
     * Only the consumer attached for the category is detached.
     */
    public void detachEventConsumer(int category, EventConsumer consumer) {
        synchronized (consumers) {
            Integer key = new Integer(category);
            if (consumers.get(key) == consumer) {
                consumers.remove(key);
            }
        }
    }

    /**
     * Queues an event to be dispatched after delay milliseconds, behind the events already due by
     * then.
     */
    void queueEvent(int delay, int category, int type, int param) {
        Event event = new Event(System.currentTimeMillis() + delay, category, type, param);
        synchronized (queue) {
            int i = queue.size();
            // Equal due times go behind: with dues 100, 200, 300 a new 200 passes only the 300 and
            // lands at index 2.
            while (i > 0 && ((Event) queue.elementAt(i - 1)).due > event.due) {
                i--;
            }
            queue.insertElementAt(event, i);
            // Wakes the dispatcher so it recomputes its wait when the new event falls due sooner.
            queue.notify();
        }
    }

    public void run() {
        while (true) {
            Event event;
            synchronized (queue) {
                try {
                    if (queue.isEmpty()) {
                        queue.wait();
                        // After any wake-up, including a spurious one, the queue is checked again
                        // from the start.
                        continue;
                    }
                    event = (Event) queue.firstElement();
                    long wait = event.due - System.currentTimeMillis();
                    if (wait > 0) {
                        queue.wait(wait);
                        continue;
                    }
                }
                catch (InterruptedException e) {
                    continue;
                }
                // Removed only once due, still under the queue's lock.
                queue.removeElementAt(0);
            }
            // Looked up outside the lock, so a consumer may queue events itself; with no consumer
            // attached the event is dropped.
            EventConsumer consumer = (EventConsumer) consumers.get(new Integer(event.category));
            if (consumer != null) {
                // A failing consumer must not stop the dispatch of later events.
                try {
                    consumer.consumeEvent(event.category, event.type, event.param);
                }
                catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class Event {
        long due;
        int category;
        int type;
        int param;

        Event(long due, int category, int type, int param) {
            this.due = due;
            this.category = category;
            this.type = type;
            this.param = param;
        }
    }
}
