/*
 * Round-trip checks of XMLSerializer and XMLGregorianCalendarTool, and a check that a
 * CachedBeanMap keeps writing through to its own bean.
 */
package net.tellarel.util;

import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import net.tellarel.hibernate.dao.TestItem;

import org.junit.Test;

public class UtilTest {

	@Test
	public void xmlSerializerRoundTripKeepsSqlDatesAndStrings() {
		Map<String, Object> model = new HashMap<String, Object>();
		// Timestamp.equals accepts only another Timestamp, so the map compares equal only if the
		// Timestamp comes back with that type and its exact milliseconds.
		model.put("date", new Date(86400000L * 365));
		model.put("time", new Timestamp(1234567890123L));
		model.put("name", "box");
		assertEquals(model, XMLSerializer.fromXML(XMLSerializer.toXML(model)));
	}

	@Test
	public void beanMapsOfTwoBeansOfOneClassStayApart() {
		TestItem first = new TestItem("first", "t");
		Map<String, Object> map = CachedBeanMap.create(first);
		// A second bean of the same class is mapped before the first map is used. Writes through
		// map must still reach first, not the bean mapped last.
		CachedBeanMap.create(new TestItem("second", "t"));
		map.put("type", "u");
		assertEquals("first", map.get("name"));
		assertEquals("u", first.getType());
	}

	@Test
	public void xmlGregorianCalendarRoundTrip() {
		java.util.Date date = new java.util.Date(1234567890123L);
		assertEquals(date, XMLGregorianCalendarTool.toDate(XMLGregorianCalendarTool.toXMLGregorianCalendar(date)));
	}
}
