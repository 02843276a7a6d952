/*
 * Serves line-count charts, their HTML legends and their raw data for a repository path, a user's
 * committers or a project, as a WebWork action. WebWork calls the public setters first, which
 * store request parameters in fields or forward chart options into the WaybackSpecChart. Then
 * execute maps the context parameter to a ChartLocation, builds that location's LocChartParams and
 * dispatches to one handler. Each handler checks access, gathers bucket data from each
 * repository's BucketGraph, renders it with a LineCountChart subclass and colour scheme, and
 * writes to the response itself. Legend requests instead fill userLegend or projectLegend and
 * return a result name for a view.
 */
package com.evbevex.fisheye.web;

import com.atlassian.fecru.user.EffectiveUserProvider;
import com.atlassian.fisheye.activity.RepositoryConstraints;
import com.atlassian.fisheye.bucket.BreakdownOption;
import com.atlassian.fisheye.bucket.BucketData;
import com.atlassian.fisheye.bucket.BucketDataCollectionTotalled;
import com.atlassian.fisheye.bucket.BucketDataExporter;
import com.atlassian.fisheye.bucket.BucketGraph;
import com.atlassian.fisheye.bucket.CalculatedBucketGraph;
import com.atlassian.fisheye.bucket.CalculatedBucketGraphPie;
import com.atlassian.fisheye.bucket.CalculatedBucketGraphXY;
import com.atlassian.fisheye.bucket.ParameterSetQuery;
import com.atlassian.fisheye.bucket.PeriodUnit;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.crucible.model.Project;
import com.evbevex.crucible.model.managers.PermissionManager;
import com.evbevex.crucible.model.managers.ProjectManager;
import com.evbevex.crucible.tags.ProjectUtil;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.RepositoryConfig;
import com.evbevex.fisheye.ScmType;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.csindex.Util;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.manager.CommitterUserMappingManager;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryEngine;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.util.ISO8601DateHelper;
import com.evbevex.fisheye.vis.ChartLocation;
import com.evbevex.fisheye.vis.ColourScheme;
import com.evbevex.fisheye.vis.DefaultColourScheme;
import com.evbevex.fisheye.vis.KeyLockedColourScheme;
import com.evbevex.fisheye.vis.LineCountChart;
import com.evbevex.fisheye.vis.LineCountChartArea;
import com.evbevex.fisheye.vis.LineCountChartLine;
import com.evbevex.fisheye.vis.LineCountChartPie;
import com.evbevex.fisheye.vis.LineCountChartUtils;
import com.evbevex.fisheye.vis.LocChartParams;
import com.evbevex.fisheye.web.tags.ExpressionUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Multimap;
import com.google.common.collect.TreeMultimap;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.webwork.interceptor.ServletResponseAware;
import com.opensymphony.xwork.ActionSupport;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.imagemap.ImageMapUtilities;
import org.jfree.chart.urls.XYURLGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Parameters and results live in instance fields, written by setters or handlers and read later in
 * the same execute call, so one instance carries the state of a single request.
 */
public class LocChartAction extends ActionSupport implements ServletResponseAware, ServletRequestAware
{

    private HttpServletResponse response;
    /**
     * Collects the chart query options set from URL parameters; constructParams later may
     * overwrite its authors and branch before building the query.
     */
    private WaybackSpecChart wb = new WaybackSpecChart();
    /**
     * Width and height stay null unless given and are handed to setDimension in execute without
     * being checked.
     */
    private Integer w;
    private Integer h;
    /**
     * Key into commandMap; a null or unknown value makes execute log the known keys and return
     * "none" without writing output.
     */
    private String context;
    /**
     * Defaults to "image"; the handlers also check for "imagemap", "json" and "htmlLegend". Any
     * other value reaches sendOutput and writes nothing.
     */
    private String outputtype = "image";
    /**
     * Name given to the HTML image map produced when outputtype is "imagemap".
     */
    private String mapName;
    private String repname;
    private String username;
    /**
     * Defaults to the root; setPath replaces it with the requested path.
     */
    private Path path = Path.ROOT;
    /**
     * The marker is drawn only when both markStart and markEnd are set; the setters parse with
     * Long.parseLong, so non-numeric input throws NumberFormatException.
     */
    private Long markStart;
    private Long markEnd;
    /**
     * Stored already passed through Project.upperCaseProjectKey, so lookups use that form whatever
     * case the URL used.
     */
    private String projectkey;
    /**
     * Null until setImageBackgroundColour runs; that setter falls back to white, so once set it is
     * never null.
     */
    private Color imageBackgroundColour;

