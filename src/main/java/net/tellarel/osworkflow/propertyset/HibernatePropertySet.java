/*
 * Stores PropertySet values for one workflow entity through HibernatePropertySetDAO, with one
 * persisted PropertySetItem per key. init records the entity name and id from args in thread-local
 * fields. Every read, write, key listing and removal passes that pair to the DAO, so the DAO must
 * be set and init must run on the same thread before any other call. Typed reads and writes go
 * through get and setImpl, which map each supported type onto a matching value field of the item.
 */
package net.tellarel.osworkflow.propertyset;

import com.opensymphony.module.propertyset.AbstractPropertySet;
import com.opensymphony.module.propertyset.PropertyException;
import com.opensymphony.module.propertyset.PropertySet;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Implementation of {@link PropertySet}, using hibernate to store the properties. This
 * implementation is not recommended for either small objects where just a few properties
 * are stored, or if there are a very large number of properties. Rather than storing the
 * properties in a blob in the database, it creates a separate entity per property. This
 * takes up much more database space that just serializing the properties locally and
 * storing that serialization, and lookup of individual properties is slow if there are a
 * very large number of properties stored for one object.
 * 
 */
public class HibernatePropertySet extends AbstractPropertySet {

    /**
     * Must be set before any data method runs; no call here checks it for null.
     */
    private HibernatePropertySetDAO hibernatePropertySetDAO;

    /**
     * Thread-local, so the entity set by init is seen only on the thread that called init; on any
     * other thread both values are null.
     */
    private ThreadLocal<Long> entityId = new ThreadLocal<Long>();
    private ThreadLocal<String> entityName = new ThreadLocal<String>();

    /**
     * Prefix and type are passed through unchanged; the DAO treats a null prefix, or a type of 0
     * or less, as no filter.
     */
    public Collection getKeys(String prefix, int type) throws PropertyException {
        return getHibernatePropertySetDAO().getKeys(this.entityName.get(),
                this.entityId.get(), prefix, type);
    }

    /**
     * A missing key has type 0, as in the other PropertySet implementations.
     */
    public int getType(String key) throws PropertyException {
        PropertySetItem item = findByKey(key);
        return item == null ? 0 : item.getType();
    }

    public boolean exists(String key) throws PropertyException {
        // Any PropertyException during the lookup is reported as absent rather than rethrown.
        try {
            if (findByKey(key) == null)
                return false;
            else
                return true;
        } catch (PropertyException e) {
            return false;
        }
    }

    @Override
    public void init(Map config, Map args) {
        // The base class init runs first; args must hold entityId as a Long and entityName as a
        // String, or the casts throw ClassCastException.
        super.init(config, args);

        entityId.set((Long) args.get("entityId"));
        entityName.set((String) args.get("entityName"));
    }

    public void remove(String key) throws PropertyException {
        getHibernatePropertySetDAO().remove(this.entityName.get(), this.entityId.get(),
                key);
    }

    /**
     * Removes every key of the current entity, one delete per key.
     */
    public void remove() throws PropertyException {
        getHibernatePropertySetDAO().remove(this.entityName.get(), this.entityId.get());
    }

    public boolean supportsType(int type) {
        switch (type) {
            case PropertySet.BOOLEAN:
            case PropertySet.INT:
            case PropertySet.LONG:
            case PropertySet.DOUBLE:
            case PropertySet.STRING:
            case PropertySet.TEXT:
            case PropertySet.DATE:
                return true;

            case PropertySet.DATA:
            case PropertySet.OBJECT:
            case PropertySet.XML:
            case PropertySet.PROPERTIES:
                return false;
        }

        // A type in neither group falls through to true, but setImpl and get still throw for it in
        // their default branch.
        return true;
    }

    protected void setImpl(int type, String key, Object value) throws PropertyException {
        PropertySetItem item = null;
        boolean update = true;
        // check for existing matching key
        item = getHibernatePropertySetDAO().findByKey(this.entityName.get(), this.entityId.get(), key);
        // Changing a key's type is refused: for example, setting an INT under a key stored as
        // STRING throws before any value is written.
        if (item == null) {
            update = false;
            item = getHibernatePropertySetDAO().create(this.entityName.get(),
                    this.entityId.get().longValue(), key);
        } else if (item.getType() != type) {
            // type mismatch from before
            throw new PropertyException("Existing key '" + key
                    + "' does not have matching type of " + type);
        }

        // Only the field for the given type is filled; TEXT and STRING share the string field, so
        // they differ only in the stored type code.
        switch (type) {
            case PropertySet.BOOLEAN:
                item.setBooleanVal(((Boolean) value).booleanValue());
                break;

            case PropertySet.INT:
                item.setIntVal(((Integer) value).intValue());
                break;

            case PropertySet.LONG:
                item.setLongVal(((Long) value).longValue());
                break;

            case PropertySet.DOUBLE:
                item.setDoubleVal(((Double) value).doubleValue());
                break;

            case PropertySet.TEXT:
            case PropertySet.STRING:
                item.setStringVal((String) value);
                break;

            case PropertySet.DATE:
                item.setDateVal((Date) value);
                break;

            default:
                throw new PropertyException("type " + type + " not supported");
        }

        // The type is stored with the value so that get can check it on later reads.
        item.setType(type);
        getHibernatePropertySetDAO().setImpl(item, update);
    }

    protected Object get(int type, String key) throws PropertyException {
        PropertySetItem item = findByKey(key);
        if (item == null)
            return null;
        // A missing key yields null, while a stored type different from the requested one throws
        // instead of converting.
        if (item.getType() != type) {
            throw new PropertyException("key '" + key
                    + "' does not have matching type of " + type);
        }

        switch (type) {
            case PropertySet.BOOLEAN:
                return new Boolean(item.getBooleanVal());

            case PropertySet.INT:
                return new Integer(item.getIntVal());

            case PropertySet.LONG:
                return new Long(item.getLongVal());

            case PropertySet.DOUBLE:
                return new Double(item.getDoubleVal());

            case PropertySet.TEXT:
            case PropertySet.STRING:
                return item.getStringVal();

            case PropertySet.DATE:
                return item.getDateVal();

            default:
                throw new PropertyException("type " + type + " not supported");
        }
    }

    private PropertySetItem findByKey(String key) throws PropertyException {
        return getHibernatePropertySetDAO().findByKey(this.entityName.get(), this.entityId.get(), key);
    }

    public HibernatePropertySetDAO getHibernatePropertySetDAO() {
        return hibernatePropertySetDAO;
    }

    public void setHibernatePropertySetDAO(HibernatePropertySetDAO hibernatePropertySetDAO) {
        this.hibernatePropertySetDAO = hibernatePropertySetDAO;
    }

}
