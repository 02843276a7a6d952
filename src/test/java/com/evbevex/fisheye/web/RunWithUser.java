package com.evbevex.fisheye.web;

import com.atlassian.crowd.embedded.impl.InMemoryCrowdService;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.ctl.Run;

import java.io.File;

/**
 * Starts the program and adds the user "dave" (password "secret") to its user directory; then
 * writes "users-added" into the instance folder.
 */
public class RunWithUser {
    public static void main(String[] args) throws Exception {
        final int rc = Run.mainImpl(args);
        if (rc != 0) {
            System.exit(rc);
        }
        ((InMemoryCrowdService) SpringContext.getComponent("crowdService")).addUser(
                new InMemoryCrowdService.SimpleUser("dave", "Dave", "dave@localhost", true), "secret");
        new File(AppConfig.getInstanceDir(), "users-added").createNewFile();
    }
}
