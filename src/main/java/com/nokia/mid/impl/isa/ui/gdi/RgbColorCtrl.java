package com.nokia.mid.impl.isa.ui.gdi;

/**
 * Color Control
 */
public class RgbColorCtrl extends ColorCtrl {
}
