package com.atlassian.fisheye.git.client;

import com.atlassian.fisheye.dvcs.client.DvcsCommandBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The arguments of a git command, such as "log -m -1 --no-abbrev"; the git executable is put in
 * front when the command runs.
 */
public class GitCommandBuilder implements DvcsCommandBuilder {
    private final List<String> args = new ArrayList<String>();

    public GitCommandBuilder(String... args) {
        append(args);
    }

    public GitCommandBuilder append(String... more) {
        // A null array adds nothing.
        if (more != null) {
            args.addAll(Arrays.asList(more));
        }
        return this;
    }

    public List<String> getArguments() {
        // The live list is returned, so changing it changes the command.
        return args;
    }

    /**
     * @return the whole command line, led by the executable
     */
    public List<String> build(String executable) {
        List<String> command = new ArrayList<String>(args.size() + 1);
        command.add(executable);
        command.addAll(args);
        return command;
    }

    @Override
    public String toString() {
        // Always led by "git", whatever executable build() is given.
        StringBuilder sb = new StringBuilder("git");
        for (String a : args) {
            sb.append(' ').append(a);
        }
        return sb.toString();
    }
}
