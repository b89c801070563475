/*
 * Tells XMLEncoder to write a java.sql.Timestamp as a call to new Timestamp(long) with its
 * getTime() milliseconds, so decoding rebuilds it from that value.
 */
package net.tellarel.util;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.sql.Timestamp;

public class BoxSQLTimestampDelegate extends PersistenceDelegate {

	@Override
	protected Expression instantiate(Object oldInstance, Encoder out) {
		Timestamp timestamp = (Timestamp) oldInstance;
		Long time = timestamp.getTime();
		return new Expression(timestamp, Timestamp.class, "new",
				new Object[] { time });
	}
}
