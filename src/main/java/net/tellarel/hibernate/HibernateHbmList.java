/*
 * Contract for beans supplying mapping resource entries that AutoHbmLoader merges.
 */
package net.tellarel.hibernate;

import java.util.List;

public interface HibernateHbmList{
	List getHbmList();
}
