<div class="changeset-tooltip">
<#if action.changesetFound>
<p><b>${action.changesetDisplayId?html}</b> by ${(action.changesetAuthor!"")?html} in ${(action.repositoryDisplayName!action.repname)?html}<#if action.changesetPrimaryBranch??> on ${action.changesetPrimaryBranch?html}</#if></p>
<p>${(action.changesetComment!"")?html}</p>
<ul><#list action.firstRevisions as r><li>${r?string?html}</li></#list></ul>
<#if action.moreRevisionsCount gt 0><p>and ${action.moreRevisionsCount} more</p></#if>
<#else>
<p>Changeset ${(action.csid!"")?html} not found.</p>
</#if>
</div>
