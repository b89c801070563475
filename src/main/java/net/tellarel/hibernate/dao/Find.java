/*
 * Holds the paging settings shared by the FindBy and ExecuteBy query descriptions, which the data
 * accesser reads through protected getters. Static factories start each query: findBy for a
 * Criteria query on a class, and the excuteBy methods for HQL by name or by string. Until byPage
 * is called, a query is not paged and startItem and itemPerPage keep their defaults of 1 and 15.
 * Each chaining method returns this.
 */
package net.tellarel.hibernate.dao;

import net.tellarel.view.grid.GridArgs;

/**
 * 基础查询类
 * 
 */
public class Find {
	/** 每页默认显示记录数 */
	private static final int Default_ItemPerPage = 15;

	// 分页项
	/** 请求页数/开始记录数 */
	int startItem = 1;
	/** 每页显示条数 */
	int itemPerPage = Default_ItemPerPage;
	/** 是否分页查询,默认不分页 */
	boolean supportByPage = false;
	/** 是否需要行数,默认不需要 */
	boolean rowCount = false;

	protected Find() {
	}

	public static FindBy findBy(Class claz) {
		FindBy fb = new FindBy();
		fb.setClaz(claz);
		return fb;
	}

	/** 原生hql name,如果定义了hql name,则不需要写hql str */
	public static ExecuteBy excuteByHQLName(String hqlName) {
		ExecuteBy eb = new ExecuteBy();
		eb.setHQLName(hqlName);
		return eb;
	}

	/** 原生hql str */
	public static ExecuteBy excuteByHQLStr() {
		return new ExecuteBy();
	}

	/** 原生hql str */
	public static ExecuteBy excuteByHQLStr(String HQLStr) {
		ExecuteBy eb = new ExecuteBy();
		eb.setHQLStr(HQLStr);
		return eb;
	}

	public Find rowCount(boolean rowCount) {
		this.rowCount = rowCount;
		return this;
	}

	/**
	 * 分页查询,按起始项<br>
	 * startItem:起始项索引
	 */
	public Find byPage(int startItem, int itemPerPage) {
		this.startItem = startItem;
		this.itemPerPage = itemPerPage;
		// 指定使用by page方式
		setSupportByPage(true);
		// Paging always turns row counting on as well, so a rowCount(false) has to come after
		// byPage to switch it off again.
		setRowCount(true);
		return this;
	}

	public Find byPage(GridArgs grid) {
		// The grid's start and limit are passed on unchanged as the start item and the page size.
		return byPage(grid.getStart(), grid.getLimit());
	}

	/**
	 * 分页查询
	 * startItem:起始项索引
	 */
	public Find byPage(int startItem) {
		// The page size falls back to the default of 15 items.
		return byPage(startItem, Default_ItemPerPage);
	}

	protected int getItemPerPage() {
		return itemPerPage;
	}

	protected void setItemPerPage(int itemPerPage) {
		this.itemPerPage = itemPerPage;
	}

	protected int getStartItem() {
		return startItem;
	}

	protected void setStartItem(int pageNum) {
		this.startItem = pageNum;
	}

	protected boolean isSupportByPage() {
		return supportByPage;
	}

	protected void setSupportByPage(boolean supportByPage) {
		this.supportByPage = supportByPage;
	}

	protected boolean isRowCount() {
		return rowCount;
	}

	protected void setRowCount(boolean rowCount) {
		this.rowCount = rowCount;
	}

}
