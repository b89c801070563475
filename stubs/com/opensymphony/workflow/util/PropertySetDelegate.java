/*
 * Stand-in for OSWorkflow 2.8's PropertySetDelegate, which 2.7.0 lacks: gives the property set
 * of a workflow entry.
 */
package com.opensymphony.workflow.util;

import com.opensymphony.module.propertyset.PropertySet;

public interface PropertySetDelegate {
	PropertySet getPropertySet(long entryId);
}
