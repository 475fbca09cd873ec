/**
 * Stand-in for the host program's logged-in user. Its "connection" is the data folder named by the
 * system property host.data; the assigned territory is the system property host.territory. Every
 * save writes at once, so a transaction has nothing to commit.
 */
package istad.chs;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Properties;

public class UserContext implements AutoCloseable {

    public String getAssignedTerritoryID() {
        return System.getProperty("host.territory");
    }

    public Date getDBTime() {
        return new Date();
    }

    public Path getAnyConnection() {
        return data();
    }

    public UserContext startTransaction() {
        return this;
    }

    public void commit() {
    }

    @Override
    public void close() {
    }

    /** The data folder, or a file in it. */
    public static Path data(String... names) {
        return Paths.get(System.getProperty("host.data"), names);
    }

    /** A properties file of the data folder, empty when there is none. */
    public static Properties load(Path file) {
        Properties p = new Properties();
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                p.load(r);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return p;
    }

    public static void store(Properties p, Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) {
                p.store(w, null);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
