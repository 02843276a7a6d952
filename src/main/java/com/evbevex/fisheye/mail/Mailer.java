/*
 * Builds a JavaMail Session from the SMTP configuration and sends MailMessageData through it.
 * reload discards the old session and, given a config, layers SMTP settings over a copy of the
 * system properties. It adds an authenticator when a username is set and can route JavaMail trace
 * output to the mail log. sendMessage reads the session under the object lock, then calls send
 * outside it. send builds a MimeMessage in order: recipients, headers, sent date, subject and
 * body, then the From address. Failures are logged and reported as false.
 */
package com.evbevex.fisheye.mail;

import com.atlassian.fisheye.spi.data.MailMessageData;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.SmtpType;
import com.evbevex.fisheye.logging.Logs;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.evbevex.fisheye.logging.Logs.APP_LOG;
import static com.evbevex.fisheye.logging.Logs.MAIL_LOG;

@Service("mailer")
public class Mailer
{
    /**
     * Matches a body that starts with "Subject:", optional spaces and the rest of that line,
     * followed by two line breaks (each LF, CR, CRLF or LFCR). DOTALL lets the last group span
     * lines. "Subject: Hi\n\nText" gives subject "Hi" and body "Text".
     */
    private static final Pattern CUSTOM_SUBJECT_FORMAT = Pattern.compile("^Subject: *([^\\n\\r]*)(\\n\\r|\\r\\n|\\r|\\n){2}(.*)$", Pattern.DOTALL);
    private static final int SUBJECT_GROUP = 1;
    private static final int BODY_GROUP = 3;

    /**
     * Null means mail is not configured; reload, isConfigured and sendMessage touch it while
     * holding this object's monitor.
     */
    private Session session;
    /**
     * Set only when the configured from address parses; a failed parse in reload leaves the
     * earlier value in place.
     */
    private InternetAddress defaultFrom;
    private boolean useFrom;
    private boolean debug;

    /**
     * Leaves the session null, so isConfigured is false and sendMessage returns false.
     */
    protected Mailer()
    {
    }

    @Autowired
    public Mailer(RootConfig rootConfig)
    {
        // A missing smtp section reaches reload as null and leaves mail unconfigured.
        this(rootConfig.getConfig().getSmtp());
    }

    Mailer(SmtpType cfg)
    {
        reload(cfg);
    }

    private Properties getDefaultProperties()
    {
        // A snapshot of the system properties taken at each call.
        Properties props = new Properties();
        props.putAll(System.getProperties());
        return props;
    }

    public synchronized void reload(final SmtpType cfg)
    {
        // and now try to configure the mailer subsystem 
        // reset session
        session = null;
        // Re-arms the one-time "not configured" notice in sendMessage.
        Logs.Warnings.warnMailerNotConfiguredJustOnce = true;

        // bail out if no config mail section
        if (cfg == null)
        {
            MAIL_LOG.info("Mail system not configured.");
            return;
        }

        MAIL_LOG.info("Starting mail system...");

        // turn on javamail trace?
        debug = cfg.isSetDebug() && cfg.getDebug();
        if (debug)
        {
            Logs.enableMailDebugLogging();
        }
        else
        {
            Logs.disableMailDebugLogging();
        }

        logDefaultMailProperties();
        MAIL_LOG.debug("Configured mail.* properties found:");

        // The system properties act as defaults: keys set below win, and other lookups fall back
        // to the system values.
        Properties props = new Properties(getDefaultProperties());
        props.setProperty("mail.smtp.host", cfg.getHost());
        props.put("mail.smtp.starttls.enable", String.valueOf(cfg.getStarttls()));
        MAIL_LOG.debug("mail.smtp.host = " + cfg.getHost());
        MAIL_LOG.debug("mail.smtp.starttls.enable = " + String.valueOf(cfg.getStarttls()));
               
        if (cfg.isSetPort())
        {
            props.setProperty("mail.smtp.port", cfg.getPort().toString());
            MAIL_LOG.debug("mail.smtp.port = " + cfg.getPort());
        }

        try
        {
            props.setProperty("mail.from", cfg.getFrom());
            MAIL_LOG.debug("mail.from = " + cfg.getFrom());
            defaultFrom = new InternetAddress(cfg.getFrom());
            useFrom = cfg.getSendEmailsAsActioner();
        }
        catch (AddressException e)
        {
            MAIL_LOG.warn("Invalid SMTP From address '" + cfg.getFrom() + "': " + e.getMessage());
        }
        if (cfg.isSetConnectionTimeout())
        {
            // The configured value is multiplied by 1000 to get JavaMail's milliseconds, so 30
            // becomes "30000".
            props.setProperty("mail.smtp.connectiontimeout", cfg.getConnectionTimeout().multiply(BigInteger.valueOf(1000)).toString());
            MAIL_LOG.debug("mail.smtp.connectiontimeout = " + cfg.getConnectionTimeout().multiply(BigInteger.valueOf(1000)).toString());
        }
        if (cfg.isSetTimeout())
        {
            props.setProperty("mail.smtp.timeout", cfg.getTimeout().multiply(BigInteger.valueOf(1000)).toString());
            MAIL_LOG.debug("mail.smtp.timeout = " + cfg.getTimeout().multiply(BigInteger.valueOf(1000)).toString());
        }

        // used for user authentication
        if (cfg.isSetUsername())
        {
            // A missing password becomes an empty string; the authenticator hands out the username
            // and password whenever the session asks.
            final String password = cfg.isSetPassword() ? cfg.getPassword() : "";
            props.put("mail.smtp.auth", "true");
            MAIL_LOG.debug("mail.smtp.auth = true");
            MAIL_LOG.debug(" username = " + cfg.getUsername());
            MAIL_LOG.debug(" password = *******");
            session = Session.getInstance(props, new Authenticator()
            {
                protected PasswordAuthentication getPasswordAuthentication()
                {
                    return new PasswordAuthentication(cfg.getUsername(), password);
                }
            });
        }
        else
        {
            session = Session.getInstance(props);
        }

        if (debug)
        {
            // Each trace line ends up as a debug entry in MAIL_LOG, through LoggingOutputStream.
            PrintStream debug = new PrintStream(new LoggingOutputStream(MAIL_LOG));
            session.setDebug(true);
            session.setDebugOut(debug);
        }
        MAIL_LOG.info("Mail system started.");
    }

