/*
 * Lists TestItem rows for a grid: the grid arguments taken from the request give the order and the
 * page, the DataAccesser runs the query, and the resulting page of rows goes into a
 * GridModelAndView keyed by the id property.
 */
package net.tellarel.mvc;

import net.tellarel.hibernate.dao.DataAccesser;
import net.tellarel.hibernate.dao.Find;
import net.tellarel.hibernate.dao.FindBy;
import net.tellarel.hibernate.dao.TestItem;
import net.tellarel.view.grid.GridAction;
import net.tellarel.view.grid.GridModelAndView;

import org.springframework.web.servlet.ModelAndView;

/**
 * An application's grid action listing TestItem rows.
 */
public class TestGridAction extends GridAction {
	/**
	 * Must be set through setDataAccesser before list runs.
	 */
	DataAccesser dataAccesser;

	public ModelAndView list() {
		GridModelAndView mav = new GridModelAndView();
		FindBy find = Find.findBy(TestItem.class).byOrder(getGridArgs());
		find.byPage(getGridArgs());
		mav.setPageData(dataAccesser.findBy(find));
		mav.setId("id");
		return mav;
	}

	public void setDataAccesser(DataAccesser dataAccesser) {
		this.dataAccesser = dataAccesser;
	}
}
