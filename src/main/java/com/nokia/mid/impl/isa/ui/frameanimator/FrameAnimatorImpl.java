/*
 * Manages up to six native-backed frame animators in a shared static slot table guarded by one
 * lock. register takes a free slot and a native ID. drag, kineticScroll and stop pass calls to
 * native code only while the animator is registered, and unregister releases both the slot and the
 * ID. Native frame events reach a consumer attached in the static initializer, which finds the
 * slot, reads five values into a shared buffer and calls that slot's listener.
 */
package com.nokia.mid.impl.isa.ui.frameanimator;

import com.nokia.mid.impl.isa.ui.EventConsumer;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.ui.frameanimator.FrameAnimator;
import com.nokia.mid.ui.frameanimator.FrameAnimatorListener;

public class FrameAnimatorImpl {
	/**
	 * There are six slots, but the usable limit drops to five when platform chrome is not used.
	 */
	private static final int  FRAME_ANIMATOR_MAX_CONCURRENT_IMPL = 6;
    
    
    private FrameAnimator owner;
    private FrameAnimatorListener listener;
    private int javaIndex;
	/**
	 * A value of -1 means not registered. While the value is negative, every public operation
	 * except register and isRegistered throws IllegalStateException.
	 */
	private int nativeID = -1;

	private static FrameAnimatorImpl[] animators =
        new FrameAnimatorImpl[FRAME_ANIMATOR_MAX_CONCURRENT_IMPL];
	public static int registeredAnimators = 0;
    
	private static Object FrameAnimatorLock = new Object();;
    
	static {
		nativeStaticInitialize();
		InitJALM.s_getEventProducer().attachEventConsumer(
						19,
						new FrameAnimatorEventConsumer());
	}

	public FrameAnimatorImpl() {

	}

	public FrameAnimatorImpl(FrameAnimator owner) {
		this.owner = owner;
	}

	public boolean register(int offsetX, int offsetY, short minFps,
			short maxFps, FrameAnimatorListener listener,
			boolean isUsingPlatformChrome) {
		synchronized (FrameAnimatorLock) {
			// Registering again with the same listener while registered is rejected. A different
			// listener falls through, and the earlier registration is released before a slot is
			// taken.
			if(nativeID != -1 && this.listener == listener) {
				throw new IllegalStateException();
			}
			// Offsets must fit in a short, so for example 40000 or -40000 is rejected.
			if (offsetX < Short.MIN_VALUE || offsetX > Short.MAX_VALUE || offsetY < Short.MIN_VALUE
					|| offsetY > Short.MAX_VALUE) {
				throw new IllegalArgumentException();
			}

			// With platform chrome, six registrations may succeed. Without it, the fifth succeeds
			// and the sixth returns false, because the check below needs registeredAnimators to be
			// less than 5.
			int maxAnimators = isUsingPlatformChrome ? 
					FRAME_ANIMATOR_MAX_CONCURRENT_IMPL : 
					FRAME_ANIMATOR_MAX_CONCURRENT_IMPL - 1;
						
			// When a registered animator re-registers with a different listener, its old slot is
			// freed first so it is not counted twice.
			if (nativeID >= 0) {
				unregister();
			}
			if(registeredAnimators < maxAnimators) {
				int newIndex = 0;
				// Because registeredAnimators is below the limit, at least one slot is null, so
				// the scan stops on a free slot.
				for (;newIndex< FRAME_ANIMATOR_MAX_CONCURRENT_IMPL ; newIndex++) {
					if(animators[newIndex] == null) {
						break;
					}
				}
				nativeID = nativeRegister(newIndex, offsetX, offsetY, minFps, maxFps);
				// If native registration fails with a negative ID, the slot stays empty and false
				// is returned, but any earlier registration has already been released.
				if (nativeID >= 0) {
					animators[newIndex] = this;
					this.listener = listener;
					javaIndex = newIndex;	
					++registeredAnimators;
					return true;
				}
			}

			return false;
		}
	}

	public void unregister() {
		synchronized (FrameAnimatorLock) {
			if (nativeID < 0) {
				throw new IllegalStateException();
			}

			nativeUnregister(nativeID);
			nativeID = -1;
			// Clearing the slot makes later events addressed to this index find null and be
			// ignored.
			animators[javaIndex] = null;
	        --registeredAnimators;
		}
	}

	public void drag(int newOffsetX, int newOffsetY) {
		synchronized (FrameAnimatorLock) {
			if (nativeID < 0) {
				throw new IllegalStateException();
			}
			if (newOffsetX < Short.MIN_VALUE || newOffsetX > Short.MAX_VALUE || newOffsetY < Short.MIN_VALUE
					|| newOffsetY > Short.MAX_VALUE) {
				throw new IllegalArgumentException();
			}

			nativeDrag(nativeID, newOffsetX, newOffsetY);
		}
	}
	
	public void kineticScroll(int deceleration, int curSpeed, int targetSpeed,
			float angle) {
		synchronized (FrameAnimatorLock) {
			if (nativeID < 0) {
				throw new IllegalStateException();
			}
			
			nativeKineticScroll(nativeID, deceleration, curSpeed, targetSpeed, angle);
		}
	}

	public void stop() {
		synchronized (FrameAnimatorLock) {
			if (nativeID < 0) {
				throw new IllegalStateException();
			}
			nativeStop(nativeID);
		}
	}

	public boolean isRegistered() {
		boolean result;
		synchronized (FrameAnimatorLock) {
			result = (nativeID >= 0);
		}
		return result;
	}

	private native int nativeRegister(int javaIndex, int offsetX, int offsetY,
			int minFps, int maxFps);

	private native void nativeUnregister(int animatorID);

	private native void nativeDrag(int id, int newOffsetX, int newOffsetY);

	private native void nativeKineticScroll(int id, int deceleration,
			int curSpeed, int targetSpeed, float angle);

	private native void nativeStop(int id);

	private static native void nativeStaticInitialize();

	private static native void nativeReadEvent(int id, int[] params);
	
	private static int[] params = new int[5];

	private static class FrameAnimatorEventConsumer implements EventConsumer {

		public void consumeEvent(int category, int type, int param) {
			int jIndex = type;
			// The top bit marks the last frame and the lower 31 bits hold the native ID, so for
			// example 0x80000003 gives ID 3 with lastFrame true.
			int nID = param & 0x7FFFFFFF; // mask out last frame bit
			boolean lastFrame = (param & 0x80000000) != 0;

			// The event type is used directly as the slot index.
			FrameAnimatorImpl animator = animators[jIndex];      
			// The static params buffer is reused for every event, so its values are only
			// meaningful during this call.
			nativeReadEvent(nID, params);
			if (animator != null && animator.listener != null) {
				// The first two values are passed as ints and the last three are narrowed to
				// short.
				animator.listener.animate(animator.owner, params[0],
						params[1], (short) params[2], (short) params[3],
						(short) params[4], lastFrame);
			}
		}

	}

}
