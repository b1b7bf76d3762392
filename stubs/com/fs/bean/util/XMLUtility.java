package com.fs.bean.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's framework class (com.fs.bean.util), which is not served anywhere.
 * Writes rows of maps as XML.
 */
public class XMLUtility {
    /**
     * @param root Root tag.
     * @param row Tag of each row.
     * @param records Maps, one a row: each entry a child element.
     * @param level Depth of the rows below the root (1).
     * @return &lt;root&gt; with one &lt;row&gt; a line.
     */
    public static String parseXML(String root, String row, List records, int level) {
        StringBuffer result = new StringBuffer("<" + root + ">\n");
        for (Object record : records) {
            result.append("<" + row + ">");
            for (Iterator it = ((Map)record).entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry)it.next();
                Object value = entry.getValue();
                result.append("<" + entry.getKey() + ">" + (value == null ? "" : escape(value.toString())) + "</" + entry.getKey() + ">");
            }//for
            result.append("</" + row + ">\n");
        }//for
        return result.append("</" + root + ">\n").toString();
    }//parseXML

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }//escape
}//XMLUtility
