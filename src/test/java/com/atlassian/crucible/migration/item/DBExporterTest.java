/*
 * Checks that the database exporter writes every table of the review database as XML with typed
 * cell values. The test opens the review database, lists its tables over plain JDBC, and adds a
 * four-column table with one filled row and one row of empty and null values. It runs the exporter
 * over the same connection into a node stream writer. The XML is then parsed back: the written
 * table names must match the listed ones, the cells must carry the expected type elements, and the
 * progress messages must count all the tables.
 */
package com.atlassian.crucible.migration.item;

import com.atlassian.crucible.migration.NodeStreamWriter;
import com.atlassian.crucible.migration.ProgressMonitor;
import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.crucible.hibernate.DatabaseConfig;
import com.evbevex.crucible.hibernate.DbVersion;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DBExporterTest {

    @After
    public void tearDown() {
        // Shuts down what ReviewDbTestSupport.open started, so each test opens the review database
        // afresh.
        HibernateUtil.shutdown();
    }

    @Test
    public void dbExporterWritesEveryTableOfTheReviewDatabase() throws Exception {
        final DatabaseConfig config = ReviewDbTestSupport.open();
        final List<Message> messages = new ArrayList<Message>();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final Set<String> tables = new TreeSet<String>();
        // A second connection to the database that open() set up, found by its JDBC URL; the
        // exporter reads through it as well.
        try (Connection connection = DriverManager.getConnection(config.getJdbcUrl(), "sa", "")) {
            try (ResultSet rs = connection.getMetaData().getTables(null, null, "%", new String[] {"TABLE"})) {
                while (rs.next()) {
                    // The written table names are compared with this set as they are, so the
                    // exporter must write them in lower case.
                    tables.add(rs.getString("TABLE_NAME").toLowerCase());
                }
            }
            try (Statement st = connection.createStatement()) {
                // One column of each of four types; body is NOT NULL, so row two's empty string
                // cannot be stored as NULL.
                st.execute("CREATE TABLE cru_note (id INTEGER NOT NULL, body VARCHAR(8) NOT NULL, done BOOLEAN, made TIMESTAMP)");
                // In SQL the body is a, one backslash, b; this row fills every column.
                st.execute("INSERT INTO cru_note VALUES (1, 'a\\b', TRUE, TIMESTAMP '2020-01-02 03:04:05')");
                // Row two holds an empty body and NULL in the last two columns.
                st.execute("INSERT INTO cru_note VALUES (2, '', NULL, NULL)");
            }
            tables.add("cru_note");
            final NodeStreamWriter writer = new NodeStreamWriter(out);
            // The filter accepts every table name, and each progress message is added to the list.
            new DBExporter(name -> true, (ProgressMonitor) messages::add).exportData(DBType.HSQL, connection, writer);
            // Closing the writer finishes the document before its bytes are parsed.
            writer.close();
        }

        final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(out.toByteArray()));
        final Element root = doc.getDocumentElement();
        assertEquals("backup", root.getTagName());
        // The root carries the schema version the program reports.
        assertEquals(String.valueOf(DbVersion.getDatabaseVersion()), root.getAttribute("schemaVersion"));
        final NodeList tableNodes = root.getElementsByTagName("table");
        final Set<String> written = new TreeSet<String>();
        Element note = null;
        for (int i = 0; i < tableNodes.getLength(); i++) {
            final Element table = (Element) tableNodes.item(i);
            written.add(table.getAttribute("name"));
            if ("cru_note".equals(table.getAttribute("name"))) {
                note = table;
            }
        }
        // More than one table, so the check covers the review schema's own tables and not just
        // cru_note.
        assertTrue(tables.size() > 1);
        assertEquals(tables, written);

        assertEquals(4, note.getElementsByTagName("column").getLength());
        final NodeList rows = note.getElementsByTagName("row");
        assertEquals(2, rows.getLength());
        final Element first = (Element) rows.item(0);
        final Element second = (Element) rows.item(1);
        assertEquals("1", first.getElementsByTagName("integer").item(0).getTextContent());
        // The single backslash of row one comes back doubled: a\b is written as a\\b.
        assertEquals("a\\\\b", first.getElementsByTagName("escapedString").item(0).getTextContent());
        assertEquals("true", first.getElementsByTagName("boolean").item(0).getTextContent());
        // Only a prefix of the timestamp text is compared, so its exact day and time are not
        // checked.
        assertTrue(first.getElementsByTagName("timestamp").item(0).getTextContent().startsWith("2020-01-0"));
        // an empty string in a NOT NULL column goes as one space; NULLs are marked as such
        assertEquals(" ", second.getElementsByTagName("escapedString").item(0).getTextContent());
        assertEquals("true", ((Element) second.getElementsByTagName("boolean").item(0)).getAttribute("null"));
        assertEquals("true", ((Element) second.getElementsByTagName("timestamp").item(0)).getAttribute("null"));

        // Each message must be a progress line, not a warning, ending with the count of all
        // tables: every listed table plus cru_note.
        assertFalse(messages.isEmpty());
        for (Message m : messages) {
            assertFalse(m.isWarning());
            assertTrue(m.getText(), m.getText().endsWith(" of " + tables.size() + " tables completed."));
        }
    }
}
