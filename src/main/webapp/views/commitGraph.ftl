<html><head><title>Commit graph: ${(action.repositoryDisplayName!"")?html}</title></head>
<body><h1>Commit graph of ${(action.repositoryDisplayName!"")?html} ${(action.path?string)?html}</h1></body></html>