    private HttpServletRequest request;


    @Resource
    private CommitterUserMappingManager committerUserMappingManager;

    @Resource
    protected EffectiveUserProvider effectiveUserProvider;

    @Resource
    private ProjectManager projectManager;

    @Resource
    private UserManager userManager;

    @Resource
    private RepositoryManager repositoryManager;

    @Resource
    private PermissionManager permissionManager;

    /**
     * It is used to populate the legend for the user chart.
     * <p/>
     * Display each committer in committers with the colour in colour and remember which repositoryName it belongs too.
     */
    private List<UserLegendEntry> userLegend;

    /**
     * Maps chart contexts to chart location @see {@link LocChartParams}
     */
    private static Map<String, ChartLocation> commandMap = new HashMap<String, ChartLocation>();
    /**
     * Translucent green (alpha 96 of 255) so the marked date range tints the chart without hiding
     * it.
     */
    private static final Color MARK_COLOUR = new Color(4, 255, 4, 96);
    /**
     * Assigned in execute before any handler runs; every handler relies on it being non-null.
     */
    private LocChartParams locParams;

    /**
     * Filled only when a project legend is requested in "htmlLegend" mode; null otherwise.
     */
    private ArrayList<ProjectLegendEntry> projectLegend;
    /**
     * Becomes true as soon as any visited, accessible repository has LOC enabled, and nothing
     * resets it.
     */
    private boolean locEnabled = false;

    public LocChartAction()
    {
    }

    /**
     * Several page contexts share one ChartLocation, and each "-sparkline" key selects the
     * sparkline variant for its page.
     */
    static
    {
        commandMap.put("main", ChartLocation.MAIN);
        commandMap.put("preview", ChartLocation.PREVIEW);
        commandMap.put("dropdown-sparkline", ChartLocation.SPARKLINE);

        commandMap.put("committerPage", ChartLocation.SIDEBAR);
        commandMap.put("viewfile", ChartLocation.SIDEBAR);
        commandMap.put("changelog", ChartLocation.SIDEBAR);

        commandMap.put("main-sparkline", ChartLocation.SPARKLINE);
        commandMap.put("committerPage-sparkline", ChartLocation.SPARKLINE);
        commandMap.put("viewfile-sparkline", ChartLocation.SPARKLINE);
        commandMap.put("changelog-sparkline", ChartLocation.SPARKLINE);

        commandMap.put("user", ChartLocation.USER);
        commandMap.put("user-sparkline", ChartLocation.SPARKLINE_USER);

        commandMap.put("project", ChartLocation.PROJECT);
        commandMap.put("project-sparkline", ChartLocation.SPARKLINE_PROJECT);
    }

    @Override
    @RequireSecurityToken(false)
    public String execute() throws Exception
    {
        // A context missing from commandMap yields null, which is handled before the switch so no
        // handler runs without locParams.
        ChartLocation chartLocation = commandMap.get(context);
        if (chartLocation != null)
        {
            locParams = chartLocation.getParams(); // assign default params for chartLocation
            locParams.setDimension(w, h); // any dimensions set in URL parameter will override default w/h

            // apply most URL parameter to the report parameters for the given chart type
            locParams.setBackgroundColor(imageBackgroundColour);
            locParams.setYAxisType(wb.getAxisType());
            // Uses the requesting user's zone from the request, so axis dates match what that user
            // sees elsewhere.
            locParams.setTimezone(AppConfig.getUserTimeZone(request)); // generate charts in user's zone
        }
        else
        {
            Logs.APP_LOG.debug("Unknown context: " + context + ".  Known contexts: " + commandMap.keySet());
            return "none";
        }

        // Each pair of locations shares a handler; a ChartLocation not listed here falls through
        // to "none".
        switch (chartLocation)
        {
            case MAIN:
            case PREVIEW:
                return doChartPageCharts();
            case SIDEBAR:
            case SPARKLINE:
                return doSidebarChart();
            case USER:
            case SPARKLINE_USER:
                return doUserChart();
            case PROJECT:
            case SPARKLINE_PROJECT:
                return doProjectChart();
        }
        return "none";
    }

