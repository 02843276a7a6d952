package com.atlassian.crucible.migration;

import java.math.BigInteger;
import java.util.Date;

/**
 * Writes one node of a node stream: its attributes first, then its content or its child nodes.
 */
public interface NodeCreator {

    /**
     * Opens a child node.
     *
     * @return the child, which must be closed before its parent goes on
     */
    NodeCreator addNode(String name) throws ParseException;

    /**
     * All attributes must be added before the node's content or its first child.
     */
    NodeCreator addAttribute(String name, String value) throws ParseException;

    /**
     * The content setters take null for a value that is missing (SQL NULL).
     */
    NodeCreator setContentAsString(String value) throws ParseException;

    /**
     * A missing value is passed as null, not as false.
     */
    NodeCreator setContentAsBoolean(Boolean value) throws ParseException;

    NodeCreator setContentAsBigInteger(BigInteger value) throws ParseException;

    NodeCreator setContentAsDate(Date value) throws ParseException;

    /**
     * Closes this node.
     *
     * @return the parent node, or null for the root
     */
    NodeCreator closeEntity() throws ParseException;
}
