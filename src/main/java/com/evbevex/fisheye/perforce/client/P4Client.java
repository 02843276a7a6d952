/*
 * Wraps the Perforce p4 command line for one repository: the constructor logs in through P4Exec,
 * and each query builds a p4 command, hands it to P4Exec with a callback, and turns the parsed
 * output into changelists, jobs, labels, branch specs, blame lines or file content. For
 * changelists, getChangeLists lists a revision range into one shared sorted map, then with full
 * info fills that same map through describe, filelog and fixes queries before pruning paths. The
 * RepositoryStatus field is shared by these steps; its stop flag is polled between them, so a
 * stopped load can return with partly filled changelists. P4Exec reports a failed command as a
 * non-null status string; some methods throw P4ClientException on it, while others log and fall
 * back by bisecting filelog batches, describing changelists one at a time, or listing files
 * directory by directory.
 */
package com.evbevex.fisheye.perforce.client;

import com.atlassian.fisheye.RuntimeWrappedException;
import com.atlassian.utils.process.ProcessMonitor;
import com.atlassian.utils.process.Watchdog;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.io.IOHelper;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.perforce.P4BranchSpec;
import com.evbevex.fisheye.perforce.P4RepositoryInfo;
import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.rep.activity.ActivityLogMonitor;
import com.evbevex.fisheye.util.Throttle;
import com.google.common.collect.ImmutableSortedMap;

