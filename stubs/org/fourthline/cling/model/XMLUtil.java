// Stand-in for Cling (org.fourthline.cling.model.XMLUtil): escapes text for XML.
package org.fourthline.cling.model;

public class XMLUtil {
    public static String encodeText(String s) {
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }
}
