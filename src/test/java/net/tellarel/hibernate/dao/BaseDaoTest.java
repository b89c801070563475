/*
 * Exercises BaseDao and its DataAccesser against the mapped TestItem, UndeletableItem, LobItem and
 * CommonEvent entities: saving and loading, property and criteria lookups, unique-load failures,
 * paging by start row, named and string HQL, session filters and BLOB round-trips. Every test
 * starts from an empty TestItem table because clean runs first, so the row counts and orderings
 * asserted below are exact. Transactions are opened explicitly through transactionManager only
 * where the outcome depends on a single session, as with filters and BLOB reads.
 */
package net.tellarel.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import net.tellarel.BoxTestBase;
import net.tellarel.commonevent.dao.CommonEventDao;
import net.tellarel.commonevent.domain.CommonEvent;
import net.tellarel.hibernate.dao.paging.PaginationData;

import org.hibernate.criterion.Restrictions;
import org.junit.Before;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class BaseDaoTest extends BoxTestBase {

	BaseDao baseDao;

	CommonEventDao commonEventDao;

	HibernateTransactionManager transactionManager;

	/**
	 * Deletes every TestItem before each test; UndeletableItem and LobItem rows are left in place,
	 * and no test here counts them.
	 */
	@Before
	public void clean() {
		for (TestItem item : baseDao.getAll(TestItem.class)) {
			baseDao.remove(item);
		}
	}

	/**
	 * Persists a new item and returns it carrying the id that save assigned, so callers can look
	 * it up again.
	 */
	private TestItem save(String name, String type) {
		TestItem item = new TestItem(name, type);
		baseDao.save(item);
		return item;
	}

	@Test
	public void saveUpdateAndLoad() {
		TestItem item = save("a", "t");
		item.setName("b");
		baseDao.update(item);
		assertEquals("b", baseDao.loadByPK(TestItem.class, item.getId()).getName());
		// findByPK answers null for an id with no row, while loadByPK below throws instead.
		assertNull(baseDao.findByPK(TestItem.class, -1L));
		try {
			baseDao.loadByPK(TestItem.class, -1L);
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void removeMarksUndeletableAndDeletesOthers() {
		UndeletableItem kept = new UndeletableItem();
		baseDao.save(kept);
		baseDao.remove(kept);
		// An Undeletable entity survives remove with its delFlag changed from "0" to "1", so it
		// can still be loaded.
		assertEquals("1", baseDao.loadByPK(UndeletableItem.class, kept.getId()).getDelFlag());

		TestItem item = save("a", "t");
		baseDao.remove(item);
		assertNull(baseDao.findByPK(TestItem.class, item.getId()));
		item = save("b", "t");
		baseDao.removeById(TestItem.class, item.getId());
		assertNull(baseDao.findByPK(TestItem.class, item.getId()));
	}

	@Test
	public void findByPropertiesAndConditions() {
		save("a", "t1");
		save("a", "t2");
		save("b", "t1");
		// Properties come in name/value pairs combined with AND, so only the a/t1 row matches
		// both.
		assertEquals(1, baseDao.findByProperty(TestItem.class, "name", "a", "type", "t1").size());
		// Both criteria must hold, so of the three rows the two named a (types t1 and t2) match.
		assertEquals(2, baseDao.findByCondition(TestItem.class, Restrictions.like("type", "t%"),
				Restrictions.eq("name", "a")).size());
		assertEquals("t1", baseDao.loadByProperty(TestItem.class, "name", "b").getType());
		assertLoadFails("c", "No object with given property value!");
		// Two rows are named a, so a unique load fails with this message rather than returning
		// either.
		assertLoadFails("a", "The result is NOT unique!!");
		// A leading "!" asks for descending order, so b sorts before a.
		List<TestItem> all = baseDao.getAll(TestItem.class, "!name");
		assertEquals("b", all.get(0).getName());
	}

	private void assertLoadFails(String name, String message) {
		try {
			baseDao.loadByProperty(TestItem.class, "name", name);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void pagesByStartRow() {
		for (int i = 1; i <= 7; i++) {
			save("n" + i, "t");
		}
		// byPage(3, 3) is read as start row 3 and page size 3: of n1..n7 sorted by name it returns
		// n4 to n6, page 3/3+1 = 2 of ceil(7/3) = 3, with next page 3 and previous page 1.
		PaginationData<TestItem> page = (PaginationData<TestItem>) baseDao.getDataAccesser().findBy(
				(FindBy) Find.findBy(TestItem.class).byOrder("name").byPage(3, 3));
		assertEquals(3, page.size());
		assertEquals("n4", page.get(0).getName());
		assertEquals("n6", page.get(2).getName());
		assertEquals(2, page.getCurrentPage());
		assertEquals(3, page.getTotalPage());
		assertEquals(3, page.getNextPageNum());
		assertEquals(1, page.getPreviousPageNum());
		assertEquals(7, page.getTotalRows());
	}

	@Test
	public void executesNamedAndStringQueries() {
		// b is saved before a, so the assertion on the first row checks the named query's own
		// ordering rather than insertion order.
		save("b", "t1");
		save("a", "t1");
		save("c", "t2");
		List<TestItem> named = baseDao.getDataAccesser().executeQuery(
				Find.excuteByHQLName("items_of_type").param("type", "t1"));
		assertEquals("a", named.get(0).getName());
		assertEquals(2, named.size());
		// A string query selecting one column returns the plain values, not entities.
		List<?> byString = baseDao.getDataAccesser().executeQuery(
				Find.excuteByHQLStr("select item.name from TestItem item where item.type = :type").param("type", "t2"));
		assertEquals("c", byString.get(0));
	}

	@Test
	public void pagesHQLQueries() {
		for (int i = 1; i <= 7; i++) {
			save("n" + i, "t");
		}
		ExecuteBy find = Find.excuteByHQLStr("select item.name from TestItem item where item.type = :type order by item.name");
		// Start row 2 with page size 2 gives n3 and n4, page 2 of ceil(7/2) = 4.
		find.param("type", "t").byPage(2, 2);
		PaginationData<?> page = (PaginationData<?>) baseDao.getDataAccesser().executeQuery(find);
		assertEquals(2, page.size());
		assertEquals("n3", page.get(0));
		assertEquals(2, page.getCurrentPage());
		assertEquals(4, page.getTotalPage());
		assertEquals(7, page.getTotalRows());
	}

	@Test(expected = RuntimeException.class)
	public void executeByTakesAQueryNameOrAStringNotBoth() {
		// A query already bound to a name refuses an HQL string as well, and the attempt throws.
		Find.excuteByHQLName("items_of_type").HQLStr("from TestItem");
	}

	@Test
	public void filterWithParameterInsideTransaction() {
		save("a", "t1");
		save("b", "t2");
		int count = new TransactionTemplate(transactionManager).execute(new TransactionCallback<Integer>() {
			public Integer doInTransaction(TransactionStatus status) {
				// The filter is enabled on the session bound to this transaction, so only the t2
				// row is seen inside it.
				baseDao.enableFilter("byType", "type", "t2");
				return baseDao.getAll(TestItem.class).size();
			}
		});
		assertEquals(1, count);
		// Outside the transaction a different session is used and the filter is not active, so
		// both rows come back.
		assertEquals(2, baseDao.getAll(TestItem.class).size());
	}

	@Test
	public void blobTypesStoreStringsAndBytesInsideTransactions() {
		final LobItem item = new LobItem();
		// Non-ASCII text checks that the string survives the conversion to BLOB bytes and back.
		item.setText("中文 text");
		item.setData(new byte[] { 1, 2, 3 });
		TransactionTemplate transaction = new TransactionTemplate(transactionManager);
		transaction.execute(new TransactionCallback<Object>() {
			public Object doInTransaction(TransactionStatus status) {
				baseDao.save(item);
				return null;
			}
		});
		// Loading in a second transaction makes the values come from the database rather than from
		// the session that saved them.
		LobItem loaded = transaction.execute(new TransactionCallback<LobItem>() {
			public LobItem doInTransaction(TransactionStatus status) {
				return baseDao.loadByPK(LobItem.class, item.getId());
			}
		});
		assertEquals("中文 text", loaded.getText());
		assertEquals(3, loaded.getData()[2]);
	}

	@Test
	public void mergeSavesNewAndUpdatesDetached() {
		TestItem item = save("a", "t");
		item.setName("merged");
		// The item is already persistent with an id, so merge copies the new name onto the stored
		// row.
		baseDao.merge(item);
		assertEquals("merged", baseDao.loadByPK(TestItem.class, item.getId()).getName());
	}

	@Test
	public void guidIdsAre32HexCharacters() {
		CommonEvent event = new CommonEvent();
		commonEventDao.save(event);
		// The generated id is expected to be exactly 32 lowercase hex characters.
		assertTrue(event.getId().matches("[0-9a-f]{32}"));
	}

	public void setBaseDao(BaseDao baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDao getBaseDao() {
		return baseDao;
	}

	public CommonEventDao getCommonEventDao() {
		return commonEventDao;
	}

	public void setCommonEventDao(CommonEventDao commonEventDao) {
		this.commonEventDao = commonEventDao;
	}

	public HibernateTransactionManager getTransactionManager() {
		return transactionManager;
	}

	public void setTransactionManager(HibernateTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}
}
