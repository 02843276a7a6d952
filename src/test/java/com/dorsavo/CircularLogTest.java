/*
 * Starts CircularLogChild in a separate JVM running from the same java home and class path, with
 * the circular log property on its command line and a log file path in a temporary folder. The
 * child's merged output is read to its end, the child is given up to 60 seconds to exit, and the
 * test then requires exit code 0, the dump heading and the trace point names.
 */
package com.dorsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stall log job: with dorsavo.use.circular.log the engine records its trace points in the
 * circular log, which dumps them, and the program still ends after a rollback.
 */
public class CircularLogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theStallLogRecordsTheEnginesTracePoints() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Given as a -D option so the property is already set when the child's classes load, which
        // setting it in this JVM could not ensure.
        ProcessBuilder pb = new ProcessBuilder(java, "-Ddorsavo.use.circular.log=true",
                "-cp", System.getProperty("java.class.path"), CircularLogChild.class.getName(),
                new File(tmp.getRoot(), "log.dv").getPath());
        pb.redirectErrorStream(true);
        Process p = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[8192];
        // Reads to end of stream before waiting, so the child never blocks on a full output pipe.
        for (int n; (n = in.read(buf)) != -1; )
            out.write(buf, 0, n);
        // waitFor with a timeout returns false if the child is still running after 60 seconds.
        assertTrue("the program ends", p.waitFor(60, TimeUnit.SECONDS));
        String text = out.toString();
        assertEquals(text, 0, p.exitValue());
        assertTrue(text, text.contains("DorsaVo Circular Log Contents"));
        assertTrue(text, text.contains("ins.exit"));
        // Either of the two trace point names counts as a match.
        assertTrue(text, text.contains("next.exit") || text.contains("iu.top"));
    }
}
