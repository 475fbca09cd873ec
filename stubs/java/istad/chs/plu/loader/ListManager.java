/**
 * Stand-in for the host program's parts list loader. The setters fill the row in hand; save writes
 * it under its part number into the list's rows file (CSV, a header row, then one row a line),
 * changing only the fields that were set, and starts a fresh row. A price level is kept as the
 * columns "LEVEL Price" and "LEVEL Commission".
 */
package istad.chs.plu.loader;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;
import istad.io.Delimited;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

public class ListManager {
    Path file;
    LinkedHashMap<String, LinkedHashMap<String, String>> rows = new LinkedHashMap<>();
    LinkedHashMap<String, String> row = new LinkedHashMap<>();

    public ListManager(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list) throws IOException {
        file = list.getRowsFile();
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                Delimited df = new Delimited(r);
                List<String> names = df.readLine();
                for (List<String> fields = df.readLine(); fields != null; fields = df.readLine()) {
                    LinkedHashMap<String, String> existing = new LinkedHashMap<>();
                    for (int i = 0; i < fields.size(); i++) {
                        existing.put(names.get(i), fields.get(i));
                    }
                    rows.put(existing.get("Part Number"), existing);
                }
            }
        }
    }

    void set(String strField, Object value) {
        row.put(strField, value == null ? "" : value instanceof BigDecimal ? ((BigDecimal) value).toPlainString()
                : value instanceof Date ? new Timestamp(((Date) value).getTime()).toString() : value.toString());
    }

    public void setPartNumber(String strPartNumber) {
        set("Part Number", strPartNumber);
    }

    public void setMFGPartNumber(String strMFGPartNumber) {
        set("MFG Part Number", strMFGPartNumber);
    }

    public void setDescription(String strDescription) {
        set("Description", strDescription);
    }

    public void setBookPrice(BigDecimal bdPrice) {
        set("Book Price", bdPrice);
    }

    public void setBookCommission(BigDecimal bdCommission) {
        set("Book Commission", bdCommission);
    }

    public void setPrice(String strLevel, BigDecimal bdPrice, BigDecimal bdCommission) {
        set(strLevel + " Price", bdPrice);
        set(strLevel + " Commission", bdCommission);
    }

    public void setEffectiveStart(Date date) {
        set("Effective Start", date);
    }

    public void setEffectiveEnd(Date date) {
        set("Effective End", date);
    }

    public String getMaterialNumber(String strMFGPart) {
        for (LinkedHashMap<String, String> r : rows.values()) {
            if (strMFGPart.equals(r.get("MFG Part Number"))) {
                return r.get("Part Number");
            }
        }
        return null;
    }

    public void save() throws IOException {
        rows.computeIfAbsent(row.get("Part Number"), k -> new LinkedHashMap<>()).putAll(row);
        row = new LinkedHashMap<>();
        LinkedHashSet<String> names = new LinkedHashSet<>();
        rows.values().forEach(r -> names.addAll(r.keySet()));
        StringBuilder sb = new StringBuilder(csv(names));
        for (LinkedHashMap<String, String> r : rows.values()) {
            sb.append(csv(names.stream().map(n -> r.getOrDefault(n, "")).collect(Collectors.toList())));
        }
        Files.writeString(file, sb);
    }

    static String csv(Collection<String> fields) {
        return fields.stream().map(f -> '"' + f.replace("\"", "\"\"") + '"').collect(Collectors.joining(",", "", "\n"));
    }
}
