/*
 * Loads every BoxWorkflowAsyn record with no filter, ordered by id, through the inherited
 * dataAccesser.
 */
package net.tellarel.osworkflow.task.dao;

import java.util.List;

import net.tellarel.hibernate.dao.BaseDao;
import net.tellarel.hibernate.dao.Find;
import net.tellarel.hibernate.dao.FindBy;
import net.tellarel.osworkflow.task.domain.BoxWorkflowAsyn;

public class BoxWorkflowContextDao extends BaseDao {

	public List<BoxWorkflowAsyn> getAllAsynJob(){
		FindBy find = Find.findBy(BoxWorkflowAsyn.class)
				.byOrder("id");
		return dataAccesser.findBy(find);
	}
}
