/*
 * Forwards entity writes, key lookups, filter switches and queries to the DataAccesser held in a
 * field, which must be set through setDataAccesser before any other call. Queries are built as
 * FindBy objects from Find.findBy, carrying equality restrictions, given Criterion objects or an
 * order, and are run by DataAccesser.findBy. remove looks for Undeletable on the object's class;
 * when that class has the named status property, it writes "1" to it and calls update instead of
 * deleting. removeById loads by key and then takes the same path, and merge runs Session.merge
 * inside a callback handed to the DataAccesser.
 */
package net.tellarel.hibernate.dao;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import net.tellarel.hibernate.anno.Undeletable;
import net.tellarel.util.CachedBeanMap;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.aop.support.AopUtils;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.util.Assert;

/**
 * 
 * 通用hibernate dao基类.
 * 
 */
public class BaseDao {
	/**
	 * Used by every method; it stays null until setDataAccesser is called, so any earlier call
	 * fails with a NullPointerException.
	 */
	protected DataAccesser dataAccesser;

	protected DataAccesser getDataAccesser() {
		return dataAccesser;
	}

	public void setDataAccesser(DataAccesser dataAccesser) {
		this.dataAccesser = dataAccesser;
	}

	public void save(Object obj) {
		Assert.notNull(obj, "Can NOT save a NULL Object!");
		dataAccesser.save(obj);
	}

	public void update(Object obj) {
		Assert.notNull(obj, "Can NOT update a NULL Object!");
		dataAccesser.update(obj);
	}

	public void saveOrUpdate(Object obj) {
		Assert.notNull(obj, "Can NOT saveOrUpdate a NULL Object!");
		dataAccesser.saveOrUpdate(obj);
	}

	/** 该方法已不使用,请使用  {@link #remove(Object)} . */
	@Deprecated
	public void delete(Object obj) {
		remove(obj);
	}

	/** 该方法已不使用,请使用  {@link #removeById(Class,Serializable)}. */
	@Deprecated
	public <T> void deleteById(Class<T> entityClass, Serializable id) {
		removeById(entityClass, id);
	}

	public void remove(Object obj) {
		Assert.notNull(obj, "Can NOT remove a NULL Object!");
		// AopUtils.getTargetClass returns the class behind a Spring proxy, so the annotation is
		// still found when obj is proxied.
		Undeletable ud = AopUtils.getTargetClass(obj).getAnnotation(Undeletable.class);
		if (ud != null) {
			String statusField = ud.status();
			Map<String, Object> bm = CachedBeanMap.create(obj);
			// The status property is looked up by the name the annotation gives, e.g. the default
			// delFlag; an annotated entity without that property is deleted outright.
			if (bm.containsKey(statusField)) {
				// The status is set to the string "1" and the change is persisted through update,
				// not through delete.
				bm.put(statusField, "1");
				update(obj);
			} else {
				//没有找到状态字段时,直接删除数据库中的数据
				dataAccesser.delete(obj);
			}
		} else
			dataAccesser.delete(obj);
	}

	public <T> void removeById(Class<T> entityClass, Serializable id) {
		// loadByPK is documented never to return null, so a missing id fails there rather than at
		// remove's null check.
		remove(loadByPK(entityClass, id));
	}

	/**
	 * 通过主键id加载实体,找不到实体会抛异常<br>
	 * loadByPK :This method never returns null.<br>
	 */
	@SuppressWarnings("unchecked")
	public <G> G loadByPK(Class<G> entityClass, Serializable pk) {
		return (G) dataAccesser.loadByPK(entityClass, pk);
	}

	/**
	 * 通过主键id加载实体,找不到实体会返回null<br>
	 * findByPK :可能返回null 
	 */
	@SuppressWarnings("unchecked")
	public <G> G findByPK(Class<G> entityClass, Serializable pk) {
		return (G) dataAccesser.findByPK(entityClass, pk);
	}

