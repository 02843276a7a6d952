<#-- The answer of an AJAX action: whether it worked, and its errors. -->
{"worked": ${(action.actionErrors?size == 0 && action.fieldErrors?size == 0)?c}, "errors": [<#list action.actionErrors as e>"${e?json_string}"<#if e_has_next>, </#if></#list>]}
