/*
 * Builds the revision history and change tree of one RCS file by serving as the parser's listener.
 * Callbacks for the admin section and for each delta fill shared maps of symbols, next links and
 * branch points, and endDeltaSection turns these into symbol tags, branch names and ancestor
 * links. Deltatext callbacks then hand each revision's text to the ChangeTree, using the delta
 * bases that endDeltaSection completed, so that section must end first. createHistory runs the
 * parse, then fixup and the tree's postProcess, and returns tree and history together.
 */
package com.evbevex.fisheye.cvsrep;

import antlr.TokenStreamException;
import antlr.TokenStreamIOException;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.io.BufferedRandomAccessInputStream;
import com.evbevex.fisheye.io.FilePointerStream;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.AncestorLink;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RcsFileHistoryFactory extends AbstractRCSParseListener {

    /**
     * Immutable pair of the change tree and the history built from one parse.
     */
    public static class Result {
        private final ChangeTree mTree;
        private final RcsFileHistory mHistory;

        public Result(ChangeTree aTree, RcsFileHistory aHistory) {
            mTree = aTree;
            mHistory = aHistory;
        }

        public ChangeTree getTree() {
            return mTree;
        }

        public RcsFileHistory getHistory() {
            return mHistory;
        }
    }

    private final RcsFileHistory mHistory = new RcsFileHistory();
    /**
     * Revision to its record; delta callbacks fill it and every later step looks revisions up
     * here.
     */
    private final Map<Revision, RcsRevisionInfo> mRevisionMap = new HashMap();   // Map: CvsRevision:RcsRevisionInfo
    private final Map<String, Revision> mSymbolMap = new HashMap();           // Map: symbolname:Revision
    /**
     * Maps a revision to the revision whose delta it is stored against: deltaNext maps the named
     * next revision to the current one, and setupAncestor adds base links that are still missing.
     */
    private final Map<Revision, Revision> mNextMap = new HashMap();           // Map: next rev->rev
    /**
     * Forward chain from a revision to its next field, walked by collectBranch.
     */
    private final Map<Revision, Revision> mNext2Map = new HashMap();           // Map: rev->next rev
    /**
     * First revision on a branch, mapped to the revision it branches from.
     */
    private final Map<Revision, Revision> mBranchPoints = new HashMap();
    /**
     * Reuses one Revision object per revision string so repeated numbers share an instance.
     */
    private final Map<String, Revision> mRevisionInternPool = new HashMap();
    private final Path mPath;
    private final Charset mCharset;

    private final ChangeTree mTree;

    private final BufferedRandomAccessInputStream mFile;
    private RcsRevisionInfo mCurrentInfo;


    private Revision mHead;

    private RcsFileHistoryFactory(Path aPath, BufferedRandomAccessInputStream aFileStream, Charset cs) {
        mPath = aPath;
        mFile = aFileStream;
        mCharset = cs;
        mHistory.setPath(mPath);
        mTree = new ChangeTree(mFile.getFile(), cs);
    }

    public void adminHead(String num) {
        mHead = newRevision(num);
        mHistory.setHead(num);
    }

    public void adminSymbol(String symbol, String number) {
        mSymbolMap.put(symbol, newRevision(number));
    }

    public void adminExpand(RcsStringToken t) throws TokenStreamException {
        String str = RcsUtil.rcsStringToString(t, mCharset, mFile).toString();
        mHistory.setExpand(str);
    }

    public void startDelta(String num, String date, String author) {
        Revision rev = newRevision(num);
        mCurrentInfo = new RcsRevisionInfo(mHistory, rev);
        mRevisionMap.put(rev, mCurrentInfo);
        mCurrentInfo.setDate(RcsUtil.parseDate(date));
        mCurrentInfo.setAuthor(author);
        mHistory.add(mCurrentInfo);
        mTree.addRevision(rev);
    }

    public void deltaState(String id) {
        mCurrentInfo.setState(id);
    }

    /**
     * The current revision is stored against its next revision in mNextMap and points forward to
     * it in mNext2Map.
     */
    public void deltaNext(String num) {
        Revision rev = newRevision(num);
        Revision cur = mCurrentInfo.getCvsRevision();
        mNextMap.put(rev, cur);
        mNext2Map.put(cur, rev);
    }

    public void deltaBranch(String num) {
        Revision br = newRevision(num);
        mBranchPoints.put(br, mCurrentInfo.getCvsRevision());
    }


    /**
     * Runs after all delta headers, so every revision, next link and branch is known. Tags and
     * plain symbols that name no known revision are logged and dropped.
     */
    public void endDeltaSection() {
        for (String sym: mSymbolMap.keySet()) {
            Revision rev = mSymbolMap.get(sym);
            // A branch symbol tags its branch point with the name plus "$BP" instead of tagging a
            // revision directly.
            if (rev.isBranchNumber()){
                Revision bp = rev.getBranchPointRevision2();
                RcsRevisionInfo info = mRevisionMap.get(bp);
                if (info != null) {
                    mHistory.setBranchPoint(sym, bp);
                    String bpTag = sym+"$BP";
                    info.addSymbol(bpTag);
                    mHistory.addSymbol(bpTag, bp);
                } else {
                    Logs.APP_LOG.warn("could not map symbol to branchpoint (skipping):  rev="+rev+" sym="+sym+" bp="+bp+" file="+mFile.getFile());
                }
            } else {
                RcsRevisionInfo info = mRevisionMap.get(rev);
                if (info != null) {
                    info.addSymbol(sym);
                    mHistory.addSymbol(sym, rev);
                } else {
                    Logs.APP_LOG.warn("no such revision for symbol (tag), skipping:  rev="+rev+" sym="+sym+" file="+mFile.getFile());
                }
            }
        }

        // The first revision of each branch takes its branch point as a BRANCHPOINT ancestor and
        // as its delta base.
        for (Revision br : mBranchPoints.keySet()) {
            Revision point = mBranchPoints.get(br);
            RcsRevisionInfo info = mRevisionMap.get(br);
            info.setAncestor(mRevisionMap.get(point), AncestorLink.Type.BRANCHPOINT);
            setupAncestor(br, point);
        }

        Map<String, List<Revision>> branches = new HashMap<String,List<Revision>>();
        for (Revision brFirst : mBranchPoints.keySet()) {
            Revision bp = mBranchPoints.get(brFirst);
            Revision brRev = brFirst.trimLast();
            Revision brMagicRev = brFirst.getMagicBranch();
            String brName = null;
            for (String sym : mSymbolMap.keySet()) {
                Revision symrev = mSymbolMap.get(sym);
                if (!symrev.isBranchNumber()) continue;
                boolean hit = false;
                if (symrev.isNormalBranchNumber()) {
                    if (symrev.equals(brRev)) hit = true;
                }
                if (symrev.isMagicBranchNumber()) {
                    if (symrev.equals(brMagicRev)) hit = true;
                }
                if (hit) {
                    brName = sym;
                    break;
                }
            }
            if (brName == null) {
                String brStr = brRev.toString();
                brName = makeBranchName(brStr, brStr + "_BRANCH", branches.keySet());
            }
            mHistory.setBranchPoint(brName, bp);
            branches.put(brName, collectBranch(brFirst));
        }

        // The trunk is collected from the head revision and named "MAIN", or "1" if "MAIN" is a
        // symbol or branch name.
        String mainBrName = makeBranchName("MAIN", "1", branches.keySet());
        branches.put(mainBrName, collectBranch(mHead));
        mHistory.setMainBranchName(mainBrName);


        // Within each branch, every revision after the first gets the one before it as its DIRECT
        // ancestor and delta base, so list order decides the links.
        for (Map.Entry<String, List<Revision>> entry : branches.entrySet()) {
            String brName = entry.getKey();
            List<Revision> revs = entry.getValue();
            RcsRevisionInfo last = null;
            for (Revision rev : revs) {
                RcsRevisionInfo info = mRevisionMap.get(rev);
                info.setThisBranch(brName);
                if (last != null) {
                    info.setAncestor(last, AncestorLink.Type.DIRECT);
                    last.setNextInBranch(info);
                    setupAncestor(rev, last.getCvsRevision());
                }
                last = info;
            }
        }

        mHistory.setBranches(branches);
    }

    /**
     * Follows next links from the given revision until none remain, then sorts the list by
     * Revision's own ordering.
     */
    private List<Revision> collectBranch(Revision cur) {
        List<Revision> revs = new ArrayList<Revision>();
        while (cur != null) {
            revs.add(cur);
            cur = mNext2Map.get(cur);
        }
        Collections.sort(revs);
        return revs;
    }

    /**
     * Tries the two preferred names, then prepends underscores to the first until the name clashes
     * with no branch or symbol. With "MAIN" and "1" both taken, it tries "_MAIN", then "__MAIN",
     * and so on.
     */
    private String makeBranchName(String prefered1, String prefered2, Set existingBranchNames) {
        if (!existingBranchNames.contains(prefered1) && !mSymbolMap.containsKey(prefered1)) {
            return prefered1;
        }
        if (!existingBranchNames.contains(prefered2) && !mSymbolMap.containsKey(prefered2)) {
            return prefered2;
        }
        String s = prefered1;
        while (existingBranchNames.contains(s) || mSymbolMap.containsKey(s)) {
            s = '_' + s;
        }
        return s;
    }

    /**
     * An existing mNextMap entry wins, so a base found through a next field is never replaced by a
     * branch or chain link.
     */
    private void setupAncestor(Revision aDescendant, Revision aAncestor) {
        mTree.setupAncestor(aDescendant, aAncestor);
        if (!mNextMap.containsKey(aDescendant)) mNextMap.put(aDescendant, aAncestor);
    }

    /**
     * Later deltatext callbacks act on this record. A revision missing from the delta section
     * leaves it null.
     */
    public void startDeltatext(String num) {
        Revision rev = newRevision(num);
        mCurrentInfo = mRevisionMap.get(rev);
    }

    public void deltatextLog(RcsStringToken text) throws TokenStreamException {
        mCurrentInfo.setComment(RcsUtil.rcsStringToString(text, mCharset, mFile).toString());
    }

    /**
     * Binary files pass a null stream. The head gets its full text, and every other revision gets
     * a delta against its base from mNextMap. The stream is closed in all cases, and an I/O
     * failure is logged and rethrown as a token stream error.
     */
    public void deltatextText(RcsStringToken text) throws TokenStreamIOException {
        FilePointerStream in = null;
        try {
            if (!mHistory.isBinary()) {
                in = text.getInputStream(mFile);
            }
            Revision revision = mCurrentInfo.getCvsRevision();
            if (revision.equals(mHead)) {
                mTree.setHeadText(revision, in);
            } else {
                mTree.setDeltaText(mNextMap.get(revision), revision, in);
            }
        } catch (IOException e) {
            Logs.APP_LOG.error("parsing deltatext string in " + mFile.getFile() + " at " + text.getStart() + "-" + text.getEnd(), e);
            throw new TokenStreamIOException(e);
        } finally {
            IOHelper.close(in);
        }

    }


    /**
     * Finishes each revision record, then copies the head text's byte count from the tree into the
     * history.
     */
    private void fixup() {
        for (RcsRevisionInfo info : mRevisionMap.values()) {
            info.fixup();
        }
        mHistory.setHeadByteCount(mTree.getHeadBytes());
    }

    private Revision newRevision(String num) {
        // The pool stops growing once it holds 1001 entries; after that, numbers not pooled get a
        // new Revision on every call.
        int max = 1000;
        Revision r = mRevisionInternPool.get(num);
        if (r == null) {
            r = new Revision(num);
            if (mRevisionInternPool.size() <= max) {
                mRevisionInternPool.put(num, r);
            }
        }
        return r;
    }


    public static Result createHistory(final BufferedRandomAccessInputStream in, final Charset cs, final Path aPath)
            throws IOException, RCSParser.ParseException {
        try {
            // Keeps the listener the parser asks for so that its state can be read after parsing;
            // if the parser asks more than once, the last listener is kept.
            class MyLF implements RCSParser.ListenerFactory {
                RcsFileHistoryFactory factory;

                public RCSParseListener getListener() {
                    factory = new RcsFileHistoryFactory(aPath, in, cs);
                    return factory;
                }
            }
            MyLF lf = new MyLF();
            RCSParser.parse(in, cs, lf);
            RcsFileHistoryFactory factory = lf.factory;
            // Revision records are fixed up before the tree post-processes them with the revision
            // map.
            factory.fixup();
            factory.mTree.postProcess(factory.mRevisionMap);
            return new Result(factory.mTree, factory.mHistory);
        } catch (RuntimeException e) {
            Logs.APP_LOG.warn("problem parsing " + in.getFile(), e);
            throw new RCSParser.ParseException("problem parsing " + in.getFile(), e);
        } catch (Error e) { // collapse all errors into exceptions
            Logs.APP_LOG.error("internal error while parsing " + in.getFile(), e);
            throw new RCSParser.ParseException("internal error parsing " + in.getFile(), e);
        }
    }
}
