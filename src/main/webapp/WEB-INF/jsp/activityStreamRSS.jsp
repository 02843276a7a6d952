<%@ page contentType="application/rss+xml; charset=UTF-8" %><?xml version="1.0" encoding="UTF-8"?>
<%
    final com.atlassian.fisheye.activity.ActivityStreamHandler handler =
            (com.atlassian.fisheye.activity.ActivityStreamHandler) request.getAttribute("activityStreamHandler");
%><rss version="2.0"><channel><title>Activity</title><link><%= org.owasp.encoder.Encode.forXml(String.valueOf(request.getAttribute("javax.servlet.forward.request_uri"))) %></link><description>Activity</description>
<% if (handler != null && handler.getItemList() != null) {
    for (com.atlassian.fisheye.activity.ActivityItem item : handler.getItemList().getItems()) {
        String title = item.getType();
        if (item instanceof com.evbevex.fisheye.web.ChangeSetHolder) {
            final com.evbevex.fisheye.rep.ChangeSet cs = ((com.evbevex.fisheye.web.ChangeSetHolder) item).getChangeset();
            title = cs.getRepName() + " " + cs.getDisplayId() + " " + cs.getAuthor() + ": " + cs.getComment();
        } %>
<item><title><%= org.owasp.encoder.Encode.forXml(title) %></title><guid isPermaLink="false"><%= org.owasp.encoder.Encode.forXml(item.getOpaqueId()) %></guid></item>
<%  }
} %>
</channel></rss>
