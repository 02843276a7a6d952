package com.evbevex.crucible.notification;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.ReviewParticipant;
import com.evbevex.fisheye.config.SpringContext;
import com.evbevex.fisheye.logging.Logs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A reminder sent by a user to the reviewers of a review who have not yet completed it. It is kept
 * in the review database; {@link #doNotify} hands the reminder to each recipient through the
 * program's {@link NotificationManager}.
 */
public class ReviewReminderNotificationEvent {
    private Integer id;
    private FecruUser sender;
    private Review review;
    private String message;
    private long createDateTime;

    /**
     * Leaves every field unset, with createDateTime 0.
     */
    protected ReviewReminderNotificationEvent() {
    }

    public ReviewReminderNotificationEvent(FecruUser sender, Review review) {
        this.sender = sender;
        this.review = review;
        // Milliseconds since the epoch when the reminder is made, not when it is sent.
        this.createDateTime = System.currentTimeMillis();
    }

    public Integer getId() {
        return id;
    }

    public FecruUser getSender() {
        return sender;
    }

    public Review getReview() {
        return review;
    }

    /**
     * @return the sender's own words, or null
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreateDateTime() {
        return createDateTime;
    }

    /**
     * @return the reviewers who have not completed the review
     */
    public Collection<FecruUser> getDefaultRecipients() {
        final List<FecruUser> recipients = new ArrayList<FecruUser>();
        for (ReviewParticipant participant : review.getParticipants()) {
            // Non-reviewers and reviewers who have completed everything are left out.
            if (participant.isReviewer() && !participant.isAllComplete()) {
                recipients.add(participant.getUser());
            }
        }
        return recipients;
    }

    /**
     * Reminds each recipient of the review.
     */
    public void doNotify(Collection<FecruUser> recipients) {
        // Without a set-up Spring context there is no manager; each recipient is then only logged
        // and no reminder goes out.
        final NotificationManager notificationManager = SpringContext.isSetup()
                ? SpringContext.getComponentByClass(NotificationManager.class) : null;
        // A null or blank message adds nothing; otherwise it follows the request after an empty
        // line.
        final String text = "Please complete your review of " + review.getPermaId() + ": " + review.getName()
                + (message == null || message.trim().length() == 0 ? "" : "\n\n" + message);
        // Recipients must not be null, since both the log line and the manager are given each one.
        for (FecruUser recipient : recipients) {
            if (notificationManager == null) {
                Logs.APP_LOG.info("No notification manager to remind " + recipient.getUsername() + " of " + review.getPermaId());
            } else {
                notificationManager.noteGeneralMsg(review, sender, recipient, text);
            }
        }
    }
}
