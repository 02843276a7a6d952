<#-- The snippet page: the snippet's text, its file name and the review's name, in a project where the user may create reviews. -->
<html><head><title>Create a snippet</title></head>
<body>
<h1>Create a snippet</h1>
<#list action.actionErrors as e><p class="error">${e?html}</p></#list>
<#list action.fieldErrors?keys as f><#list action.fieldErrors[f] as e><p class="error" id="error-${f}">${e?html}</p></#list></#list>
<form method="post" action="${req.contextPath}/snippet/create">
<p><label>Project <select name="projectKey"><#list action.projects as p><option value="${p.projKey?html}"<#if p.projKey == action.projectKey!""> selected</#if>>${p.name?html}</option></#list></select></label></p>
<p><label>Name <input name="name" value="${(action.name!"")?html}"></label></p>
<p><label>File name <input name="filename" value="${(action.filename!"")?html}"></label></p>
<p><label>Snippet <textarea name="snippet" rows="20" cols="80">${(action.snippet!"")?html}</textarea></label></p>
<p><input type="submit" value="Create"></p>
</form>
</body></html>
