<html><head><title>E-mail</title></head>
<body>
<h1>E-mail</h1>
<#list action.actionErrors as e><p class="error">${e?html}</p></#list>
<#list action.fieldErrors?keys as f><#list action.fieldErrors[f] as e><p class="error" id="error-${f}">${e?html}</p></#list></#list>
<form method="post" action="${req.contextPath}/profile/updateEmail.do">
<p><label>E-mail <input name="email" value="${(action.email!action.savedEmail!"")?html}"></label></p>
<p><label>Display name <input name="displayName" value="${(action.displayName!"")?html}"></label></p>
<p><label>Password (to change the e-mail) <input type="password" name="password"></label></p>
<p><input type="submit" value="Save"></p>
</form>
</body></html>
