<html><head><title>Error</title></head>
<body>
<h1>Error</h1>
<#list action.actionErrors as e><p class="error">${e?html}</p></#list>
</body></html>
