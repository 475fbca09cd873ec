/** Stand-in for the host library's file reader. */
package norian.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class RWFile {

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
