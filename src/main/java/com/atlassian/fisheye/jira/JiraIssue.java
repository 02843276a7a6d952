package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.sal.api.net.Request;
import com.google.common.collect.ListMultimap;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An issue as a Jira server last reported it, with the operations this program asks of it.
 */
public class JiraIssue {

    /**
     * The status of an issue in its workflow.
     */
    public static class Status {
        private final String name;

        public Status(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * A workflow action that an issue can take from its status.
     */
    public static class Transition {
        private final int id;
        private final String name;

        public Transition(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private final JiraServer jiraServer;
    private final JiraRestClient client;
    private String key;
    private String projectKey;
    private String summary;
    private Status status;
    private String resolution;
    private String parentKey;
    private boolean subTask;
    private boolean editable;

    /**
     * Values are read once here. Later changes on the server show only after refresh.
     */
    JiraIssue(JiraServer jiraServer, JiraRestClient client, JsonObject json) {
        this.jiraServer = jiraServer;
        this.client = client;
        read(json);
    }

    private void read(JsonObject json) {
        key = JiraRestClient.text(json, "key");
        projectKey = JiraRestClient.text(json, "fields", "project", "key");
        summary = JiraRestClient.text(json, "fields", "summary");
        final String statusName = JiraRestClient.text(json, "fields", "status", "name");
        // Status is null when the answer names none.
        status = statusName == null ? null : new Status(statusName);
        resolution = JiraRestClient.text(json, "fields", "resolution", "name");
        parentKey = JiraRestClient.text(json, "fields", "parent", "key");
        // True only when the text reads "true", ignoring case. A missing value gives false.
        subTask = Boolean.parseBoolean(JiraRestClient.text(json, "fields", "issuetype", "subtask"));
        // Only a literal "false" makes the issue not editable. A missing field leaves it editable,
        // so canLogWork returns true.
        editable = !"false".equals(JiraRestClient.text(json, "editable"));
    }

    public String getKey() {
        return key;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public String getSummary() {
        return summary;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * @return the name of the resolution, or null while the issue is unresolved
     */
    public String getResolution() {
        return resolution;
    }

    public String getParentKey() {
        return parentKey;
    }

    public boolean isSubTask() {
        return subTask;
    }

    public JiraServer getJiraServer() {
        return jiraServer;
    }

    public String getDisplayUrl() {
        return jiraServer.getUrlForIssue(key);
    }

    /**
     * Whether work may be logged on the issue as it stands.
     */
    public boolean canLogWork() {
        return editable;
    }

    private String issuePath() {
        return JiraRestClient.API + "issue/" + key;
    }

    /**
     * Reads the issue again from the server.
     */
    public void refresh() throws CredentialsRequiredException, IOException, RemoteJiraException {
        read(client.sendOk(Request.MethodType.GET, issuePath(), null).object());
    }

    /**
     * Makes a sub-task of this issue, of the sub-task type the server is set up with.
     *
     * @param assignee the user to assign it to; empty for none
     */
    public JiraIssue createSubtask(String assignee, String summary, String description)
            throws CredentialsRequiredException, IOException, RemoteJiraException {
        final JiraServer.SubtaskConfiguration configuration = jiraServer.getSubtaskConfiguration();
        // Both checks run before any request, so a refused call sends nothing to Jira.
        if (configuration == null || configuration.getSubtaskId() == null) {
            throw new RemoteJiraException("The application link to " + jiraServer.getApplicationLink().getName()
                    + " is not configured for subtask creation.");
        }
        // Null and empty are both treated as no assignee.
        if ((assignee == null || assignee.isEmpty()) && !jiraServer.isAllowedUnassigned()) {
            throw new RemoteJiraException("Issues on " + jiraServer.getApplicationLink().getName()
                    + " must have an assignee.");
        }
        final Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("project", named("key", projectKey));
        fields.put("parent", named("key", key));
        fields.put("issuetype", named("id", String.valueOf(configuration.getSubtaskId())));
        fields.put("summary", summary);
        fields.put("description", description);
        // With no assignee the field is left out rather than sent empty.
        if (assignee != null && !assignee.isEmpty()) {
            fields.put("assignee", named("name", assignee));
        }
        final JsonObject created = client.sendOk(Request.MethodType.POST, JiraRestClient.API + "issue",
                named("fields", fields)).object();
        final String newKey = JiraRestClient.text(created, "key");
        // The new issue is fetched again by its key to read its full fields. Null here means Jira
        // made the issue but did not return it when asked.
        final JiraIssue subtask = jiraServer.getIssue(newKey);
        if (subtask == null) {
            throw new RemoteJiraException("Jira made sub-task " + newKey + " but does not find it");
        }
        return subtask;
    }

    /**
     * @return the workflow actions the issue can take now
     */
    public List<Transition> getTransitions() throws CredentialsRequiredException, IOException, RemoteJiraException {
        final JsonObject answer = client.sendOk(Request.MethodType.GET, issuePath() + "/transitions", null).object();
        final List<Transition> result = new ArrayList<Transition>();
        // An answer without "transitions" gives an empty list.
        if (answer.has("transitions")) {
            for (com.google.gson.JsonElement e : answer.getAsJsonArray("transitions")) {
                final JsonObject t = e.getAsJsonObject();
                // A missing or non-numeric id throws NumberFormatException.
                result.add(new Transition(Integer.parseInt(JiraRestClient.text(t, "id")), JiraRestClient.text(t, "name")));
            }
        }
        return result;
    }

    /**
     * Takes a workflow action, then reads the issue again.
     *
     * @param params field values the action sets, by field name (for instance "resolution" to a
     *            resolution id)
     */
    public void transitionIssue(long actionId, ListMultimap<String, String> params)
            throws CredentialsRequiredException, IOException, RemoteJiraException {
        boolean available = false;
        for (Transition t : getTransitions()) {
            // Costs one extra request before the POST. A stale action id is refused here instead
            // of by the server.
            available |= t.getId() == actionId;
        }
        if (!available) {
            throw new RemoteJiraException(String.format("Workflow action %d is not available for %s in status %s",
                    actionId, key, status));
        }
        final Map<String, Object> fields = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Collection<String>> e : params.asMap().entrySet()) {
            for (String value : e.getValue()) {
                // Each value replaces the one before it under the same field, so only the last is
                // sent. For example, {"resolution": ["1", "2"]} sends {"resolution": {"id": "2"}}.
                fields.put(e.getKey(), named("id", value));
            }
        }
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("transition", named("id", String.valueOf(actionId)));
        // With no params the "fields" member is left out entirely.
        if (!fields.isEmpty()) {
            body.put("fields", fields);
        }
        client.sendOk(Request.MethodType.POST, issuePath() + "/transitions", body);
        // If this refresh fails the call throws, even though the transition was already made.
        refresh();
    }

    /**
     * Logs work on the issue.
     *
     * @param timeSpent a duration such as "1h 30m"
     * @param updateEstimate whether to set the remaining estimate to newEstimate; otherwise the
     *            server lowers it by the time spent
     * @throws com.atlassian.crucible.spi.services.NotPermittedException when the user may not
     *             log work on the issue
     * @throws RemoteJiraException when Jira refuses the work log or does not answer
     */
    public void logWork(String timeSpent, Calendar started, String comment, boolean updateEstimate, String newEstimate)
            throws CredentialsRequiredException, RemoteJiraException {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("timeSpent", timeSpent);
        // A new formatter per call, in the JVM's default time zone, with milliseconds and a
        // numeric offset such as "+0000".
        body.put("started", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(started.getTime()));
        if (comment != null) {
            body.put("comment", comment);
        }
        // newEstimate is URL-encoded, so "1h 30m" is sent as "1h+30m". A null estimate becomes
        // empty.
        final String query = updateEstimate
                ? "?adjustEstimate=new&newEstimate=" + encode(newEstimate)
                : "?adjustEstimate=auto";
        try {
            client.sendOk(Request.MethodType.POST, issuePath() + "/worklog" + query, body);
            refresh();
        } catch (IOException e) {
            // Also wraps a failed refresh, so the work may be logged even when this throws.
            throw new RemoteJiraException(e.getMessage(), e);
        }
    }

    /**
     * Deletes the issue from the server.
     */
    public void delete() throws CredentialsRequiredException, IOException, RemoteJiraException {
        // Nothing is read back. This object keeps its last values after the delete.
        client.sendOk(Request.MethodType.DELETE, issuePath(), null);
    }

    /**
     * A one-entry map that serialises as a JSON object: named("key", "ABC") gives {"key": "ABC"}.
     */
    private static Map<String, Object> named(String name, Object value) {
        final Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(name, value);
        return m;
    }

    private static String encode(String value) {
        try {
            // Null is sent as an empty value. UTF-8 is always supported by Java, so the catch is
            // not expected to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return key;
    }
}
