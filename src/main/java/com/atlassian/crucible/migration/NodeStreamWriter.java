/*
 * Writes a tree of nodes to an XML stream writer as nested elements, tracking in current the one
 * node that may be written to. Each Node checks that it is the current node before it acts, so
 * nodes must be opened and closed in strict nesting: addNode makes the child current, and
 * closeEntity hands control back to the parent. A node takes attributes until it gets content or a
 * child, and after that takes no further content. close fails while any node is open.
 */
package com.atlassian.crucible.migration;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a node stream as UTF-8 XML: one element a node. A missing value is written as an
 * empty element with the attribute {@code null="true"}; strings are escaped so that any
 * character survives XML (a backslash as two, a character XML can't carry as \\uXXXX).
 */
public class NodeStreamWriter implements Closeable {

    /** The form of dates in the stream, in UTC. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private final XMLStreamWriter writer;
    /**
     * The node that may be written to now; null before the root is opened and again after the root
     * is closed.
     */
    private Node current;
    /**
     * Stays true after the root is closed, so a second root is refused even then.
     */
    private boolean rootWritten;

    public NodeStreamWriter(OutputStream out) throws IOException {
        try {
            writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            writer.writeStartDocument("UTF-8", "1.0");
        } catch (XMLStreamException e) {
            // The XMLStreamException is wrapped in ParseException, an IOException, so callers
            // handle a single kind of error.
            throw new ParseException("Cannot open the node stream", e);
        }
    }

    /**
     * Opens the one root node of the stream.
     */
    public NodeCreator addRootNode(String name) throws ParseException {
        if (rootWritten) {
            throw new ParseException("The stream already has a root node");
        }
        rootWritten = true;
        // The root has no parent, so closing it sets current back to null, which close requires.
        return open(name, null);
    }

    private Node open(String name, Node parent) throws ParseException {
        try {
            writer.writeStartElement(name);
        } catch (XMLStreamException e) {
            throw new ParseException("Cannot write node " + name, e);
        }
        current = new Node(name, parent);
        return current;
    }

    /**
     * Ends the stream; every node must be closed.
     */
    public void close() throws IOException {
        if (current != null) {
            throw new ParseException("Node " + current.name + " is still open");
        }
        try {
            writer.writeEndDocument();
            writer.flush();
            writer.close();
        } catch (XMLStreamException e) {
            throw new ParseException("Cannot end the node stream", e);
        }
    }

    static String escape(String value) {
        final StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || c > 0xFFFD
                    || Character.isSurrogate(c)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private final class Node implements NodeCreator {
        private final String name;
        private final Node parent;
        private boolean hasContent;

        Node(String name, Node parent) {
            this.name = name;
            this.parent = parent;
        }

        private void checkCurrent() throws ParseException {
            if (current != this) {
                throw new ParseException("Node " + name + " is not the open node");
            }
        }

        public NodeCreator addNode(String childName) throws ParseException {
            checkCurrent();
            // A child counts as content, so once it exists the parent takes no more attributes and
            // no content.
            hasContent = true;
            return open(childName, this);
        }

        public NodeCreator addAttribute(String attrName, String value) throws ParseException {
            checkCurrent();
            // Attributes must come first because an XML start tag ends as soon as characters or a
            // child element are written.
            if (hasContent) {
                throw new ParseException("Attribute " + attrName + " after the content of node " + name);
            }
            try {
                writer.writeAttribute(attrName, value);
            } catch (XMLStreamException e) {
                throw new ParseException("Cannot write attribute " + attrName, e);
            }
            return this;
        }

        private NodeCreator content(String text) throws ParseException {
            checkCurrent();
            if (hasContent) {
                throw new ParseException("Node " + name + " already has content");
            }
            try {
                // The null marker is an attribute, so it can be written only while the start tag
                // is still open, which holds here because hasContent is still false.
                if (text == null) {
                    writer.writeAttribute("null", "true");
                } else {
                    writer.writeCharacters(text);
                }
            } catch (XMLStreamException e) {
                throw new ParseException("Cannot write the content of node " + name, e);
            }
            hasContent = true;
            return this;
        }

        public NodeCreator setContentAsString(String value) throws ParseException {
            return content(value == null ? null : escape(value));
        }

        public NodeCreator setContentAsBoolean(Boolean value) throws ParseException {
            return content(value == null ? null : value.toString());
        }

        public NodeCreator setContentAsBigInteger(BigInteger value) throws ParseException {
            return content(value == null ? null : value.toString());
        }

        public NodeCreator setContentAsDate(Date value) throws ParseException {
            if (value == null) {
                return content(null);
            }
            // SimpleDateFormat keeps state, so a new one is made for each call; the zone is set to
            // UTC so that the literal 'Z' in DATE_FORMAT is correct.
            final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return content(format.format(value));
        }

        public NodeCreator closeEntity() throws ParseException {
            checkCurrent();
            try {
                writer.writeEndElement();
            } catch (XMLStreamException e) {
                throw new ParseException("Cannot close node " + name, e);
            }
            // Hands the open slot back to the parent; after the root is closed this is null.
            current = parent;
            return parent;
        }
    }
}
