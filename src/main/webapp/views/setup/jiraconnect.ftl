<html><head><title>Connect to Jira</title></head>
<body>
<h1>Connect to Jira</h1>
<#list action.actionErrors as e><p class="error">${e?html}</p></#list>
<form method="post" action="${req.contextPath}/setup/jiraconnect.do">
<p><label>Jira base URL <input name="jiraUrl" value="${(action.jiraUrl!"")?html}"></label></p>
<p><label>Jira administrator <input name="jiraAdminUser" value="${(action.jiraAdminUser!"")?html}"></label></p>
<p><label>Password <input type="password" name="jiraAdminPassword"></label></p>
<p><label>This server's URL <input name="fishEyeUrl" value="${(action.fishEyeUrl!"")?html}"></label></p>
<p><label>User groups <input name="groups" value="${action.groups?html}"></label></p>
<p><label>Administrator groups <input name="adminGroups" value="${action.adminGroups?html}"></label></p>
<p><button name="next" value="connect">Connect</button> <button name="next" value="skip">Skip</button></p>
</form>
</body></html>
