<%@ page contentType="text/html; charset=UTF-8"%>
<html>
<head><title>Box framework example</title></head>
<body>
	<h1>Box framework example</h1>
	<ul>
		<li><a href="exampleAction_form.box">A form</a> bound with &lt;box:binding&gt; and checked with &lt;box:validator&gt;</li>
		<li><a href="exampleAction_about.box">A page-only URL</a> (@Page, no method)</li>
		<li><a href="exampleAction_list.box?start=0&amp;limit=10&amp;sort=event">Common-event listeners</a> as grid JSON</li>
		<li><a href="randomJPGAction_action.box">A picture</a> whose code is kept in the session</li>
	</ul>

	<h2>Upload</h2>
	<form action="exampleAction_upload.box" method="post" enctype="multipart/form-data">
		<input type="file" name="Filedata"> <input type="submit" value="Upload">
	</form>

	<h2>Leave workflow</h2>
	<form action="exampleAction_apply.box" method="post">
		Leave id <input type="text" name="leaveId" value="L1">
		<input type="submit" value="Apply (start)">
	</form>
	<form action="exampleAction_approve.box" method="post">
		Leave id <input type="text" name="leaveId" value="L1">
		<input type="submit" value="Approve (action)">
	</form>
	<form action="exampleAction_status.box" method="get">
		Leave id <input type="text" name="leaveId" value="L1">
		<input type="submit" value="Status">
	</form>
</body>
</html>
