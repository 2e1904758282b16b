/*
 * Stand-in for the handset firmware's file system behind the file scheme's Protocol: the
 * handset's files are the host's.
 */
package firmware.com.nokia.mid.impl.isa.io.protocol.external.file;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Protocol {
    public static byte[] readFile(String path) throws IOException {
        return Files.readAllBytes(Paths.get(path));
    }
}