    private void logDefaultMailProperties()
    {
        MAIL_LOG.debug("Default mail.* properties found:");

        // Lists only mail.* keys and masks the value of any key containing "password".
        getDefaultProperties().forEach((k,v) -> {
            String key = (String) k;
            if(key.startsWith("mail."))
            {
                String value = key.contains("password") ? "*******" : (String) v;
                MAIL_LOG.debug(String.format("%s = %s" ,key, value));
            }
        });
    }

    public synchronized boolean isConfigured()
    {
        return session != null;
    }

    public boolean getUseFrom()
    {
        return useFrom;
    }

    public void setUseFrom(boolean from)
    {
        useFrom = from;
    }

    public boolean isDebug()
    {
        return debug;
    }

    /**
     * Sends an email
     * 
     * @param message the email message data
     * @return true if the mail can be sent and false otherwise
     */
    public boolean sendMessage(MailMessageData message)
    {
        Session sess;
        // Only reading the session is locked, so a slow send does not block reload or
        // isConfigured.
        synchronized (this)
        {
            if (session == null)
            {
                // Logs the notice only once until the next reload.
                if (Logs.Warnings.warnMailerNotConfiguredJustOnce)
                {
                    // only warn once
                    Logs.Warnings.warnMailerNotConfiguredJustOnce = false;
                    MAIL_LOG.info("Tried to send an email, but SMTP not configured.");
                }
                return false;
            }
            else
            {
                sess = session;
            }
        }

        // Any exception, runtime ones included, is logged and turned into false.
        try
        {
            // send it
            return send(sess, message, defaultFrom);
        }
        catch (Exception e)
        {
            MAIL_LOG.error("problem sending email", e);
            return false;
        }
    }

    boolean send(Session session, MailMessageData message, InternetAddress defaultFrom) throws MessagingException
    {
        // An empty recipient list means nothing is sent and the result is false.
        if (message.getRecipients().isEmpty())
        {
            MAIL_LOG.info("No recipients specified for email with subject: " + message.getSubject());
            return false;
        }

        MimeMessage email = new MimeMessage(session);
        setupRecipients(email, message);

        setupHeaders(email, message);
        email.setSentDate(new Date());

        setupSubjectAndBody(email, message);

        // A null result leaves the From header unset here; that happens only when neither the
        // message nor the configuration gives a usable address.
        InternetAddress fromAddr = getEffectiveFromAddress(email, message, defaultFrom);
        if (fromAddr != null)
        {
            email.setFrom(fromAddr);
        }

        Transport.send(email);
        MAIL_LOG.info("Sent: to=" + Arrays.asList(email.getAllRecipients()) + ",from=" + Arrays.asList(email.getFrom()) + ",subject='" + email.getSubject() + "'");
        return true;
    }

