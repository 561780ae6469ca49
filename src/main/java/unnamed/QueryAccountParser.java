package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;
import java.util.Vector;

/**
 * Reads a query reply's XML: the root's reqtype (and mobile, for query_bind_phonenum) and each
 * child element's attributes as a row.
 */
public class QueryAccountParser extends DefaultHandler {
    public String reqType;
    public String mobile;
    public Vector<HashMap<String, String>> rows;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (reqType == null && rows == null) {
            reqType = attributes.getValue("reqtype");
            mobile = attributes.getValue("mobile");
            rows = new Vector<>();
            return;
        }
        HashMap<String, String> row = new HashMap<>();
        for (int i = 0; i < attributes.getLength(); i++) {
            row.put(attributes.getQName(i), attributes.getValue(i));
        }
        rows.add(row);
    }
}
