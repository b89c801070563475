/*
 * Queued workflow start or workflow action, stored as plain strings: type, name, the model key
 * names of the business key and of the key to save, the model text and its parameters. id is a
 * nullable Long that stays null until the row is saved, and the value it is given sets the run
 * order.
 */
package net.tellarel.osworkflow.task.domain;

/**
 * 待异步执行的工作流起始操作或工作流操作,按 id 顺序执行
 */
public class BoxWorkflowAsyn {
	private Long id;
	private String type;
	private String name;
	private String bizkeynameinmodel;
	private String savebizkeynameinmodel;
	private String modelparam;
	private String model;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBizkeynameinmodel() {
		return bizkeynameinmodel;
	}

	public void setBizkeynameinmodel(String bizkeynameinmodel) {
		this.bizkeynameinmodel = bizkeynameinmodel;
	}

	public String getSavebizkeynameinmodel() {
		return savebizkeynameinmodel;
	}

	public void setSavebizkeynameinmodel(String savebizkeynameinmodel) {
		this.savebizkeynameinmodel = savebizkeynameinmodel;
	}

	public String getModelparam() {
		return modelparam;
	}

	public void setModelparam(String modelparam) {
		this.modelparam = modelparam;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}
}
