package com.info.neighbourhoodfirst;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/** Small DOM helpers for XML replies. */
public class XMLfunctions {

    /** Parses the text into a DOM document; null if it is not well-formed XML. */
    public static Document XMLfromString(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Log.e("XMLfunctions", e.toString());
            return null;
        }
    }

    /** Text of the first descendant element named tagName, or "" if there is none. */
    public static String getValue(Element item, String tagName) {
        NodeList nodes = item.getElementsByTagName(tagName);
        if (nodes.getLength() == 0) {
            return "";
        }
        String text = nodes.item(0).getTextContent();
        return text == null ? "" : text;
    }
}
