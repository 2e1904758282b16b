/*
 * Runs a text-editing dialog implemented in native code on behalf of a TextEditor, and turns the
 * dialog's softkey and menu events into LCDUI command dispatch. initialize copies the editor's
 * constraints, size limit, text and input mode into a new native dialog and then records this
 * handler in the static nativeInstance. While this handler is that instance, text and cursor reads
 * come from the native side. Afterwards they come from the values cached on the owner. The native
 * side reports, as a bitmask, which softkeys it keeps for itself, and only those softkeys' dummy
 * commands are exposed through getExtraCommands.
 */
package javax.microedition.lcdui;

class EditDialogTextHandler extends InlineTextHandler {

	/**
	 * Bit masks for the value returned by nativeGetSoftkeyUsage: left is 1, middle is 2 and right
	 * is 4, so a usage of 5 reserves the left and right softkeys.
	 */
	private static final int SOFTKEY_RSK = 4;
	private static final int SOFTKEY_MSK = 2;
	private static final int SOFTKEY_LSK = 1;
	//Array indexes - do not change.
	private static final int LSK = 0;
	private static final int MSK = 1;
	private static final int RSK = 2;

	private TextEditor owner;

	/**
	 * Filled by updateSoftkeyState and read by getExtraCommands, indexed by LSK, MSK and RSK.
	 */
	private boolean[] softkeyReserved = new boolean[SoftLabel.NUM_SOFTKEYS];
	/**
	 * Commands currently bound to each softkey, set through updateSoftkeyCommand and looked up
	 * when the native dialog reports a softkey press.
	 */
	private Command[] softkeyCommands = new Command[SoftLabel.NUM_SOFTKEYS];

	/**
	 * Being static, this names at most one handler whose native dialog is live; the getters and
	 * destroy compare against it to decide whether native calls are valid.
	 */
	private static EditDialogTextHandler nativeInstance;

	/*
	 * Dummy commands for the softkeys that the native dialog reserves for
	 * itself, indexed like the softkeys.
	 */
	private static final Command[] dummyCommands = {
			new Command(13, 2),
			new Command(9, ""),
			new Command(10, "") };

	static final Command okCommand = new Command(9, 6);

	public EditDialogTextHandler() {
	}

	/**
	 * Uses the displayable's title and the editor's current cursor position, with no exit command
	 * and in fullscreen mode.
	 */
	public void initialize(TextEditor aOwner) {
		initialize(aOwner, aOwner.owner.getDisplayable().title, aOwner
				.getCursorPosition(), false, true);
	}

	public void initialize(TextEditor aOwner, String title, int cursorPos,
			boolean showExitCmd, boolean fullscreen) {

		// Assigned before any native call because the ticker check just below reads owner.owner.
		this.owner = aOwner;
		nativeCreateDialog(aOwner.getConstraints(), aOwner.getMaxSize(), title, aOwner
				.getString(), showExitCmd, fullscreen, aOwner.getInitialInputMode());

		nativeSetCursorPos(cursorPos);
		nativeSetTicker(owner.owner.getDisplayable().ticker != null);

		// Softkey usage is read after the dialog exists, so the reserved flags match this dialog.
		updateSoftkeyState();

		// Set last: until now the getters keep returning the owner's cached content and cursor.
		nativeInstance = this;
	
	}
	
	public void destroy() {
		// A handler that was replaced by another dialog or already destroyed does nothing, so a
		// second call is harmless.
		if (nativeInstance == this) {
			nativeDestroy();
			nativeInstance = null;
		}
	}

	/**
	 * Once this dialog is no longer the live one, the owner's cached cursorPos is returned
	 * instead.
	 */
	public int getCursorPosition() {
		if (nativeInstance == this) {
			return nativeGetCursorPos();
		} else {
			return owner.cursorPos;
		}
	}

	public String getString() {
		if (nativeInstance == this) {
			return nativeGetString();
		} else {
			return owner.content;
		}
	}

	/**
	 * Unlike the getters, the setters and size() go to the native side without checking
	 * nativeInstance.
	 */
	public void setString(String newText, int newCursorPosition) {
		nativeSetString(newText, newCursorPosition);
	}

	public void setConstraints(int constraintsMask) {
		nativeSetConstraints(constraintsMask);
	}

	public void setMaxSize(int newMaxSize) {
		nativeSetMaxSize(newMaxSize);
	}

	public int size() {
		return nativeGetCharCount();
	}

