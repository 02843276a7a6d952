package com.evbevex.fisheye;

import com.atlassian.utils.process.ExternalProcessBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds external processes that cannot stop to ask for input: the source-control tools run by
 * the server have no terminal, so prompts for passwords or host keys are switched off and fail
 * instead of waiting.
 */
public class SafeExternalProcessBuilder extends ExternalProcessBuilder {
    private static final Map<String, String> NO_PROMPTS = new HashMap<String, String>();

    static {
        NO_PROMPTS.put("GIT_TERMINAL_PROMPT", "0");
        // BatchMode makes ssh fail at once rather than ask for a password or accept a new host
        // key.
        NO_PROMPTS.put("GIT_SSH_COMMAND", "ssh -o BatchMode=yes");
        NO_PROMPTS.put("HGPLAIN", "1");
    }

    public SafeExternalProcessBuilder() {
        // Set in the constructor, so every process this builder starts gets the no-prompt
        // variables.
        env(NO_PROMPTS);
    }
}
