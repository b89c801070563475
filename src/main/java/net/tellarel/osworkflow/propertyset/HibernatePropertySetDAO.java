/*
 * Persists and queries PropertySetItem rows through the inherited dataAccesser for
 * HibernatePropertySet. Each row is identified by entity name, entity id and property key.
 */
package net.tellarel.osworkflow.propertyset;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.tellarel.hibernate.dao.BaseDao;
import net.tellarel.hibernate.dao.ExecuteBy;
import net.tellarel.hibernate.dao.Find;

import org.hibernate.criterion.Restrictions;

public class HibernatePropertySetDAO extends BaseDao {

	public void setImpl(PropertySetItem item, boolean isUpdate) {
		if (isUpdate) {
			dataAccesser.update(item);
		} else {
			dataAccesser.save(item);
		}
	}

	public Collection getKeys(String entityName, Long entityId,
			String prefix, int type) {
		ExecuteBy find = null;
		// Picks one of four named HQL queries by which filters are present. A non-null prefix
		// becomes a LIKE pattern with a trailing percent, so prefix "amt" matches "amt" and
		// "amtTotal". A type of 0 or less means no type filter.
		if (prefix != null && type > 0) {
			find = Find.excuteByHQLName("all_keys_with_type_like")
					.param("like", prefix + '%').param("type", type);
		} else if (prefix != null) {
			find = Find.excuteByHQLName("all_keys_like").param("like",
					prefix + '%');
		} else if (type > 0) {
			find = Find.excuteByHQLName("all_keys_with_type").param("type",
					type);
		} else {
			find = Find.excuteByHQLName("all_keys");
		}
		// Entity name and id are bound on every branch, so the results stay within one entity.
		find.param("entityName", entityName).param("entityId", entityId);
		return dataAccesser.executeQuery(
				find);
	}

	public PropertySetItem create(String entityName,long entityId, String key) {
		return new PropertySetItem(entityName,entityId, key);
	}

	public PropertySetItem findByKey(String entityName,Long entityId,String key) {
		// The lookup key is a PropertySetItem built from the three identifying values and passed
		// as the primary key.
		return (PropertySetItem) dataAccesser.findByPK(
				PropertySetItem.class,
				new PropertySetItem(entityName,entityId.longValue(), key));
	}
	
	public void remove(String entityName,Long entityId) {
		// Lists all keys with no prefix or type filter, then deletes them one at a time.
		Collection keys = this.getKeys(entityName,entityId, null, 0);
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			this.remove(entityName,entityId, key);
		}
	}

	public void remove(String entityName,Long entityId, String key) {
		dataAccesser.delete(findByKey(entityName,entityId,key));
	}
	
	public List<PropertySetItem> getPropertySetItem(String propertyName,Object value,String valueType){
		// Matches items whose key equals propertyName and whose property named valueType equals
		// value, across all entities.
		return dataAccesser.findBy(Find.findBy(PropertySetItem.class).restrictions(Restrictions.eq("key", propertyName),Restrictions.eq(valueType, value)));
	}

}
