<html><head><title>Favourites</title></head>
<body>
<h1>Favourites (${action.numStars})</h1>
<ul id="favourites"><#list action.allStars as s><li>${s?string?html}</li></#list></ul>
</body></html>
