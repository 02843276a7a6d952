/*
 * Serves commit-activity charts and sidebar data as a WebWork action, writing output straight to
 * the servlet response. The framework first injects the request and response and calls the setters
 * with request parameters. Each do* method then builds ActivityItemSearchParams from the context
 * and the user's time zone and sets one-hour cache headers. It then writes JSON or renders a
 * JFreeChart as PNG or as an HTML image map, returning NONE. The non-JSON activity calendar is the
 * exception: it keeps the calendar in a field and returns SUCCESS so that a view can read it
 * through getActivityCalendar.
 */
package com.evbevex.fisheye.web;

import com.atlassian.fecru.utils.HttpUtils;
import com.atlassian.fisheye.activity.ActivityItemSearchParams;
import com.atlassian.fisheye.activity.RepositoryConstraints;
import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.csindex.ActivityCalendar;
import com.evbevex.fisheye.csindex.Util;
import com.evbevex.fisheye.histogram.FisheyeChartFactory;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.vis.ChartDimension;
import com.evbevex.fisheye.vis.ColourScheme;
import com.evbevex.fisheye.vis.DefaultColourScheme;
import com.evbevex.fisheye.vis.KeyLockedColourScheme;
import com.evbevex.fisheye.vis.LineCountChartUtils;
import com.evbevex.fisheye.vis.SidebarChartData;
import com.evbevex.fisheye.vis.SidebarChartDataCalculator;
import com.evbevex.fisheye.web.util.RepositoryUtil;
import com.google.common.collect.Multimap;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.webwork.interceptor.ServletResponseAware;
import com.opensymphony.xwork.ActionSupport;
import com.sun.istack.Nullable;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.imagemap.ImageMapUtilities;
import org.json.JSONException;

public class CommitActivityChartAction extends ActionSupport implements ServletResponseAware, ServletRequestAware {

    /**
     * Both servlet objects are injected through the Aware interfaces before any do* method runs.
     * All chart and JSON output is written to this response.
     */
    private HttpServletResponse response;
    private HttpServletRequest request;
    @Resource
    private CommitterUserMappingManager committerUserMappingManager;
    @Resource
    protected TxTemplate txTemplate;
    /**
     * Default chart size is 200x200 pixels. setW and setH clamp parsed values through
     * ChartDimension.restrictDimension, and a non-numeric parameter leaves the current value in
     * place.
     */
    private int w = 200;
    private int h = 200;
    private String extn;
    private String committer;
    private Date startDate = null;
    private Date endDate = null;
    private String br;
    /**
     * Chooses which constraints constructParams applies and which colour scheme getColourScheme
     * returns. The do* methods also pass "project".equals(context) to the chart factory as a flag.
     */
    private String context;
    private String repname;
    private Path path;
    private String username;
    private String projectkey;
    /**
     * A value of "json" selects JSON output. Otherwise processChart writes a PNG for "image" or an
     * HTML map for "imagemap", and for any other value the chart is rendered but nothing is
     * written.
     */
    private String outputtype;
    private String mapName;
    @Resource
    private ProjectManager projectManager;
    /**
     * Stays null unless setImageBackgroundColour is called. That setter falls back to white when
     * the hex string does not parse.
     */
    private Color imageBackgroundColour;
    /**
     * Set only by the non-JSON branch of doActivityCalendar, for the SUCCESS view to read.
     */
    private ActivityCalendar activityCalendar;

    private TimeZone getTimeZoneForAction() {
        // Reads the zone from the request, so the request must already be injected.
        return AppConfig.getUserTimeZone(request);
    }

    @RequireSecurityToken(false)
    public String doCommitChartDay() throws Exception {
        TimeZone tz = getTimeZoneForAction();
        ActivityItemSearchParams params = constructParams(tz);
        HttpUtils.addCacheHeadersOneHour(response);
        if ("json".equals(outputtype)) {
            response.setContentType("application/json");
            // The writer uses the platform default charset.
            FisheyeChartFactory.outputDailyCommitJson(new OutputStreamWriter(response.getOutputStream()), params, txTemplate.getEffectivePrincipal(),
                    "project".equals(context), getColourScheme());
        } else {
            JFreeChart chart = FisheyeChartFactory.createDailyCommitChart(params, txTemplate.getEffectivePrincipal(), getColourScheme(), "project".equals(context));
            processChart(chart);
        }
        return NONE;
    }

