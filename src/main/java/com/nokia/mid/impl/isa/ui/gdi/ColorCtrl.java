package com.nokia.mid.impl.isa.ui.gdi;

/**
 * Color Control
 */
public class ColorCtrl {
}