    /**
     * Checks project visibility for the current user, returns the legend in "htmlLegend" mode, and
     * otherwise collects one series per repository path in the project and renders them as a line
     * chart.
     */
    private String doProjectChart() throws IOException, DbException
    {
        Project project = projectManager.getProjectByKey(projectkey);
        boolean canViewProject = permissionManager.isProjectVisible(userManager.getCurrentUser(request), project);

        if (!canViewProject)
        {
            ServletUtils.send403(request, response, "You are not allowed to access the repository " + repname);
            return "none";
        }

        if ("htmlLegend".equals(outputtype))
        {
            getLegendForProject(project);
            return "PROJECTLEGEND";
        }

        // The collection may be empty when every repository is skipped; collectionCount then feeds
        // the default scheme.
        BucketDataCollectionTotalled data = getBucketDataForProject(project);
        ColourScheme colourScheme = new DefaultColourScheme(data.collectionCount(), imageBackgroundColour);
        // With several series, colours are tied to the collection's keys, so a given repository
        // path keeps its colour regardless of position.
        if (data.collectionCount() > 1)
        { // lock colours to each repository if there's more than one
            colourScheme = new KeyLockedColourScheme(new ArrayList<String>(data.getKeySet()), imageBackgroundColour);
        }
        CalculatedBucketGraphXY graphs = new CalculatedBucketGraphXY(data, false, null, null, "", locParams, 20, false, null, BreakdownOption.NONE, true, true);

        locParams.setTimezone(AppConfig.getUserTimeZone(request)); // generate charts in user's zone

        final BufferedImage image = new LineCountChartLine().renderPathHistoryImage(graphs, locParams, colourScheme);

        sendOutput(graphs, image);
        return "none";
    }

    /**
     * Walks the same repositories, skip rules and sorted paths as getBucketDataForProject. The
     * index i counts only added entries, so skipped repositories use no colour. Example:
     * repository A is skipped and B is limited to paths /x and /a; after sorting, /a gets
     * getXYColour(0) and /x gets getXYColour(1).
     */
    private void getLegendForProject(final Project project) throws DbException
    {
        RepositoryConstraints repositoryConstraints = ProjectUtil.generateRepositoryConstraint(project);
        projectLegend = new ArrayList<ProjectLegendEntry>();
        int i = 0;
        final UserLogin user = effectiveUserProvider.getEffectiveUserLogin(); 
        for (String rep : repositoryConstraints.getReps())
        {
            RepositoryHandle repHandle = repositoryManager.getRepository(rep);

            // skip not running or invisible repositories
            if (repHandle == null || !repHandle.isRunning() || !userManager.hasPermissionToAccess(user, repHandle))
            {
                continue;
            }

            if (repositoryConstraints.isIncludeWholeRepository(rep))
            {
                // A repository included whole gets one entry at the root path.
                projectLegend.add(new ProjectLegendEntry(repHandle.getDisplayName(), Path.ROOT, LineCountChartUtils.getXYColour(i), repHandle.getCfg().isLocEnabled()));
                i++;
            }
            else
            {
                List<Path> paths = new ArrayList<Path>(repositoryConstraints.getConstraintsForRep(rep).getPaths());
                // Sorting fixes the entry order, and with it the colour index each path gets.
                Collections.sort(paths);
                for (Path path : paths)
                {
                    projectLegend.add(new ProjectLegendEntry(repHandle.getDisplayName(), path, LineCountChartUtils.getXYColour(i), repHandle.getCfg().isLocEnabled()));
                    i++;
                }
            }
        }
    }

    /**
     * Buckets per day in the server's default time zone; setting locEnabled here is how the view
     * learns whether any repository counts lines.
     */
    private BucketDataCollectionTotalled getBucketDataForProject(final Project project) throws DbException
    {
        BucketDataCollectionTotalled data = new BucketDataCollectionTotalled(PeriodUnit.DAY, TimeZone.getDefault());
        RepositoryConstraints repositoryConstraints = ProjectUtil.generateRepositoryConstraint(project);
        final UserLogin user = effectiveUserProvider.getEffectiveUserLogin();
        for (String rep : repositoryConstraints.getReps())
        {
            RepositoryHandle repHandle = repositoryManager.getRepository(rep);

            // skip not running or invisible repositories
            if (repHandle == null || !repHandle.isRunning() || !userManager.hasPermissionToAccess(user, repHandle))
            {
                continue;
            }

            if (repHandle.getCfg().isLocEnabled())
            {
                locEnabled = true;
            }

            if (repositoryConstraints.isIncludeWholeRepository(rep))
            {
                addData(Path.ROOT, repHandle, data);
            }
            else
            {
                List<Path> paths = new ArrayList<Path>(repositoryConstraints.getConstraintsForRep(rep).getPaths());
                Collections.sort(paths);
                for (Path path : paths)
                {
                    addData(path, repHandle, data);
                }
            }
        }

        return data;
    }

