// Stand-in for a Jira issue tracker server, which can't be had here: a small HTTP server that
// keeps projects and issues in memory and answers the REST requests the program makes through
// its application link (look up an issue, create a sub-task, list and do transitions, log work,
// delete an issue), and the application links manifest. Run it with
// `java com.atlassian.jira.standin.StandInJira [--admin name:password] [port [project key...]]` and point a Jira application link at
// http://localhost:<port>/.
package com.atlassian.jira.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInJira
{
    public static final String VERSION = "6.4";
    public static final int BUILD_NUMBER = 64000;

    /** Issue types: a task, and the sub-task type that sub-tasks must use. */
    public static final String TYPE_TASK = "3";
    public static final String TYPE_SUBTASK = "5";

    /** Statuses and the transitions between them. */
    public static final String OPEN = "Open";
    public static final String RESOLVED = "Resolved";
    public static final String CLOSED = "Closed";
    public static final int RESOLVE = 5;
    public static final int REOPEN = 3;
    public static final int CLOSE = 2;

    /** Resolutions by id. */
    private static final Map<String, String> RESOLUTIONS = new LinkedHashMap<String, String>();

    static
    {
        RESOLUTIONS.put("1", "Fixed");
        RESOLUTIONS.put("2", "Won't Fix");
    }

    /**
     * Only an upper-case issue key matches, so a numeric issue id, which Jira's REST API also
     * takes in these paths, falls through to the 404 at the end of handle.
     */
    private static final Pattern ISSUE_PATH = Pattern.compile("/rest/api/2/issue/([A-Z][A-Z_0-9]*-\\d+)(/transitions|/worklog)?");
    private static final Pattern DURATION = Pattern.compile("\\s*(\\d+)\\s*([wdhm])\\s*");

    private final Gson gson = new Gson();
    private final String id = UUID.randomUUID().toString();
    private final Map<String, Integer> projects = new LinkedHashMap<String, Integer>();
    private final Map<String, Issue> issues = new LinkedHashMap<String, Issue>();
    private final Map<String, String> administrators = new LinkedHashMap<String, String>();
    private final List<String> applicationLinks = new ArrayList<String>();
    private HttpServer server;

    static final class Issue
    {
        String key;
        String project;
        String summary;
        String description;
        String assignee;
        String type;
        String parent;
        String status = OPEN;
        String resolution;
        long timeSpentSeconds;
        String remainingEstimate;
        final List<Map<String, Object>> worklogs = new ArrayList<Map<String, Object>>();
    }

    /**
     * Starts serving on the loopback address.
     *
     * @param port the port, 0 for a free one
     */
    public synchronized StandInJira start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop()
    {
        if (server != null)
        {
            server.stop(0);
            server = null;
        }
    }

    public URI getBaseUrl()
    {
        return URI.create("http://localhost:" + server.getAddress().getPort() + "/");
    }

    /**
     * Adds a system administrator, who may link other applications to this one.
     */
    public synchronized void addAdministrator(String username, String password)
    {
        administrators.put(username, password);
    }

    /**
     * @return what the linked applications sent when they linked back, in order
     */
    public synchronized List<String> getApplicationLinks()
    {
        return new ArrayList<String>(applicationLinks);
    }

    public synchronized void addProject(String key)
    {
        if (!projects.containsKey(key))
        {
            projects.put(key, 0);
        }
    }

    /**
     * Creates a task in a project, as a user of the tracker would.
     *
     * @return its key
     */
    public synchronized String addIssue(String project, String summary)
    {
        addProject(project);
        return create(project, summary, null, null, TYPE_TASK, null).key;
    }

    public synchronized boolean hasIssue(String key)
    {
        return issues.containsKey(key);
    }

    public synchronized String getStatus(String key)
    {
        return issues.get(key).status;
    }

    public synchronized long getTimeSpentSeconds(String key)
    {
        return issues.get(key).timeSpentSeconds;
    }

    public synchronized String getRemainingEstimate(String key)
    {
        return issues.get(key).remainingEstimate;
    }

    private Issue create(String project, String summary, String description, String assignee, String type, String parent)
    {
        final int number = projects.get(project) + 1;
        projects.put(project, number);
        final Issue issue = new Issue();
        issue.key = project + "-" + number;
        issue.project = project;
        issue.summary = summary;
        issue.description = description;
        issue.assignee = assignee;
        issue.type = type;
        issue.parent = parent;
        issues.put(issue.key, issue);
        return issue;
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            final String path = exchange.getRequestURI().getPath();
            final String method = exchange.getRequestMethod();
            synchronized (this)
            {
                if (path.equals("/rest/applinks/manifest") && method.equals("GET"))
                {
                    send(exchange, 200, "text/plain", "id=" + id + "\ntypeId=jira\nname=Stand-in Jira\n");
                    return;
                }
                if (path.startsWith("/rest/applinks/") && !path.equals("/rest/applinks/manifest")
                        || path.equals("/rest/appmanagement/1/application"))
                {
                    final String text = text(exchange);
                    if (!isAdministrator(exchange))
                    {
                        error(exchange, 401, "You must be a system administrator");
                    }
                    else if (path.equals("/rest/applinks/admin") && method.equals("GET"))
                    {
                        send(exchange, 204, null, null);
                    }
                    else if (path.equals("/rest/applinks/links") && method.equals("POST"))
                    {
                        applicationLinks.add(text);
                        send(exchange, 201, null, null);
                    }
                    else if ((path.equals("/rest/applinks/trust") || path.equals("/rest/appmanagement/1/application"))
                            && method.equals("POST"))
                    {
                        send(exchange, 201, null, null);
                    }
                    else
                    {
                        error(exchange, 404, "No such resource");
                    }
                    return;
                }
                // Requests from here on need no credentials, while Jira checks the caller's
                // permissions on each.
                if (path.equals("/rest/api/2/serverInfo") && method.equals("GET"))
                {
                    // Jira's serverInfo also gives fields such as baseUrl, versionNumbers and
                    // serverTitle, but only these two are sent here.
                    final Map<String, Object> info = new LinkedHashMap<String, Object>();
                    info.put("version", VERSION);
                    info.put("buildNumber", BUILD_NUMBER);
                    json(exchange, 200, info);
                    return;
                }
                if (path.equals("/rest/api/2/issue") && method.equals("POST"))
                {
                    createIssue(exchange, body(exchange));
                    return;
                }
                final Matcher m = ISSUE_PATH.matcher(path);
                if (m.matches())
                {
                    final Issue issue = issues.get(m.group(1));
                    if (issue == null)
                    {
                        error(exchange, 404, "Issue Does Not Exist");
                        return;
                    }
                    final String sub = m.group(2);
                    if (sub == null && method.equals("GET"))
                    {
                        json(exchange, 200, toJson(issue));
                    }
                    else if (sub == null && method.equals("DELETE"))
                    {
                        deleteIssue(exchange, issue);
                    }
                    else if ("/transitions".equals(sub) && method.equals("GET"))
                    {
                        final Map<String, Object> result = new LinkedHashMap<String, Object>();
                        result.put("transitions", transitions(issue));
                        json(exchange, 200, result);
                    }
                    else if ("/transitions".equals(sub) && method.equals("POST"))
                    {
                        transition(exchange, issue, body(exchange));
                    }
                    else if ("/worklog".equals(sub) && method.equals("POST"))
                    {
                        logWork(exchange, issue, body(exchange));
                    }
                    else if ("/worklog".equals(sub) && method.equals("GET"))
                    {
                        // Jira wraps this list with startAt, maxResults and total, which are left
                        // out here.
                        final Map<String, Object> result = new LinkedHashMap<String, Object>();
                        result.put("worklogs", issue.worklogs);
                        json(exchange, 200, result);
                    }
                    else
                    {
                        error(exchange, 405, "Method Not Allowed");
                    }
                    return;
                }
                error(exchange, 404, "Not Found: " + path);
            }
        }
        catch (RuntimeException e)
        {
            error(exchange, 400, "Bad request: " + e.getMessage());
        }
        finally
        {
            exchange.close();
        }
    }

    private void createIssue(HttpExchange exchange, JsonObject body) throws IOException
    {
        final JsonObject fields = body.getAsJsonObject("fields");
        // Only a project key, an issue type id and a parent key are read, while Jira also takes a
        // project or parent by id and an issue type by name.
        final String project = string(fields, "project", "key");
        final String type = string(fields, "issuetype", "id");
        final String parent = string(fields, "parent", "key");
        final String summary = string(fields, "summary", null);
        if (project == null || !projects.containsKey(project))
        {
            error(exchange, 400, "project is required: no project " + project);
            return;
        }
        if (summary == null || summary.trim().isEmpty())
        {
            error(exchange, 400, "summary: You must specify a summary of the issue.");
            return;
        }
        if (TYPE_SUBTASK.equals(type))
        {
            final Issue parentIssue = parent == null ? null : issues.get(parent);
            if (parentIssue == null || parentIssue.parent != null || !parentIssue.project.equals(project))
            {
                error(exchange, 400, "parent: a sub-task needs a parent issue in project " + project);
                return;
            }
        }
        else if (!TYPE_TASK.equals(type))
        {
            // Jira's default issue types also include Bug, New Feature and Improvement, but here
            // any type other than task and sub-task is refused.
            error(exchange, 400, "issuetype: no issue type " + type);
            return;
        }
        final String assignee = string(fields, "assignee", "name");
        final Issue issue = create(project, summary, string(fields, "description", null),
                assignee == null || assignee.isEmpty() ? null : assignee, type, TYPE_SUBTASK.equals(type) ? parent : null);
        // Jira's create response also carries the new issue's id and self link, but only the key
        // is sent here.
        final Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("key", issue.key);
        json(exchange, 201, result);
    }

    private void deleteIssue(HttpExchange exchange, Issue issue) throws IOException
    {
        final boolean withSubtasks = "true".equals(query(exchange.getRequestURI()).get("deleteSubtasks"));
        final List<String> subtasks = new ArrayList<String>();
        for (Issue other : issues.values())
        {
            if (issue.key.equals(other.parent))
            {
                subtasks.add(other.key);
            }
        }
        if (!subtasks.isEmpty() && !withSubtasks)
        {
            error(exchange, 400, "The issue has sub-tasks " + subtasks + "; delete them too with deleteSubtasks=true");
            return;
        }
        for (String key : subtasks)
        {
            issues.remove(key);
        }
        issues.remove(issue.key);
        send(exchange, 204, null, null);
    }

    private List<Map<String, Object>> transitions(Issue issue)
    {
        final List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        if (OPEN.equals(issue.status))
        {
            result.add(transition(RESOLVE, "Resolve Issue", RESOLVED));
        }
        if (RESOLVED.equals(issue.status))
        {
            result.add(transition(REOPEN, "Reopen Issue", OPEN));
        }
        // A closed issue gets an empty list, so it can never leave CLOSED here, while Jira's
        // default workflow offers Reopen Issue from Closed.
        if (!CLOSED.equals(issue.status))
        {
            result.add(transition(CLOSE, "Close Issue", CLOSED));
        }
        return result;
    }

    private static Map<String, Object> transition(int id, String name, String to)
    {
        final Map<String, Object> t = new LinkedHashMap<String, Object>();
        t.put("id", String.valueOf(id));
        t.put("name", name);
        final Map<String, Object> status = new LinkedHashMap<String, Object>();
        status.put("name", to);
        t.put("to", status);
        return t;
    }

    private void transition(HttpExchange exchange, Issue issue, JsonObject body) throws IOException
    {
        final String id = string(body, "transition", "id");
        String to = null;
        for (Map<String, Object> t : transitions(issue))
        {
            if (t.get("id").equals(id))
            {
                to = (String) ((Map<?, ?>) t.get("to")).get("name");
            }
        }
        if (to == null)
        {
            error(exchange, 400, "Transition " + id + " is not valid for issue " + issue.key + " in status " + issue.status);
            return;
        }
        final String resolution = body.has("fields") ? string(body.getAsJsonObject("fields"), "resolution", "id") : null;
        if (RESOLVED.equals(to) || CLOSED.equals(to))
        {
            if (RESOLVED.equals(to) && resolution == null)
            {
                error(exchange, 400, "resolution: a resolution is required");
                return;
            }
            if (resolution != null && !RESOLUTIONS.containsKey(resolution))
            {
                error(exchange, 400, "resolution: no resolution with id " + resolution);
                return;
            }
            if (resolution != null)
            {
                issue.resolution = resolution;
            }
        }
        else
        {
            issue.resolution = null;
        }
        issue.status = to;
        send(exchange, 204, null, null);
    }

    private void logWork(HttpExchange exchange, Issue issue, JsonObject body) throws IOException
    {
        if (CLOSED.equals(issue.status))
        {
            error(exchange, 403, "You do not have the permission to log work on closed issue " + issue.key);
            return;
        }
        final String timeSpent = string(body, "timeSpent", null);
        final long seconds = timeSpent == null ? -1 : parseDuration(timeSpent);
        if (seconds <= 0)
        {
            error(exchange, 400, "timeSpent: invalid time duration entered: " + timeSpent);
            return;
        }
        final Map<String, String> query = query(exchange.getRequestURI());
        // Only adjustEstimate=new changes the remaining estimate here, while Jira takes a missing
        // value as auto and lowers the estimate by the time logged.
        if ("new".equals(query.get("adjustEstimate")))
        {
            final String estimate = query.get("newEstimate");
            if (estimate == null || parseDuration(estimate) < 0)
            {
                error(exchange, 400, "newEstimate: invalid time duration entered: " + estimate);
                return;
            }
            issue.remainingEstimate = estimate;
        }
        final Map<String, Object> worklog = new LinkedHashMap<String, Object>();
        worklog.put("id", String.valueOf(issue.worklogs.size() + 1));
        worklog.put("timeSpent", timeSpent);
        worklog.put("timeSpentSeconds", seconds);
        worklog.put("started", string(body, "started", null));
        worklog.put("comment", string(body, "comment", null));
        issue.worklogs.add(worklog);
        issue.timeSpentSeconds += seconds;
        json(exchange, 201, worklog);
    }

    /**
     * "1w 2d 3h 4m" as seconds, with 5-day weeks and 8-hour days; -1 when unreadable.
     */
    static long parseDuration(String text)
    {
        final Matcher m = DURATION.matcher(text);
        long seconds = 0;
        int end = 0;
        while (m.lookingAt())
        {
            final long n = Long.parseLong(m.group(1));
            switch (m.group(2).charAt(0))
            {
                case 'w': seconds += n * 5 * 8 * 3600; break;
                case 'd': seconds += n * 8 * 3600; break;
                case 'h': seconds += n * 3600; break;
                default: seconds += n * 60; break;
            }
            end = m.end();
            m.region(end, text.length());
        }
        return end == 0 || end != text.length() ? -1 : seconds;
    }

    private Map<String, Object> toJson(Issue issue)
    {
        final Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("summary", issue.summary);
        fields.put("description", issue.description);
        fields.put("project", named("key", issue.project));
        fields.put("status", named("name", issue.status));
        if (issue.resolution != null)
        {
            final Map<String, Object> resolution = named("id", issue.resolution);
            resolution.put("name", RESOLUTIONS.get(issue.resolution));
            fields.put("resolution", resolution);
        }
        final Map<String, Object> type = named("id", issue.type);
        type.put("subtask", TYPE_SUBTASK.equals(issue.type));
        fields.put("issuetype", type);
        if (issue.parent != null)
        {
            fields.put("parent", named("key", issue.parent));
        }
        if (issue.assignee != null)
        {
            fields.put("assignee", named("name", issue.assignee));
        }
        final Map<String, Object> timetracking = new LinkedHashMap<String, Object>();
        timetracking.put("timeSpentSeconds", issue.timeSpentSeconds);
        timetracking.put("remainingEstimate", issue.remainingEstimate);
        fields.put("timetracking", timetracking);
        // Jira also puts the issue's id and self link beside key and fields, but they are not sent
        // here.
        final Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("key", issue.key);
        result.put("fields", fields);
        result.put("editable", !CLOSED.equals(issue.status));
        return result;
    }

    private static Map<String, Object> named(String name, Object value)
    {
        final Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(name, value);
        return m;
    }

    private static String string(JsonObject o, String name, String inner)
    {
        if (o == null || !o.has(name) || o.get(name).isJsonNull())
        {
            return null;
        }
        JsonElement e = o.get(name);
        if (inner != null)
        {
            if (!e.isJsonObject() || !e.getAsJsonObject().has(inner) || e.getAsJsonObject().get(inner).isJsonNull())
            {
                return null;
            }
            e = e.getAsJsonObject().get(inner);
        }
        return e.getAsString();
    }

    private static Map<String, String> query(URI uri)
    {
        final Map<String, String> result = new LinkedHashMap<String, String>();
        if (uri.getRawQuery() != null)
        {
            for (String pair : uri.getRawQuery().split("&"))
            {
                final int eq = pair.indexOf('=');
                if (eq > 0)
                {
                    try
                    {
                        result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return result;
    }

    /** Whether the request's basic credentials are those of a system administrator. */
    private boolean isAdministrator(HttpExchange exchange)
    {
        final String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic "))
        {
            return false;
        }
        final String pair = new String(java.util.Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        final int colon = pair.indexOf(':');
        return colon > 0 && pair.substring(colon + 1).equals(administrators.get(pair.substring(0, colon)));
    }

    private static String text(HttpExchange exchange) throws IOException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody())
        {
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject body(HttpExchange exchange) throws IOException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody())
        {
            final byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
        }
        final String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private void error(HttpExchange exchange, int status, String message) throws IOException
    {
        // Jira's error body also has an errors map from field name to message, while here every
        // message, field errors included, goes into errorMessages as a "field: text" string.
        final Map<String, Object> result = new LinkedHashMap<String, Object>();
        final List<String> messages = new ArrayList<String>();
        messages.add(message);
        result.put("errorMessages", messages);
        json(exchange, status, result);
    }

    private void json(HttpExchange exchange, int status, Object value) throws IOException
    {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(value));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException
    {
        if (body == null)
        {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException
    {
        // "--admin name:password" first names an administrator for the setup's Jira step
        final int first = args.length > 1 && args[0].equals("--admin") ? 2 : 0;
        final StandInJira jira = new StandInJira().start(args.length > first ? Integer.parseInt(args[first]) : 0);
        if (first == 2)
        {
            jira.addAdministrator(args[1].substring(0, args[1].indexOf(':')), args[1].substring(args[1].indexOf(':') + 1));
        }
        for (int i = first + 1; i < args.length; i++)
        {
            jira.addProject(args[i]);
        }
        System.out.println("Stand-in Jira at " + jira.getBaseUrl());
    }
}
