package com.atlassian.fisheye.activity;

import java.util.Date;

/**
 * An activity entry as a linked application's stream gives it, with HTML title and summary.
 */
public interface ExternalActivityItem {
    String getAuthor();

    String getUsername();

    Date getDate();

    String getUrl();

    /** The title as HTML, e.g. an author link, a verb and a link to the item. */
    String getTitle();

    /** The summary as HTML. */
    String getSummary();
}