	/**
	 * Events 13, 12 and 11 select the left, right and middle softkey commands; 15 selects an
	 * options-menu command by index; 16, 17 and 14 are forwarded to the owners without a command.
	 */
	public void callDelegateEvent(int eventCode, int index) {

		Command cmd = null;

		switch (eventCode) {
		case 13:
			cmd = softkeyCommands[LSK];

			// When the left softkey holds its dummy or the options command, no command is
			// dispatched: the menu labels are refreshed and the native options list is opened.
			if (cmd == dummyCommands[0]
			//custom commands should be processed like dummy commands
					|| cmd == OptionsMenu.optionsCommand) {
				cmd = null;
				updateMenuCommands();
				nativeLaunchOptions();
			}
			break;

		case 12:
			cmd = softkeyCommands[RSK];
			break;

		case 11:
			cmd = softkeyCommands[MSK];
			break;

		case 15: {
		    // The index refers to the order of labels sent in updateMenuCommands, so the same
		    // optionMenuCommands list must still be in place.
		    synchronized(Display.LCDUILock){
			Displayable disp = owner.owner.getDisplayable();
			cmd = disp.optionMenuCommands.getCommand(index);
		    }
		}
			break;

		case 16:
			owner.owner.processTextEditorEvent(256, index);
			break;

		case 17:
			owner.processTextEditorEvent(1);
			break;
		case 14:
			// Softkey usage is re-read before the editor is notified, so the reserved flags are
			// current when it reacts.
			updateSoftkeyState();
			owner.processTextEditorEvent(16);
			break;
		default:
		}
		
		// The listener and ownership test are read under LCDUILock, but commandAction runs outside
		// that lock under calloutLock. Commands the displayable does not own, such as the dummy
		// ones, go to the editor's launchExtraCommand.
		if (cmd != null) {
		    boolean isMidletCommand = false;
		    CommandListener l = null;
		    Displayable disp = null;
		    synchronized(Display.LCDUILock){
		    disp = owner.owner.getDisplayable();
		    l = disp.commandListener;
		    isMidletCommand = disp.displayableCommands.containsCommand(cmd);
		    }
		    if (isMidletCommand && l != null) {
    		    synchronized(Display.calloutLock){
			l.commandAction(cmd, disp);
		    }}
		    else{
		        owner.launchExtraCommand(cmd);
		    }
		}
		
		
	}

	void updateMenuCommands() {
		Displayable disp = owner.owner.getDisplayable();
		// Labels are sent in optionMenuCommands order so that an index reported back maps to
		// getCommand(index).
		int length = disp.optionMenuCommands.length();
		String[] labels = new String[length];
		Command temp;
		for (int i = 0; i < length; i++) {
			temp = disp.optionMenuCommands.getCommand(i);
			labels[i] = temp.getLabel();
		}
		nativeSetOptionsCommands(labels);
	}

	/**
	 * Compacts the reserved softkeys' dummies in left, middle, right order; a usage of 5 yields
	 * the left and right dummies, and a usage of 0 yields an empty array.
	 */
	public Command[] getExtraCommands() {

		int length = 3;
		int nDummyCommands = 0;
		Command[] currentDummyCommands = new Command[length];

		for (int i = 0; i < length; i++) {
			if (softkeyReserved[i])
				currentDummyCommands[nDummyCommands++] = dummyCommands[i];
		}

		Command[] extraCommands = new Command[nDummyCommands];
		System.arraycopy(currentDummyCommands, 0, extraCommands, 0,
				nDummyCommands);

		return extraCommands;
	}

	void updateSoftkeyCommand(int buttonIndex, Command cmd, String label) {
		// buttonIndex is both the array slot and the native button number, so it must be LSK, MSK
		// or RSK.
		softkeyCommands[buttonIndex] = cmd;
		nativeSetSoftkey(label, buttonIndex);
	}

	public void invalidate() {
		// Re-sends the ticker flag, constraints and size limit after the owner changes; the text
		// itself is not re-sent.
		Displayable disp = owner.owner.getDisplayable();
		nativeSetTicker(disp.ticker != null);
		nativeSetConstraints(owner.getConstraints());
		nativeSetMaxSize(owner.getMaxSize());
	}

	private void updateSoftkeyState() {
		// Each flag is set when its bit is present; bits outside the three masks are ignored.
		int softkeyState = nativeGetSoftkeyUsage();
		softkeyReserved[LSK] = (softkeyState & SOFTKEY_LSK) != 0;
		softkeyReserved[MSK] = (softkeyState & SOFTKEY_MSK) != 0;
		softkeyReserved[RSK] = (softkeyState & SOFTKEY_RSK) != 0;
	}


	private native void nativeCreateDialog(int constraints, int maxSize,
			String title, String initialText, boolean showExitCmd,
			boolean fullscreen, String initialInputMode);

	private native void nativeDestroy();

	private native String nativeGetString();

	private native void nativeSetOptionsCommands(String[] labels);
	
	private native void nativeLaunchOptions();

	private native int nativeGetSoftkeyUsage();
	
	private native void nativeSetSoftkey(String label, int buttonNumber);
	
	private native void nativeSetTicker(boolean visible);
	
	private native int nativeGetCharCount();
	
	private native void nativeSetConstraints(int constraints);
	
	private native void nativeSetMaxSize(int maxSize);
	
	private native void nativeSetString(String text, int cursorPosition);

	private native int nativeSetCursorPos (int cursorPos);
	
	private native int nativeGetCursorPos ();
}
