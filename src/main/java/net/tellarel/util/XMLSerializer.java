/*
 * Turns objects into XML text and back with java.beans XMLEncoder and XMLDecoder, registering
 * delegates for java.sql.Date and Timestamp values. fromXML expects the decoded object to be a
 * Map.
 */
package net.tellarel.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.Map;

/**
 * 基于JavaBean java.beans.XMLEncoder的XML转换器
 * 
 */
public class XMLSerializer {

	private XMLSerializer() {
		
	}
	
	/**
	 * Object转换为XMLString
	 */
	public static String toXML(Object obj) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(baos));
		encoder.setPersistenceDelegate(Date.class, new BoxSQLDateDelegate());
		encoder.setPersistenceDelegate(Timestamp.class,
				new BoxSQLTimestampDelegate());
		encoder.writeObject(obj);
		// Closing flushes the buffered stream and ends the XML document, so it must come before
		// the bytes are read.
		encoder.close();
		try {
			return new String(baos.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * XMLString转换为Object
	 */
	public static Object fromXML(String xml) {
		byte[] bytes = null;
		try {
			bytes = xml.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(bais));
		// Only the first object in the document is read; a result that is not a Map throws
		// ClassCastException.
		return (Map) decoder.readObject();
	}
}
