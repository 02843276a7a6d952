<#-- The answer of a review AJAX action: whether it worked, its error, and the values that the action has. -->
<#macro str v=""><#if v?has_content>"${v?json_string}"<#else>null</#if></#macro>
{"worked": ${action.worked?c}, "errorMsg": <@str action.errorMsg!/><#rt>
<#if action.key??>, "key": <@str action.key!/>, "status": <@str action.status!/>, "url": <@str action.url!/></#if><#rt>
<#if action.found??>, "found": ${action.found?c}, "linked": ${action.linked?c}, "jiraIssueKey": <@str action.jiraIssueKey!/>, "jiraIssueUrl": <@str action.jiraIssueUrl!/>, "canLogWork": ${action.canLogWork?c}</#if><#rt>
<#if action.timeToSubmit??>, "timeSubmitted": <@str action.timeSubmitted!/>, "timeToSubmit": <@str action.timeToSubmit!/>, "issueKeys": [<#list action.issueKeys![] as k>"${k?json_string}"<#sep>, </#list>]</#if><#rt>
<#if action.commentStatuses??>, "commentStatuses": {<#list action.commentStatuses as c, issue>"${c.id?c}": <@str (issue.status.name)!/><#sep>, </#list>}</#if>}
