<#-- The items of an activity stream; "handler" is the action's ActivityStreamHandler. A request for
     one changeset (cs=) leaves the handler's items unset: the changeset is in the request's "p". -->
<#macro changeset cs date><li class="changeset">${cs.repName?html} ${cs.displayId?html} ${(cs.author!"")?html} ${date?datetime?string("yyyy-MM-dd HH:mm")}: ${(cs.comment!"")?html}</li>
</#macro>
<ul class="activity-stream">
<#if handler.itemList??>
<#list handler.itemList.items as item>
<#if item.type == "changeset">
<@changeset item.changeset item.date/>
<#elseif item.type == "review">
<li class="review">${(item.data.reviewPermaId!"")?html} ${item.data.type?html} ${(item.data.username!"")?html} ${item.date?datetime?string("yyyy-MM-dd HH:mm")}: ${(item.data.description!"")?html}</li>
<#else>
<li class="${item.type?html}">${item.date?datetime?string("yyyy-MM-dd HH:mm")}</li>
</#if>
</#list>
<#elseif (p.changeset)??>
<@changeset p.changeset.changeset p.changeset.date/>
</#if>
</ul>
<#-- the links to the older and the newer items: the handler's paging parameters ("pagingParams") -->
<#macro query params><#list params?keys as k><#list params[k] as v>${k?url('UTF-8')}=${v?url('UTF-8')}<#if v?has_next || k?has_next>&amp;</#if></#list></#list></#macro>
<#if (handler.itemList.items)?has_content && pagingParams??>
<p class="activity-paging"><a class="older" href="?<@query pagingParams.prevPageParams/>">Older</a> <a class="newer" href="?<@query pagingParams.nextPageParams/>">Newer</a></p>
</#if>
