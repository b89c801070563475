/*
 * Converts between java.util.Date and XMLGregorianCalendar by way of a Calendar in the default
 * time zone and locale.
 */
package net.tellarel.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class XMLGregorianCalendarTool {

	private XMLGregorianCalendarTool() {
		
	}
	
	public static XMLGregorianCalendar toXMLGregorianCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		XMLGregorianCalendar result = null;
		try {
			result = DatatypeFactory.newInstance().newXMLGregorianCalendar(
					(GregorianCalendar) cal);
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Date toDate(XMLGregorianCalendar cal) {
		// The resulting Date is the instant the calendar denotes; a null argument throws
		// NullPointerException.
		return cal.toGregorianCalendar().getTime();
	}
}
