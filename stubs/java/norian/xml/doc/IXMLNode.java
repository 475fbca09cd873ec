/** Stand-in for the host library's XML element: a name, attributes in order and child elements. */
package norian.xml.doc;

import java.util.List;
import java.util.Map;

public interface IXMLNode {

    String getNodeName();

    void setNodeName(String strName);

    String getAttributeValue(String strName);

    /** A null value removes the attribute. */
    void setAttribute(String strName, String strValue);

    boolean getAttributeBooleanValue(String strName);

    void setAttributeBooleanValue(String strName, boolean b);

    Map<String, String> getAttributes();

    List<IXMLNode> getChildren();

    /** The first child element with that name, or null. */
    IXMLNode getNodeAtPath(String strName);

    /** Appends a new child element and returns it. */
    IXMLNode addNew();

    void removeAllChildren();
}
