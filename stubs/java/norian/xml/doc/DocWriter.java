/** Stand-in for the host library's XML writer: one element a line, attribute values escaped. */
package norian.xml.doc;

import java.util.Map;

public class DocWriter {
    static final DocWriter one = new DocWriter();

    public static DocWriter getInstance() {
        return one;
    }

    public String getString(IXMLNode n) {
        StringBuilder sb = new StringBuilder();
        write(n, "", sb);
        return sb.toString();
    }

    static void write(IXMLNode n, String strIndent, StringBuilder sb) {
        sb.append(strIndent).append('<').append(n.getNodeName());
        for (Map.Entry<String, String> a : n.getAttributes().entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (n.getChildren().isEmpty()) {
            sb.append("/>\n");
            return;
        }
        sb.append(">\n");
        for (IXMLNode c : n.getChildren()) {
            write(c, strIndent + "  ", sb);
        }
        sb.append(strIndent).append("</").append(n.getNodeName()).append(">\n");
    }

    static String escape(String str) {
        return str.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
