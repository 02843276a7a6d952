<#assign handler = action.activityHandler>
<#include "/views/activityItems.ftl">
