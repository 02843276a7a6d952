package com.atlassian.fisheye.hg.client;

import com.atlassian.fisheye.dvcs.client.DvcsCommandBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hg commands the Mercurial scanner runs on its local clone.
 */
public class HgCommandBuilder implements DvcsCommandBuilder {
    /** The id hg gives the parent of a root commit. */
    public static final String NULL_ID = "0000000000000000000000000000000000000000";

    private final List<String> args = new ArrayList<String>();
    private String sshCommand;

    public HgCommandBuilder(String... args) {
        this.args.addAll(Arrays.asList(args));
    }

    /**
     * Makes an empty repository in the command's folder.
     */
    public static HgCommandBuilder createInitCommand() {
        return new HgCommandBuilder("init");
    }

    public static HgCommandBuilder createPullCommand(String remoteLocation) {
        return new HgCommandBuilder("pull", remoteLocation);
    }

    /**
     * Lists the tags, one a line: "name   rev:fullhash".
     */
    public static HgCommandBuilder createListTagsCommand() {
        return new HgCommandBuilder("tags", "--debug");
    }

    /**
     * Lists the commits from one (inclusive) to tip, oldest first, one a line:
     * "rev&lt;tab&gt;hash"; from the first commit when none is given.
     */
    public static HgCommandBuilder createListCommitsCommand(String fromCommit) {
        // The range is inclusive at both ends. With no commit it starts at revision 0; "abc" gives
        // "abc:tip".
        return new HgCommandBuilder("log", "-r", (fromCommit == null ? "0" : fromCommit) + ":tip",
                "--template", "{rev}\\t{node}\\n");
    }

    /**
     * Prints one commit for {@link HgChangeParser}: a line per field ("C:" hash, "P:" parents,
     * "A:" author, "D:" date, "R:" branch, "T:" tags, "B:" description up to "@@fe_body_end@@"),
     * then its changes as a git-style patch against the first parent.
     */
    public static HgCommandBuilder createFeLogCommand(String commit) {
        return new HgCommandBuilder("log", "-r", commit, "--git", "-p", "--template",
                "C:{node}\\nP:{p1node} {p2node}\\nA:{author}\\nD:{date|hgdate}\\nR:{branch}\\nT:{tags}\\nB:{desc}\\n@@fe_body_end@@\\n");
    }

    /**
     * Prints the hash of the newest commit.
     */
    public static HgCommandBuilder createTipCommand() {
        return new HgCommandBuilder("log", "-r", "tip", "--template", "{node}");
    }

    /**
     * Lists the heads of every branch, closed ones too: "branch&lt;tab&gt;hash&lt;tab&gt;closed?".
     */
    public static HgCommandBuilder createListHeadsCommand() {
        // Open heads print an empty third field.
        return new HgCommandBuilder("heads", "--closed", "--template", "{branch}\\t{node}\\t{if(closesbranch,'closed')}\\n");
    }

    /**
     * Prints a file as it is at a commit.
     */
    public static HgCommandBuilder createContentCommand(String path, String commit) {
        // The "path:" prefix makes hg read the path literally from the repository root, not as a
        // glob.
        return new HgCommandBuilder("cat", "-r", commit, "path:" + path);
    }

    /**
     * Lists, newest first, the earlier commits that changed a file before the given commit.
     */
    public static HgCommandBuilder createFilePredecessorsCommand(String commit, String path) {
        // Ancestors of the commit minus the commit itself, newest first. Single quotes are escaped
        // so the path cannot end the revset string: "it's" becomes it\'s.
        return new HgCommandBuilder("log", "-r",
                "reverse(::" + commit + " - " + commit + ") and file('path:" + path.replace("'", "\\'") + "')",
                "--template", "{node}\\n");
    }

    /**
     * Runs ssh through the given command when the remote is reached over ssh.
     */
    public void setSshCommand(String sshCommand) {
        this.sshCommand = sshCommand;
    }

    public List<String> build(String executable) {
        List<String> command = new ArrayList<String>();
        command.add(executable);
        command.addAll(args);
        // --ssh always goes after the command's own arguments.
        if (sshCommand != null) {
            command.add("--ssh");
            command.add(sshCommand);
        }
        return command;
    }

    @Override
    public String toString() {
        // Shows the arguments only, without the executable or the ssh command.
        StringBuilder sb = new StringBuilder("hg");
        for (String a : args) {
            sb.append(' ').append(a);
        }
        return sb.toString();
    }
}
