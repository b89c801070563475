/*
 * A read-only List of Hibernate mapping resource paths, built once in afterPropertiesSet. It first
 * collects the entries of every HibernateHbmList bean in the context, then adds each
 * comma-separated entry of hbmClassPath. get and size delegate to that list, so they throw
 * NullPointerException before initialization. Add and remove keep AbstractList's unsupported
 * behaviour.
 */
package net.tellarel.hibernate;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class AutoHbmLoader extends AbstractList implements InitializingBean,ApplicationContextAware {
	ApplicationContext applicationContext;
	List hbmlist;
	String hbmClassPath;

	public List getHbmlist() {
		return hbmlist;
	}

	@Override
	public Object get(int index) {
		return hbmlist.get(index);
	}

	public void afterPropertiesSet() throws Exception {
		Collection hbmlistBeans=applicationContext.getBeansOfType(HibernateHbmList.class).values();
		hbmlist=new ArrayList();
		for (Object obj : hbmlistBeans) {
			HibernateHbmList hbmlistBean=(HibernateHbmList)obj;
			hbmlist.addAll(hbmlistBean.getHbmList());
		}
		if(hbmClassPath!=null){
			// split does not trim, so "a.hbm.xml, b.hbm.xml" yields " b.hbm.xml" with a leading
			// space.
			String[] hbms=hbmClassPath.split(",");
			for (String hbm : hbms) {
				hbmlist.add(hbm);
			}
		}
	}

	public int size() {
		return hbmlist.size();
	}

	public void setHbmClassPath(String hbmClassPath) {
		this.hbmClassPath = hbmClassPath;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext=applicationContext;
	}
	
}
