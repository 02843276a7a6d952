/*
 * Admin action that sends one test message and captures the mail log output produced while sending
 * it. doDefault prefills the recipient with the current user's email address. execute temporarily
 * raises the mail logger to DEBUG, attaches an in-memory appender and reloads the mailer from the
 * stored SMTP config. It then sends the message, restores the logger, and exposes everything
 * captured through getMaillog.
 */
package com.evbevex.fisheye.web.admin.actions;

import com.atlassian.fisheye.spi.data.MailMessageData;
import com.atlassian.xwork.RequireSecurityToken;
import com.evbevex.fisheye.AppConfig;
import com.evbevex.fisheye.FisheyeVersionInfo;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.mail.Mailer;
import com.evbevex.fisheye.user.UserLogin;
import com.evbevex.fisheye.user.UserManager;
import com.opensymphony.webwork.interceptor.ServletRequestAware;
import com.opensymphony.xwork.ActionSupport;

import java.io.StringWriter;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.NDC;

/**
 * Action class to send test emails.
 */
public class SendTestEmailAction extends ActionSupport implements ServletRequestAware {

    @Resource
    private UserManager userManager;

    @Resource
    private Mailer mailer;

    private String to;
    private String subject = "Test email from Fisheye " + FisheyeVersionInfo.RELEASE_NUM;
    private String message = "This is a test email from Fisheye " + FisheyeVersionInfo.RELEASE_NUM;
    private String from;
    private String maillog;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMaillog() {
        return maillog;
    }

    @Override
    public String execute() throws Exception {
        // A recipient made only of whitespace, such as "  ", counts as missing. In that case the
        // form is shown again with a field error.
        if (nullOrEmpty(to)) {
            addFieldError("to", "Please enter a recipient address for the test email");
            return INPUT;
        }

        StringWriter logBuffer = new StringWriter();
        // The timestamp makes the NDC tag unique per attempt, so the test appender picks up only
        // the lines logged under this send.
        String ndc = "test-email-" + System.currentTimeMillis();

        Appender appender = Logs.makeTestAppender(logBuffer, ndc, null);
        // The previous level is saved before the try block so the finally block can always restore
        // it, even if sending throws an exception.
        Level currentLevel = Logs.MAIL_LOG.getLevel();
        try {
            NDC.push(ndc);

            Logs.MAIL_LOG.setLevel(Level.DEBUG);
            Logs.MAIL_LOG.addAppender(appender);

            // The mailer is reloaded from the current stored SMTP settings so the test uses that
            // configuration.
            mailer.reload(AppConfig.getsConfig().getConfig().getSmtp());

            MailMessageData msg = new MailMessageData();
            msg.setFrom(from);
            msg.addRecipient(to);
            msg.setSubject(subject);
            msg.setBodyText("text/plain; charset=UTF-8", message);

            // When sendMessage returns false, no success line is logged, but the action still
            // returns SUCCESS. The captured log is then the only sign of the outcome.
            if (mailer.sendMessage(msg)) {
                Logs.MAIL_LOG.info("Test mail sent successfully.");
            }
        } catch (Exception e) {
            Logs.MAIL_LOG.error("Problem sending mail - " + e.getClass(), e);
            return ERROR;
        } finally {
            // The cleanup undoes the setup steps in reverse order. maillog is filled on success
            // and on error alike, so the result page can show the log either way.
            Logs.MAIL_LOG.removeAppender(appender);
            Logs.MAIL_LOG.setLevel(currentLevel);
            NDC.pop();
            maillog = logBuffer.toString();
        }

        return SUCCESS;
    }

    @Override
    @RequireSecurityToken(false)
    public String doDefault() throws Exception {
        // When nobody is logged in, to stays null and the form starts with an empty recipient
        // field.
        UserLogin user = userManager.getCurrentUser(request);

        if (user != null) {
            to = userManager.getUser(user.getUsername()).getEmail();
        }

        return SUCCESS;
    }

    private static boolean nullOrEmpty(String s) {
        return (s == null || s.trim().length() == 0);
    }

    private HttpServletRequest request;

    public void setServletRequest(HttpServletRequest httpServletRequest) {
        this.request = httpServletRequest;
    }
}
