<html><head><title>Changelog</title></head>
<body><h1>Changelog</h1>
<#assign handler = action.activityHandler>
<#include "/views/activityItems.ftl">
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
