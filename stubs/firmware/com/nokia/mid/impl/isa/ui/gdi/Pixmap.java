/*
 * Stand-in for the handset firmware: the native of com.nokia.mid.impl.isa.ui.gdi.Pixmap that
 * wraps a shared surface, whose handle the shared-image stand-in gives out.
 */
package firmware.com.nokia.mid.impl.isa.ui.gdi;

import firmware.com.nokia.mid.s40.lcdui.SharedLocalProtocolImage;

public class Pixmap {
    public static com.nokia.mid.impl.isa.ui.gdi.Pixmap createFromGSurfacePtr(int ptr) {
        return SharedLocalProtocolImage.surface(ptr);
    }
}
