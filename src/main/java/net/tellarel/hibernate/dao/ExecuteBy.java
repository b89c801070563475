/*
 * Describes an HQL query given either by a query name from the mapping files or by an HQL string,
 * with named parameters gathered in a map, and inherits Find's paging settings. The chaining
 * HQLName and HQLStr methods refuse to set one source once the other has text, while the plain
 * setters do no such check. param adds to the map, and a later value for the same name replaces
 * the earlier one.
 */
package net.tellarel.hibernate.dao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * 采用hibernate的hql语句方式执行hql查询.<br>
 * hql查询参数通过param按名称设置.<br>
 * 
 */
public class ExecuteBy extends Find {
	/**
	 * hibernate 映射文件中定义的hql查询name
	 * <query name="hqlName"><![CDATA[ ......]]></query>
	 */
	String HQLName;
	String HQLStr;
	Map<String, Object> keyValueMap = new HashMap<String, Object>();

	public ExecuteBy HQLName(String HQLName) {
		// hasText treats a null, empty or blank HQLStr as unset, so such a value does not block
		// setting a name.
		if (StringUtils.hasText(HQLStr)) {//如果已有HQLStr
			throw new RuntimeException("Already set a HQLStr!");
		}

		this.HQLName = HQLName;
		return this;
	}

	public ExecuteBy HQLStr(String HQLStr) {
		if (StringUtils.hasText(HQLName)) {//如果已有HQLName
			throw new RuntimeException("Already set a HQLName!");
		}

		this.HQLStr = HQLStr;
		return this;
	}

	public ExecuteBy param(String paramName, Object value) {
		keyValueMap.put(paramName, value);
		return this;
	}

	public String getHQLName() {
		return HQLName;
	}

	public void setHQLName(String name) {
		HQLName = name;
	}

	public String getHQLStr() {
		return HQLStr;
	}

	public void setHQLStr(String str) {
		HQLStr = str;
	}

	protected Map<String, Object> getKeyValueMap() {
		return keyValueMap;
	}

	protected void setKeyValueMap(Map<String, Object> keyValueMap) {
		this.keyValueMap = keyValueMap;
	}

}
