package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.TextDatabase;
import com.nokia.mid.impl.isa.ui.TextEditorAccess;
import com.nokia.mid.impl.isa.ui.TextEditorTouchHandler;

import java.util.Vector;

class TextEditorTouchHandlerImpl implements TextEditorTouchHandler
{
   // The currently selected panel mode.
   int panelMode = 1;
   // The current X position of the keyboard panel.
   int panelX = 0;
   // The current Y position of the keyboard panel.
   int panelY = 0;
   // The width of the keyboard panel.
   static int panelWidth;
   // The height of the keyboard panel.
   static int panelHeight;
   // A reference to the TextEditor.
   TextEditor editor;
   // A reference to a TextEditorTouchHandlerImpl.
   TextEditorTouchHandlerImpl editorTouchHandler;
   // The touch enabled flag, used to enable or disable the touch function.
   boolean touchEnabled = true;

   // Cached copy of the TextEditor's public scope commands. Rebuilt in
   // reconstructPublicScopeExtraCommands.
   Command[] publicScopeCommands;
   // Cached copy of the TextEditor's non-public scope commands. Rebuilt in
   // reconstructPublicScopeExtraCommands.
   Command[] nonPublicScopeCommands;
   // Command that opens the text substate dialog.
   static Command launchSubstateCmd;
   // Non-public scope commands offered while the editor is not focused.
   static Command[] unfocussedNonPublicScopeCommands;
   // Indicates whether the text substate menu should automatically appear when
   // the form is traversed into.
   boolean launchSubstateOnTraverseIn;

   // Contains the current visible rect.
   int[] visRect = new int[4];

   // Static initialization.
   static
   {
      // The native call packs both dimensions into one int: width in the high 16 bits, height in
      // the low 16 bits. For example, 0x00F00050 gives width 240 and height 80.
      int size = nativeGetPanelSize();
      panelWidth = size >> 16;
      panelHeight = size & 0x0000FFFF;

      // non-public scope extra commands
      launchSubstateCmd = new Command(12, TextDatabase.getText(64));

      unfocussedNonPublicScopeCommands = new Command[] { launchSubstateCmd };
   }

   /*
    * Constructor.
    */
   public TextEditorTouchHandlerImpl()
   {
   }

