/** Stand-in for the host library's CSV reader: comma separated, fields may be quoted with "" for a quote. */
package istad.io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Delimited {
    BufferedReader in;
    List<String>   headers = new ArrayList<>();
    List<String>   fields;

    public Delimited(Reader r) {
        in = new BufferedReader(r);
    }

    /** Takes the next line as the header row. */
    public void readHeaders() throws IOException {
        List<String> line = readLine();
        if (line == null) {
            throw new EOFException("No header row found");
        }
        headers = line;
    }

    public int getHeader(String strName) {
        return headers.indexOf(strName);
    }

    /** The next row's fields, or null at the end of the input. */
    public List<String> readLine() throws IOException {
        String line = in.readLine();
        if (line == null) {
            return fields = null;
        }
        fields = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean bQuoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' && bQuoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                sb.append(c);
                i++;
            } else if (c == '"') {
                bQuoted = !bQuoted;
            } else if (c == ',' && !bQuoted) {
                fields.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        fields.add(sb.toString());
        return fields;
    }

    public String get(int n) {
        return fields != null && n >= 0 && n < fields.size() ? fields.get(n) : null;
    }

    public BigDecimal getBigDecimal(int n) {
        String str = get(n);
        return str == null || str.isBlank() ? null : new BigDecimal(str.trim());
    }
}
