<?xml version="1.0" encoding="UTF-8"?>
<#assign handler = action.activityHandler>
<rss version="2.0"><channel><title>Activity</title><link>${req.requestURL?xml}</link><description>Activity</description>
<#-- a request for one changeset (cs=) leaves the handler's items unset: the changeset is in the request's "p" -->
<#list (handler.itemList.items)!([p.changeset])![] as item>
<item><#if item.type == "changeset"><title>${item.changeset.repName?xml} ${item.changeset.displayId?xml} ${(item.changeset.author!"")?xml}</title><description>${(item.changeset.comment!"")?xml}</description><#elseif item.type == "review"><title>${(item.data.reviewPermaId!"")?xml} ${item.data.type?xml} ${(item.data.username!"")?xml}</title><description>${(item.data.description!"")?xml}</description><#else><title>${item.type?xml}</title></#if><guid isPermaLink="false">${item.opaqueId?xml}</guid><pubDate>${item.date?datetime?string("EEE, dd MMM yyyy HH:mm:ss Z")}</pubDate></item>
</#list>
</channel></rss>
