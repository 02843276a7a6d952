<html><head><title>${action.downloadedProductName} setup: licence</title></head>
<body>
<h1>${action.downloadedProductName} setup: licence</h1>
<#list action.actionErrors as e><p class="error">${e?html}</p></#list>
<#list action.fieldErrors?keys as f><#list action.fieldErrors[f] as e><p class="error" id="error-${f}">${e?html}</p></#list></#list>
<form method="post" action="${req.contextPath}/setup/save${action.downloadedProductName}License.do">
<#if action.model.crucibleDownload>
<p><label>Crucible licence<br><textarea name="crucibleLicense" rows="8" cols="70">${(action.crucibleLicense!"")?html}</textarea></label></p>
<#else>
<p><label>Fisheye licence<br><textarea name="fisheyeLicense" rows="8" cols="70">${(action.fisheyeLicense!"")?html}</textarea></label></p>
</#if>
<p>Server id: ${action.sid?html}</p>
<p><input type="submit" value="Next"></p>
</form>
</body></html>