    private void setupHeaders(MimeMessage email, MailMessageData message) throws MessagingException
    {
        // Whitespace in the product name becomes hyphens, so "Fish Eye" gives
        // "Atlassian-Fish-Eye". The headers are then added rather than set, so a message header
        // named X-Mailer becomes a second value.
        email.setHeader("X-Mailer", "Atlassian-"+AppConfig.getProductName().replaceAll("\\s", "-"));
        for (Map.Entry<String,String> entry : message.getHeaders().entrySet())
        {
            email.addHeader(entry.getKey(), entry.getValue());
        }
    }

    private void setupRecipients(MimeMessage email, MailMessageData message) throws MessagingException
    {
        for (String addr : message.getRecipients())
        {
            // Each entry may hold several comma-separated addresses; passing false parses them
            // leniently.
            email.addRecipients(Message.RecipientType.TO, InternetAddress.parse(addr, false));
        }
    }

    private void setupSubjectAndBody(MimeMessage email, MailMessageData message) throws MessagingException
    {
        // cleanSubject turns CR and LF into spaces, so the subject stays on one header line.
        email.setSubject(cleanSubject(message.getSubject()), message.getCharset());
        if (message.getMultipartContent() != null)
        {
            email.setContent(message.getMultipartContent());
        }
        else
        {
            email.setContent(message.getBodyText(), message.getContentType());
        }

        // When the body starts with a Subject line, that line replaces the subject. The content
        // becomes the remaining body text with the message's content type, replacing any multipart
        // content set above.
        if (message.isAllowCustomBodyHeader())
        {
            BodyHeaderParseResult result = parseCustomBodyHeaders(message);

            if (result.hasSubjectHeader())
            {
                email.setSubject(cleanSubject(result.getSubject()), message.getCharset());
                email.setContent(result.getBody(), message.getContentType());
            }
        }
    }

    private String cleanSubject(String subject)
    {
        return subject.replace('\n', ' ').replace('\r', ' ');
    }

    private BodyHeaderParseResult parseCustomBodyHeaders(MailMessageData message)
    {
        Matcher matcher = CUSTOM_SUBJECT_FORMAT.matcher(message.getBodyText());
        // Without a match, the result carries the original subject and body unchanged.
        String customSubject = message.getSubject();
        String restofBody = message.getBodyText();

        boolean hasCustomSubjectHeader = matcher.matches();
        if (hasCustomSubjectHeader)
        {
            customSubject = matcher.group(SUBJECT_GROUP);
            restofBody = matcher.group(BODY_GROUP);
        }
        return new BodyHeaderParseResult(customSubject, restofBody, hasCustomSubjectHeader);
    }

    private InternetAddress getEffectiveFromAddress(MimeMessage email, MailMessageData message, InternetAddress defaultFrom)
            throws MessagingException
    {
        // The message's own from address wins when it parses; otherwise the configured default is
        // kept.
        InternetAddress addr = defaultFrom;

        String from = message.getFrom();
        try
        {
            if (from != null)
            {
                addr = new InternetAddress(from);
                MAIL_LOG.debug("Using from address: '" + from + "'");
            }
        }
        catch (AddressException e)
        {
            MAIL_LOG.debug("Invalid user email '" + from + "' - using server email as from address.");
            APP_LOG.error("Invalid user email '" + from + "' - using server email as from address.");
        }

        // A null address is returned unchanged, without a display name.
        return addr == null ? addr : maybeSetDisplayName(message, addr);
    }

    private InternetAddress maybeSetDisplayName(MailMessageData message, InternetAddress fromAddr)
    {
        String fromDisplayName = message.getFromDisplayName();
        if (fromDisplayName != null)
        {
            // A clone is made so the display name never changes the shared defaultFrom instance.
            fromAddr = (InternetAddress) fromAddr.clone();
            try
            {
                fromAddr.setPersonal(fromDisplayName, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                APP_LOG.warn("Character encoding problem setting personal from name.", e);
            }
        }
        return fromAddr;
    }

    /**
     * The hasHeader flag tells setupSubjectAndBody whether to replace the subject and content.
     */
    private static class BodyHeaderParseResult
    {
        private String subject;
        private String body;
        private boolean hasHeader = false;


        public BodyHeaderParseResult(String subject, String body, boolean hasHeader)
        {
            this.subject = subject;
            this.body = body;
            this.hasHeader = hasHeader;
        }

        public String getSubject()
        {
            return subject;
        }

        String getBody()
        {
            return body;
        }

        boolean hasSubjectHeader()
        {
            return hasHeader;
        }


    }

}
