<#-- The answer of a review AJAX action that sends the browser on: the page to go to. -->
{"worked": ${action.worked?c}, "redirect": "${(req.contextPath + action.path)?json_string}"}
