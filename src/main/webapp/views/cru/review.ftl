<#-- The review page: the review's name, state, author and description, its items (each file's path and revisions), and the comments the user may see with their replies. -->
<#assign review = action.review!>
<#assign allowed = false>
<#if review?has_content><#list action.getProjectsCanDoActionIn("action:viewReview") as p><#if p.id == review.project.id><#assign allowed = true></#if></#list></#if>
<#if !allowed>${res.setStatus(404)!}<html><head><title>Review not found</title></head><body><p class="error">No such review, or you may not view it.</p></body></html><#else>
<html><head><title>${review.permaId?html}: ${(review.name!"")?html}</title></head>
<body>
<h1>${review.permaId?html}: ${(review.name!"")?html}</h1>
<table>
<tr><th>State</th><td>${review.state.name?html}</td></tr>
<tr><th>Author</th><td>${((review.author.displayName)!"")?html}</td></tr>
<tr><th>Description</th><td>${(review.description!"")?html}</td></tr>
</table>
<ul class="items"><#list action.emptyFRXs as f>
<li>${(f.path!"")?html}: <#list f.frxRevisionDOs as r>${(r.displayRevision!"")?html}<#sep>, </#list></li></#list>
</ul>
<#macro comment c><li id="c${c.id?c}"><b>${((c.user.displayName)!"")?html}</b>: ${(c.message!"")?html}<#rt>
<#local replies = []><#list c.replies as r><#if r.visibleToAll || (action.currentUser?? && r.isVisible(action.currentUser))><#local replies = replies + [r]></#if></#list><#rt>
<#if replies?has_content><ul class="replies"><#list replies as r>
<@comment r/></#list>
</ul></#if></li></#macro>
<ul class="comments"><#list action.viewableComments as c>
<@comment c/></#list>
</ul>
</body></html></#if>
