/** Stand-in for the host library's temporary files: a new file in the JDK's temporary folder, ending in the given name. */
package norian.io;

import java.io.File;
import java.io.IOException;

public class TempFile {

    public static File createTempFile(String strName) throws IOException {
        return File.createTempFile("tmp", strName);
    }
}
