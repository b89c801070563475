<%@ page contentType="text/html; charset=UTF-8"%>
<%@ taglib uri="http://www.tellarel.net/box" prefix="box"%>
<html>
<head><title>Note</title></head>
<body>
	<h1>Note</h1>
	<p class="errors">${errormsgs}</p>
	<box:validator><box:binding bean="${note}">
	<form action="exampleAction_save.box" method="post">
		<p>Title <input type="text" name="title" validate="required" lable="Title"></p>
		<p>Email <input type="text" name="email" validate="required,email" lable="Email"></p>
		<p>Kind <input type="radio" name="kind" value="note"> note <input type="radio" name="kind" value="todo"> todo</p>
		<p>Tags <input type="checkbox" name="tags" value="work"> work <input type="checkbox" name="tags" value="home"> home</p>
		<p>Priority <select name="priority"><option value="1">low</option><option value="2">high</option></select></p>
		<p>Text <textarea name="text" validate="max:200" lable="Text"></textarea></p>
		<p><input type="submit" value="Save"></p>
	</form>
	</box:binding></box:validator>
</body>
</html>
