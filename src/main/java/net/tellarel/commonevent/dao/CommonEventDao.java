/*
 * Event data access with no members of its own; all calls use BaseDao methods.
 */
package net.tellarel.commonevent.dao;

import net.tellarel.hibernate.dao.BaseDao;

public class CommonEventDao extends BaseDao{

}