    /**
     * The globaluserlist and repository contexts get a KeyLockedColourScheme keyed by the names of
     * every repository visible to the effective principal. The TreeSet removes duplicate names and
     * sorts them, so the key list is alphabetical. The changelog context passes true to
     * DefaultColourScheme; all other contexts get the plain default scheme on the chosen
     * background.
     */
    private ColourScheme getColourScheme() throws DbException {
        if ("globaluserlist".equals(context) || "repository".equals(context)) {
            //this one we need to colour by repository
            SortedSet<String> reps = new TreeSet<String>();
            for (RepositoryHandle rep : RepositoryUtil.repositories(txTemplate.getEffectivePrincipal())) {
                reps.add(rep.getName());
            }
            return new KeyLockedColourScheme(new ArrayList<String>(reps), imageBackgroundColour);
        } else if ("changelog".equals(context)) {
            return new DefaultColourScheme(true, imageBackgroundColour);
        } else if ("user".equals(context)) {
            return new DefaultColourScheme(imageBackgroundColour);
        } else {
            if (repname == null && !context.equals("project")) {
                return new DefaultColourScheme(imageBackgroundColour);
            } else {
                return new DefaultColourScheme(imageBackgroundColour);
            }
        }
    }

    @RequireSecurityToken(false)
    public String doCommitChartHour() throws Exception {
        TimeZone tz = getTimeZoneForAction();

        ActivityItemSearchParams params = constructParams(tz);
        HttpUtils.addCacheHeadersOneHour(response);
        if ("json".equals(outputtype)) {
            response.setContentType("application/json");
            FisheyeChartFactory.outputHourlyCommitJson(new OutputStreamWriter(response.getOutputStream()), params, txTemplate.getEffectivePrincipal(),
                    "project".equals(context), getColourScheme());
        } else {
            JFreeChart chart = FisheyeChartFactory.createHourlyCommitChart(params, txTemplate.getEffectivePrincipal(), getColourScheme(), "project".equals(context));
            processChart(chart);
        }
        return NONE;
    }

    @RequireSecurityToken(false)
    public String doSparkline() throws Exception {
        TimeZone tz = getTimeZoneForAction();
        ActivityItemSearchParams params = constructParams(tz);
        HttpUtils.addCacheHeadersOneHour(response);
        if ("json".equals(outputtype)) {
            response.setContentType("application/json");
            FisheyeChartFactory.outputCommitSparklineJson(new OutputStreamWriter(response.getOutputStream()), params, txTemplate.getEffectivePrincipal(), "project".equals(context));
        } else {
            JFreeChart chart = FisheyeChartFactory.createCommitSparkline(params, txTemplate.getEffectivePrincipal(), getColourScheme(), "project".equals(context));
            processChart(chart);
        }
        return NONE;
    }

    @RequireSecurityToken(false)
    public String doActivityCalendar() throws Exception {
        TimeZone tz = getTimeZoneForAction();
        ActivityItemSearchParams params = constructParams(tz);
        HttpUtils.addCacheHeadersOneHour(response);
        if ("json".equals(outputtype)) {
            response.setContentType("application/json");
            FisheyeChartFactory.outputActivityCalendarJson(new OutputStreamWriter(response.getOutputStream()), params, txTemplate.getEffectivePrincipal(), "project".equals(context));
        } else {
            activityCalendar = FisheyeChartFactory.createActivityCalendar(params, txTemplate.getEffectivePrincipal());
            return SUCCESS;
        }
        return NONE;
    }

