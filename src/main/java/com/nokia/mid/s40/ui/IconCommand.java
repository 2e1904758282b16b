package com.nokia.mid.s40.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * A Command that carries an icon, either the id of a standard icon
 * provided by the device or a custom image.
 * 
 * @see javax.microedition.lcdui.Command
 */

public class IconCommand extends Command {
    /** Icon id for adding a contact */
    public static final int ICON_ADD_CONTACT = 0;
    /** Icon id for exiting the application/going backwards */
    public static final int ICON_BACK = 1;
    /** Icon id for displaying options */
    public static final int ICON_OPTIONS = 2;
    /** Icon id for sending an SMS */
    public static final int ICON_SEND_SMS = 3;
    /** Icon id for pressing OK */
    public static final int ICON_OK = 4;
    
    /** Image that will be shown with the command label  */
    private Image iconImage = null;
    /** ID of the icon that will shown with the command  */
    private int iconId = -1;
    
    /**
     * Constructs a new Command object.
     * The shortLabel and longLabel arguments must not be null, and 
     * the priority value must be non-negative. 
     *
     * @param shortLabel short label for the command
     * @param longLabel long label for the command
     * @param commandType semantic type of the command
     * @param priority priority of the command, must be &gt;= 0
     * @param iconId id of a standard icon provided by the device
     *
     */    
    public IconCommand(String shortLabel, String longLabel, int commandType, int priority, int iconId) {
        super(shortLabel, longLabel, commandType, priority);
        this.iconId = iconId;
    }

    /**
     * Constructs a new Command object.
     * The label argument must not be null, and 
     * the priority value must be non-negative. 
     *
     * @param label short label for the command
     * @param commandType semantic type of the command
     * @param priority priority of the command, must be &gt;= 0
     * @param iconId id of a standard icon provided by the device
     *
     */    
    public IconCommand(String label, int commandType, int priority, int iconId) {
        super(label, commandType, priority);
        this.iconId = iconId;
    }

    /**
     * Constructs a new Command object.
     * The shortLabel and longLabel arguments must not be null, and 
     * the priority value must be non-negative. 
     *
     * @param shortLabel short label for the command
     * @param longLabel long label for the command
     * @param iconImage a custom image used as the command icon
     * @param commandType semantic type of the command
     * @param priority priority of the command, must be &gt;= 0
     *
     */    
    public IconCommand(String shortLabel, String longLabel, Image iconImage, int commandType, int priority) {
        super(shortLabel, longLabel, commandType, priority);
        this.iconImage = iconImage;
    }

    /**
     * Constructs a new Command object.
     * The label argument must not be null, and 
     * the priority value must be non-negative. 
     *
     * @param label short label for the command
     * @param iconImage a custom image used as the command icon
     * @param commandType semantic type of the command
     * @param priority priority of the command, must be &gt;= 0
     *
     */    
    public IconCommand(String label, Image iconImage, int commandType, int priority) {
        super(label, commandType, priority);
        this.iconImage = iconImage;
    }

    /**
     * Return the id of the icon.
     * 
     * @return id of the standard icon set, -1 if no icon id is set
     * @see Command
     */
    public synchronized int getIconId() {
    	return iconId;
    }

    /**
     * Return Image associated with that Command
     * 
     * @return Image associated with the command
     */
    public synchronized Image getIconImage() {
    	return iconImage;
    }
    
    /**
     * Set the iconId to be used with the command. Values below -1 are ignored.
     * 
     * @param iconId id of standard icon set
     * @see Command
     */
    public synchronized void setIconId(int iconId) {
    	// -1 means no icon id; anything lower is rejected silently and leaves the current id
    	// unchanged.
    	if (iconId < -1) return;
    	int oldIconId = this.iconId;
    	this.iconId = iconId;
        // Setting the same id again triggers no soft key update.
        if (iconId != oldIconId) {
            boolean reshufleNeeded = false;
            
            /* If both the old and the new id are > -1, they define the same group, hence
             * no need to reshufle.
             */
            if (oldIconId > -1 && iconId > -1) {
                reshufleNeeded = false;
            } else {
                reshufleNeeded = true;
            }

            // Before an accessor is installed, the new id is stored but no soft key update is
            // made.
            if (commandAccessor != null) {
                commandAccessor.updateSoftKey(this, reshufleNeeded);
            }
        }
    }
    
    /**
     * Set the iconImage to be used with the command.
     * 
     * @param iconImage custom icon image for command
     */
    public synchronized void setIconImage(Image iconImage) {
    	Image oldIconImage = this.iconImage;
    	this.iconImage = iconImage;
    	// Reference comparison: the same Image object set again causes no update.
    	if (iconImage != oldIconImage) {
            boolean reshufleNeeded = false;
            
            // Only replacing one image with another avoids a relayout; adding or removing an image
            // needs one.
            if (iconImage != null && oldIconImage != null) {
                reshufleNeeded = false;
            } else {
                reshufleNeeded = true;
            }

            if (commandAccessor != null) {
                commandAccessor.updateSoftKey(this, reshufleNeeded);
            }

    	}    	
    }
    
    /** Platform command accessor */
    private static CommandAccessor commandAccessor;
    /**
     * Set the implementation of command accessor. The accessor is
     * invoked by IconCommand when the icon is changed.
     * <p> In case this method is
     * called more than once, only the first implementation is used. Subsequent
     * calls are ignored. 
     * 
     * @param ca command accessor object
     */
    public static void setCommandAccessorImpl(CommandAccessor ca) {
        // First caller wins; later calls, including ones passing null, are ignored, and a null
        // first call leaves the slot open.
        if (commandAccessor == null) {
            commandAccessor = ca;
        }
    }
    
    /**
     * This interface enables platform to access features of IconCommand in order
     * to relayout the current ui when an icon is set or changed for a command.   
     */
    public interface CommandAccessor {

        /** Update soft key areas after the icon of a command changed.
         * 
         * @param command IconCommand for which icon is changed
         * @param relayoutRequired is true when IconCommand softkey situation
         *                         has changed and requires updating the layout.
         */
        public void updateSoftKey(Command command, boolean relayoutRequired);
    }
}
