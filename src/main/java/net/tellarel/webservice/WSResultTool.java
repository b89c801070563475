/*
 * Packs a result, an error code and a message into a web service bean, and unpacks such a bean
 * back into a PaginationData, handling properties by name through Spring's BeanWrapper.
 */
package net.tellarel.webservice;

import java.util.List;

import net.tellarel.hibernate.dao.paging.PaginationData;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class WSResultTool {

	private WSResultTool() {

	}

	public static <G> G toService(Class<G> claz, Object data, String errorCode,String errorMessage) {
		try {
			// The cast limits data to null or a PaginationData; any other type fails here and is
			// rethrown as RuntimeException, so totalRows is set only when data is non-null.
			PaginationData pd = (PaginationData) data;
			G bean = claz.newInstance();
			BeanWrapper bw = new BeanWrapperImpl(bean);
			bw.setPropertyValue("errorCode", errorCode);
			bw.setPropertyValue("errorMessage", errorMessage);
			if (pd != null)
				bw.setPropertyValue("totalRows", pd.getTotalRows());
			bw.setPropertyValue("data", data);
			return bean;
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static Object fromService(Object bean){
		BeanWrapper bw = new BeanWrapperImpl(bean);
		Integer totalRows = (Integer)bw.getPropertyValue("totalRows");
		List data = (List)bw.getPropertyValue("data");
		PaginationData pd = new PaginationData(data);
		pd.setTotalRows(totalRows);
		return pd;
		
	}

}
