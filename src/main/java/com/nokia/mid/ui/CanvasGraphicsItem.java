package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.CanvasItemAccess;
import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <pre>
 * Item drawn on top of a Canvas through a native surface.
 * This is an abstract class and must be extended to provide implementation for paint method.
 * The item paints into an offscreen image, which is then drawn onto the
 * native surface.
 * 
 * Example of a paint(Graphics g) implementation:
 * 
 * protected void paint(Graphics g) {
 * g.setColor(0xff0000);
 * g.drawString("Item text", 0, 0, g.TOP |g.LEFT);
 * }
 *</pre>
 */
public abstract class CanvasGraphicsItem extends CanvasItem {
	/** Offscreen image the item paints into */
	private Image javaImg;

	/** Handle of the native surface, 0 if none exists */
	private int nativeData = 0;

	/** Contains the callback accessor (from DisplayAccess) */
	private CanvasItemAccessImpl canvasItemAccessor;

	/** Contains the calloutLock object */
	private Object calloutLock;

	/** Contains the LCDUILock object */
	private Object LCDUILock;

	/** Object to lock while handling items */
	private static Object itemAccessLock;

	/** Contains the DisplayAccess interface */
	private DisplayAccess displayAccess;

	/**
	 * True if there is a paint request pending. This is used for restricting
	 * the number of pending REPAINT events
	 */
	private boolean repaintPending;

	/** Debug flag, switched off */
	private static final boolean Debug = false;

	/** Cached reference to the Image class */
	static Class imageClass;

	/** Cached reference to the Pixmap class */
	static Class pixmapClass;

	static {
		// The classes are resolved once here and handed to native code, which needs them before
		// any surface is made.
		if (imageClass == null) {
			imageClass = loadClass("javax.microedition.lcdui.Image");
		}

		if (pixmapClass == null) {
			pixmapClass = loadClass("com.nokia.mid.impl.isa.ui.gdi.Pixmap");
		}

		nativeStaticInitialize(imageClass, pixmapClass);
		itemAccessLock = new Object();
	}

	/**
	 * Creates a new direct graphics item with given size.
	 * 
	 * @param width
	 *            the initial width of the item.
	 * @param height
	 *            the initial height of the item.
	 * @throws IllegalArgumentException
	 *             if given width or height is less than 1.
	 */
	public CanvasGraphicsItem(int width, int height) {
		// Zero or negative sizes are rejected because the offscreen image and native surface need
		// at least one pixel.
		if (width < 1 || height < 1) {
			throw new IllegalArgumentException();
		}

		this.width = width;
		this.height = height;
		canvasItemAccessor = new CanvasItemAccessImpl();
		displayAccess = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
		calloutLock = displayAccess.getCalloutLock();
		LCDUILock = displayAccess.getLCDUILock();
	}

	/**
	 * The paint method needs to be implemented by the developer.
	 * 
	 * @param g
	 *            Graphics context of the Item.
	 */
	protected abstract void paint(Graphics g);

	/**
	 * Requests a repaint for the entire Item.
	 */
	public void repaint() {
		repaint(0, 0, width, height);
	}

	/**
	 * Requests a repaint of the Item. The area arguments are not used; the
	 * request is only made while the Item and its parent are visible and no
	 * other repaint is pending.
	 * 
	 * @param x
	 *            the left edge of the area to be repainted
	 * @param y
	 *            the top edge of the area to be repainted
	 * @param width
	 *            the width of the area to be repainted
	 * @param height
	 *            the height of the area to be repainted
	 */
	public void repaint(int x, int y, int width, int height) {
		synchronized (itemAccessLock) {
			// A request is posted only while the item and parent are visible, no repaint is
			// pending and a native surface exists; repaintPending caps queued repaint events at
			// one.
			if (!(repaintPending || !parentVisible || !visible)) {
				if (nativeData != 0) {
					// 3: repaint event
					displayAccess.requestCanvasItemEvent(canvasItemAccessor,
							3, 0);
					repaintPending = true;
				}
			}
		}

	}
	
	/**
	 * Sets the parent Canvas of the Item. The parameter can either be a Canvas
	 * or null, to remove the item from its current Canvas.
	 * 
	 * @param parent
	 *            the Canvas, where the Item is added or null, if the item shall
	 *            be removed.
	 * @throws IllegalArgumentException
	 *             if parent is neither null nor a Canvas
	 */
	public void setParent(Object parent) {
		synchronized (itemAccessLock) {
			// addCanvasItem is called after LCDUILock is released, with only itemAccessLock still
			// held.
			boolean addItem = false;

			synchronized (LCDUILock) {
				if (parent == null) {
					if (this.parent != null) {
						displayAccess.removeCanvasItem(this.parent,
								canvasItemAccessor);
						this.parent = null;
					}
				} else {
					if (!(parent instanceof Canvas)) {
						throw new IllegalArgumentException();
					}

					// Setting the same Canvas again does not add it a second time; another Canvas
					// takes the item from the one it was on.
					if (parent != this.parent) {
						if (this.parent != null) {
							displayAccess.removeCanvasItem(this.parent,
									canvasItemAccessor);
						}
						this.parent = (Canvas) parent;
						addItem = true;
					}
				}
			}

			if (addItem) {

				displayAccess.addCanvasItem((Canvas) parent,
						canvasItemAccessor);
			}

		}
	}

