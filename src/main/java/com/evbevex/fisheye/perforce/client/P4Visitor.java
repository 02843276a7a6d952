package com.evbevex.fisheye.perforce.client;

import com.atlassian.fisheye.RuntimeWrappedException;
import com.atlassian.utils.process.Watchdog;

import java.io.InputStream;

/**
 * Callbacks for things a p4 command hands back one at a time.
 */
public interface P4Visitor {

    /**
     * Reads the raw output stream of a command.
     */
    interface ProcessOutputVisitor {
        void visit(Watchdog watchdog, InputStream is, String encoding) throws RuntimeWrappedException;
    }

    interface LabelVisitor {
        /**
         * Called once per label.
         */
        void visit(P4Label label);
    }

    interface FileVisitor {
        void visit(P4FileSpec fileSpec);
    }
}
