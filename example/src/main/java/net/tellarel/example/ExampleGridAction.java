package net.tellarel.example;

import net.tellarel.commonevent.domain.CommonEventListener;
import net.tellarel.hibernate.dao.DataAccesser;
import net.tellarel.hibernate.dao.Find;
import net.tellarel.hibernate.dao.FindBy;
import net.tellarel.view.grid.GridAction;
import net.tellarel.view.grid.GridModelAndView;

import org.springframework.web.servlet.ModelAndView;

/**
 * Lists the common-event listeners as grid JSON: start, limit, sort and dir come from the request.
 */
public class ExampleGridAction extends GridAction {
	private DataAccesser dataAccesser;

	public ModelAndView list() {
		FindBy find = Find.findBy(CommonEventListener.class).byOrder(getGridArgs());
		find.byPage(getGridArgs());
		GridModelAndView mav = new GridModelAndView();
		mav.setPageData(dataAccesser.findBy(find));
		mav.setId("id");
		return mav;
	}

	public void setDataAccesser(DataAccesser dataAccesser) {
		this.dataAccesser = dataAccesser;
	}
}
