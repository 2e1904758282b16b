package com.belbelio.cldc.mas;

/**************************************************************************
 * Global lock object type
 */
public abstract class GlobalLock {

}
