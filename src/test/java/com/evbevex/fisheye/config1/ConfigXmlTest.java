/*
 * Writes a small config.xml, parses it into ConfigDocument, and reads values of several types
 * through the generated getters: strings, booleans, BigIntegers, enumeration constants and
 * repeated elements. It then adds a repository, a linker, a trusted application and a thread
 * limit, validates, saves, and parses the saved file again. The reparsed document must validate,
 * give the same XML text and keep the new values. A second test checks that a missing attribute
 * still reads its schema default, and that a value outside an enumeration or a removed required
 * element makes validate return false.
 */
package com.evbevex.fisheye.config1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Job 1 of the config bindings: a config.xml is parsed into ConfigDocument, read, changed,
 * validated and saved, and parses again the same.
 */
public class ConfigXmlTest {

    /**
     * Minimal valid document in the config-1 namespace, with loopback binds on port 0, one git
     * repository and a weekly backup schedule. The second test derives its invalid variants from
     * this text by string replacement.
     */
    static final String CONFIG = "<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\""
            + " control-bind=\"127.0.0.1:0\">\n"
            + "  <web-server site-url=\"http://localhost/\"><http bind=\"127.0.0.1:0\"/></web-server>\n"
            + "  <security allow-anon=\"true\"><built-in><signup enabled=\"false\"/></built-in></security>\n"
            + "  <resources><incrementalIndexThreads max=\"4\"/></resources>\n"
            + "  <repository-defaults><linker/><allow/><tarball enabled=\"false\"/></repository-defaults>\n"
            + "  <repository name=\"proj\" display-name=\"proj\" enabled=\"true\"><git location=\"/tmp/proj.git\" renames=\"copies\"/></repository>\n"
            + "  <backup><schedule enabled=\"true\"><frequency>WEEKLY</frequency><time>02:00</time>"
            + "<items><item name=\"sql\"/></items></schedule></backup>\n"
            + "</config>\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void configXmlIsReadChangedValidatedSavedAndReadAgain() throws Exception {
        // Written as UTF-8 so that parsing from the file reads the same characters as the string.
        File file = write(tmp.newFile("config.xml"), CONFIG);

        ConfigDocument doc = ConfigDocument.Factory.parse(file);
        ConfigDocument.Config config = doc.getConfig();
        assertEquals("1.0", config.getVersion());
        assertEquals("127.0.0.1:0", config.getWebServer().getHttp().getBind());
        assertTrue(config.getSecurity().getAllowAnon());
        assertFalse(config.getSecurity().getBuiltIn().getSignup().getEnabled());
        // The generated getter gives a BigInteger for this count, so the expected value is boxed
        // the same way.
        assertEquals(BigInteger.valueOf(4), config.getResources().getIncrementalIndexThreads().getMax());
        assertEquals(1, config.sizeOfRepositoryArray());
        RepositoryType rep = config.getRepositoryArray(0);
        assertEquals("proj", rep.getName());
        assertEquals("/tmp/proj.git", rep.getGit().getLocation());
        assertEquals(RenameOptions.COPIES, rep.getGit().getRenames());
        BackupType.Schedule schedule = config.getBackup().getSchedule();
        assertEquals(BackupFrequencyType.WEEKLY, schedule.getFrequency());
        assertEquals(BackupItemType.SQL, schedule.getItems().getItemArray(0).getName());

        // addNewRepository appends after the existing repository, which is why the reread below
        // finds it at index 1.
        RepositoryType added = config.addNewRepository();
        added.setName("second");
        added.setDisplayName("Second");
        added.setEnabled(false);
        // addNewSvn creates the svn child and returns it; the next line reaches that same child
        // through getSvn.
        added.addNewSvn().setUrl("file:///tmp/svn");
        added.getSvn().setPath("trunk");
        // The linker element exists only as the empty <linker/> in CONFIG; addNewSimple gives it
        // its first simple child, read back at index 0.
        LinkerSimpleType link = config.getRepositoryDefaults().getLinker().addNewSimple();
        link.setRegex("[A-Z]+-[0-9]+");
        link.setHref("http://localhost/browse/${0}");
        TrustedApplicationType app = config.addNewTrustedApplication();
        app.setId("app1");
        // Three bytes, so the reread key must have length 3.
        app.setPublicKey(new byte[] {1, 2, 3});
        app.setUrlPatternArray(new String[] {"/rest"});
        config.getWebServer().setMaxThreads(BigInteger.valueOf(50));
        // Validates after every change, so that anything the additions broke fails here, before
        // the save.
        assertValid(doc);

        File saved = tmp.newFile("saved.xml");
        doc.save(saved);
        ConfigDocument again = ConfigDocument.Factory.parse(saved);
        assertValid(again);
        // Equal serialised text shows that saving and parsing again lost or reordered nothing.
        assertEquals(doc.xmlText(), again.xmlText());
        ConfigDocument.Config reread = again.getConfig();
        assertEquals(2, reread.sizeOfRepositoryArray());
        assertEquals("file:///tmp/svn", reread.getRepositoryArray(1).getSvn().getUrl());
        assertEquals("http://localhost/browse/${0}", reread.getRepositoryDefaults().getLinker().getSimpleArray(0).getHref());
        assertEquals(3, reread.getTrustedApplicationArray(0).getPublicKey().length);
        assertEquals(BigInteger.valueOf(50), reread.getWebServer().getMaxThreads());
    }

    /** Attribute defaults come from the schema; required content and enumerations are checked. */
    @Test
    public void schemaRulesGiveDefaultsAndRejectBadContent() throws Exception {
        ConfigDocument doc = ConfigDocument.Factory.parse(CONFIG);
        ResourceCountType threads = doc.getConfig().getResources().getIncrementalIndexThreads();
        // min is absent from CONFIG, so isSetMin is false, yet getMin still returns a value: the
        // default that comes from the schema.
        assertFalse(threads.isSetMin());
        assertNotNull(threads.getMin());

        // "copies" appears only in the renames attribute, so this changes that one value to one
        // outside the enumeration.
        assertFalse(ConfigDocument.Factory.parse(CONFIG.replace("copies", "sideways")).validate());

        // (?s) lets .*? span line ends; the lazy match removes just the web-server element, whose
        // absence the schema rejects.
        ConfigDocument noWebServer = ConfigDocument.Factory.parse(CONFIG.replaceAll("(?s)<web-server.*?</web-server>", ""));
        assertFalse(noWebServer.validate());
    }

    private static void assertValid(ConfigDocument doc) {
        List<XmlError> errors = new ArrayList<XmlError>();
        // The listener gathers every error, so a failure message names each schema violation and
        // not only the verdict.
        boolean valid = doc.validate(new XmlOptions().setErrorListener(errors));
        assertTrue(errors.toString(), valid);
    }

    private static File write(File file, String text) throws Exception {
        OutputStream out = new FileOutputStream(file);
        Writer w = new OutputStreamWriter(out, "UTF-8");
        try {
            w.write(text);
        } finally {
            // Closing the writer flushes its buffered text and closes the file stream under it.
            w.close();
        }
        return file;
    }
}