    /**
     * Queries one path in one repository and adds only the first collection of the result,
     * labelled with the path and the repository's display name. A StateException, thrown when the
     * repository stops mid-request, is logged and skipped so the rest of the project still
     * renders. A DbException propagates.
     */
    private void addData(final Path path, final RepositoryHandle repHandle, final BucketDataCollectionTotalled data)
            throws DbException
    {
        try
        {
            BucketGraph bucketGraph = repHandle.acquireEngine().getBucketGraph();
            ParameterSetQuery queryParams = new ParameterSetQuery();
            queryParams.setPath(path);
            BucketDataCollectionTotalled repData = bucketGraph.getBuckets(queryParams);
            // No collection means no data for this path, so nothing is added and no label is set.
            if (repData.getFirst() != null)
            {
                repData.getFirst().setLabel("Path " + path.getPath() + " in " + repHandle.getDisplayName());
                data.add(repData.getFirst());
            }
        }
        catch (RepositoryHandle.StateException e)
        {
            // that rep has gone away from under us.
            // continue without panicing
            Logs.APP_LOG.warn("Problem getting bucket data", e);
        }
    }

    /**
     * TreeMultimap keeps repository keys and their committers sorted and drops duplicate pairs, so
     * the legend, the chart series and the colour keys all iterate in the same order.
     */
    private String doUserChart() throws DbException, IOException
    {
        Multimap<String, String> mappedCommitters = TreeMultimap.create();
        mappedCommitters.putAll(committerUserMappingManager.getAllCommittersForUser(username));

        if ("htmlLegend".equals(outputtype))
        {
            getLegendForUser(mappedCommitters);
            return "USERLEGEND";
        }

        BucketDataCollectionTotalled data = getBucketDataForUser(mappedCommitters);
        CalculatedBucketGraphXY graphs = new CalculatedBucketGraphXY(data, false, null, null, "", locParams, 20, false, null, BreakdownOption.NONE, true, true);
        // JSON output skips rendering; any failure while writing is logged at debug level and
        // answered with status 500.
        if ("json".equals(outputtype))
        {
            try
            {
                response.setContentType("application/json");
                BucketDataExporter.writeRawDataJson(new OutputStreamWriter(response.getOutputStream()), graphs);
            }
            catch(Exception e)
            {
                Logs.APP_LOG.debug("Error sending raw data as JSON", e);
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        else
        {
            // Builds the colour keys with the same text as the series labels set in
            // getBucketDataForUser. For example, repository "r1" with committers a and b gives
            // "Committers [a, b] in r1" in both places, because both use the collection's
            // toString.
            List<String> repsAndCommitters = new ArrayList<String>();
            for (Map.Entry<String, Collection<String>> e : mappedCommitters.asMap().entrySet())
            {
                repsAndCommitters.add("Committers " + e.getValue() + " in " + e.getKey());
            }

            ColourScheme colourSchemeChart = new KeyLockedColourScheme(repsAndCommitters, imageBackgroundColour);

            final BufferedImage image = new LineCountChartLine().renderPathHistoryImage(graphs, locParams, colourSchemeChart);

            sendOutput(graphs, image);
        }
        return "none";
    }

    /**
     * The legend's colour scheme is keyed by repository name only, and getBarColour gets the index
     * of added entries, so skipped repositories shift later indexes down.
     */
    private void getLegendForUser(final Multimap<String, String> mappedCommitters) throws DbException
    {
        final UserLogin user = effectiveUserProvider.getEffectiveUserLogin(); 
        userLegend = new ArrayList<UserLegendEntry>();

        KeyLockedColourScheme colourSchemeLegend;
        colourSchemeLegend = new KeyLockedColourScheme(new ArrayList<String>(mappedCommitters.keySet()), imageBackgroundColour);

        int i = 0;
        for (Map.Entry<String, Collection<String>> e : mappedCommitters.asMap().entrySet())
        {
            String rep = e.getKey();
            Collection<String> committers = e.getValue();
            RepositoryHandle repHandle = repositoryManager.getRepository(rep);

            // skip if the repository is not available, not running or not accessible
            if (repHandle == null || !repHandle.isRunning() || !userManager.hasPermissionToAccess(user, repHandle))
            {
                continue;
            }

            RepositoryConfig repConfig = repHandle.getCfg();

            if (repConfig.isLocEnabled())
            {
                locEnabled = true;
            }

            // committers is copied into an ImmutableList, so the entry does not share the
            // multimap's live view.
            userLegend.add(new UserLegendEntry(repConfig.getDisplayName(),
                    ImmutableList.copyOf(committers), colourSchemeLegend.getBarColour(i, rep), repConfig.isLocEnabled(), repConfig.isAuthorLocEnabled()));
            i++;
        }
    }

    /**
     * Runs one author-filtered query per repository and adds its first collection. When author LOC
     * is disabled for that repository, the line counts are zeroed instead of being shown.
     * Repositories that are missing, stopped or not accessible are skipped, as are repositories
     * whose state changes during the query.
     */
    private BucketDataCollectionTotalled getBucketDataForUser(final Multimap<String, String> mappedCommitters)
            throws DbException
    {
        final UserLogin user = effectiveUserProvider.getEffectiveUserLogin(); 
        BucketDataCollectionTotalled data = new BucketDataCollectionTotalled(PeriodUnit.DAY, TimeZone.getDefault());

        for (Map.Entry<String, Collection<String>> e : mappedCommitters.asMap().entrySet())
        {
            String rep = e.getKey();
            Collection<String> committers = e.getValue();
            RepositoryHandle repHandle = repositoryManager.getRepository(rep);

            // skip if the repository is not available, not running or not accessible
            if (repHandle == null || !repHandle.isRunning() || !userManager.hasPermissionToAccess(user, repHandle))
            {
                continue;
            }

            try
            {
                final RepositoryEngine engine = repHandle.acquireEngine();
                BucketGraph bucketGraph = engine.getBucketGraph();
                ParameterSetQuery queryParams = new ParameterSetQuery();
                queryParams.setAuthors(ImmutableList.copyOf(committers));
                BucketDataCollectionTotalled repData = bucketGraph.getBuckets(queryParams);
                BucketData first = repData.getFirst();

                if (first != null)
                {
                    // This reads the engine's config, which is a separate call from the repository
                    // handle's config used by the legend.
                    if (!engine.getCfg().isAuthorLocEnabled())
                    {
                        first.zeroLinecount();
                    }

                    // The repository name is set here because series from several repositories are
                    // merged into one collection.
                    first.setLabel("Committers " + committers + " in " + rep);
                    first.setRepository(rep);
                    data.add(repData.getFirst());
                    // Moves to the next repository once data is added, so the debug log below is
                    // reached only when there is no data.
                    continue;
                }
                else
                {
                    Logs.APP_LOG.debug("No BucketData found for committers " + committers);
                }

            }
            catch (RepositoryHandle.StateException e1)
            {
                Logs.APP_LOG.debug("Repository State Exception", e1);
            }
        }
        return data;
    }

    /**
     * Used for sidebar and sparkline charts. Mercurial repositories get a line chart and all other
     * SCM types an area chart. When both marks are set, it adds a shaded date range and makes each
     * point clickable.
     */
    private String doSidebarChart()
            throws DbException, IOException, ServletException
    {
        RepositoryEngine engine = aquireEngine();
        if (engine == null)
        {
            return "none";
        }

        ParameterSetQuery params = constructParams(engine);

        BucketGraph bucketGraph = engine.getBucketGraph();
        CalculatedBucketGraphXY graphs = bucketGraph.getXYSeries(params);
        final LineCountChart chart;
        if (engine.getCfg().getRepositoryType() == ScmType.HG)
        {
            chart = new LineCountChartLine();
        }
        else
        {
            chart = new LineCountChartArea();
        }

        XYURLGenerator urlGenerator = null;
        if (markStart != null && markEnd != null)
        {
            // don't go before the start of the data
            if(!graphs.noGraphData())
            {
                // Clamps the marker start to the first data point. Example: data starting at 1000
                // with markStart 500 draws the marker from 1000. The clamp is skipped when the
                // graph has no data, since there is then no lowest X.
                long minX = graphs.getLowestXValue();
                markStart = Math.max(minX, markStart);
            }
            chart.addDateRangeMarker(markStart, markEnd, MARK_COLOUR);
            urlGenerator = new XYURLGenerator()
            {
                public String generateURL(final XYDataset dataset, final int series, final int item)
                {
                    // The newest point links to "?" and every earlier point links to the same page
                    // rewound to that point's date, passed as an escaped ISO date.
                    final boolean islast = dataset.getItemCount(series) - 1 == item;
                    return islast ? "?" : "?wbjump&endDate=" + ExpressionUtil.escapeString(ISO8601DateHelper.toIsoDate(dataset.getX(series, item).longValue()));
                }
            };
        }
        // Without marks this stores null, so locParams carries no URL generator for this chart.
        locParams.setUrlGenerator(urlGenerator);
        ColourScheme colourScheme = new DefaultColourScheme(graphs.getSeriesCount(), imageBackgroundColour);
        final BufferedImage image = chart.renderPathHistoryImage(graphs, locParams, colourScheme);
        sendOutput(graphs, image);
        return "none";
    }

    /**
     * Used for the main and preview charts. In "json" mode it streams raw bucket data for the
     * query; otherwise it renders one chart from the WaybackSpecChart options.
     */
    private String doChartPageCharts()
            throws DbException, IOException, ServletException
    {
        RepositoryEngine engine = aquireEngine();
        if (engine == null)
        {
            return "none";
        }

        ParameterSetQuery dataParams = constructParams(engine);

        if (outputtype.equals("json"))
        {
            try
            {
                response.setContentType("application/json");
                BucketDataExporter.writeRawDataJson(new OutputStreamWriter(response.getOutputStream()), dataParams, engine.getBucketGraph());
            }
            catch(Exception e)
            {
                Logs.APP_LOG.debug("Error sending raw data as JSON", e);
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        else
        {
            renderChartPageCharts(dataParams, engine);
        }
        return "none";
    }

    /**
     * Returns null after the response has already been written: 404 for an unknown repository, a
     * not-running page, or 403 without access. A StateException on acquire, thrown when the
     * repository stops between the checks, also gives a 404. Callers must stop without writing
     * more.
     */
    private RepositoryEngine aquireEngine()
            throws IOException, ServletException
    {
        RepositoryHandle h = repositoryManager.getRepository(repname);
        if (h == null)
        {
            ServletUtils.send404(request, response, "Repository not found");
            return null;
        }

        if (!h.isRunning())
        {
            ServletUtils.sendRepositoryNotRunning(request, response, h);
            return null;
        }

        final UserLogin user = effectiveUserProvider.getEffectiveUserLogin(); 
        if (!userManager.hasPermissionToAccess(user, h))
        {
            ServletUtils.send403(request, response, "You are not allowed to access the repository " + repname);
            return null;
        }

        try
        {
            return h.acquireEngine();
        }
        catch (RepositoryHandle.StateException e)
        {
            ServletUtils.send404(request, response, "Repository is not running");
            return null;
        }
    }

    /**
     * Picks the chart from the chart type in the order area, line, pie, change. Change uses the
     * same XY query with its boolean flag set to true and draws it as lines. Pie takes only the
     * end date, not the start date. Only the user breakdown needs the display-name map.
     */
    private void renderChartPageCharts(final ParameterSetQuery params, final RepositoryEngine engine)
            throws DbException, IOException
    {
        BucketGraph bucketGraph = engine.getBucketGraph();;
        CalculatedBucketGraph graph = null;
        BufferedImage image = null;
        Multimap<String, String> displayNameMap = null;

        if(params.getBreakdown() == BreakdownOption.USER)
        {
            displayNameMap = committerUserMappingManager.getDisplayNameToCommitterMap(repname);
        }

        if (wb.isArea())
        {
            CalculatedBucketGraphXY graphsXY = bucketGraph.getXYSeries(params, wb.getDate1(), wb.getDate2(), locParams, wb.getMaxItems(), false, displayNameMap);
            ColourScheme colourScheme = new DefaultColourScheme(graphsXY.getSeriesCount(), imageBackgroundColour);
            image = new LineCountChartArea().renderPathHistoryImage(graphsXY, locParams, colourScheme);
            graph = graphsXY;
        }
        else if (wb.isLine())
        {
            CalculatedBucketGraphXY graphsXY = bucketGraph.getXYSeries(params, wb.getDate1(), wb.getDate2(), locParams, wb.getMaxItems(), false, displayNameMap);
            ColourScheme colourScheme = new DefaultColourScheme(graphsXY.getSeriesCount(), imageBackgroundColour);
            image = new LineCountChartLine().renderPathHistoryImage(graphsXY, locParams, colourScheme);
            graph = graphsXY;
        }
        else if (wb.isPie())
        {
            CalculatedBucketGraphPie graphsPie = bucketGraph.getPieData(params, wb.getDate2(), wb.getMaxItems(), displayNameMap);
            image = new LineCountChartPie().renderPathHistoryImage(graphsPie, locParams);
            graph = graphsPie;
        }
        else if (wb.isChange())
        {
            CalculatedBucketGraphXY graphsXY = bucketGraph.getXYSeries(params, wb.getDate1(), wb.getDate2(), locParams, wb.getMaxItems(), true, displayNameMap);
            ColourScheme colourScheme = new DefaultColourScheme(graphsXY.getSeriesCount(), imageBackgroundColour);
            image = new LineCountChartLine().renderPathHistoryImage(graphsXY, locParams, colourScheme);
            graph = graphsXY;
        }
        sendOutput(graph, image);
    }

    /**
     * Mutates wb. When the revision cache has author LOC disabled, any author filter is replaced
     * by the single entry "__ALL_AUTHORS__". A missing branch is filled with the branch implied by
     * the path.
     */
    private ParameterSetQuery constructParams(RepositoryEngine engine) throws DbException
    {
        if (!engine.getRevisionCache().isAuthorLocEnabled())
        {
            wb.setAuthors(Collections.singletonList("__ALL_AUTHORS__"));
        }

        if ((wb.getBranch() == null) && (path != null))
        {
            wb.setBranch(engine.getRevisionCache().getImpliedBranch(path));
        }
        return new ParameterSetQuery(path, wb.getBranch(), wb.getExtns(), wb.getAuthors(), wb.getBreakdownOption());
    }

    public void setServletResponse(HttpServletResponse response)
    {
        this.response = response;
    }

    public void setServletRequest(final HttpServletRequest request)
    {
        this.request = request;
    }

    /**
     * In "image" mode this writes the PNG with the content type from LineCountChartUtils. In
     * "imagemap" mode it writes the HTML map text, encoded with the platform default charset by
     * getBytes. When rendering info is null, or for any other mode, the response body stays empty.
     */
    private void sendOutput(final CalculatedBucketGraph graph, final BufferedImage image)
            throws IOException
    {
        if (outputtype.equals("image"))
        {
            response.setContentType(LineCountChartUtils.getImageContentType());
            ChartUtilities.writeBufferedImageAsPNG(response.getOutputStream(), image);
        }
        else if (outputtype.equals("imagemap") && graph.getChartRenderingInfo() != null)
        {
            String imageMap = ImageMapUtilities.getImageMap(mapName, graph.getChartRenderingInfo());
            response.getOutputStream().write(imageMap.getBytes());
            response.getOutputStream().flush();
        }
    }

    /**
     * public for webwork
     *
     * @param w
     */
    public void setW(Integer w)
    {
        this.w = w;
    }

    /**
     * public for webwork
     *
     * @param h
     */
    public void setH(Integer h)
    {
        this.h = h;
    }

    /**
     * This and the setters below forward chart options into wb instead of keeping their own
     * fields.
     */
    public void setYaxistype(String yaxistype)
    {
        wb.setAxisType(yaxistype);
    }

    public void setMaxitems(Integer maxitems)
    {
        wb.setMaxItems(maxitems);
    }

    public void setExtn(String[] extn)
    {
        wb.setExtns(extn);
    }

    public void setAuthor(String[] author)
    {
        wb.setAuthors(author);
    }

    /**
     * End date maps to date2 and start date to date1, the order renderChartPageCharts passes them
     * in.
     */
    public void setEndDate(final String endDate)
    {
        wb.setDate2(endDate);
    }

    public void setStartDate(final String startDate)
    {
        wb.setDate1(startDate);
    }

    public void setCharttype(final String charttype)
    {
        wb.setChartType(charttype);
    }

    public void setStacktype(final String stacktype)
    {
        wb.setStackType(stacktype);
    }

    /**
     * An explicit branch here stops constructParams from deriving one from the path.
     */
    public void setBr(final String br)
    {
        wb.setBranch(br);
    }

    public void setContext(final String context)
    {
        this.context = context;
    }

    public void setMapName(final String mapName)
    {
        this.mapName = mapName;
    }

    public void setOutputtype(final String outputtype)
    {
        this.outputtype = outputtype;
    }

    public void setRepname(final String repname)
    {
        this.repname = repname;
    }

    public void setPath(final String path)
    {
        this.path = new Path(path);
    }

    /**
     * Parsed eagerly, so a malformed value fails during parameter binding, before execute runs.
     */
    public void setMarkStart(final String sstart)
    {
        markStart = Long.parseLong(sstart);
    }

    public void setMarkEnd(final String send)
    {
        markEnd = Long.parseLong(send);
    }

    public void setUsername(final String username)
    {
        this.username = username;
    }

    /**
     * Normalised here so getProjectByKey always gets the key in the form upperCaseProjectKey
     * returns.
     */
    public void setProjectkey(final String projectkey)
    {
        this.projectkey = Project.upperCaseProjectKey(projectkey);
    }

    public List<UserLegendEntry> getUserLegend()
    {
        return userLegend;
    }

    public Color getImageBackgroundColour()
    {
        return imageBackgroundColour;
    }

    public ArrayList<ProjectLegendEntry> getProjectLegend()
    {
        return projectLegend;
    }

    /**
     * Whenever Util.fromHexString yields null, white is used instead, so renderers and legends
     * always get a colour once this setter has run.
     */
    public void setImageBackgroundColour(final String hexColour)
    {
        this.imageBackgroundColour = Util.fromHexString(hexColour);
        if(imageBackgroundColour == null){
            imageBackgroundColour = Color.white;
        }
    }

    /**
     * Meaningful only after the user or project legend and data code has run, since they set it as
     * a side effect.
     */
    public boolean isLocEnabled()
    {
        return locEnabled;
    }

    /**
     * Holds one user-legend row: a repository, the committers mapped to the user there, and the
     * colour as a hex string from Util.toHexString for the view.
     */
    public static class UserLegendEntry
    {
        private final String repositoryDisplayName;
        private final List<String> committers;
        private final String colour;
        private final boolean locEnabled;
        private final boolean authorLocEnabled;

        public UserLegendEntry(
                final String repositoryDisplayName, final List<String> committers, final Color colour,
                boolean isLocEnabled, boolean isAuthorLocEnabled)
        {
            this.repositoryDisplayName = repositoryDisplayName;
            this.committers = committers;
            this.colour = Util.toHexString(colour);
            this.locEnabled = isLocEnabled;
            this.authorLocEnabled = isAuthorLocEnabled;
        }

        public String getRepositoryDisplayName()
        {
            return repositoryDisplayName;
        }

        public List<String> getCommitters()
        {
            return committers;
        }

        public String getColour()
        {
            return colour;
        }

        /**
         * Committer count, taken from the list given to the constructor.
         */
        public int getCommitterCount()
        {
            return committers.size();
        }

        @Override
        public String toString()
        {
            return repositoryDisplayName + ": " + committers + " " + colour;
        }

        public boolean isLocEnabled()
        {
            return locEnabled;
        }

        public boolean isAuthorLocEnabled()
        {
            return authorLocEnabled;
        }
    }

    /**
     * Holds one project-legend row for a repository path; a repository included whole shows the
     * root path. The colour is kept as a hex string for the view.
     */
    public static class ProjectLegendEntry
    {
        private final String repositoryDisplayName;
        private final Path path;
        private final String colour;
        /**
         * Not final, but no setter exists, so it keeps the value given at construction.
         */
        private boolean locEnabled;

        public ProjectLegendEntry(final String repositoryDisplayName, Path path, final Color colour, final boolean locEnabled)
        {
            this.repositoryDisplayName = repositoryDisplayName;
            this.path = path;
            this.colour = Util.toHexString(colour);
            this.locEnabled = locEnabled;
        }

        public String getRepositoryDisplayName()
        {
            return repositoryDisplayName;
        }

        public Path getPath()
        {
            return path;
        }

        public String getColour()
        {
            return colour;
        }

        public boolean isLocEnabled()
        {
            return locEnabled;
        }
    }
}
