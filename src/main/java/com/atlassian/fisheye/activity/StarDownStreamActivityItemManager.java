/*
 * Gathers the activity of the users someone has starred, and optionally that person too, by
 * running the default activity search once per followed user and merging the results. Items and
 * exceptions from every per-user search are collected into one list each, then sorted and trimmed
 * together against the original params. The monitor is passed to each search, so one time budget
 * covers them all.
 */
package com.atlassian.fisheye.activity;

import com.atlassian.fisheye.stars.StarManager;
import com.atlassian.fisheye.stars.StarType;
import com.atlassian.fisheye.stars.model.Star;
import com.evbevex.crucible.model.Principal;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * The activity of what a user follows: the users they starred, and themselves when asked.
 */
@Component("starDownStreamActivityItemManager")
public class StarDownStreamActivityItemManager implements ActivityItemManager {
    @Resource
    private StarManager starManager;
    @Resource(name = "defaultActivityItemManager")
    private ActivityItemManager defaultActivityItemManager;

    public ActivityItemList findActivityItems(ActivityItemSearchParams params, Principal user, ActivitySearchMonitor monitor) {
        // The user named in the params wins over the caller; with neither, nothing is followed.
        final String follower = params.getUser() != null ? params.getUser() : user == null ? null : user.getUserName();
        final Set<String> followed = new LinkedHashSet<String>();
        // An anonymous caller gets an empty result; the set also keeps a self-starred follower
        // from being searched twice.
        if (follower != null && !Principal.Anonymous.isAnon(user)) {
            for (Star star : starManager.getStarsForUser(follower)) {
                if (StarType.USER.getName().equals(star.getItemType())) {
                    followed.add(star.getStringKey1());
                }
            }
            if (params.isIncludeUserInDownStream()) {
                followed.add(follower);
            }
        }
        final List<ActivityItem> items = new ArrayList<ActivityItem>();
        final List<Exception> exceptions = new ArrayList<Exception>();
        for (String name : followed) {
            // Copies the params but swaps in the followed user, so other filters still apply.
            final ActivityItemList found = defaultActivityItemManager.findActivityItems(
                    ActivityItemSearchParams.Builder.fromParams(params).user(name).build(), user, monitor);
            items.addAll(found.getItems());
            exceptions.addAll(found.getExceptions());
        }
        DefaultActivityItemManager.sortAndTrim(items, params);
        return new ActivityItemList(items, exceptions, java.util.Collections.emptyMap());
    }
}
