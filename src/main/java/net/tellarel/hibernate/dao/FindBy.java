package net.tellarel.hibernate.dao;

import java.util.ArrayList;
import java.util.List;

import net.tellarel.view.grid.GridArgs;

import org.apache.commons.lang.ArrayUtils;
import org.hibernate.criterion.Criterion;
import org.springframework.util.StringUtils;

/**
 * 采用hibernate Criteria方式查询<br>
 * 
 */
public class FindBy extends Find {
	// 查询对象类型
	Class claz;
	// 排序:String = "字段名称" >>>正序,String = "!字段名称" >>>倒序
	String[] orderBy;

	// 查询条件
	List<Criterion> restrictions = new ArrayList<Criterion>();

	public FindBy() {
	}

	public FindBy byOrder(String... orderBy) {
		// Entries are appended to any earlier order, with null as the starting array. A leading
		// "!" marks a descending order.
		for (String o : orderBy) {
			this.orderBy = (String[]) ArrayUtils.add(this.orderBy, o);
		}

		return this;
	}

	public FindBy byOrder(GridArgs grid) {

		String sort = grid.getSort();
		//排序方向
		String dir = grid.getDir();
		// An order entry is added only when sort is set; a dir alone orders nothing. Any dir other
		// than DESC, ignoring case, sorts ascending.
		if (!StringUtils.hasText(sort))
			return this;

		if ("DESC".equalsIgnoreCase(dir))
			return byOrder(new String[] { "!" + sort });
		else
			return byOrder(grid.getSort());
	}

	public FindBy restrictions(Criterion... restrict) {
		// Restrictions accumulate over calls and are never cleared.
		for (Criterion r : restrict)
			restrictions.add(r);
		return this;
	}

	public Class getClaz() {
		return claz;
	}

	public void setClaz(Class claz) {
		this.claz = claz;
	}

	public String[] getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String[] orderBy) {
		this.orderBy = orderBy;
	}

	public List<Criterion> getRestrictions() {
		return restrictions;
	}

}
