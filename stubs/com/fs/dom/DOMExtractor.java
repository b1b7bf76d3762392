package com.fs.dom;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the maker's framework class (com.fs.dom), which is not served anywhere.
 * Reads the rows of an XML document: the elements at the given level below the root, each a Map
 * of child element name to text.
 */
public class DOMExtractor {
    private int level;

    public DOMExtractor(int level) {
        this.level = level;
    }

    public Vector loadXML(InputStream in) throws Exception {
        return load(new InputSource(in));
    }//loadXML

    public Vector loadXML(String contents) throws Exception {
        return load(new InputSource(new StringReader(contents)));
    }//loadXML

    private Vector load(InputSource source) throws Exception {
        Vector result = new Vector();
        collect(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement(), 0, result);
        return result;
    }//load

    private void collect(Element element, int depth, Vector result) {
        if (depth == level) {
            Map row = new HashMap();
            for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) row.put(node.getNodeName(), node.getTextContent());
            }//for
            result.add(row);
            return;
        }//if
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) collect((Element)node, depth + 1, result);
        }//for
    }//collect
}//DOMExtractor