	/**
	 * Sets the visibility for the Item.
	 * 
	 * @param visible
	 *            true to set the Item visible, or false to set the Item
	 *            invisible
	 */
	public void setVisible(boolean visible) {
		synchronized (itemAccessLock) {

			super.setVisible(visible);

			// Becoming visible on a shown Canvas builds the surface at once rather than waiting
			// for showNotify.
			if (visible && parent != null && parent.isShown()) {
				createWindow();
				parentVisible = true;
			}

			synchronized (LCDUILock) {
				if (nativeData != 0) {
					displayAccess.updateCanvasItemStack(parent);
					nativeSetVisible(visible);
				}
			}
		}
	}

	/**
	 * <pre>
	 * Sets the size for the Item. If the size changes after the Item has been
	 * painted, a new offscreen image is created and an existing native surface
	 * is recreated.
	 * </pre>
	 * @param width
	 *            The width of the Item
	 * @param height
	 *            the height of the Item
	 */
	public void setSize(int width, int height) {

		synchronized (itemAccessLock) {

			// Compared before super.setSize stores the new size in this.width and this.height.
			boolean sizeChanged = (width != this.width || height != this.height); 

			super.setSize(width, height);

			// The image is only rebuilt once it exists; before the first paint, createWindow
			// builds it at the new size.
			if (javaImg != null && sizeChanged) {
				javaImg = Image.createImage(width, height);

				if (nativeData != 0) {
					// The surface is destroyed and recreated because its size is fixed at
					// creation.
					nativeDestroySurface();
					nativeData = 0;
					createWindow();
				}
			}
		}
	}

	/**
	 * <pre>
	 * Sets the position for the Item relative to the top left corner of the canvas.
	 * An existing native surface is moved immediately.
	 * </pre>
	 *  
	 * @param x
	 *            The x coordinate of the top left corner of the Item inside the
	 *            canvas
	 * @param y
	 *            the y coordinate of the top left corner of the Item inside the
	 *            canvas
	 */
	public void setPosition(int x, int y) {
		synchronized (itemAccessLock) {
			super.setPosition(x, y);
			if (nativeData != 0) {
				nativeSetPosition(x, y);
			}
		}
	}

	/**
	 * <pre>
	 * Sets the Item z-coordinate in the item stack of its parent Canvas.
	 * </pre>
	 * @param z
	 *            The z-position of the Item.
	 * @throws IllegalArgumentException
	 *             if z is negative
	 */
	public void setZPosition(int z) {

		synchronized (itemAccessLock) {
			synchronized (LCDUILock) {
				// The check is inside both locks; a negative z throws before the parent stack is
				// touched.
				if (z < 0) {
					throw new IllegalArgumentException();
				}

				if (null != parent) {
					displayAccess.updateCanvasItemStackPosition(parent,
							canvasItemAccessor, z);
				}
			}
		}
	}

	/**
	 * Paints the Item into its offscreen image, creates the native surface if
	 * it does not exist yet and draws the image onto it.
	 */
	private void createWindow() {

		// The offscreen image is created lazily and reused until a size change.
		if (javaImg == null) {
			javaImg = DirectUtils.createImage(width, height, 0);
		}

	
		Graphics g = javaImg.getGraphics();
		// paint is user code and is called under calloutLock, like other callouts.
		synchronized (calloutLock) {
			paint(g);
		}


		// An existing surface is kept; only the first call, or one after destruction, creates it.
		if (nativeData == 0) {
			nativeData = nativeCreateSurface(x, y, width, height);
		}

		nativeDrawSurface(javaImg, 0, 0, width, height);
	}


	/**
	 * Private native method to create the surface at the given position and
	 * with the given size.
	 * 
	 * @param x the x coordinate of the surface
	 * @param y the y coordinate of the surface
	 * @param w the width of the surface in pixels
	 * @param h the height of the surface in pixels
	 * @return the handle of the native surface
	 */
	private native int nativeCreateSurface(int x,int y, int w, int h);

	/**
	 * Private native method to draw a region of an image onto the surface.
	 * 
	 * @param src the image to be drawn
	 * @param x left coordinate of the region
	 * @param y top coordinate of the region
	 * @param width Width of the region
	 * @param height height of the region
	 */
	private native void nativeDrawSurface(Image src,int x,int y,int width,int height);
	
