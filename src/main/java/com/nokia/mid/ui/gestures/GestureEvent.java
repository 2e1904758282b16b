/*
 * A read-only view of one gesture: its type, start point, drag distances, and flick speed and
 * direction. The implementing class supplies every value.
 */
package com.nokia.mid.ui.gestures;

/**
 * The data of a recognised gesture.
 */
public interface GestureEvent {
    public int getType();

    public int getDragDistanceX();

    public int getDragDistanceY();

    public int getStartX();

    public int getStartY();

    public float getFlickDirection();

    public int getFlickSpeed();

    public int getFlickSpeedX();

    public int getFlickSpeedY();
}
