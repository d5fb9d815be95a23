package com.dalterex.libs.transport.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A reply whose body is XML (Novatek-style cameras, menu files): the parsed document and its root
 * element next to the raw text in data.
 */
public class XmlDocument extends BaseMsg {
    public Document document;
    public Element root;

    public XmlDocument() {
    }

    public XmlDocument(int fault) {
        super(fault);
    }

    /**
     * Reads a hexadecimal value as the menus write it, with or without a leading "0x";
     * -1 when the text is blank or not hexadecimal.
     */
    public static int parseHexValue(String text) {
        if (text == null) {
            return -1;
        }
        String value = text.trim();
        if (value.startsWith("0x") || value.startsWith("0X")) {
            value = value.substring(2);
        }
        try {
            return (int) Long.parseLong(value, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
