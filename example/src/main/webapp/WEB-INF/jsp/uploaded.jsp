<%@ page contentType="text/html; charset=UTF-8"%>
<html>
<head><title>Uploaded</title></head>
<body>
	<h1>Uploaded</h1>
	<p>File: ${fileName}, ${fileSize} bytes</p>
</body>
</html>
