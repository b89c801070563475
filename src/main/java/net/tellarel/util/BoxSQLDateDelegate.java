/*
 * XMLEncoder delegate for java.sql.Date. It writes the value as new Date(long) with the epoch
 * milliseconds, because java.sql.Date has no no-arg constructor.
 */
package net.tellarel.util;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.sql.Date;

public class BoxSQLDateDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		Date date = (Date) oldInstance;
		Long time = date.getTime();
		return new Expression(date, Date.class, "new",
				new Object[] { time });
	}
}
