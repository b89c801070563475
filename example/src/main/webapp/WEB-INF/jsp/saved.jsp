<%@ page contentType="text/html; charset=UTF-8"%>
<html>
<head><title>Saved</title></head>
<body>
	<h1>Saved</h1>
	<p>Title: ${note.title}</p>
	<p>Email: ${note.email}</p>
	<p>Kind: ${note.kind}, priority: ${note.priority}</p>
	<p>Text: ${note.text}</p>
	<p><a href="exampleAction_form.box">Back to the form</a></p>
</body>
</html>