   /**
    * {@inheritDoc}
    */
   public void setPanelMode(int newPanelMode)
   {
      // The mode is stored before the handle check. A mode set while no native editor exists is
      // applied later by showNotify.
      panelMode = newPanelMode;

      // Every native call happens under the LCDUI lock, after checking that the editor has a
      // native handle. A zero handle skips the native call, but the stored fields stay updated and
      // are reapplied in showNotify.
      synchronized (InitJALM.s_getMIDletAccessor().getDisplayAccessor()
            .getLCDUILock())
      {
         int handle = editor.getNativeHandle();
         if (handle != 0)
         {
            nativeSetPanelMode(handle, newPanelMode);

            // For any mode other than the default one, reapply the stored
            // panel position.
            if (panelMode != 1)
            {
               // The position is reapplied only for non-default modes. Mode 1 leaves panel
               // placement to the native side.
               nativeSetPanelPosition(handle, panelX, panelY);
            }
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public int getPanelMode()
   {
      return panelMode;
   }

   /**
    * {@inheritDoc}
    */
   public void setPanelPosition(int newPanelX, int newPanelY)
   {
      // The position is stored even when no native editor exists, so it survives until showNotify
      // or the next setPanelMode.
      panelX = newPanelX;
      panelY = newPanelY;

      synchronized (InitJALM.s_getMIDletAccessor().getDisplayAccessor()
            .getLCDUILock())
      {
         int handle = editor.getNativeHandle();
         if (handle != 0)
         {
            nativeSetPanelPosition(handle, newPanelX, newPanelY);
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public int getPanelX()
   {
      return panelX;
   }

   /**
    * {@inheritDoc}
    */
   public int getPanelY()
   {
      return panelY;
   }

   /**
    * {@inheritDoc}
    */
   public int getPanelHeight()
   {
      return panelHeight;
   }

   /**
    * {@inheritDoc}
    */
   public int getPanelWidth()
   {
      return panelWidth;
   }

   /**
    * {@inheritDoc}
    */
   public void setTouchEnabled(boolean enable)
   {
      touchEnabled = enable;
   }

   /**
    * {@inheritDoc}
    */
   public boolean isTouchEnabled()
   {
      return touchEnabled;
   }

   /**
    * {@inheritDoc}
    */
   public void setCaret(int x, int y)
   {
      synchronized (InitJALM.s_getMIDletAccessor().getDisplayAccessor()
         .getLCDUILock())
      {
         int handle = editor.getNativeHandle();
         if (handle != 0)
         {
            nativeSetCaretXY(handle, x, y);
         }
      }
   }

   /**
    * method setParent
    */
   public void setParent(TextEditorAccess parent)
   {
      editor = (TextEditor) parent;
   }

   /**
    * method showNotify
    */
   public void showNotify()
   {
      synchronized (InitJALM.s_getMIDletAccessor().getDisplayAccessor()
            .getLCDUILock())
      {
         int handle = editor.getNativeHandle();
         if (handle != 0)
         {
            nativeSetPanelMode(handle, panelMode);

            // For any mode other than the default one, reapply the stored
            // panel position.
            if (panelMode != 1)
            {
               nativeSetPanelPosition(handle, panelX, panelY);
            }
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public void pointerEvent(int type, int x, int y)
   {
      synchronized (InitJALM.s_getMIDletAccessor().getDisplayAccessor()
         .getLCDUILock())
      {
         int handle = editor.getNativeHandle();
         if (handle != 0)
         {
            nativePointerEvent(handle, type, x, y);
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public void resetPointer()
   {
      synchronized (InitJALM.s_getMIDletAccessor().getDisplayAccessor()
         .getLCDUILock())
      {
         int handle = editor.getNativeHandle();
         if (handle != 0)
         {
            nativeResetPointer(handle);
         }
      }
   }

   /*
    * Splits the editor's extra commands into public and non-public scope sets.
    */
   public void reconstructPublicScopeExtraCommands()
   {
      int i, type;
      Command[] extraCommands = editor.getExtraCommands();
      Vector publicScopeVector = new Vector();
      Vector nonPublicScopeVector = new Vector();

      // Both caches are reset first. A set that ends up empty stays null instead of keeping stale
      // commands.
      publicScopeCommands = null;
      nonPublicScopeCommands = null;

      if (extraCommands != null)
      {
         for (i = 0; i < extraCommands.length; i++)
         {
            Command cmd = extraCommands[i];
            type = cmd.getCommandType();

            // Command types 9, 10, 11 and 13 go to the public scope set.
            if (type == 9 || type == 10
                  || type == 13 || type == 11)
            {
               publicScopeVector.addElement(cmd);
            }
            else
            // All other commands go into non-public scope set.
            {
               nonPublicScopeVector.addElement(cmd);
            }
         }
      }

      // Cache the public scope set.
      if (publicScopeVector.size() > 0)
      {
         // The public set is left null rather than given zero length when no command qualifies.
         // getScopedCommands returns it as is.
         publicScopeCommands = new Command[publicScopeVector.size()];
         publicScopeVector.copyInto(publicScopeCommands);
      }

      // Cache the non-public scope set. Static command launchSubstateCmd is
      // always present.
      nonPublicScopeCommands = new Command[nonPublicScopeVector.size() + 1];
      // Slot 0 is reserved for launchSubstateCmd, and the editor's non-public commands follow from
      // index 1. With no extra commands the array has length 1, never zero.
      nonPublicScopeCommands[0] = launchSubstateCmd;

      if (nonPublicScopeVector.size() > 0)
      {
         for (i = 0; i < nonPublicScopeVector.size(); i++)
         {
            nonPublicScopeCommands[i + 1] = (Command) nonPublicScopeVector
                  .elementAt(i);
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public Command[] getScopedCommands(boolean isPublicScope, boolean isFocused)
   {
      // No scoped commands for a TextField that uses native alignment.
      ItemTouchHandler ith = (ItemTouchHandler)editor.touchHandler;
      // A TextField with native alignment gets no scoped commands in either scope, whatever the
      // focus.
      if (ith.container instanceof TextField)
      {
         TextField textField = (TextField)ith.container;
         if (textField.isNativeAligned)
            return null;
      }

      if (isFocused)
      {
         return isPublicScope ? publicScopeCommands : nonPublicScopeCommands;
      }
      else
      {
         // (Not focused)
         // Non-public scope gets the unfocussed command set.
         // Public scope has no commands
         return isPublicScope
            ? null
            : unfocussedNonPublicScopeCommands;
      }
   }

   /**
    * {@inheritDoc}
    */
   public boolean launchExtraCommand(Command cmd)
   {
      // The comparison is by identity, so only the shared static launchSubstateCmd instance
      // triggers the substate dialog. An equal-looking command does not.
      if (cmd == launchSubstateCmd)
      {
         ItemTouchHandler ith = (ItemTouchHandler)editor.touchHandler;

         // If the editor is active, pop up the substate menu.
         if (ith.active)
         {
            ith.launchSubstateDialog();
         }
         else
         // The editor is not active yet, so postpone the popup of the
         // substate menu until the next traverse (in callTraverse).
         {
            // The flag is consumed and cleared by the next callTraverse. Repeated calls before
            // that still yield only one dialog.
            launchSubstateOnTraverseIn = true;
         }
      }
      // Always report the command as not handled.
      return false;
   }

   /**
    * {@inheritDoc}
    */
   public void callTraverse(int dir, int modifiers, int viewportWidth,
      int viewportHeight, int[] rect_inout)
   {
      // If launchSubstateOnTraverseIn is set to true, open the substate menu.
      if (launchSubstateOnTraverseIn)
      {
         // The flag is cleared before the dialog is launched. This way, a re-entrant traverse
         // during the launch cannot open a second dialog.
         launchSubstateOnTraverseIn = false;

         ((ItemTouchHandler)editor.touchHandler).launchSubstateDialog();
      }

      // The caller gets whatever visRect last held. If updateVisRect has never run, that is all
      // zeros.
      System.arraycopy(visRect, 0, rect_inout, 0, 4);
   }

   /*
    * Process an event fired by the text editor.
    */
   public void processTextEditorEvent(int event, int param1)
   {
      TextFieldTouchHandler textFieldTouchHandler = (TextFieldTouchHandler)
         editor.touchHandler;
      // The cast succeeds on null, so this check is what guards an editor without a touch handler.
      if (textFieldTouchHandler == null)
      {
         return;
      }

      // Suspend the touch handler on events with bits 0xC0000 set.
      if ((event & 0xC0000) != 0)
      {
         textFieldTouchHandler.suspend();
      }

      // Update the visible rectangle on events with bit 2 set.
      if ((event & 2) != 0)
      {
         // visRect must be refreshed before itemTraverse, because the Form reads the rectangle
         // through callTraverse.
         updateVisRect();

         // The Form's current traverse position needs to be updated when the
         // editor cursor's visible rect is changed.
         ((Form)((TextField)textFieldTouchHandler.container).owner)
            .itemTraverse(0, 0);
      }

   }

   /**
    * {@inheritDoc}
    */
   public void setTextFieldValueZone(int nbrRows)
   {
      if (editor.touchHandler != null &&
          editor.touchHandler instanceof TextFieldTouchHandler)
      {
         TextFieldTouchHandler textFieldTouchHandler = (TextFieldTouchHandler)
            editor.touchHandler;
         TextField textField = (TextField)textFieldTouchHandler.container;
         Form form = (Form)textField.owner;

         // Value-zone coordinates are relative to the form's used view, so both the owner form and
         // the field bounds are required.
         if (form == null || textField.bounds == null) return;

         // The TextField.TEXTFIELD_FOCUSED_TEXT_ZONE contains the position of
         // the upper left corner of the textfield value area relative to the
         // TextField when focused.
         textFieldTouchHandler.valueZoneX1 = textField.bounds[0] +
            TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.x - form.usedView[0];
         textFieldTouchHandler.valueZoneY1 = textField.bounds[1] +
            Item.ITEM_VALUE_PADDING_TOP +
            TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.y - form.usedView[1];

         // The TextField.TEXTFIELD_FOCUSED_TEXT_ZONE also contains the width
         // of the textfield value area while active.
         textFieldTouchHandler.valueZoneX2 = textFieldTouchHandler.valueZoneX1 +
               TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.width;

         // The zone's bottom edge is the top edge plus nbrRows font rows. updateVisRect divides
         // this span by the font row height to get the number of visible rows.
         textFieldTouchHandler.valueZoneY2 = textFieldTouchHandler.valueZoneY1
               + nbrRows * (editor.font.getHeight() + 1);
      }
   }

   /*
    * Updates the visible rectangle to contain the text editor's insert point.
    */
   public void updateVisRect()
   {
      TextFieldTouchHandler textFieldTouchHandler = (TextFieldTouchHandler)
         editor.touchHandler;
      if (textFieldTouchHandler != null)
      {
         TextField textField = (TextField)textFieldTouchHandler.container;

         // Get the editor's cursor's row index in the high 16 bits and the
         // row height in the low 16 bits.
         int row = nativeGetCursorRow(editor.getNativeHandle(),
               TextField.TEXTFIELD_FOCUSED_TEXT_ZONE.width);

         // Compensate the vis rect for the different base used for zero in
         // graphics and text.
         int cursorRow = (row >> 16) - editor.getFirstDisplayedRow() + 1;
         // The native result packs the cursor's row index in the high 16 bits and the row height
         // in the low 16 bits. For example, 0x00030012 means row 3 with height 18.
         int rowHeight = row & 0x0000FFFF;

         // Font row height is the height required by the font plus one pixel
         // space.
         int fontRowHeight = editor.font.getHeight() + 1;

         // The total number of possible visible rows with the current font.
         int nbrPossibleRows = (textFieldTouchHandler.valueZoneY2 -
            textFieldTouchHandler.valueZoneY1) / fontRowHeight;

         // For example, cursor row 2 with an 11-pixel font (12-pixel rows) gives cursorY = 24.
         int cursorY = cursorRow * fontRowHeight;

         // A cursor above the first displayed row or below the text height produces an all-zero
         // rectangle.
         if (cursorY < 0 || cursorY > textField.textHeight)
         {
            visRect[0] = 0;
            visRect[1] = 0;
            visRect[2] = 0;
            visRect[3] = 0;
         }
         else
         {
            // Set X, Y, width, height.
            visRect[0] = 0;
            // The rectangle is one pixel wide at x = 0. Only its vertical extent matters for
            // traversal.
            visRect[2] = 1;
            visRect[1] = textFieldTouchHandler.valueZoneY + cursorY;
            visRect[3] = rowHeight;

            // If the cursor's row is the first row, include the space between
            // the label's bottom edge and the position where the value
            // starts.
            if (cursorRow <= 0)
            {
               // On the first row the rectangle is stretched up to the field's top edge, so the
               // label and padding stay in view.
               visRect[1] = 0;
               visRect[3] += textFieldTouchHandler.valueZoneY;
            }

            // If the cursor's row is the last row, include the space between
            // the last row and the bottom edge of the textfield.
            if (cursorRow >= nbrPossibleRows - 1)
            {
               // On the last visible row the rectangle is extended down to the bottom of the
               // field, including the border and label height.
               visRect[3] = textField.getHeight() +
                  textField.getBorderAndLabelHeight() - visRect[1];
            }
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public void notifyPanelChanged()
   {
      int pos = nativeGetPanelPos(editor.getNativeHandle());
      // The position arrives packed as X in the high 16 bits and Y in the low 16 bits. The
      // arithmetic shift keeps a negative X's sign, but Y is masked, so it always comes out in
      // 0..65535.
      panelX = pos >> 16;
      panelY = pos & 0xFFFF;
   }

   private native void nativePointerEvent(int handle, int pointerEventType,
      int x, int y);

   private native void nativeSetPanelMode(int handle, int newMode);

   private native void nativeSetPanelPosition(int handle, int x, int y);

   private native void nativeSetCaretXY(int handle, int x, int y);

   private native int nativeGetCursorRow(int handle, int itemWidth);

   private native int nativeGetPanelPos(int handle);

   private static native int nativeGetPanelSize();

   private native void nativeResetPointer(int handle);
}
