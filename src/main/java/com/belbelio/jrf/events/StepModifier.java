package com.belbelio.jrf.events;

import com.belbelio.jrf.kdwp.IDTable;

/**
 * Describes a step request: which thread, the step size and the step depth.
 */
public class StepModifier extends EventModifier {

    public final static int STEP_SIZE_MIN = 0;
    /**
     * LINE has the same value as MIN; because validation only rejects negative sizes, any
     * non-negative size is accepted.
     */
    public final static int STEP_SIZE_LINE = STEP_SIZE_MIN;
    public final static int STEP_DEPTH_INTO = 0;
    public final static int STEP_DEPTH_OVER = 1;
    public final static int STEP_DEPTH_OUT = 2;

    private int threadID;
    private int stepSize;
    private int stepDepth;

    /**
     *
     * @param threadID only concerns one thread
     * @param stepSize see the STEP_SIZE_ constants
     * @param stepDepth see the STEP_DEPTH_ constants
     */
    public StepModifier(int threadID, int stepSize, int stepDepth) {
        super(KIND_STEP);
        // The result is ignored; the lookup runs so that an invalid thread ID fails here.
        IDTable.objectFromID(threadID);
        if(stepSize < 0) {
            // The message is only attached when logging is enabled; otherwise the exception has no
            // message.
            IllegalArgumentException illegalArgs;
            if(LOGGING) {
                illegalArgs = new IllegalArgumentException("Illegal step size");
            } else {
                illegalArgs = new IllegalArgumentException();
            }
            throw illegalArgs;
        }
        // Only the three STEP_DEPTH_ values are accepted; for example, a depth of 3 throws.
        switch(stepDepth) {
            case STEP_DEPTH_INTO:
            case STEP_DEPTH_OVER:
            case STEP_DEPTH_OUT:
                break;
            default:
                IllegalArgumentException illegalArgs;
                if(LOGGING) {
                    illegalArgs = new IllegalArgumentException("Illegal step depth");
                } else {
                    illegalArgs = new IllegalArgumentException();
                }
                throw illegalArgs;
        }

        this.threadID = threadID;
        this.stepSize = stepSize;
        this.stepDepth = stepDepth;
    }

    /**
     * Writes the thread ID, step size and step depth.
     */
    protected void fillInModiferData(int modifierHandle) {
        setThreadID(modifierHandle, this.threadID);
        setStepSize(modifierHandle, this.stepSize);
        setStepDepth(modifierHandle, this.stepDepth);
    }

    /**
     * Get the thread ID for this step modifier.
     * @return thread ID
     */
    public int getThreadID() {
        return(this.threadID);
    }

    /**
     * Get the step size for this step modifier.
     * @return step size
     */
    public int getStepSize() {
        return(this.stepSize);
    }

    /**
     * Get the step depth for this step modifier.
     * @return step depth
     */
    public int getStepDepth() {
        return(this.stepDepth);
    }

    // Native access methods
    private static native void setThreadID(int modifierHandle, int threadID);
    private static native void setStepSize(int modifierHandle, int stepSize);
    private static native void setStepDepth(int modifierHandle, int stepDepth);

}
