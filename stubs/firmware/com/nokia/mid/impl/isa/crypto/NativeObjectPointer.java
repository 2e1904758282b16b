/*
 * Stand-in for the handset firmware: the registry of native objects to release when their
 * com.nokia.mid.impl.isa.crypto.NativeObjectPointer is collected.
 */
package firmware.com.nokia.mid.impl.isa.crypto;

import java.lang.ref.Cleaner;
import java.util.HashSet;
import java.util.Set;

public class NativeObjectPointer {
    private static final Cleaner cleaner = Cleaner.create();
    /** Pointers of the native objects still held. */
    static final Set<Integer> registered = new HashSet<>();

    public static void nativeRegisterToFinalize(com.nokia.mid.impl.isa.crypto.NativeObjectPointer self) {
        final int pointer = self.get();
        synchronized (registered) {
            registered.add(pointer);
        }
        cleaner.register(self, () -> {
            synchronized (registered) {
                registered.remove(pointer);
            }
        });
    }
}
