/** Stand-in for the host library's XML element. */
package norian.xml.doc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMLNode implements IXMLNode {
    String                        strName;
    LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
    List<IXMLNode>                children   = new ArrayList<>();

    public String getNodeName() {
        return strName;
    }

    public void setNodeName(String strName) {
        this.strName = strName;
    }

    public String getAttributeValue(String strName) {
        return attributes.get(strName);
    }

    public void setAttribute(String strName, String strValue) {
        if (strValue == null) {
            attributes.remove(strName);
        } else {
            attributes.put(strName, strValue);
        }
    }

    public boolean getAttributeBooleanValue(String strName) {
        return Boolean.parseBoolean(getAttributeValue(strName));
    }

    public void setAttributeBooleanValue(String strName, boolean b) {
        setAttribute(strName, String.valueOf(b));
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public List<IXMLNode> getChildren() {
        return children;
    }

    public IXMLNode getNodeAtPath(String strName) {
        for (IXMLNode n : children) {
            if (strName.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    public IXMLNode addNew() {
        XMLNode n = new XMLNode();
        children.add(n);
        return n;
    }

    public void removeAllChildren() {
        children.clear();
    }
}
