<html><head><title>Changelog</title></head>
<body><h1>Changelog</h1>
<#assign handler = action.activityHandler>
<#include "/views/activityItems.ftl">
<#-- the changeset's files (the page of them shown, "changesetPage"), its neighbours and similar ids; else the changesets a partial id matches, or that there is none -->
<#if p??><#assign csUrl = req.contextPath + "/changelog/" + p.repname?url('UTF-8') + "?cs=">
<#if changesetPage??>
<ul class="files"><#list changesetPage.pageRevisions as r><li>${r.path.path?html} ${r.revision?html}</li></#list></ul>
<#if changesetPage.numPages gt 1><p class="pages"><#list 1..changesetPage.numPages as n><#if n == changesetPage.pageNum>${n}<#else><a href="${csUrl}${p.changeset.changeset.id?url('UTF-8')}&amp;pageNum=${n}">${n}</a></#if><#sep> </#list></p></#if>
<p class="neighbours"><#if p.previousChangeSet??><a class="previous" href="${csUrl}${p.previousChangeSet.id?url('UTF-8')}">Previous ${p.previousChangeSet.displayId?html}</a></#if><#if p.nextChangeSet??> <a class="next" href="${csUrl}${p.nextChangeSet.id?url('UTF-8')}">Next ${p.nextChangeSet.displayId?html}</a></#if></p>
<#list (p.similarChangeSetIds)![]><p class="similar">Similar ids: <#items as id><a href="${csUrl}${id?url('UTF-8')}">${id?html}</a><#sep> </#items></p></#list>
<#elseif (p.partialChangeSetMatches)?has_content>
<ul class="matches"><#list p.partialChangeSetMatches as m><li><a href="${csUrl}${m.id?url('UTF-8')}">${m.displayId?html}</a> ${(m.comment!"")?html}</li></#list></ul>
<#else><p class="no-changeset">Repository ${p.repname?html} has no changeset ${p.changeSetRef.csid?html}.</p>
</#if></#if>
<#-- the changeset comments panel, with the elements of its host page (gwt/cscomment/cscomment.html) -->
<#if (p.changeset)??>
<script type="text/javascript">var pageContext = "${req.contextPath?js_string}";</script>
<iframe src="javascript:''" id="__gwt_historyFrame" tabindex="-1" style="position:absolute;width:0;height:0;border:0"></iframe>
<input type="hidden" id="repository" value="${p.repname?html}">
<input type="hidden" id="csid" value="${p.changeset.changeset.id?html}">
<a id="view-comments-link" href="#c0">View comments</a> <span id="comment-count-2"></span>
<div id="comments-tab" class="tearout-active">Comments <span id="comment-tab-count"></span></div>
<div id="cscomment-root-pane"></div>
<script type="text/javascript" src="${req.contextPath}/gwt/cscomment/cscomment.nocache.js"></script>
</#if>
</body></html>
