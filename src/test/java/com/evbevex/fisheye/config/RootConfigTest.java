/*
 * Copies the shipped config.xml into a temporary file, changes the control bind through
 * RootConfig, saves, and checks that a second RootConfig loading the same file sees the new bind.
 */
package com.evbevex.fisheye.config;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RootConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedConfigLoadsAgain() throws Exception {
        File file = tmp.newFile("config.xml");
        FileUtils.copyFile(new File("src/main/home/config.xml"), file);
        RootConfig config = new RootConfig();
        config.load(file);
        config.getConfig().setControlBind("127.0.0.1:18059");
        // saveConfig takes no path, and the reload below expects it to write back to the file
        // given to load.
        config.saveConfig();

        RootConfig reloaded = new RootConfig();
        reloaded.load(file);
        assertEquals("127.0.0.1:18059", reloaded.getConfig().getControlBind());
    }
}
