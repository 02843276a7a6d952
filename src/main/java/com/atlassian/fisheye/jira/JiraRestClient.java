package com.atlassian.fisheye.jira;

import com.atlassian.applinks.api.ApplicationLink;
import com.atlassian.applinks.api.ApplicationLinkRequest;
import com.atlassian.applinks.api.ApplicationLinkResponseHandler;
import com.atlassian.applinks.api.CredentialsRequiredException;
import com.atlassian.applinks.api.auth.types.TrustedAppsAuthenticationProvider;
import com.atlassian.crucible.spi.services.NotPermittedException;
import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.Response;
import com.atlassian.sal.api.net.ResponseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends requests to the REST interface of a Jira server through its application link, as the
 * current user, and turns its error answers into exceptions.
 */
class JiraRestClient {

    /**
     * Relative, with no leading slash, because paths given to send are relative to the server's
     * RPC URL.
     */
    static final String API = "rest/api/2/";

    private final ApplicationLink applicationLink;

    JiraRestClient(ApplicationLink applicationLink) {
        this.applicationLink = applicationLink;
    }

    /**
     * The answer of a request: the status and the body read as JSON (null when empty).
     */
    static final class Answer {
        final int status;
        final JsonElement body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        JsonObject object() {
            // Never null: a missing or non-object body gives an empty object, so callers can test
            // members without null checks.
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    /**
     * Sends a request and hands back any answer, error answers included.
     *
     * @param path relative to the server's RPC URL
     * @param entity the body, sent as JSON, or null
     */
    Answer send(Request.MethodType method, String path, Object entity) throws CredentialsRequiredException, IOException {
        final ApplicationLinkRequest request = applicationLink
                .createAuthenticatedRequestFactory(TrustedAppsAuthenticationProvider.class)
                .createRequest(method, path);
        if (entity != null) {
            request.setEntity(entity);
        }
        // A one-element array, because the anonymous handler cannot assign a local. It carries the
        // credentials case out of the handler, whose answer is then null.
        final boolean[] credentialsRequired = new boolean[1];
        final Answer answer;
        try {
            answer = request.execute(new ApplicationLinkResponseHandler<Answer>() {
                public Answer credentialsRequired(Response response) throws ResponseException {
                    credentialsRequired[0] = true;
                    return null;
                }

                public Answer handle(Response response) throws ResponseException {
                    final String text = response.getResponseBodyAsString();
                    JsonElement json = null;
                    // An empty or blank body gives a null body rather than a parse error.
                    if (text != null && !text.trim().isEmpty()) {
                        try {
                            json = JsonParser.parseString(text);
                        } catch (RuntimeException e) {
                            throw new ResponseException("Jira answered " + response.getStatusCode()
                                    + " with a body that is not JSON", e);
                        }
                    }
                    return new Answer(response.getStatusCode(), json);
                }
            });
        } catch (ResponseException e) {
            // Transport failures and unreadable answers reach callers as one IOException naming
            // the link.
            throw new IOException("No answer from Jira server " + applicationLink.getName() + ": " + e.getMessage(), e);
        }
        // Checked after execute because the handler may only throw ResponseException. It must
        // throw before the return, since the answer is null here.
        if (credentialsRequired[0]) {
            throw new CredentialsRequiredException(applicationLink.getDisplayUrl(),
                    "The Jira server " + applicationLink.getName() + " requires credentials");
        }
        return answer;
    }

    /**
     * Sends a request that must succeed: a 403 answer is a {@link NotPermittedException}, any
     * other error a {@link RemoteJiraException} with the server's messages.
     */
    Answer sendOk(Request.MethodType method, String path, Object entity)
            throws CredentialsRequiredException, IOException, RemoteJiraException {
        return check(send(method, path, entity));
    }

    /**
     * @return the answer, when it is no error
     */
    static Answer check(Answer answer) throws RemoteJiraException {
        // Tested before the range check below; otherwise a 403 would become a RemoteJiraException.
        if (answer.status == 403) {
            throw new NotPermittedException(errorMessage(answer));
        }
        // Only 2xx counts as success; a 3xx answer is an error too.
        if (answer.status < 200 || answer.status >= 300) {
            throw new RemoteJiraException(errorMessage(answer));
        }
        return answer;
    }

    static String errorMessage(Answer answer) {
        final List<String> messages = new ArrayList<String>();
        final JsonObject body = answer.object();
        if (body.has("errorMessages") && body.get("errorMessages").isJsonArray()) {
            final JsonArray array = body.getAsJsonArray("errorMessages");
            for (JsonElement e : array) {
                messages.add(e.getAsString());
            }
        }
        // Jira's messages are joined, e.g. ["a", "b"] gives "a; b". With none, the status is used,
        // e.g. "Jira answered with status 500".
        return messages.isEmpty() ? "Jira answered with status " + answer.status : String.join("; ", messages);
    }

    /**
     * @return the text at the path of nested members, or null where any is missing
     */
    static String text(JsonObject o, String... path) {
        JsonElement e = o;
        for (String name : path) {
            // A missing member, or a non-object on the way, ends the walk with null. For example,
            // text(o, "fields", "status", "name") reads o.fields.status.name.
            if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has(name)) {
                return null;
            }
            e = e.getAsJsonObject().get(name);
        }
        // JSON null, objects and arrays give null. Numbers and booleans come back as their text,
        // e.g. 42 gives "42". With no path, o itself is an object, so the result is null.
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }
}
