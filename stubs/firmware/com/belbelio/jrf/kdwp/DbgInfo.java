/*
 * Stand-in for the handset firmware: the VM's debugger state behind com.belbelio.jrf.kdwp.DbgInfo.
 * initDebugger starts the debuggee, example.debuggee.DebuggeeMIDlet, the way the application
 * manager does (construct it, call startApp) in a thread of its own ThreadGroup, from a class
 * loader of its own so that each debuggee has its own classes and statics.
 */
package firmware.com.belbelio.jrf.kdwp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class DbgInfo {
    public static final int DEBUGGEE_APP_ID = 2;
    public static final int THIS_APP_ID = 1;
    static final String DEBUGGEE = "example.debuggee.DebuggeeMIDlet";

    private static ThreadGroup group;
    private static ClassLoader loader;
    private static Thread main;
    private static boolean killed;
    private static long[] stepping;

    public static int debuggeeAppID() {
        return DEBUGGEE_APP_ID;
    }

    public static int thisAppID() {
        return THIS_APP_ID;
    }

    /**
     * Starts a fresh debuggee, unless the current one still lives, and waits for its startApp
     * (outside the lock, as the debuggee's threads may ask the stand-ins meanwhile).
     */
    public static void initDebugger() {
        Thread starter;
        synchronized (DbgInfo.class) {
            if (!isDebuggeeAppDead()) return;
            killed = false;
            ClassLoader appLoader = loader = new AppLoader(DbgInfo.class.getClassLoader());
            group = new ThreadGroup("debuggee");
            starter = main = new Thread(group, () -> {
                try {
                    Object midlet = Class.forName(DEBUGGEE, true, appLoader).getDeclaredConstructor().newInstance();
                    Method startApp = midlet.getClass().getDeclaredMethod("startApp");
                    startApp.setAccessible(true);
                    startApp.invoke(midlet);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }, "main");
            starter.start();
        }
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static synchronized boolean isDebuggeeAppDead() {
        return group == null || killed || group.activeCount() == 0;
    }

    /** The debugger's tables go with the session. */
    public static synchronized void freeDebuggerMemory() {
        IDTable.clear();
        stepping = null;
    }

    public static synchronized void setupStepping(int requestID, long offset, long duplicateOffset, long postDuplicateOffset) {
        stepping = new long[] { requestID, offset, duplicateOffset, postDuplicateOffset };
    }

    /** The arguments of the last setupStepping, or null. */
    public static synchronized long[] lastSteppingSetup() {
        return stepping;
    }

    /**
     * The public API classes built into the image, loaded or not: those found where the project's
     * classes are, a directory or a jar (org.w3c.dom's come from the JDK at run time: the
     * compiler is limited to java.base so that the project's small DOM compiles, but at run time
     * the JDK's java.xml module holds that package).
     */
    public static Class[] romClasses() {
        List<String> names = new ArrayList<>();
        try {
            Path where = Paths.get(com.belbelio.jrf.kdwp.DbgInfo.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(where)) {
                try (Stream<Path> files = Files.walk(where)) {
                    files.forEach(f -> names.add(where.relativize(f).toString().replace(File.separatorChar, '/')));
                }
            } else {
                try (JarFile jar = new JarFile(where.toFile())) {
                    jar.stream().forEach(e -> names.add(e.getName()));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(names);
        List<Class> rom = new ArrayList<>();
        for (String f : names) {
            String n = f.replace('/', '.');
            if (!n.endsWith(".class") || !(n.startsWith("javax.microedition.") || n.startsWith("com.nokia.mid.ui.") || n.startsWith("org.w3c.dom."))) continue;
            try {
                Class c = Class.forName(n.substring(0, n.length() - 6), false, DbgInfo.class.getClassLoader());
                if (java.lang.reflect.Modifier.isPublic(c.getModifiers()) && !rom.contains(c)) rom.add(c);
            } catch (ClassNotFoundException | LinkageError e) {
                // not part of the image
            }
        }
        return rom.toArray(new Class[0]);
    }

    // ---- for the other stand-ins, tests and examples ----

    /** The current debuggee's thread group (null before the first initDebugger). */
    public static synchronized ThreadGroup debuggeeGroup() {
        return group;
    }

    /** The thread that started the current debuggee (its main thread). */
    public static synchronized Thread debuggeeMainThread() {
        return main;
    }

    /** The debuggee MIDlet's name, as MIDlet death events carry it. */
    public static String debuggeeName() {
        return DEBUGGEE.substring(DEBUGGEE.lastIndexOf('.') + 1);
    }

    /** The class loader of the current debuggee's classes. */
    public static synchronized ClassLoader debuggeeLoader() {
        return loader;
    }

    /** Marks the debuggee killed (AppInfo.killApp). */
    public static synchronized void markKilled() {
        killed = true;
    }

    /** Defines the debuggee's own classes itself; everything else comes from the parent. */
    static class AppLoader extends ClassLoader {
        AppLoader(ClassLoader parent) {
            super("debuggee", parent);
        }

        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.startsWith("example.debuggee.")) return super.loadClass(name, resolve);
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                if (c != null) return c;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    byte[] b = in.readAllBytes();
                    return defineClass(name, b, 0, b.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        }
    }
}
