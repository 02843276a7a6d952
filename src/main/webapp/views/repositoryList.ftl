<html><head><title>Repositories</title></head>
<body>
<h1>Repositories</h1>
<table id="repositories">
<tr><th><a href="?sort=name">Name</a></th><th><a href="?sort=commits">Commits</a></th><#if action.locEnabled><th><a href="?sort=loc">Lines of code</a></th></#if><th>State</th></tr>
<#list action.repositories as r>
<tr><td>${(r.displayName!r.name)?html}</td><td>${r.numCommits?c}</td><#if action.locEnabled><td>${r.loc?c}</td></#if><td>${(r.description!"")?html}</td></tr>
</#list>
</table>
<#assign pc = action.pagingCalculator>
<p id="paging">Page ${pc.currentPage} of ${pc.numberOfPages}
<#if pc.hasPreviousPage><a href="?page=${pc.currentPage - 1}&amp;sort=${action.sort}&amp;pageSize=${pc.pageSize}&amp;asc=${action.asc?c}">previous</a></#if>
<#if pc.hasNextPage><a href="?page=${pc.currentPage + 1}&amp;sort=${action.sort}&amp;pageSize=${pc.pageSize}&amp;asc=${action.asc?c}">next</a></#if></p>
</body></html>
