<html><head><title>Home</title></head>
<body><h1>Recent activity</h1></body></html>
