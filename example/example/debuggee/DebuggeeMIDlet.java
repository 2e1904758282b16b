package example.debuggee;

import javax.microedition.midlet.MIDlet;

/**
 * The debug agent's debuggee: two threads that count until the application is killed, and
 * fields of each kind for a debugger to read and write.
 */
public class DebuggeeMIDlet extends MIDlet implements Runnable {
    public static DebuggeeMIDlet instance;
    /**
     * Counts startApp calls; instance is the MIDlet started last.
     */
    public static int started;

    public boolean flag = true;
    public byte small = 7;
    public char letter = 'k';
    public short shortValue = 300;
    public int ticks;
    /**
     * 2^40 = 1099511627776, beyond the int range.
     */
    public long big = 1L << 40;
    public float ratio = 1.5f;
    public double precise = 2.25;
    public String name = "debuggee";
    public int[] numbers = { 1, 2, 3 };
    public String[] words = { "one", "two" };
    public Thread worker;

    protected void startApp() {
        instance = this;
        started++;
        // Assigned before start, so the worker thread finds itself equal to worker in run.
        worker = new Thread(this, "worker");
        worker.start();
        new Thread(this, "ticker").start();
    }

    public void run() {
        try {
            while (true) {
                // Both threads loop here but only the worker counts, about once per 20 ms; after
                // another startApp only the newest worker counts.
                if (Thread.currentThread() == worker) {
                    ticks++;
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // killed: the thread ends
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
