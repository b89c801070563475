/*
 * Converts between a PaginationData list and a web service bean exposing totalRows and data
 * properties, which are set and read by name through Spring's BeanWrapper.
 */
package net.tellarel.webservice;

import java.util.List;

import net.tellarel.hibernate.dao.paging.PaginationData;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class WSPagingTool {

	private WSPagingTool() {

	}

	@SuppressWarnings("unchecked")
	public static Object toService(Class claz, List data) {
		try {
			if (data instanceof PaginationData) {
				PaginationData pd = (PaginationData) data;
				Object bean = claz.newInstance();
				BeanWrapper bw = new BeanWrapperImpl(bean);
				bw.setPropertyValue("totalRows",pd.getTotalRows());
				bw.setPropertyValue("data", data);
				return bean;
			}
			return data;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	@SuppressWarnings("unchecked")
	public static List fromService(Object bean){
		// The bean must expose both properties; the result is a new PaginationData built from the
		// bean's data list with its stored total.
		BeanWrapper bw = new BeanWrapperImpl(bean);
		Integer totalRows = (Integer)bw.getPropertyValue("totalRows");
		List data = (List)bw.getPropertyValue("data");
		PaginationData pd = new PaginationData(data);
		pd.setTotalRows(totalRows);
		return pd;
		
	}
}