import it.unimi.dsi.fastutil.longs.Long2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectSortedMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P4Client {
    /**
     * Used only when the repository configures no positive maximum; addFileInfo flushes a filelog
     * batch once it holds more than this many path#rev specs, so a default batch carries 50001
     * specs.
     */
    private static final int DEFAULT_MAX_FILELOGS = 50000;
    /**
     * Print batch limit for streamMultipleContent; a batch is sent once it holds more than this
     * count, so 101 specs with this value.
     */
    private static final int DEFAULT_MAX_PRINT = 100;
    private static final int DEFAULT_MAX_PRINT_BYTES = 1000000;
    /**
     * Matches one annotate output line such as "1234: some text": group 1 is the changelist
     * number, group 2 the line text, which may be empty.
     */
    private static final Pattern CSID_PATTERN = Pattern.compile("([0-9]+): (.*)");
    /**
     * Masks a signed byte to its unsigned value before shifting, e.g. (byte) 0xFE is -2 as an int
     * but -2 & 255 gives 254, so sign bits do not leak into the assembled UTF-16 character.
     */
    private static final int BYTE_MASK = 255;

    private final P4RepositoryInfo repoInfo;
    private final P4Exec exec;
    private final int maxFilelogs;
    private final int maxPrint;
    /**
     * Separates the argument lines that fetchFileLog and streamMultipleContent build as input for
     * p4.
     */
    private final String separator = System.getProperty("line.separator");
    private final int maxPrintBytes;
    /**
     * Shared with the stop checks in addFixes, addFileInfo and addChangesInformation; several
     * methods also declare a local String named status, which hides this field inside them.
     */
    private RepositoryStatus status;

    /**
     * Logging in happens here, so a failed login surfaces as an exception from the constructor
     * rather than from the first query.
     */
    public P4Client(P4RepositoryInfo repoInfo, Throttle throttle, RepositoryStatus status) throws P4ClientException {
        this.repoInfo = repoInfo;
        this.status = status;
        ProcessMonitor activityMonitor = null;
        // Without a RepositoryStatus no activity monitor is attached, so P4Exec receives null and
        // no command output is recorded as recent activity.
        if (status != null) {
            // the log monitor will record output
            activityMonitor = new ActivityLogMonitor(status.getRecentActivities(), null);
        }
        exec = new P4Exec(repoInfo, throttle, activityMonitor);
        exec.login();

        // A zero or negative configured maximum selects DEFAULT_MAX_FILELOGS.
        if (repoInfo.getMaxFilelogs() > 0) {
            maxFilelogs = repoInfo.getMaxFilelogs();
        } else {
            maxFilelogs = DEFAULT_MAX_FILELOGS;
        }
        maxPrint = DEFAULT_MAX_PRINT;
        maxPrintBytes = DEFAULT_MAX_PRINT_BYTES;
    }

    /**
     * Wraps a value that starts with '-' in backslash-escaped double quotes, e.g. -abc becomes
     * \"-abc\", so it is not read as a p4 option; null, empty strings and other values come back
     * unchanged.
     */
    private static String quoteIfNeeded(final String s) {
        if (s != null && s.length() > 0 && s.charAt(0) == '-') {
            final StringBuilder b = new StringBuilder();
            return b.append("\\\"").append(s).append("\\\"").toString();
        }
        return s;
    }

    /**
     * Merges every tagged group that `p4 info` returns into one map; if two groups share a key,
     * the later value wins.
     */
    public Map<String, String> info() throws P4ClientException {
        final Map<String, String> result = new HashMap<String, String>(10);
        String exitStatus = exec.executeZTagCommand(P4CliUtils.tokenizeCommand("info"),
                null, (String) null, new P4ZTagProcessor() {
            public void processGroup(Map<String, String> group) {
                result.putAll(group);
            }
        });
        if (exitStatus != null) {
            throw new P4ClientException("Unable to get repository info: " + exitStatus);
        }
        return result;
    }

    public int getMaxPrint() {
        return maxPrint;
    }

    /**
     * Returns the newest submitted changelist number under the repository base path.
     */
    public long getLatestRevision() throws P4ClientException {
        // The -x - global option makes p4 read further arguments from standard input; -m 1 with -s
        // submitted limits the result to the single most recent submitted change.
        List<String> command = P4CliUtils.tokenizeCommand("-x - changes -m 1 -s submitted");
        String pathSpec = new StringBuilder()
                .append(repoInfo.getBasePath())
                .append('/')
                .append("...")
                .toString();
        // A one-element array lets the anonymous callback store a value the enclosing method can
        // read after the command returns.
        final Long[] result = new Long[1];

        String exitStatus = exec.executeZTagCommand(command, pathSpec, null, new P4ZTagProcessor() {
            public void processGroup(Map<String, String> group) {
                result[0] = Long.valueOf(group.get("change"));
            }
        });
        // A non-zero exit is only logged; the method fails only if no change number was parsed at
        // all.
        if (exitStatus != null) {
            Logs.APP_LOG.warn("Non-zero exit status determining latest revision: " + exitStatus);
        }
        if (result[0] == null) {
            throw new P4ClientException(
                    "Unable to determine latest revision. No revision information was returned " +
                            "- check path exists, permissions and output encoding");
        }
        return result[0].longValue();
    }

    /**
     * @return map of csid -> P4ChangeList objects. The values are null if fullInfo is false.
     */
    public Long2ObjectSortedMap<P4ChangeList> getChangeLists(long startRevision, long blockSize, long latestRevision, final boolean fullInfo, boolean storeDiffs, DiffTextCache diffTextCache)
            throws P4ClientException {

        // Computes the inclusive upper bound of the range, e.g. start 100, block 50 and latest 120
        // give 149, clamped to 120; a block size of zero or less always runs to latestRevision.
        long endRevision;
        if (blockSize > 0) {
            endRevision = startRevision + blockSize - 1;
            if (endRevision > latestRevision) {
                endRevision = latestRevision;
            }
        } else {
            endRevision = latestRevision;
        }

        final List<String> command;
        if (fullInfo) {
            // The -l flag asks changes for the full description text, which fullInfo stores as the
            // changelist comment.
            command = P4CliUtils.tokenizeCommand("-x - changes -l");

        } else {
            command = P4CliUtils.tokenizeCommand("-x - changes");
        }
        // Builds a revision-range spec such as base/...@100,120, limiting the listing to changes
        // that touch the base path within that range.
        String changelistSpec = new StringBuilder()
                .append(repoInfo.getBasePath())
                .append('/')
                .append("...")
                .append('@')
                .append(startRevision)
                .append(",")
                .append(endRevision)
                .toString();
        final Long2ObjectSortedMap<P4ChangeList> changeLists =
                new Long2ObjectAVLTreeMap<P4ChangeList>();
        // Each tagged group begins at a "change" key and yields one changelist; the sorted map
        // keeps them ordered by number whatever order p4 returns them in.
        String status = exec.executeZTagCommand(command, changelistSpec, "change", new P4ZTagProcessor() {
            public void processGroup(Map<String, String> group) {
                final long changeListId = Long.parseLong(group.get("change"));
                if (fullInfo) {
                    final P4ChangeList changeList = new P4ChangeList(changeListId);
                    changeList.setUser(group.get("user"));
                    changeList.setClient(group.get("client"));
                    changeList.addComment(group.get("desc"));
                    // The time field is parsed as seconds and multiplied by 1000, so 1700000000
                    // becomes 1700000000000 in milliseconds.
                    changeList.setDate(Long.parseLong(group.get("time")) * 1000L);
                    Logs.APP_LOG.debug(String.format("[%s] Adding changelist %d",
                            repoInfo.getObfuscatedRepositoryDescriptor(),
                            changeListId));
                    changeLists.put(changeListId, changeList);
                } else {
                    // With fullInfo false only the numbers are wanted, so every value in the
                    // returned map is null.
                    changeLists.put(changeListId, null);
                }
            }
        });
        if (status != null) {
            throw new P4ClientException(status);
        }
        // Describe runs first, then filelog and fixes; filelog is queried for the path#rev pairs
        // held in each changelist's change paths.
        if (fullInfo) {
            addChangesInformation(changeLists, storeDiffs, diffTextCache);
            addChangeFileInfo(changeLists, false);
        }
        return changeLists;
    }

    /**
     * Reads a single changelist through `p4 change -o`, whose form output uses capitalised field
     * names and a date string rather than epoch seconds.
     */
    public P4ChangeList getChangeList(long changeListId) throws P4ClientException {
        final StringBuilder commandStr = new StringBuilder("change ");
        commandStr.append("-o ");
        commandStr.append(changeListId);
        List<String> command = P4CliUtils.tokenizeCommand(commandStr.toString());
        final P4ChangeList changeList = new P4ChangeList(changeListId);

        String status = exec.executeZTagCommand(command, null, null, new P4ZTagProcessor() {
            public void processGroup(Map<String, String> group) {
                changeList.setUser(group.get("User"));
                changeList.setClient(group.get("Client"));
                changeList.addComment(group.get("Description"));
                // The Date field is a formatted string, so it goes through parseP4DateString
                // instead of the seconds-times-1000 conversion used in getChangeLists.
                changeList.setDate(P4CliUtils.parseP4DateString(group.get("Date")).getTime());

            }
        });
        if (status != null) {
            throw new P4ClientException(status);
        }
        // A one-entry map lets addFixes be reused; its range spec then becomes base/...@id,id.
        Long2ObjectSortedMap<P4ChangeList> map = new Long2ObjectAVLTreeMap<P4ChangeList>();
        map.put(changeList.getId(), changeList);
        addFixes(map);
        return changeList;
    }

    /**
     * Adds file log information and fixes to each P4ChangeList in the passed in bulk list,
     * then removes bad paths.
     */
    public void addChangeFileInfo(Long2ObjectSortedMap<P4ChangeList> changeLists, boolean importMode) throws P4ClientException {
        // Order matters: file info and fixes are attached first, and removeBadPaths runs last over
        // the finished changelists.
        addFileInfo(changeLists, importMode);
        addFixes(changeLists);
        removeBadPaths(changeLists);
    }

    /**
     * Adds P4Fixes to any P4ChangeLists found in the passed in bulk list.
     */
    private void addFixes(final Long2ObjectSortedMap<P4ChangeList> changeLists) throws P4ClientException {
        // The range below needs a first and last key, so an empty map must return before
        // firstLongKey is called.
        if (changeLists.isEmpty()) {
            return;
        }
        if (status.isStopRequested()) {
            return;
        }
        Logs.APP_LOG.debug(String.format("[%s] Adding fix information", repoInfo.getObfuscatedRepositoryDescriptor()));
        // The query spans the lowest to the highest changelist in the map, so it can return fixes
        // for changes in the gap that are not in the map; the null check below drops those.
        long firstChangeList = changeLists.firstLongKey();
        long lastChangeList = changeLists.lastLongKey();
        List<String> command = P4CliUtils.tokenizeCommand("-x - fixes");
        String changelistSpec = new StringBuilder()
                .append(repoInfo.getBasePath())
                .append('/')
                .append("...")
                .append('@')
                .append(firstChangeList)
                .append(",")
                .append(lastChangeList)
                .toString();
        // This local String status hides the RepositoryStatus field for the rest of the method.
        String status = exec.executeZTagCommand(command, changelistSpec, "Job", new P4ZTagProcessor() {
            public void processGroup(Map<String, String> group) {
                String jobName = group.get("Job");
                long changeId = Long.parseLong(group.get("Change"));
                long fixDate = Long.parseLong(group.get("Date"));
                String user = group.get("User");
                P4Fix fix = new P4Fix(jobName, changeId, fixDate, user);
                // Fixes whose change number is not a key in the map are ignored.
                final P4ChangeList change = changeLists.get(changeId);
                if (change != null) {
                    change.addFix(fix);
                }
            }
        });
        if (status != null) {
            throw new P4ClientException(status);
        }
    }

    /**
     * Reads a job form field by field; Job and Description go to dedicated setters and every other
     * field is stored generically by name.
     */
    public P4Job getJob(String jobName) throws P4ClientException {
        List<String> command = P4CliUtils.tokenizeCommand("-x - job -o");
        final P4Job job = new P4Job();
        // The job name is quoted when it starts with '-' so it is passed as a name rather than an
        // option.
        String status = exec.executeFieldCommand(command, quoteIfNeeded(jobName), false, new P4FieldProcessor() {
            public void processField(String fieldName, String fieldValue) {
                if (fieldName.equals("Job")) {
                    job.setName(fieldValue);
                } else if (fieldName.equals("Description")) {
                    job.setDescription(fieldValue);
                } else {
                    job.setField(fieldName, fieldValue);
                }
            }
        });
        if (status != null) {
            throw new P4ClientException(status);
        }
        return job;
    }

    /**
     * Every value must be non-null here, so this is only valid on maps built with full changelist
     * info.
     */
    private void removeBadPaths(Map<Long, P4ChangeList> changeLists) {
        for (P4ChangeList changeList : changeLists.values()) {
            changeList.removeBadPaths();
        }
    }

    /**
     * Collects "path#rev" specs from all change paths, e.g. //depot/a.txt#3, and runs filelog in
     * batches so one command never carries more than maxFilelogs + 1 specs.
     */
    private void addFileInfo(final Long2ObjectSortedMap<P4ChangeList> changeLists, final boolean importMode) throws P4ClientException {
        if (changeLists.isEmpty()) {
            return;
        }
        Logs.APP_LOG.debug(String.format("[%s] Adding file information", repoInfo.getObfuscatedRepositoryDescriptor()));
        int numPaths = 0;
        List<String> fileList = new ArrayList<String>();
        boolean hasFiles = false;
        for (P4ChangeList changeList : changeLists.values()) {
            for (P4ChangePath changePath : changeList.getChangePaths()) {
                // A stop request returns immediately, discarding specs gathered but not yet sent,
                // so some changelists keep no file type or action.
                if (status.isStopRequested()) {
                    return;
                }
                fileList.add(changePath.getPath() + '#' + changePath.getFileRev());
                numPaths++;
                hasFiles = true;
                if (numPaths > maxFilelogs) {
                    execFilelog(changeLists, fileList, importMode);
                    fileList.clear();
                    numPaths = 0;
                }
            }
        }
        // Sends the final partial batch; a non-zero count means specs remain that no earlier flush
        // covered.
        if (numPaths != 0) {
            execFilelog(changeLists, fileList, importMode);
        }
        // Only warns, since changelists with no change paths are still returned.
        if (!hasFiles) {
            Logs.APP_LOG.warn("No change paths were found in the change lists : " + changeLists);
        }
    }

    /**
     * On failure the batch is split in half recursively until single specs remain, so one bad file
     * cannot sink the whole batch; e.g. 8 failing specs become 4 and 4, then 2s, then 1s. A single
     * failing spec throws unless IGNORE_PERFORCE_CLIENT_ERRORS is set, in which case it is logged
     * and skipped; an empty list does nothing.
     */
    private void execFilelog(Long2ObjectSortedMap<P4ChangeList> changeLists, List<String> fileList, boolean importMode) throws P4ClientException {
        String status = fetchFileLog(changeLists, fileList, importMode);
        if (status != null) {
            int size = fileList.size();
            if (size > 1) {
                int midPoint = size / 2;
                // subList gives views of the caller's list, so the halves share its storage rather
                // than copying it.
                execFilelog(changeLists, fileList.subList(0, midPoint), importMode);
                execFilelog(changeLists, fileList.subList(midPoint, size), importMode);
            } else if (size == 1) {
                if (!FishEyeSysProps.IGNORE_PERFORCE_CLIENT_ERRORS) {
                    throw new P4ClientException("Unable to get file log for " + fileList.get(0));
                } else {
                    Logs.APP_LOG.warn("Unable to get file log for " + fileList.get(0));
                }
            }
        }
    }

    /**
     * Sends "-m 1" and then one spec per line as input, asking for only the latest revision at or
     * below each given rev, then attaches type, action, size and integration source to the
     * matching P4ChangePath.
     */
    private String fetchFileLog(final Long2ObjectSortedMap<P4ChangeList> changeLists, List<String> fileList, final boolean importMode) throws P4ClientException {
        StringBuilder filelogArgs = new StringBuilder();
        filelogArgs.append("-m 1").append(separator);
        for (String fileSpec : fileList) {
            filelogArgs.append(fileSpec).append(separator);
        }
        String status = exec.executeWithInput(P4CliUtils.tokenizeCommand("-x - filelog"),
                filelogArgs.toString(), "depotFile", new P4ZTagProcessor() {
            public void processGroup(Map<String, String> pathProps) {
                String path = pathProps.get("depotFile");

                // Revision entries in a group carry numeric suffixes (change0, rev0, type0, ...)
                // and the loop walks them until a changeN key is missing.
                for (int index = 0; pathProps.containsKey("change" + index); index++) {
                    final long changeListId;
                    if (importMode) {
                        // In import mode every entry is attributed to the first changelist in the
                        // map, whatever change number filelog reports.
                        changeListId = changeLists.firstLongKey();
                    } else {
                        changeListId = Long.parseLong(pathProps.get("change" + index));
                    }
                    P4ChangeList changeList = changeLists.get(changeListId);
                    if (changeList != null) {
                        P4ChangePath p4Path = changeList.getChangePath(path);
                        if (p4Path == null) {
                            // skip this path entry.
                            int rev = Integer.parseInt(pathProps.get("rev" + index));
                            Logs.APP_LOG.warn(String.format("[%s] Skipping path %s#%d from filelog for %d as it is" +
                                    " not included in the changelist's affected files list", repoInfo.getObfuscatedRepositoryDescriptor(), path, rev, changeListId));
                        } else {
                            // An entry whose revision differs from the one recorded on the change
                            // path is skipped, so only the revision belonging to this changelist
                            // sets its attributes.
                            if (pathProps.containsKey("rev" + index)) {
                                int filerev = Integer.parseInt(pathProps.get("rev" + index));
								if (p4Path.getFileRev() != filerev) {
									continue;
								}
                            }

                            // A missing type is only logged; setFileType then receives null.
                            if (!pathProps.containsKey("type" + index)) {
                                Logs.APP_LOG.warn(String.format("[%s] Unable to determine file's type from filelog property map: %s", repoInfo.getObfuscatedRepositoryDescriptor(), pathProps));
                            }

                            p4Path.setFileType(pathProps.get("type" + index));
                            if (importMode) {
                                // Import mode forces the action to "add" instead of the action
                                // filelog reports.
                                p4Path.setAction("add");
                            } else {
                                p4Path.setAction(pathProps.get("action" + index));
                            }
                            if (pathProps.containsKey("fileSize" + index)) {
                                p4Path.setFileSize(Long.parseLong(pathProps.get("fileSize" + index)));
                            }

                            // Integration records use two-part suffixes such as how0,0 with
                            // matching file0,0, srev0,0 and erev0,0; only records whose how text
                            // ends in " from" describe where this revision came from.
                            for (int subIndex = 0; pathProps.containsKey("how" + index + "," + subIndex); subIndex++) {
                                final String key = index + "," + subIndex;
                                final String how = pathProps.get("how" + key);
                                if (how.endsWith(" from")) {
                                    String sourcePath = pathProps.get("file" + key);
                                    String startRev = pathProps.get("srev" + key);
                                    String endRev = pathProps.get("erev" + key);

                                    try {
                                        P4FileSpec sourceSpec = new P4FileSpec(sourcePath, startRev, endRev);
                                        String integrationAction = P4CliUtils.getWord(how);
                                        p4Path.setSourceInfo(integrationAction, sourceSpec);
                                    } catch (NumberFormatException e) {
                                        Logs.APP_LOG.debug(String.format("[%s] Unable to parse filespec: %s %s:%s",
                                                repoInfo.getObfuscatedRepositoryDescriptor(), sourcePath, startRev, endRev));

                                    }

                                }
                            }
                        }
                    }
                }
            }
        });
        return status;
    }

    /**
     * Runs one describe over every changelist in the map; -dn returns RCS-style diffs, which
     * DescribeProcessor reads in RCS mode, while -ds returns only summary diffs.
     */
    private void addChangesInformation(Long2ObjectSortedMap<P4ChangeList> changeLists, boolean storeDiffs, DiffTextCache diffTextCache) throws P4ClientException {
        if (changeLists.isEmpty()) {
            return;
        }

        Logs.APP_LOG.debug(String.format("[%s] Adding change information", repoInfo.getObfuscatedRepositoryDescriptor()));
        final DescribeProcessor.DescribeType describeType;
        StringBuilder describeBase = new StringBuilder();
        if (storeDiffs) {
            describeBase.append("describe -dn");
            describeType = DescribeProcessor.DescribeType.RCS;
        } else {
            describeBase.append("describe -ds");
            describeType = DescribeProcessor.DescribeType.SUMMARY;
        }
        StringBuilder describeCommand = new StringBuilder(describeBase);

        for (P4ChangeList changeList : changeLists.values()) {
            // Appends each id, e.g. "describe -ds 100 101 102" for three changelists.
            describeCommand.append(' ').append(changeList.getId());
        }
        DescribeProcessor processor = new DescribeProcessor(repoInfo, changeLists, describeType, diffTextCache);
        String exitStatus = exec.executeCommand(P4CliUtils.tokenizeCommand(describeCommand.toString()), null, processor);
        if (exitStatus != null) {
            Logs.APP_LOG.warn(String.format("[%s] Problem executing %s: %s", repoInfo.getObfuscatedRepositoryDescriptor(),
                    describeCommand, exitStatus));
            // problem in processing so retry with each
            Logs.APP_LOG.debug("Dropping to individual changelists");

            for (Map.Entry<Long, P4ChangeList> p4ChangeListEntry : changeLists.entrySet()) {
                final long csid = p4ChangeListEntry.getKey().longValue();
                P4ChangeList p4ChangeList = p4ChangeListEntry.getValue();
                // Clears whatever the failed batch describe already attached, so the single retry
                // starts from empty change paths.
                p4ChangeList.getChangePaths().clear();

                final SortedMap<Long, P4ChangeList> singleChangelist =
                        ImmutableSortedMap.of(csid, p4ChangeList);
                DescribeProcessor singleChangeListProcessor =
                        new DescribeProcessor(repoInfo, singleChangelist,
                                describeType, diffTextCache);

                // Checked before each retry, so a stop leaves later changelists without describe
                // data.
                if (status.isStopRequested()) {
                    return;
                }
                // try to get the info for each changelist
                describeCommand.setLength(0);
                describeCommand.append(describeBase).append(' ')
                        .append(csid);
                exitStatus = exec.executeCommand(P4CliUtils.tokenizeCommand(describeCommand.toString()), null, singleChangeListProcessor);
                if (exitStatus != null) {
                    if (FishEyeSysProps.IGNORE_PERFORCE_CLIENT_ERRORS) {
                        // With errors ignored, the changelist falls back to `describe -s` through
                        // getShortChangeInfo; otherwise the first failing changelist aborts the
                        // whole load.
                        changeLists.get(csid).getChangePaths().clear();
                        Logs.APP_LOG.warn(String.format("[%s] Problem executing %s: %s", repoInfo.getObfuscatedRepositoryDescriptor(),
                                describeCommand, exitStatus));

                        getShortChangeInfo(changeLists, csid, singleChangeListProcessor);
                    } else {
                        throw new P4ClientException(String.format("[%s] Problem executing %s: %s", repoInfo.getObfuscatedRepositoryDescriptor(),
                                describeCommand, exitStatus));
                    }
                }
            }
        }
    }

    /**
     * Last-resort describe without diff output; if even that fails, the changelist is dropped from
     * the map and callers never see it.
     */
    private void getShortChangeInfo(Long2ObjectSortedMap<P4ChangeList> changeLists, long csid,
                                    DescribeProcessor processor) throws P4ClientException {
        String command = "describe -s " + csid;
        String status = exec.executeCommand(P4CliUtils.tokenizeCommand(command), null, processor);
        if (status != null) {
            Logs.APP_LOG.warn(String.format("[%s] Problem executing %s: %s", repoInfo.getObfuscatedRepositoryDescriptor(),
                    command, status));
            Logs.APP_LOG.warn("Removing changelist " + csid);
            changeLists.remove(csid);
        }
    }

    /**
     * Streams contents of path#revision to visitor
     *
     * @param fileSpec
     * @param kopt
     * @param visitor
     * @throws P4ClientException
     */
    public void streamContent(P4FileSpec fileSpec, String kopt, P4Visitor.ProcessOutputVisitor visitor) throws P4ClientException {
        // The -q flag of p4 print suppresses the header line naming the file, so the visitor
        // receives only the file's bytes for path#rev.
        List<String> command = P4CliUtils.tokenizeCommand("-x - print -q");
        String status = exec.executeAndStream(command, fileSpec.getPath() + '#' + fileSpec.getFileRev(), visitor);
        if (status != null) {
            throw new P4ClientException(status);
        }
    }

    public void streamContent(String path, long changeListId, String kopt, P4Visitor.ProcessOutputVisitor visitor) throws P4ClientException {
        List<String> command = P4CliUtils.tokenizeCommand("-x - print -q");
        // Same as the revision form, but the spec is path@changelist, e.g. //depot/a.txt@1234,
        // selecting the file as of that change.
        String status = exec.executeAndStream(command, path + '@' + changeListId, visitor);
        if (status != null) {
            throw new P4ClientException(status);
        }
    }

    /**
     * Copies the file content at a changelist into contentFile; the callback closes the p4 input
     * stream and the output file is closed in finally. An IOException during copy is rethrown
     * wrapped in RuntimeWrappedException, and true is returned whenever no exception occurs.
     */
    public boolean exportContent(String path, File contentFile, long changeListId) throws FileNotFoundException, P4ClientException {
        final FileOutputStream fos = new FileOutputStream(contentFile);
        try {
            streamContent(path, changeListId, null, new P4Visitor.ProcessOutputVisitor() {

                public void visit(Watchdog watchdog, InputStream is, String encoding) throws RuntimeWrappedException {
                    try {
                        IOHelper.copyStream(is, fos);
                    } catch (IOException e) {
                        throw new RuntimeWrappedException(e);
                    } finally {
                        IOHelper.close(is);
                    }
                }
            });
            return true;
        } finally {
            IOHelper.close(fos);
        }
    }

    public void getBlame(String fileSpec, final String fileType, long changeListId,
                         final boolean isUnicodeServer, final AnnotateCallBack callback)
            throws P4ClientException {
        // The -c flag makes annotate prefix lines with changelist numbers rather than file
        // revisions, and -q suppresses the header line.
        final List<String> command = P4CliUtils.tokenizeCommand("-x - annotate -c -q");
        final String pathSpec = fileSpec + '@' + changeListId;
        P4OutputProcessor processor;
        // A "unicode" file on a non-unicode server comes back as ASCII changelist prefixes mixed
        // with two-byte text, which a line reader would garble, so it is parsed byte by byte
        // instead.
        if (!isUnicodeServer && fileType.equals("unicode")) {
            processor = new P4OutputProcessor() {
                public void processOutput(Watchdog watchdog, InputStream is, String encoding) throws IOException, P4ClientException {
                    processMixedBlameStream(watchdog, is, callback);
                }
            };
        } else {
            processor = new P4OutputLineProcessor() {
                public void processLine(String infoLine, int count) {
                    // Blank lines are dropped before matching, so they never reach the callback.
                    if (infoLine.trim().length() == 0) {
                        // blank lines are skipped
                        return;
                    }
                    Matcher m = CSID_PATTERN.matcher(infoLine);
                    if (m.matches()) {
                        long changeList = Long.parseLong(m.group(1));
                        String text = m.group(2);
                        callback.singleLine(changeList, text);
                    } else {
                        // Lines without a "number: " prefix are handed to continueLine as a
                        // continuation of the previous annotated line.
                        callback.continueLine(infoLine);
                    }
                }
            };
        }

        String status = exec.executeCommand(command, pathSpec, processor);
        if (status != null) {
            throw new P4ClientException(status);
        }
    }

    /**
     * Reads the first changelist prefix, then the two-byte byte-order mark that follows it, then
     * decodes each "number: " prefix and UTF-16 text line in turn until the end of the stream.
     */
    private void processMixedBlameStream(Watchdog watchdog, InputStream is,
                                         AnnotateCallBack callback) throws IOException {
        int lineNumber = 1;
        long csid = readAnnotationLineNum(is);
        // Read the BOM
        byte[] bom = new byte[2];
        int numRead = is.read(bom);
        if (numRead != 2) {
            throw new IOException("Stream does not include BOM");
        }

        boolean littleEndian;
        // FF FE marks little-endian and FE FF big-endian text; any other pair is treated as
        // big-endian and those two bytes are not decoded as text.
        if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
            littleEndian = true;
        } else if (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
            littleEndian = false;
        } else {
            // unrecognised BOM: assume big-endian
            littleEndian = false;
        }

        String line = readUnicodeLine(is, littleEndian);
        callback.singleLine(csid, line);

        do {
            // Reset once per line so a long but still progressing annotate does not trip the
            // process watchdog.
            watchdog.resetWatchdog();
            csid = readAnnotationLineNum(is);
            if (csid != -1) {
                line = readUnicodeLine(is, littleEndian);
                // A trailing carriage return is removed from these lines, so CRLF text yields the
                // same lines as LF text.
                if (line.length() > 0 && line.charAt(line.length() - 1) == '\r') {
                    line = line.substring(0, line.length() - 1);
                }
                lineNumber++;
                callback.singleLine(csid, line);
            }
        } while (csid != -1);
    }

    /**
     * Reads bytes up to ':' as the changelist number and requires a single space after it, e.g.
     * "1234: " yields 1234; end of stream before ':' yields -1, and non-digit bytes make parseLong
     * throw NumberFormatException.
     */
    private long readAnnotationLineNum(InputStream is) throws IOException {
        int c;
        StringBuilder numberBuffer = new StringBuilder();
        while ((c = is.read()) != -1 && c != ':') {
            numberBuffer.append((char) c);
        }
        if (c == -1) {
            return -1;
        }
        c = is.read();
        if (c != ' ') {
            throw new IOException("Unexpected content in P4 annotation output");
        }
        return Long.parseLong(numberBuffer.toString());
    }

    /**
     * Assembles each two-byte unit into one char, e.g. bytes 41 00 give 'A' when little-endian and
     * 00 41 give 'A' when big-endian; reading stops after '\n', which is not kept, or at end of
     * stream. A read returning anything but 2 bytes raises IOException.
     */
    private String readUnicodeLine(InputStream is, boolean littleEndian) throws IOException {
        StringBuilder line = new StringBuilder();
        byte[] b = new byte[2];
        int numRead;
        do {
            if ((numRead = is.read(b)) != -1) {
                if (numRead != 2) {
                    throw new IOException("Annotated output is malformed - unable to read Unicode character");
                }
                int c;
                if (littleEndian) {
                    c = ((b[1] & BYTE_MASK) << 8) | (b[0] & BYTE_MASK);
                } else {
                    c = ((b[0] & BYTE_MASK) << 8) | (b[1] & BYTE_MASK);
                }
                if (c != '\n') {
                    line.append((char) c);
                }
                if (c == '\n') {
                    break;
                }
            }
        } while (numRead != -1);
        return line.toString();
    }

    /**
     * Maps each branch name to its Update value parsed as a number; groups with a missing or
     * non-numeric value are logged and left out rather than failing the call.
     */
    public Map<String, Long> getBranchUpdateTimes() throws P4ClientException {
        final Map<String, Long> branchTimes = new HashMap<String, Long>();
        String status = exec.executeZTagCommand(P4CliUtils.tokenizeCommand("branches"), null,
                "branch", new P4ZTagProcessor() {

            public void processGroup(Map<String, String> branchProps) {
                try {
                    branchTimes.put(branchProps.get("branch"),
                            Long.valueOf(branchProps.get("Update")));
                } catch (Exception e) {
                    Logs.APP_LOG.warn(String.format("[%s] Unable to get branch update time: %s",
                            repoInfo.getObfuscatedRepositoryDescriptor(), branchProps));
                }
            }
        });
        if (status != null) {
            throw new P4ClientException(status);
        }
        return branchTimes;
    }

    /**
     * Returns null instead of throwing when p4 reports an error, so callers must handle a missing
     * spec.
     */
    public P4BranchSpec getBranchSpec(String branchName) throws P4ClientException {
        List<String> command = P4CliUtils.tokenizeCommand("-x - branch -o");
        final P4BranchSpec branchSpec = new P4BranchSpec(branchName);
        String status = exec.executeFieldCommand(command, branchName, false, new BranchFieldProcessor(branchSpec));
        if (status != null) {

            Logs.APP_LOG.warn(String.format("[%s] Failed to read branch spec '%s': %s",
                    repoInfo.getObfuscatedRepositoryDescriptor(), branchName, status));
            return null;
        }
        return branchSpec;
    }

    /**
     * Always returns a P4Label; on error, or when the returned name differs from the one asked
     * for, its times are left unset and the failure is only logged.
     */
    public P4Label getLabel(final String name) throws P4ClientException {
        List<String> command = P4CliUtils.tokenizeCommand("-x - label -o");
        final P4Label label = new P4Label(name);
        String status = exec.executeZTagCommand(command, name, null, new P4ZTagProcessor() {
            public void processGroup(Map<String, String> labelProps) {
                String labelName = labelProps.get("Label");
                if (labelName != null) {
                    // only take the times if the returned label is the one asked for
                    if (labelName.equals(name)) {
                        // The label form gives these as date strings, unlike the labels listing,
                        // whose values are parsed as plain numbers.
                        label.setUpdateTime(P4CliUtils.parseP4DateToTime(labelProps.get("Update")));
                        label.setAccessTime(P4CliUtils.parseP4DateToTime(labelProps.get("Access")));
                    }
                } else {
                    Logs.APP_LOG.warn("Unable to label information for label " + name + ", props = " + labelProps);
                }
            }
        });
        if (status != null) {
            Logs.APP_LOG.error(String.format("[%s] Unable to get Perforce label information for %s - command status: %s",
                    repoInfo.getObfuscatedRepositoryDescriptor(), name, status));
        }
        return label;
    }

    /**
     * An empty path list means the whole repository, so labels are listed once from the root path.
     */
    public void visitLabels(List<Path> includedPaths, P4Visitor.LabelVisitor visitor) throws P4ClientException {
        if (includedPaths.isEmpty()) {
            visitPathLabels(visitor, Path.ROOT);
        } else {
            for (Path path : includedPaths) {
                visitPathLabels(visitor, path);
            }
        }
    }

    /**
     * Each included path gets its own labels query over path/...; a failed query is logged and no
     * exception is thrown.
     */
    private void visitPathLabels(final P4Visitor.LabelVisitor visitor, Path path) throws P4ClientException {
        List<String> command = P4CliUtils.tokenizeCommand("-x - labels");
        String serverPath = new StringBuilder()
                .append(repoInfo.getServerPath(path, -1L))
                .append('/')
                .append("...")
                .toString();
        String status = exec.executeZTagCommand(command, serverPath, "label", new P4ZTagProcessor() {
            public void processGroup(Map<String, String> labelProps) {
                P4Label label = new P4Label(labelProps.get("label"));
                String updateValue = labelProps.get("Update");
                if (updateValue != null) {
                    label.setUpdateTime(Long.parseLong(updateValue));
                }
                String accessValue = labelProps.get("Access");
                if (accessValue != null) {
                    label.setAccessTime(Long.parseLong(accessValue));
                }
                visitor.visit(label);
            }
        });
        if (status != null) {
            Logs.APP_LOG.error(String.format("[%s] Unable to get Perforce label information - command status: %s",
                    repoInfo.getObfuscatedRepositoryDescriptor(), status));
        }
    }

    public void visitLabelFiles(String label, P4Visitor.FileVisitor visitor) throws P4ClientException {
        // A label modifier such as @rel1 lists the files as tagged by that label.
        String pathModifier = "@" + label;
        visitFilesByTree(repoInfo.getBasePath(), visitor, pathModifier);
    }

    public void visitRevisionFiles(String path, long revision, P4Visitor.FileVisitor visitor) throws P4ClientException {
        String pathModifier = "@" + revision;
        visitFilesByTree(path, visitor, pathModifier);
    }

    /**
     * Lists every non-deleted file under dir at the modifier in one query, e.g. //depot/a/...@5.
     * If that fails, visitFilesByDirTrees covers the same tree in smaller pieces, and only
     * subtrees whose own query fails are split again.
     */
    private void visitFilesByTree(final String dir, final P4Visitor.FileVisitor visitor, final String pathModifier) throws P4ClientException {
        List<String> command = P4CliUtils.tokenizeCommand("-x - files");
        String pathSpec = new StringBuilder()
                .append(dir)
                .append('/')
                .append("...")
                .append(pathModifier)
                .toString();
        String status = exec.executeZTagCommand(command, pathSpec, "depotFile", new P4ZTagProcessor() {
            public void processGroup(Map<String, String> fileInfo) {
                // Deleted head revisions are skipped, so visitors receive only files that exist at
                // the given label or revision.
                if (!"delete".equals(fileInfo.get("action"))) {
                    P4FileSpec fileSpec = new P4FileSpec(fileInfo.get("depotFile"),
                            Integer.parseInt(fileInfo.get("rev")));
                    visitor.visit(fileSpec);
                }
            }
        });
        if (status != null) {
            Logs.APP_LOG.warn(String.format("[%s] Unable to load file information for directory %s%s, due to status = %s",
                    repoInfo.getObfuscatedRepositoryDescriptor(),
                    dir, pathModifier,
                    status));
            visitFilesByDirTrees(dir, visitor, pathModifier);
        }
    }

    private void visitFilesByDirTrees(final String dir, final P4Visitor.FileVisitor visitor, final String pathModifier) throws P4ClientException {
        visitFilesinDir(dir, visitor, pathModifier);
        List<String> command = P4CliUtils.tokenizeCommand("-x - dirs");
        String status = exec.executeZTagCommand(command, dir + "/*", "dir", new P4ZTagProcessor() {
            // A tree query error inside this callback can lead to further nesting through the same
            // fallback, so the recursion depth follows the directory depth of failing subtrees.
            public void processGroup(Map<String, String> dirInfo) throws P4ClientException {
                visitFilesByTree(dirInfo.get("dir"), visitor, pathModifier);
            }
        });
        if (status != null) {
            Logs.APP_LOG.warn(String.format("[%s] Unable to list dirs for %s%s - skipping this dir, due to status = %s",
                    repoInfo.getObfuscatedRepositoryDescriptor(),
                    dir, pathModifier,
                    status));
        }
    }

    private void visitFilesinDir(String dir, final P4Visitor.FileVisitor visitor, String pathModifier) throws P4ClientException {
        List<String> command = P4CliUtils.tokenizeCommand("-x - files");
        String pathSpec = dir + "/*" + pathModifier;
        String status = exec.executeZTagCommand(command, pathSpec, "depotFile", new P4ZTagProcessor() {
            public void processGroup(Map<String, String> fileInfo) {
                if (!"delete".equals(fileInfo.get("action"))) {
                    P4FileSpec fileSpec = new P4FileSpec(fileInfo.get("depotFile"),
                            Integer.parseInt(fileInfo.get("rev")));
                    visitor.visit(fileSpec);
                }
            }
        });
        if (status != null) {
            Logs.APP_LOG.warn(String.format("[%s] Unable to get list of files in dir %s%s, due to status = %s",
                    repoInfo.getObfuscatedRepositoryDescriptor(),
                    dir, pathModifier,
                    status));
        }
    }

    /**
     * Removes duplicate specs through a HashSet, then sends them in newline-separated batches to
     * p4 print, flushing once a batch holds more than maxPrint specs. Without -q each file's
     * output includes p4's header line, which the visitor has to handle.
     */
    public void streamMultipleContent(Set<P4FileSpec> fileSpecs,
                                      P4Visitor.ProcessOutputVisitor visitor)
            throws P4ClientException {
        Set<P4FileSpec> specList = new HashSet<P4FileSpec>(fileSpecs);
        int numPaths = 0;
        StringBuilder printArgs = new StringBuilder();
        for (P4FileSpec fileSpec : specList) {
            if (printArgs.length() != 0) {
                printArgs.append(separator);
            }
            printArgs.append(fileSpec);
            numPaths++;
            if (numPaths > maxPrint) {
                execMultiPrint(printArgs, visitor);
                printArgs.setLength(0);
                numPaths = 0;
            }
        }
        String status = null;
        if (numPaths != 0) {
            // Only the final batch's status is checked before throwing.
            status = execMultiPrint(printArgs, visitor);
        }
        if (status != null) {
            throw new P4ClientException(status);
        }
    }

    /**
     * An empty builder runs no command and yields a null status.
     */
    private String execMultiPrint(StringBuilder printArgs,
                                  P4Visitor.ProcessOutputVisitor visitor)
            throws P4ClientException {
        String exitStatus = null;
        if (printArgs.length() != 0) {
            exitStatus = exec.executeAndStream(P4CliUtils.tokenizeCommand("-x - print"),
                    printArgs.toString(), visitor);
        }
        return exitStatus;
    }

    public int getMaxPrintBytes() {
        return maxPrintBytes;
    }

    /**
     * Delegates to P4Exec, which owns the running process.
     */
    public void cancel() {
        exec.cancel();
    }

}
