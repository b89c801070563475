/*
 * Row linking a business key and a workflow name to one workflow instance. id is a nullable Long
 * that stays null until saved, while workflowInstanceId is a primitive long that is 0 until set.
 */
package net.tellarel.osworkflow.task.domain;

/**
 * 业务键与工作流实例的对应关系
 */
public class WorkflowContext {
	private Long id;
	private String bizKey;
	private String workflowName;
	private long workflowInstanceId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBizKey() {
		return bizKey;
	}

	public void setBizKey(String bizKey) {
		this.bizKey = bizKey;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public long getWorkflowInstanceId() {
		return workflowInstanceId;
	}

	public void setWorkflowInstanceId(long workflowInstanceId) {
		this.workflowInstanceId = workflowInstanceId;
	}
}