	/** 查询该实体的全部数据,可指定排序.  */
	public <T> List<T> getAll(Class<T> entityClass, String... orderBy) {
		// With no orderBy arguments, byOrder loops zero times and the FindBy keeps a null order.
		return dataAccesser.findBy(Find.findBy(entityClass).byOrder(orderBy));
	}

	/**
	 * 开启指定的filter，并根据传入的参数数组设置相应的参数值.<br>
	 */
	public DataAccesser enableFilter(String filterName, Object... keyValueSequence) {
		// A null or empty sequence goes to the parameterless overload of
		// DataAccesser.enableFilter.
		if (keyValueSequence == null || keyValueSequence.length == 0)
			return enableNoParametersFilter(filterName);
		return dataAccesser.enableFilter(filterName, keyValueSequence);
	}

	/** 开启指定的filter，该Filter中不带参数.  */
	public DataAccesser enableNoParametersFilter(String filterName) {
		return dataAccesser.enableFilter(filterName);

	}

	/**
	 * 按属性查找唯一对象,匹配方式为相等.<br>
	 * 方法找不到唯一的对象会抛异常
	 */
	public <T> T loadByProperty(Class<T> claz, String propertyName, Object propertyValue) {
		@SuppressWarnings("unchecked")
		List<T> res = dataAccesser.findBy(Find.findBy(claz).restrictions(Restrictions.eq(propertyName, propertyValue)));
		// Exactly one match is required, and Assert.isTrue throws IllegalArgumentException
		// otherwise; the message tells zero matches from many, so the get(0) below only runs on a
		// single result.
		Assert.isTrue(res.size() == 1, //
				res.size() == 0 ? "No object with given property value!" : "The result is NOT unique!!");
		return res.get(0);
	}

	/**
	 * 按属性查找对象列表,匹配方式为相等.<br>
	 * <pre>
	 * eg:<br>
	 * List&lt;Dictionary&gt; t = baseDao.findByProperty(Dictionary.class , "type" , "type1");
	 * </pre>
	 */
	public <T> List<T> findByProperty(Class<T> claz, Object... keyValueSequence) {
		FindBy find = Find.findBy(claz);
		// Arguments are read as name/value pairs, and the index moves twice per pass: ("type",
		// "type1", "name", "n1") adds two eq restrictions. The sequence must have even length, or
		// reading the last value overruns the array.
		for (int i = 0; i < keyValueSequence.length; i++) {
			// A name that is not a String makes Assert throw IllegalArgumentException before any
			// query runs.
			Assert.isInstanceOf(String.class, keyValueSequence[i], "property name must be String!");
			String propertyName = (String) keyValueSequence[i];
			Object propertyValue = keyValueSequence[++i];
			find.restrictions(Restrictions.eq(propertyName, propertyValue));
		}

		@SuppressWarnings("unchecked")
		List<T> res = dataAccesser.findBy(find);
		return res;
	}

	/**
	 * 按条件查找对象列表.<br>
	 * <pre>
	 * eg:<br>
	 * List&lt;Dictionary&gt; t = baseDao.findByCondition(Dictionary.class , <br>
	 * Restrictions.eq("name" , "name1") , Restrictions.like("type", "type1%"),Restrictions.eq("type", "type2"));
	 * </pre>
	 */
	public <T> List<T> findByCondition(Class<T> claz, Criterion... criterionSequence) {
		FindBy find = Find.findBy(claz);
		// Every criterion given is appended; with none, the class is queried without restrictions.
		find.restrictions(criterionSequence);
		@SuppressWarnings("unchecked")
		List<T> res = dataAccesser.findBy(find);
		return res;
	}

	/**
	 * 相当于hibernate 提供的merge方法<br>
	 * 作用:不确定该操作数据是否存在用来保证hibernate持久的方法,<br>
	 * 存在则把新的值与持久的值进行一个同步修改，不存在则新建
	 */
	@SuppressWarnings("unchecked")
	public void merge(Object obj) {
		// Session.merge copies obj's state onto a persistent instance; that instance is dropped
		// here, so obj itself stays outside the session.
		dataAccesser.excuteHibernateCallback(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				session.merge(obj);
				return null;
			}
		});
	}
}
