package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;

import javax.microedition.lcdui.Image;

/**
 * Direct access to images beyond what MIDP offers.
 */
public class DirectUtils {

    private DirectUtils() {
    }

    /**
     * Creates a mutable image whose pixels may be translucent, filled with the colour argb.
     * 
     * @param width width in pixels
     * @param height height in pixels
     * @param argb initial colour, 0xAARRGGBB
     * @return the image
     */
    public static Image createImage(int width, int height, int argb) {
        // Throws NullPointerException when no lcdui Display gives an accessor. The pixmap has
        // alpha, so argb's top byte is kept.
        return InitJALM.s_getMIDletAccessor().getDisplayAccessor()
                .createImage(Pixmap.createPixmap(width, height, true, argb));
    }
}
