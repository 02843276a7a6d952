<html><head><title>User ${(action.userName!"")?html}</title></head>
<body><h1>${(action.feUser.displayName!action.userName)?html}</h1>
<table id="user-stats">
<tr><th>Commits</th><td>${action.totalCommits?c}</td><th>this week</th><td>${action.totalCommitsThisWeek?c}</td></tr>
<tr><th>First commit</th><td>${(action.userFirstCommit?datetime)!"-"}</td><th>Last commit</th><td>${(action.userLastCommit?datetime)!"-"}</td></tr>
<tr><th>Reviews to review</th><td>${action.toReview}</td><th>open</th><td>${action.open}</td></tr>
</table>
<h2>Committer names</h2>
<ul class="committers"><#list action.committers?keys as rep><#list action.committers[rep] as c><li>${rep?html}: ${c?html}</li></#list></#list></ul>
<h2>Activity</h2>
<#assign handler = action.activityHandler>
<#include "/views/activityItems.ftl">
</body></html>
