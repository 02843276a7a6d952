// Stand-in for the application links library (com.atlassian.applinks): one HTTP request to a linked
// application and its response.
package com.atlassian.applinks.impl;

import com.atlassian.sal.api.net.Request;
import com.atlassian.sal.api.net.Response;
import com.atlassian.sal.api.net.ResponseException;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request to one URL; the body is a String as it is, or any other object as JSON.
 */
class HttpExchange implements Request
{
    private static final int TIMEOUT_MILLIS = 30000;
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

    private final MethodType method;
    private final URI url;
    private String authorization;
    private byte[] body;
    private String contentType;

    HttpExchange(MethodType method, URI url)
    {
        this.method = method;
        this.url = url;
    }

    URI getUrl()
    {
        return url;
    }

    @Override
    public Request addBasicAuthentication(String hostname, String username, String password)
    {
        // credentials go only to the host they are meant for
        if (hostname == null || hostname.equalsIgnoreCase(url.getHost()))
        {
            authorization = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
        }
        return this;
    }

    @Override
    public Request setEntity(Object entity)
    {
        if (entity instanceof String)
        {
            body = ((String) entity).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=UTF-8";
        }
        else
        {
            body = new Gson().toJson(entity).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=UTF-8";
        }
        return this;
    }

    /**
     * Sends the request and reads the whole response.
     */
    HttpResponse send() throws ResponseException
    {
        try
        {
            final HttpURLConnection connection = (HttpURLConnection) url.toURL().openConnection();
            try
            {
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(method.name());
                if (authorization != null)
                {
                    connection.setRequestProperty("Authorization", authorization);
                }
                if (body != null)
                {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (OutputStream out = connection.getOutputStream())
                    {
                        out.write(body);
                    }
                }
                final int status = connection.getResponseCode();
                final InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                final byte[] content = in == null ? new byte[0] : readAll(in);
                return new HttpResponse(status, connection.getResponseMessage(), content, charsetOf(connection.getContentType()));
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (IOException | IllegalArgumentException e)
        {
            throw new ResponseException("No response from " + url + ": " + e.getMessage(), e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        try (InputStream stream = in)
        {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static Charset charsetOf(String contentType)
    {
        if (contentType != null)
        {
            final Matcher m = CHARSET.matcher(contentType);
            if (m.find())
            {
                try
                {
                    return Charset.forName(m.group(1).replace("\"", ""));
                }
                catch (IllegalArgumentException e)
                {
                    // unknown charset: the default below
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    static final class HttpResponse implements Response
    {
        private final int status;
        private final String statusText;
        private final byte[] content;
        private final Charset charset;

        HttpResponse(int status, String statusText, byte[] content, Charset charset)
        {
            this.status = status;
            this.statusText = statusText;
            this.content = content;
            this.charset = charset;
        }

        @Override
        public int getStatusCode()
        {
            return status;
        }

        @Override
        public String getStatusText()
        {
            return statusText;
        }

        @Override
        public boolean isSuccessful()
        {
            return status >= 200 && status < 300;
        }

        @Override
        public String getResponseBodyAsString()
        {
            return new String(content, charset);
        }
    }
}