    /**
     * Renders the chart at w x h into an image and fills ChartRenderingInfo with the chart's
     * clickable areas. The image map is built from that info, so rendering must happen even when
     * only the map is returned. A null chart writes nothing.
     */
    private String processChart(JFreeChart chart) throws Exception {
        if (chart != null) {
            ChartRenderingInfo info = new ChartRenderingInfo();

            BufferedImage image = chart.createBufferedImage(w, h, info);
            if (outputtype.equals("image")) {
                //return image
                response.setContentType(LineCountChartUtils.getImageContentType());
                ChartUtilities.writeBufferedImageAsPNG(response.getOutputStream(), image);
            } else if (outputtype.equals("imagemap")) {
                // mapName is escaped because JFreeChart places the map name inside the attributes
                // of the map element.
                String imageMap = ImageMapUtilities.getImageMap(escapeHtml(mapName), info);
                // String.getBytes uses the platform default charset.
                response.getOutputStream().write(imageMap.getBytes());
                response.getOutputStream().flush();
            }

        }
        return SUCCESS;
    }

    /**
     * Escapes the five HTML-significant characters; null stays null. For example, a"b<c becomes
     * a&quot;b&lt;c.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The builder starts at the input length and grows as entities lengthen the text.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Constructs an ActivityItemSearchParams depending on what's in the context.
     * If there's not enough information to construct query params NULL will be returned
     */
    @Nullable
    protected ActivityItemSearchParams constructParams(TimeZone tz) throws DbException {
        ActivityItemSearchParams.Builder builder = new ActivityItemSearchParams.Builder();
        // Every context starts from these settings. A context matching none of the branches below
        // gets only these settings.
        builder.maxItems(1).timeZone(tz).includeCrucible();


        if (context.equals("user") || "globaluserlist".equals(context)) {

            // The user graphs distill repository specific committers down to a single user when committers are explicitly
            // mapped such that the graphs show users (not committers) across a filtered set of activity (either across
            // a single repository or, if none is specified, across all repositories).

            RepositoryConstraints repConstraints = new RepositoryConstraints();
            //the user has no rep means the graphs show user across all repositories
            if (repname == null) {
                //add all the committers for the user across all repositories
                Multimap<String, String> committerMap = committerUserMappingManager.getAllCommittersForUser(username);
                // Each entry pairs a repository key with one committer. A user mapped to several
                // committers in one repository adds a constraint for each of them.
                for (Map.Entry<String, String> entry : committerMap.entries()) {
                    String rep = entry.getKey();
                    String committer = entry.getValue();
                    repConstraints.addCommitter(rep, committer);
                }

            } else {
                //the user is in a rep means we graph by user within that single repository (all the committers)
                List<String> committers = committerUserMappingManager.getAllCommittersForUserInRep(repname, username);
                for (String committer : committers) {
                    repConstraints.addCommitter(repname, committer);
                }

                // Returns null when none of the user's committers maps in repname. The path and
                // branch filters are applied only in this single-repository case, never across all
                // repositories.
                if (repConstraints.getConstraintsForRep(repname) == null) {
                    return null;
                }
                if (path != null) {
                    repConstraints.addPath(repname, path.getPath());
                }
                if (br != null) {
                    builder.setBranch(br);
                }
            }
            builder.crossRepositoryConstraint(repConstraints);

        } else if (context.equals("committer")) {
            // The committer context restricts to one repository and requires this committer. No
            // path filter is applied here.
            builder.repository(repname).setCompulsoryCommitter(committer);
            if (br != null) {
                builder.setBranch(br);
            }
        } else if (context.equals("project")) {
            // projectkey was upper-cased by setProjectkey before this lookup.
            Project project = projectManager.getProjectByKey(projectkey);
            builder.project(project);
        } else if (context.equals("repository")) {
            builder.repository(repname);
            if (br != null) {
                builder.setBranch(br);
            }
        } else if (context.equals("changelog")) {
            // The changelog context scopes to the whole repository or to one path. Dates, branch
            // and file extension are each optional filters.
            if (path == null) {    // rep root
                builder.repository(repname);
            } else {
                builder.path(repname, path);
            }
            if (startDate != null) {
                builder.minDate(startDate);
            }
            if (endDate != null) {
                builder.maxDate(endDate);
            }
            if (br != null) {
                builder.setBranch(br);
            }

            if (extn != null) {
                builder.setFileExtension(extn);
            }
        }
        return builder.build();
    }


    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }


    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }


    /**
     * For example, "abc" logs a warning and keeps the width at 200, while a numeric string is
     * clamped by restrictDimension.
     */
    public void setW(String w) {
        try {
            this.w = ChartDimension.restrictDimension(Integer.parseInt(w));
        } catch (NumberFormatException e) {
            Logs.APP_LOG.warn("Chart width passed that isn't an integer ", e);
        }
    }

    public void setH(String h) {
        try {
            this.h = ChartDimension.restrictDimension(Integer.parseInt(h));
        } catch (NumberFormatException e) {
            Logs.APP_LOG.warn("Chart height passed that isn't an integer ", e);
        }
    }

    public void setExtn(String extn) {
        this.extn = extn;
    }

    public void setCommitter(String committer) {
        this.committer = committer;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setRepname(String repname) {
        this.repname = repname;
    }

    public void setPath(String path) {
        // Once the parameter is present, path is never null, even for an empty string.
        this.path = new Path(path);
    }

    public void setOutputtype(String outputtype) {
        this.outputtype = outputtype;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setImageBackgroundColour(String hexColour) {
        this.imageBackgroundColour = Util.fromHexString(hexColour);
        if (this.imageBackgroundColour == null) {
            this.imageBackgroundColour = Color.white;
        }
    }

    public Color getImageBackgroundColour() {
        return imageBackgroundColour;
    }

    public void setProjectkey(String projectkey) {
        // Stored upper-cased so that the later ProjectManager lookup receives the normalised key.
        this.projectkey = Project.upperCaseProjectKey(projectkey);
    }

    public String getStartDate() {
        // Serialises as epoch milliseconds, the same form setStartDate parses. For example, a
        // start of one second after the epoch gives "1000".
        return startDate == null ? null : Long.toString(startDate.getTime());
    }

    public void setStartDate(String startDate) {
        // Parses epoch milliseconds. For example, "1000" yields a Date one second after the epoch.
        Long l = Long.parseLong(startDate);
        if (l != null) {
            this.startDate = new Date(l);
        } else {
            this.startDate = null;
        }
    }

    public String getEndDate() {
        return endDate == null ? null : Long.toString(endDate.getTime());
    }

    public void setEndDate(String endDate) {
        // Parses epoch milliseconds the same way as setStartDate.
        Long l = Long.parseLong(endDate);
        if (l != null) {
            this.endDate = new Date(l);
        } else {
            this.endDate = null;
        }
    }

    public ActivityCalendar getActivityCalendar() {
        return activityCalendar;
    }


    /**
     * Writes the sidebar chart data for a user or a committer as JSON.
     */
    @RequireSecurityToken(false)
    public String doSidebarChartsJson() throws DbException, IOException, JSONException {
        SidebarChartDataCalculator sidebarChartDataCalculator = new SidebarChartDataCalculator();
        response.setContentType("application/json");
        HttpUtils.addCacheHeadersOneHour(response);

        if ("user".equals(context)) {

            SidebarChartData data = sidebarChartDataCalculator.getUserData(request, txTemplate.getEffectivePrincipal(), w, username);
            //writes JSON directly to the response --> won't be binding this to the stack
            data.writeJson(new OutputStreamWriter(response.getOutputStream()));

        } else if ("committer".equals(context)) {

            SidebarChartData data = sidebarChartDataCalculator.getCommitterData(request, txTemplate.getEffectivePrincipal(), w, repname, committer);
            //writes JSON directly to the response --> won't be binding this to the stack
            data.writeJson(new OutputStreamWriter(response.getOutputStream()));

        }

        return NONE;
    }
}
