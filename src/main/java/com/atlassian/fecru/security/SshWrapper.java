package com.atlassian.fecru.security;

import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.logging.Logs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The command the source-control clients run in place of ssh: a script in the instance's var
 * folder that runs ssh without prompts, so a server with no terminal fails instead of waiting
 * for a password or a host-key answer. A host seen for the first time has its key recorded in
 * known_hosts; a host whose recorded key changed is refused.
 */
public final class SshWrapper
{
    private SshWrapper()
    {
    }

    /**
     * Writes the wrapper script when it is missing or out of date.
     *
     * @param verbose whether ssh reports what it does (-v) on the error stream
     * @return the path of the script
     */
    public static synchronized String getSshWrapperCmd(boolean verbose)
    {
        // The method is synchronized so that two threads never write the same script at once. Each
        // mode has its own file, so neither rewrites the other's.
        final File script = new File(AppConfig.getVarDir(), verbose ? "ssh-wrapper-verbose.sh" : "ssh-wrapper.sh");
        final String content = "#!/bin/sh\n"
                + "exec ssh -o BatchMode=yes -o StrictHostKeyChecking=accept-new" + (verbose ? " -v" : "") + " \"$@\"\n";
        try
        {
            // The whole file is compared, so a script holding any other command is replaced. A
            // script that already matches is not rewritten.
            if (!script.isFile() || !content.equals(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8)))
            {
                // The result is not checked: if the folder cannot be made, the write below throws
                // and the error is logged.
                script.getParentFile().mkdirs();
                Files.write(script.toPath(), content.getBytes(StandardCharsets.UTF_8));
            }
            // An already executable script is left alone. A refusal is only logged.
            if (!script.canExecute() && !script.setExecutable(true))
            {
                Logs.APP_LOG.warn("Could not make " + script + " executable");
            }
        }
        catch (IOException e)
        {
            Logs.APP_LOG.error("Could not write the ssh wrapper " + script, e);
        }
        // The path is returned whether or not the script could be written.
        return script.getAbsolutePath();
    }
}
