<html><head><title>User</title></head>
<body><h1>User</h1></body></html>
