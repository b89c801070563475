/*
 * One row per property, holding an int type beside separate columns for boolean, int, long,
 * double, string and date values. Equality and hash use only entityName, entityId and key, so two
 * items with the same key but different values count as equal. It implements Serializable because
 * it is used as its own composite key.
 */
package net.tellarel.osworkflow.propertyset;

import java.io.Serializable;
import java.util.Date;

/**
 * One property of a property set. entityName, entityId and key together form the composite key.
 */
public class PropertySetItem implements Serializable {

	private String entityName;

	private long entityId;

	private String key;

	private int type;

	private boolean booleanVal;

	private int intVal;

	private long longVal;

	private double doubleVal;

	private String stringVal;

	private Date dateVal;

	/**
	 * The no-arg constructor leaves entityName and key null; frameworks that create instances by
	 * reflection use it.
	 */
	public PropertySetItem() {
	}

	public PropertySetItem(String entityName, long entityId, String key) {
		this.entityName = entityName;
		this.entityId = entityId;
		this.key = key;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof PropertySetItem)) {
			return false;
		}
		PropertySetItem item = (PropertySetItem) obj;
		// entityName and key of this item are dereferenced, so equals throws NullPointerException
		// while either of them is null.
		return entityId == item.entityId && entityName.equals(item.entityName) && key.equals(item.key);
	}

	public int hashCode() {
		// Matches equals because equal key fields produce the same joined text, for example ("wf",
		// 5, "k") gives "wf/5/k". Null fields become the text "null" and do not throw.
		return (entityName + '/' + entityId + '/' + key).hashCode();
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getBooleanVal() {
		return booleanVal;
	}

	public void setBooleanVal(boolean booleanVal) {
		this.booleanVal = booleanVal;
	}

	public int getIntVal() {
		return intVal;
	}

	public void setIntVal(int intVal) {
		this.intVal = intVal;
	}

	public long getLongVal() {
		return longVal;
	}

	public void setLongVal(long longVal) {
		this.longVal = longVal;
	}

	public double getDoubleVal() {
		return doubleVal;
	}

	public void setDoubleVal(double doubleVal) {
		this.doubleVal = doubleVal;
	}

	public String getStringVal() {
		return stringVal;
	}

	public void setStringVal(String stringVal) {
		this.stringVal = stringVal;
	}

	public Date getDateVal() {
		return dateVal;
	}

	public void setDateVal(Date dateVal) {
		this.dateVal = dateVal;
	}
}
