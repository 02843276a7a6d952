package com.evbevex.crucible.notification;

import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fisheye.spi.data.MailMessageData;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.fisheye.mail.Mailer;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Mails what happens in reviews to those it concerns: a message to its addressee, and a revision
 * added to a review to its author and participants, except the user who added it. Users with no
 * email address get none; nothing is sent while mail isn't set up.
 */
public class DefaultNotificationManager implements NotificationManager {
    private final Mailer mailer;

    public DefaultNotificationManager(Mailer mailer) {
        this.mailer = mailer;
    }

    public void noteFRXRevisionAdded(Review review, FRXRevision frxRevision, FecruUser user) {
        // A set, so a user who is both author and participant, as equals judges them, gets one
        // mail; order is author first, then participants.
        Set<FecruUser> recipients = new LinkedHashSet<FecruUser>();
        if (review.getAuthor() != null) {
            recipients.add(review.getAuthor());
        }
        for (ReviewParticipant participant : review.getParticipants()) {
            recipients.add(participant.getUser());
        }
        // Removed after all are gathered, so the adder gets no mail whether they are the author, a
        // participant or both.
        recipients.remove(user);
        // The adder may be null; the text then credits "Someone" and send sets no sender.
        String by = user == null ? "Someone" : user.getDisplayName();
        String text = by + " added revision " + frxRevision.getRevision().getRevisionDisplayName() + " of "
                + frxRevision.getPath() + " to " + review.getPermaId() + ".";
        for (FecruUser to : recipients) {
            send(review, user, to, text);
        }
    }

    public void noteGeneralMsg(Review review, FecruUser from, FecruUser to, String message) {
        send(review, from, to, message);
    }

    private void send(Review review, FecruUser from, FecruUser to, String text) {
        // Null recipients and users with a null or empty address are skipped without error.
        if (to == null || to.getEmail() == null || to.getEmail().isEmpty()) {
            return;
        }
        MailMessageData message = new MailMessageData();
        message.addRecipient(to.getEmail());
        // With no sender the from fields are left unset.
        if (from != null) {
            message.setFrom(from.getEmail());
            message.setFromDisplayName(from.getDisplayName());
        }
        message.setSubject("[" + review.getPermaId() + "] " + review.getName());
        message.setBodyText("text/plain; charset=UTF-8", text);
        mailer.sendMessage(message);
    }
}
