package net.tellarel.osworkflow.propertyset;

import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.workflow.util.PropertySetDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Hibernate implementation of {@link PropertySetDelegate}.
 *
 */
public class DefaultHibernatePropertySetDelegate implements PropertySetDelegate {

    private PropertySet propertySet;

    /**
     * The configured PropertySet, whose DAO each entry's own property set uses.
     */
    public PropertySet getPropertySet() {
        return propertySet;
    }

    public void setPropertySet(PropertySet propertySet) {
        this.propertySet = propertySet;
    }

    /**
     * @see PropertySetDelegate#getPropertySet(long)
     */
    public PropertySet getPropertySet(long entryId) {
        // Each lookup gets its own property set, so one handed out earlier keeps its entry.
        // HibernatePropertySet keeps the entity name and id per thread, so it is used on the thread
        // that asked for it.
        Map<String, Object> args = new HashMap<String, Object>();
        String entityName = "BoxWorkflowEntry";
        args.put("entityName", entityName);
        args.put("entityId", new Long(entryId));

        // The config map is null here, so only the args map carries the entry binding.
        HibernatePropertySet entryPropertySet = new HibernatePropertySet();
        entryPropertySet.setHibernatePropertySetDAO(((HibernatePropertySet) propertySet).getHibernatePropertySetDAO());
        entryPropertySet.init(null, args);

        return entryPropertySet;
    }

}
