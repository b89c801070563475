/*
 * Holds the settings for starting a workflow, which WorkflowConfigTool fills from a WorkflowStart
 * annotation or from a map; it has no modelParam flag.
 */
package net.tellarel.osworkflow.config;

public class WorkflowStartConfig {

	String name ;

	String bizKeyNameInModel ;

	/**
	 * Defaults to empty text, not null, unless a setter passes null.
	 */
	String saveBizKeyNameInModel = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
