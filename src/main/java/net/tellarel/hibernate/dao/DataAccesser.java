/*
 * Hibernate access built on Spring's HibernateTemplate. CRUD calls go straight to the template;
 * queries run inside HibernateCallbacks so that they use the template's session. findBy builds a
 * Criteria from a FindBy's class and restrictions, and executeQuery builds a Query from a named or
 * literal HQL with named parameters. Both return a plain list, unless paging is on: then a
 * PaginationFactory turns a start index and a page size into a page object, with a row count when
 * one is asked for. enableFilter returns this so that calls can be chained.
 */
package net.tellarel.hibernate.dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import net.tellarel.hibernate.dao.paging.PaginationFactory;

import org.hibernate.Criteria;
import org.hibernate.Filter;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 所有 dao 共用的 hibernate 访问类
 */
public class DataAccesser extends HibernateDaoSupport {

	public void save(Object obj) {
		getHibernateTemplate().save(obj);
	}

	public void update(Object obj) {
		getHibernateTemplate().update(obj);
	}

	public void saveOrUpdate(Object obj) {
		getHibernateTemplate().saveOrUpdate(obj);
	}

	public void delete(Object obj) {
		getHibernateTemplate().delete(obj);
	}

	/** 找不到实体会抛异常 */
	public Object loadByPK(Class entityClass, Serializable pk) {
		// Null from findByPK becomes an IllegalArgumentException whose message names the class and
		// the key.
		Object obj = findByPK(entityClass, pk);
		if (obj == null) {
			throw new IllegalArgumentException("No " + entityClass.getName() + " with id " + pk + "!");
		}
		return obj;
	}

	/** 找不到实体返回 null */
	public Object findByPK(Class entityClass, Serializable pk) {
		// HibernateTemplate.get hits the database and returns null for a missing row; load would
		// instead return a lazy proxy.
		return getHibernateTemplate().get(entityClass, pk);
	}

	/**
	 * Criteria 查询;分页时返回 PaginationData,页码由起始项索引算出
	 */
	public List findBy(final FindBy find) {
		return (List) excuteHibernateCallback(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = createCriteria(session, find);
				if (find.getOrderBy() != null) {
					for (String o : find.getOrderBy()) {
						// A leading '!' means descending: "!name" sorts by name descending and
						// "name" ascending. Orders are added before paging so that they apply to
						// the whole result.
						criteria.addOrder(o.startsWith("!") ? Order.desc(o.substring(1)) : Order.asc(o));
					}
				}
				// An unpaged find returns every matching row and does no count.
				if (!find.isSupportByPage()) {
					return criteria.list();
				}
				PaginationFactory factory = createPagination(find);
				// The row window comes from the factory built from page number and page size, and
				// is set before list() so that only one page is fetched.
				criteria.setFirstResult(factory.getFirstResult());
				criteria.setMaxResults(factory.getMaxResults());
				factory.setPageView(criteria.list());
				if (find.isRowCount()) {
					// The count runs on a fresh Criteria with the same restrictions but no order
					// and no window; counting on the paged criteria would be limited by first/max
					// results.
					Number rows = (Number) createCriteria(session, find).setProjection(Projections.rowCount())
							.uniqueResult();
					factory.setRowCount(rows.intValue());
				}
				return factory.getPage();
			}
		});
	}

	/** 页码由起始项索引算出 */
	private PaginationFactory createPagination(Find find) {
		// Integer division floors to the page holding the start item. With size 15, start 0 gives
		// page 1, start 20 gives page 2 and start 30 gives page 3. itemPerPage must be positive,
		// because 0 throws ArithmeticException.
		return new PaginationFactory(find.getStartItem() / find.getItemPerPage() + 1, find.getItemPerPage());
	}

	/**
	 * Shared by the page query and the count query so that both apply the same restrictions.
	 */
	private Criteria createCriteria(Session session, FindBy find) {
		Criteria criteria = session.createCriteria(find.getClaz());
		for (Criterion c : find.getRestrictions()) {
			criteria.add(c);
		}
		return criteria;
	}

	/**
	 * 按 hql name 或 hql 语句执行查询,参数按名称设置;分页时同 findBy 返回 PaginationData
	 */
	public List executeQuery(final ExecuteBy execute) {
		return (List) excuteHibernateCallback(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// A named query is used when an HQL name is set; otherwise the literal HQL string
				// is used.
				Query query = execute.getHQLName() != null ? session.getNamedQuery(execute.getHQLName()) : session
						.createQuery(execute.getHQLStr());
				for (Map.Entry<String, Object> param : execute.getKeyValueMap().entrySet()) {
					// Every map entry is bound as a named parameter, key to value.
					query.setParameter(param.getKey(), param.getValue());
				}
				if (!execute.isSupportByPage()) {
					return query.list();
				}
				PaginationFactory factory = createPagination(execute);
				if (execute.isRowCount()) {
					// The count runs before the window is set, so it covers all rows. last() is
					// false on an empty result, which gives 0; otherwise the 0-based row number
					// plus 1 is the total, so 12 rows end at row 11. The cursor is closed
					// afterwards.
					ScrollableResults rows = query.scroll(ScrollMode.SCROLL_INSENSITIVE);
					factory.setRowCount(rows.last() ? rows.getRowNumber() + 1 : 0);
					rows.close();
				}
				query.setFirstResult(factory.getFirstResult());
				query.setMaxResults(factory.getMaxResults());
				factory.setPageView(query.list());
				return factory.getPage();
			}
		});
	}

	/**
	 * 开启 filter,参数为 name/value 序列
	 */
	public DataAccesser enableFilter(final String filterName, final Object... keyValueSequence) {
		excuteHibernateCallback(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Filter filter = session.enableFilter(filterName);
				// Arguments go in name/value pairs, so ("a", 1, "b", 2) sets two parameters. An
				// odd count throws ArrayIndexOutOfBoundsException on the last name, and a name
				// that is not a String throws ClassCastException.
				for (int i = 0; i < keyValueSequence.length; i += 2) {
					filter.setParameter((String) keyValueSequence[i], keyValueSequence[i + 1]);
				}
				return null;
			}
		});
		return this;
	}

	/**
	 * findBy, executeQuery and enableFilter all run through this method, so they all share the
	 * template's session handling.
	 */
	public Object excuteHibernateCallback(HibernateCallback callback) {
		return getHibernateTemplate().execute(callback);
	}
}
