/*
 * Plain entity with a generated id, a name and a type, shared by the DAO, paging, grid and
 * binding-tag tests.
 */
package net.tellarel.hibernate.dao;

/**
 * An application's entity, mapped by TestItem.hbm.xml.
 */
public class TestItem {
	private Long id;
	private String name;
	private String type;

	/**
	 * No-argument constructor that Hibernate needs to instantiate loaded rows.
	 */
	public TestItem() {
	}

	public TestItem(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
