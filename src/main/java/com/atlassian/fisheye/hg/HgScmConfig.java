package com.atlassian.fisheye.hg;

import com.atlassian.fisheye.dvcs.DvcsScmConfig;
import com.evbevex.fisheye.config1.HgRepType;

/**
 * The settings of a Mercurial repository, from its &lt;hg&gt; element.
 */
public class HgScmConfig extends DvcsScmConfig {

    public HgScmConfig(HgRepType hg) {
        // Optional elements left unset go up as null, and the second argument is always null.
        super(hg.getLocation(), null, hg.isSetBlocksize() ? hg.getBlocksize() : null,
                hg.isSetUpdater() ? hg.getUpdater() : null, hg.isSetSshAuth());
    }
}
