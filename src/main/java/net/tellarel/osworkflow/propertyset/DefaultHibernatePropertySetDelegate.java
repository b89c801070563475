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
     * This one PropertySet instance is handed out for every entry id.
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
        // init is called again on each lookup. HibernatePropertySet keeps the entity name and id
        // per thread, so sharing the instance only works if each thread calls this before use.
        Map<String, Object> args = new HashMap<String, Object>();
        String entityName = "BoxWorkflowEntry";
        args.put("entityName", entityName);
        args.put("entityId", new Long(entryId));

        // The config map is null here, so only the args map carries the entry binding.
        propertySet.init(null, args);

        return propertySet;
    }

}
