package com.nokia.mid.ui;

/**
 * Hears the user's answer to a posted SoftNotification.
 */
public interface SoftNotificationListener {

    /** The user selected the notification (its left soft key). */
    public void notificationSelected(SoftNotification notification);

    /** The user dismissed the notification (its right soft key). */
    public void notificationDismissed(SoftNotification notification);
}
