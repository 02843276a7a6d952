/*
 * Checks the HTML the changeset link macro writes. With links on, it writes an absolute link to a
 * repository's changeset log, built from the site URL in the application config, and puts the id
 * and repository name in hidden inputs. With links off it writes only text, and a blank id raises
 * a MacroException. The config is loaded into the global AppConfig before the macro runs.
 */
package com.atlassian.crucible.wikirenderer.macro;

import com.atlassian.renderer.RenderContext;
import com.atlassian.renderer.v2.macro.MacroException;
import com.evbevex.fisheye.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ChangesetLinkMacroTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the macro's parameter map under its own key constants; a null value is stored as
     * null.
     */
    private static Map<String, String> params(String id, String rep, String title) {
        final Map<String, String> p = new HashMap<String, String>();
        p.put(ChangesetLinkMacro.ID, id);
        p.put(ChangesetLinkMacro.REPOSITORY, rep);
        p.put(ChangesetLinkMacro.LINK_TITLE, title);
        return p;
    }

    @Test
    public void changesetLinkMacroRendersAChangesetLink() throws Exception {
        final File config = tmp.newFile("config.xml");
        // the shipped default settings, with a site URL
        final String defaults = new String(Files.readAllBytes(new File("src/main/home/config.xml").toPath()), StandardCharsets.UTF_8);
        // Adds a site-url attribute to the web-server element; that URL is the prefix of the link
        // checked below.
        Files.write(config.toPath(), defaults.replace("<web-server>", "<web-server site-url=\"http://localhost:8060/fe/\">")
                .getBytes(StandardCharsets.UTF_8));
        AppConfig.getsConfig().load(config);

        // Worked through: the id " 12a " is trimmed to 12a, the repository "my rep" becomes
        // my%20rep in the href but stays as is in the hidden input, and the title's <b> is
        // escaped.
        final String html = new ChangesetLinkMacro(true).execute(params(" 12a ", "my rep", "Fix <b>"), null, new RenderContext());
        assertEquals("<span class='cslinkspan'><a href='http://localhost:8060/fe/changelog/my%20rep?cs=12a'>Fix &lt;b&gt;"
                + "<input type='hidden' value=\"12a\" class='csid'><input type='hidden' value=\"my rep\" class='repname'></a></span>", html);

        // without links only the text is written; a blank id is refused either way
        assertEquals("12a", new ChangesetLinkMacro(false).execute(params("12a", "r", " "), null, new RenderContext()));
        try {
            new ChangesetLinkMacro(false).execute(params(" ", "r", null), null, new RenderContext());
            fail("a changeset link with no id");
        } catch (MacroException expected) {
        }
    }
}
