/*
 * Presents one page of query results as a read-only List whose get and size delegate to the
 * wrapped page list, and carries the paging figures that PaginationFactory.getPage fills in.
 * Because add and set are not overridden, the AbstractList versions throw
 * UnsupportedOperationException. The fields hold only what the setters write, and none is derived
 * from another here. The one rule kept is that the previous page number is never stored below 1,
 * while the first page number is fixed at 1.
 */
package net.tellarel.hibernate.dao.paging;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 
 * 分页辅助,记录分页信息,如 是否有下一页,上几页<br>
 * 
 */
public class PaginationData<E> extends AbstractList<E> {
	/** 当前页数据对象 */
	List<E> pageView;

	// 前后页辅助方法start
	/** 是否有下一页. */
	boolean nextPage;
	/** 是否有上一页. */
	boolean previousPage;
	/** 下一页的页号. */
	int nextPageNum;
	/** 上一页的页号. */
	int previousPageNum;
	/** 第一页的页号. */
	final static int firstPageNum = 1;
	/** 最后一页的页号. */
	int lastPageNum;
	// 前后页辅助方法end

	/** 总页数. */
	int totalPage;
	/** 数据内容总数. */
	int totalRows;
	/** 当前页. */
	int currentPage;
	/** 每页显示条数*/
	int itemPerPage;

	public PaginationData(List<E> pageView) {
		this.pageView = pageView;
	}

	// 前后页辅助方法start
	public int getCurrentPage() {
		return currentPage;
	}

	public int getFirstPageNum() {
		return firstPageNum;
	}

	public int getLastPageNum() {
		return lastPageNum;
	}

	public boolean isNextPage() {
		return nextPage;
	}

	public int getNextPageNum() {
		return nextPageNum;
	}

	public boolean isPreviousPage() {
		return previousPage;
	}

	public int getPreviousPageNum() {
		return previousPageNum;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getTotalRows() {
		return totalRows;
	}
	
	public void setCurrentPage(int i) {
		currentPage = i;
	}

	public void setLastPageNum(int i) {
		lastPageNum = i;
	}

	public void setNextPage(boolean b) {
		nextPage = b;
	}

	public void setNextPageNum(int i) {
		nextPageNum = i;
	}

	public void setPreviousPage(boolean b) {
		previousPage = b;
	}

	public void setPreviousPageNum(int i) {

		// A zero or negative value is raised to 1, so setPreviousPageNum(0) stores 1.
		if (i <= 0)
			i = 1;
		previousPageNum = i;
	}

	public void setTotalPage(int i) {
		totalPage = i;
	}

	public void setTotalRows(int i) {
		totalRows = i;
	}

	public String toString() {
		// itemPerPage is left out of this text.
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("pageView", pageView)
				.append("nextPage", nextPage).append("previousPage", previousPage)
				.append("nextPageNum", nextPageNum).append("previousPageNum", previousPageNum)
				.append("lastPageNum", lastPageNum)
				.append("totalPage", totalPage).append("totalRows", totalRows)
				.append("currentPage",currentPage).toString();
	}

	public int getItemPerPage() {
		return itemPerPage;
	}

	public void setItemPerPage(int itemPerPage) {
		this.itemPerPage = itemPerPage;
	}

	@Override
	public E get(int index) {
		// Index and size come straight from the wrapped list; a null page list makes both throw
		// NullPointerException.
		return pageView.get(index);
	}

	@Override
	public int size() {
		return pageView.size();
	}

}
