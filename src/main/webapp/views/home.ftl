<html><head><title>Home</title></head>
<body><h1>Recent activity</h1>
<#assign handler = action.activityHandler>
<#include "/views/activityItems.ftl">
</body></html>
