/** Stand-in for the host program's territories table: territories.txt in the data folder, one ID a line. */
package istad.chs.supervisor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CHSC_TERRITORY {
    String strTerritoryID;

    CHSC_TERRITORY(String strTerritoryID) {
        this.strTerritoryID = strTerritoryID;
    }

    public static CHSC_TERRITORY[] getAllReadOnly(Path conn) throws IOException {
        return Files.readAllLines(conn.resolve("territories.txt")).stream().map(String::trim).filter(s -> !s.isEmpty()).map(CHSC_TERRITORY::new).toArray(CHSC_TERRITORY[]::new);
    }

    public String getTerritoryID() {
        return strTerritoryID;
    }
}
