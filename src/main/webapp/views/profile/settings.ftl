<html><head><title>Profile settings</title></head>
<body>
<h1>Profile settings</h1>
<#list action.actionErrors as e><p class="error">${e?html}</p></#list>
<#list action.fieldErrors?keys as f><#list action.fieldErrors[f] as e><p class="error" id="error-${f}">${e?html}</p></#list></#list>
<form method="post" action="${req.contextPath}/profile/saveSettings.do">
<p><label>Time zone <select name="timezone"><option value="--default-server-timezone--">Server default</option>
<#list action.timezones as tz><option<#if tz == action.timezone!((action.profile.timezone)!"")> selected</#if>>${tz?html}</option></#list></select></label></p>
<p><label>Always expand changesets <input type="checkbox" name="alwaysExpandChangesets" value="true"<#if (action.prefs.alwaysExpandChangesets)!false> checked</#if>></label></p>
<p><input type="submit" value="Save"></p>
</form>
<form method="post" enctype="multipart/form-data" action="${req.contextPath}/profile/uploadAvatar.do">
<p><img class="avatar" src="${req.contextPath}/avatar/${stack.findValue("@com.evbevex.fisheye.util.MD5@hash(user.username)")}?s=48" alt="Avatar"></p>
<p><label>Avatar <input type="file" name="avatar"></label> <input type="submit" value="Upload"></p>
</form>
<p><a href="${req.contextPath}/profile/email.do">E-mail</a> | <a href="${req.contextPath}/profile/favourites.do">Favourites</a> | <a href="${req.contextPath}/profile/watches.do">Watches</a></p>
</body></html>
