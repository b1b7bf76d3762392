package com.fs.bean.util;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the maker's framework class (com.fs.bean.util), which is not served anywhere.
 * Global variables read from global_config.xml: the file named by system property
 * "global_config", else global_config.xml on the class path. Each child element of the root is a
 * variable, its tag the name and its text the value; an element with child elements (a
 * connection section) gives a Map of them.
 */
public class GlobalVariable {
    /**
     * @return value of the variable, or null when the file or the name is missing.
     */
    public static Object getVariable(String name) {
        try {
            Node node = load().getFirstChild();
            for (; node != null; node = node.getNextSibling()) {
                if (node instanceof Element && node.getNodeName().equals(name)) return valueOf((Element)node);
            }//for
        }//try
        catch (Exception ex) {}
        return null;
    }//getVariable

    private static Object valueOf(Element element) {
        Map result = new HashMap();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) result.put(node.getNodeName(), node.getTextContent().trim());
        }//for
        if (result.isEmpty()) return element.getTextContent().trim();
        return result;
    }//valueOf

    private static Element load() throws Exception {
        String file = System.getProperty("global_config");
        try (InputStream in = file != null ? new java.io.FileInputStream(new File(file)) : GlobalVariable.class.getResourceAsStream("/global_config.xml")) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }//try
    }//load
}//GlobalVariable
