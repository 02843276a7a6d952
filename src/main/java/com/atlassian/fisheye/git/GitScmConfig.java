package com.atlassian.fisheye.git;

import com.atlassian.fisheye.dvcs.DvcsScmConfig;
import com.evbevex.fisheye.config1.GitRepType;
import com.evbevex.fisheye.config1.RenameOptions;

/**
 * The settings of a Git repository, from its &lt;git&gt; element.
 */
public class GitScmConfig extends DvcsScmConfig {
    private final GitRepType git;

    public GitScmConfig(GitRepType git) {
        // Optional settings that are not set are passed on as null.
        super(git.getLocation(), git.getPath(), git.isSetBlocksize() ? git.getBlocksize() : null,
                git.isSetUpdater() ? git.getUpdater() : null, git.isSetSshAuth());
        this.git = git;
    }

    /**
     * @return how renames and copies are looked for: none, copies, moves or detailed
     */
    public RenameOptions.Enum getRenameMode() {
        // Without a renames setting, no renames or copies are looked for.
        return git.isSetRenames() ? git.getRenames() : RenameOptions.NONE;
    }
}
