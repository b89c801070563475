/*
 * Turns a WorkflowStart or WorkflowAction annotation, or a map keyed by the four key constants,
 * into the matching config object, and derives a business key from model values. All methods are
 * static and share no state. A null annotation, or a null or empty map, gives null instead of a
 * config.
 */
package net.tellarel.osworkflow.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.tellarel.osworkflow.WorkflowAction;
import net.tellarel.osworkflow.WorkflowStart;
import net.tellarel.util.MD5Util;

import org.springframework.util.Assert;
import org.springframework.util.CollectionUtils;

public class WorkflowConfigTool {
	
	/**
	 * The map builders look up values under these exact texts, so code that fills such a map must
	 * use the same constants.
	 */
	public static final String name = "box.worklfow.config.name";

	public static final String modelParam = "box.worklfow.config.modelParam";

	public static final String bizKeyNameInModel = "box.worklfow.config.bizKeyNameInModel";

	public static final String saveBizKeyNameInModel = "box.worklfow.config.saveBizKeyNameInModel";
	
	public static WorkflowStartConfig buildWorkflowStartConfig(WorkflowStart anno){
		if(anno==null)
			return null;
		WorkflowStartConfig config = new WorkflowStartConfig();
		
		config.setBizKeyNameInModel(anno.bizKeyNameInModel());
		config.setName(anno.name());
		config.setSaveBizKeyNameInModel(anno.saveBizKeyNameInModel());
		return config;
		
	}
	
	public static WorkflowActionConfig buildWorkflowActionConfig(WorkflowAction anno){
		if(anno==null)
			return null;
		WorkflowActionConfig config = new WorkflowActionConfig();
		
		config.setBizKeyNameInModel(anno.bizKeyNameInModel());
		config.setModelParam(anno.isModelParam());
		config.setName(anno.name());
		config.setSaveBizKeyNameInModel(anno.saveBizKeyNameInModel());
		return config;
	}
	
	public static WorkflowStartConfig buildWorkflowStartConfig(Map map){
		if(CollectionUtils.isEmpty(map))
			return null;
		WorkflowStartConfig config = new WorkflowStartConfig();
		
		// A missing key leaves null in its field, which also replaces the empty-text default of
		// saveBizKeyNameInModel; a value that is not a String makes the cast throw
		// ClassCastException.
		config.setBizKeyNameInModel((String)map.get(bizKeyNameInModel));
		config.setName((String)map.get(name));
		config.setSaveBizKeyNameInModel((String)map.get(saveBizKeyNameInModel));
		return config;
		
	}
	
	public static WorkflowActionConfig buildWorkflowActionConfig(Map map){
		if(CollectionUtils.isEmpty(map))
			return null;
		WorkflowActionConfig config = new WorkflowActionConfig();
		
		config.setBizKeyNameInModel((String)map.get(bizKeyNameInModel));
		// The map must hold a Boolean under modelParam: a missing entry unboxes null and throws
		// NullPointerException.
		config.setModelParam((Boolean)map.get(modelParam));
		config.setName((String)map.get(name));
		config.setSaveBizKeyNameInModel((String)map.get(saveBizKeyNameInModel));
		return config;
	}
	
	/**
	 * Each name in bizKeyes must map to a non-null value in model, because toString is called on
	 * it; an empty array hashes empty text. A null or empty model makes Assert throw
	 * IllegalArgumentException before any work.
	 */
	public static String buildKey(String bizKeyes[], Map model){
		Assert.isTrue(!CollectionUtils.isEmpty(model),"Please do not pass empty model to buildKey method!");
		List<String> valueList = new ArrayList<String>();
		for(String key : bizKeyes){
			valueList.add(key + "=" + model.get(key).toString());
		}
		// Sorting makes the key independent of the order of bizKeyes: a="1" and b="2" give
		// "a=1\nb=2\n" before hashing, whichever key comes first. The key names and the line ends
		// keep values of other keys, or values that join to the same text, apart.
		Collections.sort(valueList);
		StringBuilder bizKeyStr = new StringBuilder();
		for(String v : valueList){
			bizKeyStr.append(v).append('\n');
		}
		return MD5Util.encode(bizKeyStr.toString());
	}
	
}