	/**
	 * Private native method to destroy the surface
	 */
	private native void nativeDestroySurface();

	/**
	 * Private native method to set the visibility state of the surface.
	 * 
	 * @param state the visibility state to set the surface
	 */
	private native void nativeSetVisible(boolean state);

	/**
	 * Private native method to set the position of the surface.
	 * 
	 * @param x the x coordinate at which to place the surface
	 * @param y the y coordinate at which to place the surface
	 */
	private native void nativeSetPosition(int x, int y);



	/**
	 * Private native method to set the position of the item in the stack with
	 * respect to the item below it.
	 * 
	 * @param windowId
	 *            the Acme window id of the underneath item.
	 */
	private native void nativeSetAboveItem(int windowId);

	/**
	 * Private native method to get the acme window id.
	 * 
	 * @return the Acme window id.
	 */
	private native int nativeGetAcmeWindowID();

	/**
	 * Private native method to set the clip
	 */
	private native void nativeSetClip();

	/**
	 * Performs the native class initialization.
	 * 
	 * @param imageClass
	 *            the reference to the Image class
	 * @param pixmapClass
	 *            the reference to the Pixmap class
	 */
	private static native void nativeStaticInitialize(Class imageClass,
			Class pixmapClass);

	/**
	 * Loads the class with the given fully qualified name.
	 * 
	 * @param className
	 * @return the desired class the className parameter refers to
	 * @throws NoClassDefFoundError
	 *             if the class cannot be found
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Callbacks from the display implementation for this Item.
	 * 
	 */
	class CanvasItemAccessImpl implements CanvasItemAccess {

		public Object getCanvasItem() {
			return CanvasGraphicsItem.this;
		}

		public boolean consumeKeyEvents() {

			return false;
		}

		public CanvasItem getItem() {
			return CanvasGraphicsItem.this;
		}

		public void hideNotify() {
			
			parentVisible = false;
		}

		public void destroyNotify() {
			
            nativeSetVisible(false);
            parentVisible = false;
            
            // 5: destroy event
            displayAccess.requestCanvasItemEvent(canvasItemAccessor, 5,
                    0);
		}

		public boolean isFocus() {

			return false;
		}

		public boolean isVisible() {

			return visible;
		}

		public boolean keyPressed(int keyCode, int nativeCode) {
			return false;
		}

		public boolean keyReleased(int keyCode, int nativeCode) {
			return false;
		}

		public boolean keyRepeated(int keyCode, int nativeCode) {
			return false;
		}

		public boolean pointerEvent(int type, int x, int y, int count) {
			return false;
		}

		public void showNotify() {

			synchronized (itemAccessLock) {

				parentVisible = true;
				createWindow();

				if (nativeData != 0) {
					nativeSetVisible(true);
				}
				// createWindow has just repainted everything, so a pending repaint is cleared.
				repaintPending = false;
			}

		}

		public void unfocus() {
			// does nothing because focus is not supported

		}

		public void invalidate() {
			nativeSetClip();
			nativeSetPosition(x, y);
		}

		public void consumeCanvasItemEvent(int type, int param) {

			switch (type) {

			case 3: // repaint event
				synchronized (itemAccessLock) {
					// Cleared first so repaint() can queue the next event while this one is
					// painted.
					repaintPending = false;

					if (javaImg != null && nativeData != 0) {
						
						Graphics g = javaImg.getGraphics();
						synchronized(calloutLock) {
							paint(g);
						}

						// Only the clip left on the Graphics after paint is copied to the surface;
						// with an untouched clip this is the whole image.
						int clipX = g.getClipX();
						int clipY = g.getClipY();

						int clipWidth = g.getClipWidth();
						int clipHeight = g.getClipHeight();

						nativeDrawSurface(javaImg, clipX, clipY, clipWidth, clipHeight);
					}
				}
				break;

			// The surface is freed from the event rather than in destroyNotify, which only hides
			// it and queues this event.
			case 5: // destroy event
				synchronized (itemAccessLock) {
					if (nativeData != 0) {
						nativeDestroySurface();
						nativeData = 0;
					}
				}
			}
		}

		public void setItemBelow(CanvasItemAccess item) {

			itemBelow = item;
			if (nativeData != 0) {
				// -1 is passed when there is no item below.
				nativeSetAboveItem(itemBelow != null ? itemBelow
						.getAcmeWindowID() : -1);
			}
		}

		public int getAcmeWindowID() {
			if (nativeData != 0) {
				return nativeGetAcmeWindowID();
			} else {
				return -1;
			}
		}

		public void setStackPosition(int position) {
		
			z = position;
		}

		/**
		 * dims must hold at least four entries: x, y, width and height.
		 */
		public void getBounds(int[] dims) {
		
			dims[0] = x;
			dims[1] = y;
			dims[2] = width;
			dims[3] = height;
		}
	}
}
