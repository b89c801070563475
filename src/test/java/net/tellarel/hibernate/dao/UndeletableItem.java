/*
 * Entity whose removal is recorded in delFlag because of @Undeletable.
 */
package net.tellarel.hibernate.dao;

import net.tellarel.hibernate.anno.Undeletable;

/**
 * An entity that BaseDao.remove only marks as deleted.
 */
@Undeletable
public class UndeletableItem {
	private Long id;
	/**
	 * Starts as "0"; BaseDao.remove sets it to "1" and keeps the row.
	 */
	private String delFlag = "0";

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
}
