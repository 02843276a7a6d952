<html><head><title>Profile settings</title></head>
<body>
<h1>Profile settings</h1>
<form method="post" action="${req.contextPath}/profile/saveSettings.do">
<p><label>Time zone <select name="timezone"><option value="--default-server-timezone--">Server default</option>
<#list action.timezones as tz><option<#if tz == (action.timezone!"")> selected</#if>>${tz?html}</option></#list></select></label></p>
<p><label>Always expand changesets <input type="checkbox" name="alwaysExpandChangesets" value="true"<#if action.prefs.alwaysExpandChangesets> checked</#if>></label></p>
<p><input type="submit" value="Save"></p>
</form>
</body></html>
