/*
 * Runs both ends of the idle-screen exchange in one process. The service starts first, the
 * MIDlet's name and vendor become static properties, and a consumer prints each runtime event of
 * category 15. The client then activates, sets menu options and pushes a drawn shared canvas, and
 * each step is checked through nextRequest. Last, the service sends a key, an option choice, a
 * touch and display info, and sleeps let the events print before close.
 */
package example;

import com.nokia.mid.impl.isa.serviceconnection.ActiveIdleConnection;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.MIDletState;
import com.nokia.mid.s40.lcdui.SharedLocalProtocolImage;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import services.IdleScreenService;

/**
 * Starts the idle-screen client of a MIDlet against the handset's idle-screen service, shares a
 * canvas with it, lets the service send a few events and prints the runtime events they become.
 */
public class IdleScreenExample {
    public static void main(String[] args) throws Exception {
        IdleScreenService.start();
        Hashtable properties = new Hashtable();
        properties.put("MIDlet-Name", "Clock");
        properties.put("MIDlet-Vendor", "Example");
        MIDletState.setStaticAppProperties(properties);
        // EventProducer keeps one consumer per category, so this lambda replaces any earlier
        // consumer for 15; it runs on the producer's dispatch thread, not on main.
        InitJALM.s_getEventProducer().attachEventConsumer(15, (category, type, param) ->
            System.out.println("  event " + category + ": type 0x" + Integer.toHexString(type)
                + ", param 0x" + Integer.toHexString(param)));

        ActiveIdleConnection idle = ActiveIdleConnection.create();
        System.out.println("Activated, protocol " + idle.getFullVersion() + ", canvas "
            + idle.getCanvasWidth() + "x" + idle.getCanvasHeight());
        System.out.println("Service got " + IdleScreenService.nextRequest());
        idle.setMenuOptions(new String[] { "Alarm", "Timer" });
        System.out.println("Service got " + IdleScreenService.nextRequest());

        SharedLocalProtocolImage canvas = idle.createSharedCanvas();
        // The drawing is bracketed by beginUpdate and endUpdate before updateCanvas hands the
        // canvas to the service.
        Graphics g = canvas.beginUpdate();
        g.setColor(0x0000FF);
        g.fillRect(0, 0, 40, 40);
        canvas.endUpdate();
        idle.updateCanvas(canvas);
        // The pause gives the service time to take the update before screen() is read; the 40x40
        // blue square covers its first pixel.
        Thread.sleep(200);
        System.out.println("Idle screen shows " + canvas.getURI() + ", top-left pixel 0x"
            + Integer.toHexString(IdleScreenService.screen()[0]));

        IdleScreenService.keySelected("MSK");
        IdleScreenService.optionSelected(1);
        IdleScreenService.touch(12, 34);
        IdleScreenService.displayInfo(true, "down", true, 240, 100, false);
        Thread.sleep(300);
        idle.close();
        System.out.println("Closed");
    }
}
