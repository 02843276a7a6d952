package com.atlassian.fisheye.spi.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Multipart;

/**
 * An e-mail to send: recipients, sender, subject, extra headers, and a body that is either text
 * of one content type or multipart content.
 */
public class MailMessageData {
    /**
     * This reads the charset parameter with or without quotes and in any case. For example,
     * "text/html; Charset=\"ISO-8859-1\"" gives ISO-8859-1.
     */
    private static final Pattern CHARSET = Pattern.compile(";\\s*charset\\s*=\\s*\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final String DEFAULT_CHARSET = "UTF-8";

    private final List<String> recipients = new ArrayList<String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String from;
    private String fromDisplayName;
    private String subject = "";
    private String bodyText = "";
    /**
     * The body starts as empty plain text in UTF-8.
     */
    private String contentType = "text/plain; charset=" + DEFAULT_CHARSET;
    private Multipart multipartContent;
    private boolean allowCustomBodyHeader;

    /** Adds a recipient; one entry may hold several addresses separated by commas. */
    public void addRecipient(String address) {
        recipients.add(address);
    }

    public List<String> getRecipients() {
        // This is the live list, so a caller's changes alter this message.
        return recipients;
    }

    public void addHeader(String name, String value) {
        // A header with an existing name replaces the earlier value but keeps the position where
        // that name was first added.
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The sender's address; null for the server's. */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromDisplayName() {
        return fromDisplayName;
    }

    public void setFromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Sets a text body.
     *
     * @param contentType its content type, such as "text/plain; charset=UTF-8"
     */
    public void setBodyText(String contentType, String bodyText) {
        // The content type is kept as given, and getCharset reads the charset from it.
        this.contentType = contentType;
        this.bodyText = bodyText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getContentType() {
        return contentType;
    }

    /** The charset named in the content type, UTF-8 when it names none. */
    public String getCharset() {
        // A null content type gives UTF-8, like a type that names no charset.
        final Matcher m = CHARSET.matcher(contentType == null ? "" : contentType);
        return m.find() ? m.group(1) : DEFAULT_CHARSET;
    }

    /** The multipart body, which replaces the text body; null for none. */
    public Multipart getMultipartContent() {
        return multipartContent;
    }

    public void setMultipartContent(Multipart multipartContent) {
        this.multipartContent = multipartContent;
    }

    /** True when a "Subject:" line at the top of the body replaces the subject. */
    public boolean isAllowCustomBodyHeader() {
        return allowCustomBodyHeader;
    }

    public void setAllowCustomBodyHeader(boolean allowCustomBodyHeader) {
        this.allowCustomBodyHeader = allowCustomBodyHeader;
    }
}
