/**
 * Stand-in for the host program's manufacturer lookups. Reads manufacturers.csv in the data folder:
 * ID, specialization, parent flag, parent company, active; a header row first.
 */
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.io.Delimited;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CHSC_MANUFACTURERS_Factory {
    static final CHSC_MANUFACTURERS_Factory one = new CHSC_MANUFACTURERS_Factory();

    public static CHSC_MANUFACTURERS_Factory getInstance() {
        return one;
    }

    public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID) throws SQLException {
        for (CHSC_MANUFACTURERS m : getAll(context)) {
            if (m.getManufacturerID().equals(strManufacturerID)) {
                return m;
            }
        }
        return null;
    }

    public CHSC_MANUFACTURERS[] getManufacturersForSpecialization(UserContext context, String strSpecialization) throws SQLException {
        return getAll(context).stream().filter(m -> strSpecialization.equals(m.getSpecialization())).toArray(CHSC_MANUFACTURERS[]::new);
    }

    List<CHSC_MANUFACTURERS> getAll(UserContext context) throws SQLException {
        List<CHSC_MANUFACTURERS> mfgs = new ArrayList<>();
        try (Reader r = Files.newBufferedReader(context.getAnyConnection().resolve("manufacturers.csv"))) {
            Delimited df = new Delimited(r);
            df.readHeaders();
            while (df.readLine() != null) {
                mfgs.add(new CHSC_MANUFACTURERS(df.get(0), df.get(1), Boolean.parseBoolean(df.get(2)), df.get(3), Boolean.parseBoolean(df.get(4))));
            }
        } catch (IOException ex) {
            throw new SQLException(ex);
        }
        return mfgs;
    }
}
