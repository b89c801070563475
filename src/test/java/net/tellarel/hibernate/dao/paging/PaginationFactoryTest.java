/*
 * Checks how PaginationFactory turns a one-based page number and a page size of 10 into a
 * first-row offset, and how the page it builds reports its neighbours. The page helper supplies an
 * empty view and a row count, which is enough for the totals and neighbour numbers.
 */
package net.tellarel.hibernate.dao.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class PaginationFactoryTest {

	private PaginationData page(int pageNum, int rows) {
		PaginationFactory factory = new PaginationFactory(pageNum, 10);
		factory.setPageView(Collections.emptyList());
		factory.setRowCount(rows);
		return factory.getPage();
	}

	@Test
	public void firstRowOfEachPage() {
		assertEquals(0, new PaginationFactory(1, 10).getFirstResult());
		// The first result is (page - 1) * size: (3 - 1) * 10 = 20.
		assertEquals(20, new PaginationFactory(3, 10).getFirstResult());
	}

	@Test
	public void firstLastAndOnlyPages() {
		PaginationData first = page(1, 21);
		// 21 rows make ceil(21/10) = 3 pages; on page 1 the previous number stays at 1, and on
		// page 3 the next number stays at 3.
		assertEquals(3, first.getTotalPage());
		assertFalse(first.isPreviousPage());
		assertEquals(1, first.getPreviousPageNum());
		assertTrue(first.isNextPage());
		assertEquals(2, first.getNextPageNum());

		PaginationData last = page(3, 21);
		assertFalse(last.isNextPage());
		assertEquals(3, last.getNextPageNum());
		assertEquals(2, last.getPreviousPageNum());
		assertEquals(3, last.getLastPageNum());

		PaginationData only = page(1, 10);
		assertEquals(1, only.getTotalPage());
		assertEquals(1, only.getPreviousPageNum());
		assertFalse(only.isNextPage());
	}
}
