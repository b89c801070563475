<%@ page contentType="application/json; charset=UTF-8" import="java.util.LinkedHashMap,java.util.Map,org.stringtree.json.JSONWriter"%><%
	// GridModelAndView 的 model:dataList 为当前页数据,totalCounts 为总记录数,id 为主键属性名
	Map<String, Object> grid = new LinkedHashMap<String, Object>();
	grid.put("id", request.getAttribute("id"));
	grid.put("totalCounts", request.getAttribute("totalCounts"));
	grid.put("dataList", request.getAttribute("dataList"));
	out.print(new JSONWriter(false).write(grid));
%>
