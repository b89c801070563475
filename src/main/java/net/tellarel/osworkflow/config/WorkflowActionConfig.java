/*
 * Holds the settings of one workflow action, which WorkflowConfigTool fills from a WorkflowAction
 * annotation or from a map; it is a bean with plain getters and setters and no checks.
 */
package net.tellarel.osworkflow.config;

public class WorkflowActionConfig{

	String name ;

	boolean modelParam = false;

	String bizKeyNameInModel ;

	/**
	 * Starts as empty text rather than null, though the map builder can still set null here.
	 */
	String saveBizKeyNameInModel = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isModelParam() {
		return modelParam;
	}

	public void setModelParam(boolean isModelParam) {
		this.modelParam = isModelParam;
	}

	public String getBizKeyNameInModel() {
		return bizKeyNameInModel;
	}

	public void setBizKeyNameInModel(String bizKeyNameInModel) {
		this.bizKeyNameInModel = bizKeyNameInModel;
	}

	public String getSaveBizKeyNameInModel() {
		return saveBizKeyNameInModel;
	}

	public void setSaveBizKeyNameInModel(String saveBizKeyNameInModel) {
		this.saveBizKeyNameInModel = saveBizKeyNameInModel;
	}
	
}
