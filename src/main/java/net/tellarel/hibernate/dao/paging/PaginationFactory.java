/*
 * Turns a 1-based page number, a page size, the rows of the current page and the total row count
 * into a PaginationData. getFirstResult and getMaxResults give the offset and limit for loading
 * the page. setPageView and setRowCount should be called before getPage, which works out the page
 * count first, because the next, previous and last page numbers are all checked against it.
 */
package net.tellarel.hibernate.dao.paging;

import java.util.List;

/**
 * 分页类构造类
 */
public class PaginationFactory {
	int pageNum = 0;// 页码
	int itemPerPage = 15;// 每页数量
	List pageView = null;// 当前页数据
	int rowCount;//总记录数

	// 使用页码构造分页类
	public PaginationFactory(int pageNum, int itemPerPage) {
		this.pageNum = pageNum;
		this.itemPerPage = itemPerPage;
	}

	// 使用页码构造分页类
	public PaginationFactory(int pageNum) {
		this.pageNum = pageNum;
	}

	// 当前页第一条记录的索引,页码从1开始
	public int getFirstResult() {
		// Page 3 at 15 per page starts at index (3 - 1) * 15 = 30, and page 1 starts at 0.
		return (pageNum - 1) * itemPerPage;
	}

	public int getMaxResults() {
		return itemPerPage;
	}

	public void setPageView(List pageView) {
		this.pageView = pageView;
	}
	public void setRowCount(int i){
		rowCount = i;
	}

	@SuppressWarnings("unchecked")
	public PaginationData getPage() {
		PaginationData page = new PaginationData(pageView);
		setTotalPage(page);
		setNextPage(page);
		setPreviousPage(page);
		setLastPage(page);
		page.setTotalRows(rowCount);
		page.setItemPerPage(itemPerPage);
		return page;
	}

	@SuppressWarnings("unchecked")
	void setTotalPage(PaginationData page) {
		// Ceiling division: 31 rows at 15 per page gives (31 + 14) / 15 = 3 pages, 30 rows give 2,
		// and 0 rows give 0.
		page.setTotalPage((rowCount + itemPerPage - 1) / itemPerPage);
	}

	@SuppressWarnings("unchecked")
	void setNextPage(PaginationData page) {
		// On or past the last page there is no next page, and the next number stays at the total:
		// page 3 of 3 gives false and 3.
		if ((pageNum + 1) > page.getTotalPage()) {
			page.setNextPage(false);
			page.setNextPageNum(page.getTotalPage());
			page.setCurrentPage(pageNum);
		} else {
			page.setNextPage(true);
			page.setNextPageNum(pageNum + 1);
			page.setCurrentPage(pageNum);
		}
	}

	@SuppressWarnings("unchecked")
	void setPreviousPage(PaginationData page) {
		if (pageNum == 1) {// 表明当前页码为首页,没有上一页
			page.setPreviousPage(false);
		} else {// 有上一页
			page.setPreviousPage(true);
			page.setPreviousPageNum(pageNum - 1);
		}
		if (page.getPreviousPageNum() <= 0) {
			page.setPreviousPageNum(1);
		}
		// Keeps the previous number below the total: page 5 of 3 first gives 4 and then 2. With
		// one page or none, the value written is 0 or -1, which setPreviousPageNum raises to 1.
		if (page.getPreviousPageNum() >= page.getTotalPage()) {
			page.setPreviousPageNum(page.getTotalPage() - 1);
		}

	}

	@SuppressWarnings("unchecked")
	void setLastPage(PaginationData page) {
		page.setLastPageNum(page.getTotalPage());
	}

}
