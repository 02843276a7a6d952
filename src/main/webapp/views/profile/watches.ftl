<html><head><title>Watches</title></head>
<body>
<h1>Watches</h1>
<ul id="watches"><#list action.watches as w><li>${w.repname?html} ${w.path?string?html}
<form method="post" action="${req.contextPath}/profile/deleteWatch.do"><input type="hidden" name="watchID" value="${w.id?c}"><input type="submit" value="Remove"></form></li></#list></ul>
</body></html>
