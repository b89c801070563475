<%@ page contentType="text/html; charset=UTF-8"%>
<html>
<head><title>Leave</title></head>
<body>
	<h1>Leave ${leaveId}</h1>
	<p>${state}</p>
	<p><a href="exampleAction_status.box?leaveId=${leaveId}">Status</a> (queued work runs every 5 seconds)</p>
</body>
</html>
