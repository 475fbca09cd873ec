/** Stand-in for the host library's XML reader: parses with the JDK's parser into XMLNode elements. */
package norian.xml.doc;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class DocReader {
    static final DocReader one = new DocReader();

    public static DocReader getInstance() {
        return one;
    }

    public IXMLNode parse(String strXML, boolean bValidate) throws Exception {
        return toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(strXML))).getDocumentElement());
    }

    static IXMLNode toNode(Element e) {
        XMLNode n = new XMLNode();
        n.setNodeName(e.getTagName());
        NamedNodeMap attributes = e.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            n.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                n.getChildren().add(toNode((Element) c));
            }
        }
        return n;
    }
}
