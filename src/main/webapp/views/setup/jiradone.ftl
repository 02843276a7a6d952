<html><head><title>Connect to Jira</title></head>
<body>
<h1>Connect to Jira</h1>
<p id="result"><#if action.wasJiraSetupPerformed()>Connected to Jira at ${(action.jiraUrl!action.linkedJiraUrl!"")?html}.<#else>Jira connection skipped.</#if></p>
</body></html>
