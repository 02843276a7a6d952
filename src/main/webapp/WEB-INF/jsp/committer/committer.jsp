<%@ page contentType="text/html; charset=UTF-8" %><%
    final com.evbevex.fisheye.web.parameterbeans.CommitterPageParams p =
            (com.evbevex.fisheye.web.parameterbeans.CommitterPageParams) request.getAttribute("p");
    final com.atlassian.fisheye.activity.ActivityStreamHandler handler = p.getActivityStreamHandler();
%><html><head><title>Committer <%= esc(p.getCommitter()) %></title></head>
<body><h1><%= esc(p.getCommitter()) %> in <%= esc(p.getRepname()) %></h1>
<% if (p.getUser() != null) { %><p class="user">User: <%= esc(p.getUser().getUsername()) %></p><% } %>
<table id="committer-stats">
<tr><th>Commits</th><td><%= p.getTotalCommits() %></td><th>this week</th><td><%= p.getTotalCommitsThisWeek() %></td></tr>
<tr><th>File revisions</th><td><%= p.getTotalFileRevisions() %></td><th>this week</th><td><%= p.getFileRevisionsThisWeek() %></td></tr>
<tr><th>Lines of code</th><td><%= p.getLoc() %></td><th>this week</th><td><%= p.getLocThisWeek() %></td></tr>
<tr><th>First commit</th><td><%= p.getDateFirstCommitted() == null ? "-" : p.getDateFirstCommitted() %></td><th>Last commit</th><td><%= p.getDateLastCommitted() == null ? "-" : p.getDateLastCommitted() %></td></tr>
</table>
<h2>Activity</h2>
<%@ include file="/WEB-INF/jsp/activityItems.jspf" %>
</body></html>
