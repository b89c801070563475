/*
 * Unit tests of WorkflowConfigTool. buildKey turns the named model values into a fixed-length key
 * that ignores the order of the names but tells apart values that join alike. The config builders
 * read their settings from plain maps.
 */
package net.tellarel.osworkflow.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class WorkflowConfigToolTest {

	@Test
	public void bizKeyIgnoresKeyOrderButNotValues() {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("a", "x");
		model.put("b", 7);
		String key = WorkflowConfigTool.buildKey(new String[] { "a", "b" }, model);
		// Always 32 characters, whatever the lengths of the names and values.
		assertEquals(32, key.length());
		assertEquals(key, WorkflowConfigTool.buildKey(new String[] { "b", "a" }, model));
		model.put("b", 8);
		assertFalse(key.equals(WorkflowConfigTool.buildKey(new String[] { "a", "b" }, model)));

		// 1/23 and 12/3 join to the same 123, and 23/1 swaps the values between names. Each pair
		// must still give its own key, so values are not simply joined or sorted.
		model.put("a", "1");
		model.put("b", "23");
		key = WorkflowConfigTool.buildKey(new String[] { "a", "b" }, model);
		model.put("a", "12");
		model.put("b", "3");
		assertFalse(key.equals(WorkflowConfigTool.buildKey(new String[] { "a", "b" }, model)));
		model.put("a", "23");
		model.put("b", "1");
		assertFalse(key.equals(WorkflowConfigTool.buildKey(new String[] { "a", "b" }, model)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void bizKeyRefusesAnEmptyModel() {
		// A model lacking a named key is refused rather than keyed on a missing value.
		WorkflowConfigTool.buildKey(new String[] { "a" }, new HashMap());
	}

	@Test
	public void configsFromMaps() {
		// An empty map gives no start config at all, not an empty one.
		assertNull(WorkflowConfigTool.buildWorkflowStartConfig(new HashMap()));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(WorkflowConfigTool.name, "leave");
		map.put(WorkflowConfigTool.modelParam, Boolean.TRUE);
		map.put(WorkflowConfigTool.bizKeyNameInModel, "leaveId");
		WorkflowActionConfig action = WorkflowConfigTool.buildWorkflowActionConfig(map);
		assertEquals("leave", action.getName());
		assertEquals("leaveId", action.getBizKeyNameInModel());
		// Settings absent from the map, such as saveBizKeyNameInModel, stay null.
		assertNull(action.getSaveBizKeyNameInModel());
		assertEquals(true, action.isModelParam());
	}
}
