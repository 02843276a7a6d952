<html><head><title>Project ${(action.project.projKey)?html}</title></head>
<body><h1>${(action.project.name!action.project.projKey)?html}</h1>
<table id="project-stats">
<tr><th>Commits</th><td>${action.totalCommits?c}</td><th>this week</th><td>${action.commitsThisWeek?c}</td></tr>
<tr><th>Lines of code</th><td>${action.loc?c}</td><th>this week</th><td>${action.locThisWeek?c}</td></tr>
</table>
<h2>Content</h2>
<ul class="content-roots"><#list action.paths as root><li>${root?string?html}</li></#list></ul>
<h2>Activity</h2>
<#assign handler = action.activityHandler>
<#include "/views/activityItems.ftl">
</body></html>
