/*
 * Holds a list injected by its setter and returns it through the HibernateHbmList interface.
 */
package net.tellarel.osworkflow;

import java.util.List;

import net.tellarel.hibernate.HibernateHbmList;

public class BoxOsWorkflowHbmList implements HibernateHbmList {
	List hbmList;

	public List getHbmList() {
		return hbmList;
	}

	public void setHbmList(List hbmList) {
		this.hbmList = hbmList;
	}
}
