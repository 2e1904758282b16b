/*
 * Opens a native edit dialog for a Gauge, TextField or DateField and writes the chosen value back
 * to it. Gauge and DateField dialogs register this object as an event consumer in category 14, so
 * their results arrive through consumeEvent; a TextField uses an EditDialogTextHandler instead and
 * its result comes through callDelegateEvent. Both paths end in dismiss, which tears down
 * whichever mechanism was used and tells the owner's touch handler the dialog is gone. A native
 * initializer runs once when the class loads.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;

import java.util.Calendar;

class SubstateItemDialog
implements EventConsumer {
    Item owner;
    /**
     * Set only for a TextField owner; dismiss uses it to choose which teardown to run.
     */
    EditDialogTextHandler editDialogTextHandler;
    private static final boolean DEBUG = true;

    public SubstateItemDialog(Item item) {
        this.owner = item;
        if (item instanceof Gauge) {
            // Registration comes before the launch so the dialog's select and back events reach
            // consumeEvent.
            InitJALM.s_getEventProducer().attachEventConsumer(14, this);
            this.nLaunchGaugeDialog(item.label, ((Gauge)item).value, ((Gauge)item).maxValue);
        } else if (item instanceof TextField) {
            TextField textField = (TextField)item;
            this.editDialogTextHandler = new EditDialogTextHandler();
            this.editDialogTextHandler.initialize(textField.textEditor, textField.label, textField.textEditor.getCursorPosition(), true, false);
            // Binds softkey 1 to the shared OK command and its label.
            this.editDialogTextHandler.updateSoftkeyCommand(1, EditDialogTextHandler.okCommand, EditDialogTextHandler.okCommand.getLabelImpl());
        } else if (item instanceof DateField) {
            int f2;
            int f1;
            InitJALM.s_getEventProducer().attachEventConsumer(14, this);
            DateField dateField = (DateField)this.owner;
            // Stays -1 in time mode, where the dialog gets only hour and minute and a 0 third
            // value.
            int f3 = -1;
            Calendar calendar = ((DateField)item).calendar;
            if (dateField.inputMode == DateField.TIME) {
                f1 = Calendar.HOUR_OF_DAY;
                f2 = Calendar.MINUTE;
            } else {
                f1 = Calendar.YEAR;
                f2 = Calendar.MONTH;
                f3 = Calendar.DAY_OF_MONTH;
            }
            // Calendar months count from 0, so in date mode 1 is added for the dialog. January goes
            // out as 1; minutes go out as they are.
            this.nLaunchDateFieldDialog(item.label, dateField.inputMode, calendar.get(f1), calendar.get(f2) + (f3 == -1 ? 0 : 1), f3 == -1 ? 0 : calendar.get(f3));
        }
    }

    /**
     * Any owner without a text handler takes the native path, detaching the consumer and closing
     * the native dialog.
     */
    public void dismiss() {
        System.out.println("> SubstateItemDialog#dismiss()");
        if (this.editDialogTextHandler != null) {
            this.editDialogTextHandler.destroy();
            this.editDialogTextHandler = null;
        } else {
            InitJALM.s_getEventProducer().detachEventConsumer(14, this);
            this.nDismissDialog();
        }
        ((ItemTouchHandler)this.owner.touchHandler).notifySubstateDialogRemoved();
        System.out.println("< SubstateItemDialog#dismiss()");
    }

    public void consumeEvent(int category, int type, int param) {
        System.out.println("> SubstateItemDialog#consumeEvent()");
        switch (type) {
            case 3: {
                System.out.println("\tSELECT");
                synchronized (Display.LCDUILock) {
                    // A zero param closes the dialog without reading or writing any value.
                    if (param != 0) {
                        int retVal = this.nReadData(this.owner);
                        if (this.owner instanceof Gauge) {
                            ((Gauge)this.owner).setValueImpl(retVal, true);
                        } else if (this.owner instanceof DateField) {
                            DateField dateField = (DateField)this.owner;
                            // packed result: 16 bits, 8 bits, 8 bits
                            int v1 = 0xFFFF & retVal >> 16;
                            // For example 0x000E1E00 in time mode gives v1 14 and v2 30, setting
                            // 14:30; v3 is ignored there.
                            int v2 = 0xFF & retVal >> 8;
                            int v3 = 0xFF & retVal;
                            int f3 = -1;
                            int monthAdjustment = 0;
                            Calendar calendar = dateField.calendar;
                            int f1;
                            int f2;
                            if (dateField.inputMode == DateField.TIME) {
                                f1 = Calendar.HOUR_OF_DAY;
                                f2 = Calendar.MINUTE;
                            } else {
                                f1 = Calendar.YEAR;
                                f2 = Calendar.MONTH;
                                f3 = Calendar.DAY_OF_MONTH;
                                monthAdjustment = 1;
                            }
                            calendar.set(f1, v1);
                            // Subtracting 1 in date mode undoes the month offset added at launch.
                            calendar.set(f2, v2 - monthAdjustment);
                            if (f3 != -1) {
                                calendar.set(f3, v3);
                            }
                            ((DateField)this.owner).setDateImpl(calendar.getTime());
                        }
                    }
                    // Dismiss runs on every select, whether or not data was read.
                    this.dismiss();
                    break;
                }
            }
            case 4: {
                System.out.println("\tBACK");
                synchronized (Display.LCDUILock) {
                    this.dismiss();
                    break;
                }
            }
        }
        System.out.println("< SubstateItemDialog#consumeEvent()");
    }

    /**
     * Handles the text editor path: type 11 copies the edited string and cursor back before
     * dismissing, while 12 and 18 only dismiss.
     */
    public void callDelegateEvent(int type, int param) {
        switch (type) {
            case 11: {
                synchronized (Display.LCDUILock) {
                    if (this.owner instanceof TextField) {
                        TextField textField = (TextField)this.owner;
                        textField.textEditor.setStringImpl(this.editDialogTextHandler.getString(), this.editDialogTextHandler.getCursorPosition());
                    }
                    this.dismiss();
                }
                // The state-change notice is sent after the lock is released, and the owner's
                // owner must be a Form.
                Form form = (Form)this.owner.owner;
                form.callItemStateChanged(this.owner);
                break;
            }
            case 18: 
            case 12: {
                synchronized (Display.LCDUILock) {
                    this.dismiss();
                    break;
                }
            }
        }
    }

    private static native void nStaticInitializer();

    private native void nLaunchGaugeDialog(String label, int value, int maxValue);

    private native void nLaunchDateFieldDialog(String label, int inputMode, int value1, int value2, int value3);

    /**
     * Returns the dialog's result as one int, used as the gauge value or unpacked into date or
     * time fields.
     */
    private native int nReadData(Item item);

    private native void nDismissDialog();

    static {
        // Runs once at class load, before any dialog can be launched.
        SubstateItemDialog.nStaticInitializer();
    }
}
