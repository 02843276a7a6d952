<#-- The items of an activity stream; "handler" is the action's ActivityStreamHandler. -->
<ul class="activity-stream">
<#list handler.itemList.items as item>
<#if item.type == "changeset">
<li class="changeset">${item.changeset.repName?html} ${item.changeset.displayId?html} ${(item.changeset.author!"")?html} ${item.date?datetime?string("yyyy-MM-dd HH:mm")}: ${(item.changeset.comment!"")?html}</li>
<#elseif item.type == "review">
<li class="review">${(item.data.reviewPermaId!"")?html} ${item.data.type?html} ${(item.data.username!"")?html} ${item.date?datetime?string("yyyy-MM-dd HH:mm")}: ${(item.data.description!"")?html}</li>
<#else>
<li class="${item.type?html}">${item.date?datetime?string("yyyy-MM-dd HH:mm")}</li>
</#if>
</#list>
</ul>
