/*
 * Checks that Mailer sends a message over SMTP to a GreenMail server. The server is started on a
 * free local port before each test and stopped after it. smtp() builds settings for that host and
 * port, and each test sends one MailMessageData, waits for the server to receive it, then checks
 * what arrived. The second test also checks that, when custom body headers are allowed, a Subject
 * line at the top of the body replaces the subject that was set.
 */
package com.evbevex.fisheye.mail;

import com.atlassian.fisheye.spi.data.MailMessageData;
import com.evbevex.fisheye.config1.SmtpType;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.math.BigInteger;
import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Mail: the mailer sends through the SMTP server that the settings name, here a local one.
 */
public class MailerTest {
    private GreenMail smtpServer;
    private int port;

    @Before
    public void startSmtpServer() throws Exception {
        // Port 0 makes the OS choose a free port. The socket is closed before GreenMail binds the
        // same number, since only one listener can hold it.
        final ServerSocket s = new ServerSocket(0);
        port = s.getLocalPort();
        s.close();
        smtpServer = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtpServer.start();
    }

    @After
    public void stopSmtpServer() {
        smtpServer.stop();
    }

    private SmtpType smtp() {
        final SmtpType cfg = SmtpType.Factory.newInstance();
        cfg.setHost("127.0.0.1");
        cfg.setPort(BigInteger.valueOf(port));
        cfg.setFrom("fisheye@localhost");
        return cfg;
    }

    @Test
    public void mailerSendsThroughTheConfiguredSmtpServer() throws Exception {
        // A new Mailer over the local settings, so the message goes to the GreenMail server
        // started for this test.
        final Mailer mailer = new Mailer(smtp());
        final MailMessageData msg = new MailMessageData();
        msg.addRecipient("someone@localhost");
        msg.setSubject("Test mail");
        msg.setBodyText("text/plain; charset=UTF-8", "Hello from the server");

        // sendMessage answers true on success, but delivery itself is confirmed only by what the
        // server received.
        assertTrue(mailer.sendMessage(msg));

        // Waits up to 5000 ms for one message, because the server may not have it yet when
        // sendMessage returns.
        assertTrue(smtpServer.waitForIncomingEmail(5000, 1));
        final MimeMessage received = smtpServer.getReceivedMessages()[0];
        assertEquals("Test mail", received.getSubject());
        assertEquals("fisheye@localhost", received.getFrom()[0].toString());
        assertTrue(((String) received.getContent()).contains("Hello from the server"));
    }

    @Test
    public void subjectLineAtTopOfBodyReplacesSubjectWhenAllowed() throws Exception {
        final Mailer mailer = new Mailer(smtp());
        final MailMessageData msg = new MailMessageData();
        msg.addRecipient("someone@localhost");
        msg.setSubject("Plain subject");
        // The blank line ends the header block, leaving "The body" as the text. The assertions
        // expect the header line taken out of the body and used as the subject.
        msg.setBodyText("text/plain; charset=UTF-8", "Subject: Custom subject\n\nThe body");
        msg.setAllowCustomBodyHeader(true);

        assertTrue(mailer.sendMessage(msg));

        assertTrue(smtpServer.waitForIncomingEmail(5000, 1));
        final MimeMessage received = smtpServer.getReceivedMessages()[0];
        assertEquals("Custom subject", received.getSubject());
        assertFalse(((String) received.getContent()).contains("Subject:"));
    }
}
