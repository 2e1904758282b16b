package com.nokia.mid.ui;

/**
 * Interface for getting and setting specific Text editor features available in Nokia S60
 * native text editor(TextEditor) implementation.
 */

public interface S60TextEditor {

	    /**
	     * Indicators location as default. Means that the indicators are located to
	     * the bottom left corner of the UI component 
	     */
	    public void setDefaultIndicators();
	    
	    /**
	     * Show/Hide indicator zone. 
	     * 
	     * @param aShow
	     */
	    public void setIndicatorVisibility(boolean aShow);
	    
	    /**
	     * Returns a two-integer table filled first with indicator icon width 
	     * and then with indicator icon height.
	     * 
	     * @return Returns integer table with the icon width and height.
	     */
	    public int[] getIndicatorSize();
	    
	    /**
	     * Defines TextEditor's indicators location, means that the indicators are 
	     * drawn parallel relative to the writing direction, starting from the upper
	     * left corner of the editor component, growing up to the right. aX and aY
	     * define the left corner's bottom point's coordinates relative to the left 
	     * upper corner of editable area.  Calling of this methods switches indicator
	     * location from default. If aX, aY values are set to (-1, -1), the user can
	     * move the indicator to anywhere around the editable area.
	     * 
	     * @param aX
	     * @param aY
	     */
	    public void setIndicatorLocation(int aX, int aY);

	    /** 
	     * Take care that also at least one input mode is enabled (see setDisabledTouchInputModes)
	     *  
	     * @return preferred touch editor mode
	     */
	    public int getPreferredTouchMode();

	    /**
	     * Can be used to set position for finger touched position, the position is specified
	     * relative to editable area.
	     * 
	     * @param aX
	     * @param aY
	     */
	    public void setCaretXY(int aX, int aY);
	    
        /**
         * If you use this feature remember that typing textEditor commands that are available through input modes might not be possible.
         *  Also take care that also at least one input mode is enabled
         * 
         * @param aPreferredTouchMode
         * @throws IllegalArgumentException if input mode is unsupported.
         * @see S60TextEditor
         */
        public void setPreferredTouchMode(int aPreferredTouchMode);

        /**
         * 
         * @return a bit mask of all the disabled modes
         * @see S60TextEditor
         */
        public int getDisabledTouchInputModes();
        
        /**
         * Hide unwanted touch input modes.
         * 
         * @param aInputModes bit mask of the touch input modes to disable
         * @see S60TextEditor
         */
        public void setDisabledTouchInputModes(int aInputModes);
	    
        /**
         * Flag for enabling all available touch panel modes, this is a default value.
         * 
         * @see S60TextEditor
         */
        public static final int TOUCH_INPUT_ALL_AVAILABLE = 0x0000;

        /**
         * Flag for HWR panel, Handwriting Recognition for Touch Panel.
         * 
         * @see S60TextEditor
         */
        public static final int TOUCH_INPUT_HWR = 0x0001;

        /**
         * Flag for FSQ QWERTY Mode Virtual Keyboard
         * 
         * @see S60TextEditor
         */
        public static final int TOUCH_INPUT_FSQ = 0x0004;

        /**
         * Flag for VKB Mode Virtual keyboard
         * 
         * @see S60TextEditor
         */
        public static final int TOUCH_INPUT_VKB = 0x0002;
        
        /**
         * Flag for ITU-T Mode Virtual Keyboard
         * 
         * @see S60TextEditor
         */
        public static final int TOUCH_INPUT_ITUT = 0x0008;

        /**
         * Flag for FSC Mode
         * 
         * @see S60TextEditor
         */
        public static final int TOUCH_INPUT_FSC = 0x0010;

        /**
         * Flag for mini ITU-T Mode
         * 
         * @see S60TextEditor
         */
        public static final int TOUCH_INPUT_MINI_ITUT = 0x0020;
}
