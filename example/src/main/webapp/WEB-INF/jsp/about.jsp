<%@ page contentType="text/html; charset=UTF-8"%>
<html>
<head><title>About</title></head>
<body>
	<h1>About</h1>
	<p>This page is named in ExampleAction's @Page and has no method: the URL only shows it.</p>
</body>
</html>
