<html><head><title>Send a test e-mail</title></head>
<body>
<h1>Send a test e-mail</h1>
<#list action.actionErrors as e><p class="error">${e?html}</p></#list>
<#list action.fieldErrors?keys as f><#list action.fieldErrors[f] as e><p class="error" id="error-${f}">${e?html}</p></#list></#list>
<form method="post" action="${req.contextPath}/admin/sendTestEmail.do">
<p><label>To <input name="to" value="${(action.to!"")?html}"></label></p>
<p><label>Subject <input name="subject" value="${(action.subject!"")?html}"></label></p>
<p><label>Message<br><textarea name="message">${(action.message!"")?html}</textarea></label></p>
<p><input type="submit" value="Send"></p>
</form>
<#if action.maillog??><h2>Mail log</h2><pre id="maillog">${action.maillog?html}</pre></#if>
</body></html>
