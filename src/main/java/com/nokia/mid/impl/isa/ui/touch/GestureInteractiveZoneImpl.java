/*
 * Holds one touch zone's rectangle, requested gesture mask, long-press interval and drag radius,
 * and doubles as the GestureEvent that reports the zone's latest gesture. While the zone has a
 * registration index (currentIndex not -1), changing the rectangle asks
 * GestureRegistrationManagerImpl to clip the zone, and changing the gesture mask or long-press
 * interval registers it again at the same index. The gesture type, drag distances, flick data and
 * press point live in fields that no method here sets, apart from the shift done by
 * translateEventData. Reading drag or flick data while the type does not match throws
 * IllegalStateException.
 */
package com.nokia.mid.impl.isa.ui.touch;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureInteractiveZone;

public class GestureInteractiveZoneImpl
  implements GestureEvent
{
  /**
   * These four flags are distinct single bits: 1<<30, 1<<29, 1<<28 and the sign bit 1<<31.
   */
  public static final int GESTURE_RECOGNITION_ENDED = 1073741824;
  public static final int GESTURE_PRESS = 536870912;
  public static final int GESTURE_RELEASE = 268435456;
  public static final int GESTURE_HOLD = -2147483648;
  public static final int NO_CURRENT_INDEX = -1;
  GestureInteractiveZone owner;
  private int requestedGestures;
  private int longPressTimeInterval;
  private int x;
  private int y;
  private int w;
  private int h;
  private int gesture;
  private int gestureX;
  private int gestureY;
  private float direction;
  private int speed;
  private int speed_h;
  private int speed_v;
  private int pressX;
  private int pressY;
  private static int unique_id = 0;
  private int dragMinRadius;
  /**
   * A value of -1 means the zone is not registered, so the setters below make no call to the
   * registration manager.
   */
  int currentIndex = -1;
  int uniqueID;

  public GestureInteractiveZoneImpl(GestureInteractiveZone owner, int listOfGestures, int longPressTimeInterval)
  {
    this(owner, listOfGestures, longPressTimeInterval, 0);
  }

  public GestureInteractiveZoneImpl(GestureInteractiveZone owner, int listOfGestures, int longPressTimeInterval, int dragRadius)
  {
    this.requestedGestures = listOfGestures;
    this.longPressTimeInterval = longPressTimeInterval;
    this.owner = owner;
    this.dragMinRadius = dragRadius;
  }

  /**
   * Only the press point is shifted, while drag and flick values are left as they are; for
   * example, pressX 50 with tx 10 becomes 40.
   */
  void translateEventData(int tx, int ty)
  {
    this.pressX -= tx;
    this.pressY -= ty;
  }

  public void setRectangle(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.w = width;
    this.h = height;
    if (this.currentIndex != -1)
      GestureRegistrationManagerImpl.clipGestureInteractiveZone(this);
  }

  public void setLongPressTimeInterval(int interval)
  {
    this.longPressTimeInterval = interval;
    if (this.currentIndex != -1)
      GestureRegistrationManagerImpl.registerGestureInteractiveZone(this, this.currentIndex, null);
  }

  public void setListOfGestures(int gestures)
  {
    this.requestedGestures = gestures;
    if (this.currentIndex != -1)
      GestureRegistrationManagerImpl.registerGestureInteractiveZone(this, this.currentIndex, null);
  }

  /**
   * A negative index sets uniqueID to -1. Setting the index it already has keeps the old ID, so
   * only a real change of index draws a new one.
   */
  public void setCurrentIndex(int index)
  {
    if (index < 0)
      this.uniqueID = -1;
    else if (index != this.currentIndex)
      this.uniqueID = getNextUniqueID();
    this.currentIndex = index;
  }

  public int getListOfGestures()
  {
    return this.requestedGestures;
  }

  public int getLongPressTimeInterval()
  {
    return this.longPressTimeInterval;
  }

  public int getX()
  {
    return this.x;
  }

  public int getY()
  {
    return this.y;
  }

  public int getWidth()
  {
    return this.w;
  }

  public int getHeight()
  {
    return this.h;
  }

  public int getType()
  {
    return this.gesture;
  }

  /**
   * Drag distances are valid only when the type is drag or drop.
   */
  public int getDragDistanceX()
  {
    if ((this.gesture != GestureInteractiveZone.GESTURE_DRAG) && (this.gesture != GestureInteractiveZone.GESTURE_DROP))
      throw new IllegalStateException();
    return this.gestureX;
  }

  public int getDragDistanceY()
  {
    if ((this.gesture != GestureInteractiveZone.GESTURE_DRAG) && (this.gesture != GestureInteractiveZone.GESTURE_DROP))
      throw new IllegalStateException();
    return this.gestureY;
  }

  public float getFlickDirection()
  {
    if (this.gesture != GestureInteractiveZone.GESTURE_FLICK)
      throw new IllegalStateException();
    return this.direction;
  }

  public int getFlickSpeed()
  {
    if (this.gesture != GestureInteractiveZone.GESTURE_FLICK)
      throw new IllegalStateException();
    return this.speed;
  }

  public int getFlickSpeedX()
  {
    if (this.gesture != GestureInteractiveZone.GESTURE_FLICK)
      throw new IllegalStateException();
    return this.speed_h;
  }

  public int getFlickSpeedY()
  {
    if (this.gesture != GestureInteractiveZone.GESTURE_FLICK)
      throw new IllegalStateException();
    return this.speed_v;
  }

  public int getStartX()
  {
    return this.pressX;
  }

  public int getStartY()
  {
    return this.pressY;
  }

  public GestureInteractiveZone getOwner()
  {
    return this.owner;
  }

  public int getIndex()
  {
    return this.currentIndex;
  }

  public int getUniqueID()
  {
    return this.uniqueID;
  }

  private static int getNextUniqueID()
  {
    // The counter is shared by every zone. IDs start at 1, and after Integer.MAX_VALUE the counter
    // wraps to 0 instead of overflowing to a negative number.
    unique_id = unique_id < Integer.MAX_VALUE ? unique_id + 1 : 0;
    return unique_id;
  }
}
