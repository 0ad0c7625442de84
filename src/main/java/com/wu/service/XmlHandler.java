package com.wu.service;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers for the XML replies. It tracks the path of the open element as
 * "/root/child/" and collects the text of that element, so subclasses match values by full path.
 */
public class XmlHandler extends DefaultHandler {

    /**
     * Path of the element being read, each name followed by "/".
     */
    protected String currentElement = "/";

    /**
     * Text of the current element read so far.
     */
    protected StringBuilder currentValue = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Without namespace processing the parser gives an empty localName, so qName is used.
        String name = localName != null && localName.length() > 0 ? localName : qName;
        currentElement = currentElement + name + "/";
        currentValue.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The search starts before the trailing slash, so "/a/b/" becomes "/a/".
        currentElement = currentElement.substring(0,
                currentElement.lastIndexOf('/', currentElement.length() - 2) + 1);
        // Subclasses must read currentValue before calling super.endElement, which clears it.
        currentValue.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        currentValue.append(ch, start, length);
    }
}
