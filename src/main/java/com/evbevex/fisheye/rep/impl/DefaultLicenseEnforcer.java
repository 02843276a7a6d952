/*
 * Enforces a cap on distinct committers. On first use it collects the distinct lower-cased author
 * names found under E_AUTHOR_TO_REVID, then adds each committer passed to validateCommitterLimit.
 * A limit of -1 turns every check off, and the author set is then never built. The set persists
 * between calls; reInitialize clears only the flag, so the next check or count scans the store
 * again into a new set.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.LicenseEnforcer;
import com.evbevex.fisheye.LicensePolicyException;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class DefaultLicenseEnforcer implements LicenseEnforcer {

    /**
     * -1 means unlimited; any other value is compared with the author set's size.
     */
    private int maxCommitters = 1;
    private Set<String> authorSet;
    private boolean initialized = false;

    /**
     * @param maxCommitters the maximum number of committers this repository is licensed for, set
     *                      to -1 for no limit
     */
    public DefaultLicenseEnforcer(int maxCommitters) {
        this.maxCommitters = maxCommitters;
    }

    private void initializeAuthorList(DorsaVoHandle dbh) throws DbException {
        if (maxCommitters != -1) {
            authorSet = new LinkedHashSet<String>();
            try {
                ItemSpace db = dbh.get();
                Cu itemKey = Cu.alloc();
                itemKey.append(CommonSchema.E_AUTHOR_TO_REVID);
                int pl = itemKey.length();
                while (db.next(itemKey, pl)) {
                    // stop once the limit is exceeded, there is no need to collect more authors
                    if (authorSet.size() > maxCommitters) {
                        break;
                    }
                    String author = itemKey.stringAt(pl);
                    // The literal no_author is never counted.
                    if (!"no_author".equals(author)) {
                        authorSet.add(author.toLowerCase(Locale.US));
                    }
                    // skip the remaining entries of this author
                    int afterString = itemKey.skipString(pl);
                    itemKey.setLength(afterString).appendInfinity();
                }
                // Reached only when the scan ends without IOException; on failure the flag stays
                // false and the next call scans again.
                initialized = true;
            } catch (IOException e) {
                throw new DbException(e);
            }
        }
    }

    @Override
    public void validateCommitterLimit(String newCommitter, DorsaVoHandle dbh) throws DbException, LicensePolicyException {
        if (maxCommitters != -1) {
            if (!initialized) {
                initializeAuthorList(dbh);
            }
            if (newCommitter != null) {
                // Lower-cased with Locale.US like the scanned names, so case variants count once,
                // and a name already present leaves the size unchanged.
                authorSet.add(newCommitter.toLowerCase(Locale.US));
            }
            if (authorSet.size() > maxCommitters) {
                StringBuilder builder = new StringBuilder("Committer limit exceeded - committer list: ");
                String sep = "";
                int count = 0;
                for (String s : authorSet) {
                    // limit the number of committers listed in the log message
                    if (count > maxCommitters * 2) {
                        builder.append(sep).append("...");
                        break;
                    }
                    count++;
                    builder.append(sep).append(s);
                    sep = ", ";
                }
                Logs.APP_LOG.warn(builder.toString());
                // After an early stop the reported size is the limit plus one, plus at most the
                // new committer, not the repository's full count.
                throw new LicensePolicyException("Exceeded number of allowed committers. Your licenses only allows " + maxCommitters + " committers. " +
                        "This repository has " + authorSet.size());
            }
        }
    }

    @Override
    public boolean isCommitterLimitEnforced() {
        return maxCommitters != -1;
    }

    @Override
    public int getCommitterCount(DorsaVoHandle dbh) {
        if (maxCommitters == -1) {
            // Returns 0 without touching dbh.
            return 0;
        } else {
            if (!initialized) {
                initializeAuthorList(dbh);
            }
            // Capped by the early stop in the scan at about maxCommitters + 1 when the store holds
            // more authors.
            return authorSet.size();
        }
    }

    @Override
    public void reInitialize() {
        // Only the flag resets; the old set is replaced on the next check or count.
        initialized = false; 
    }
}
