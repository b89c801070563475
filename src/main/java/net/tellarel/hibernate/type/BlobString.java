/*
 * Stores strings in BLOB columns, encoding and decoding their bytes as UTF-8.
 */
package net.tellarel.hibernate.type;

import org.springframework.orm.hibernate3.support.BlobStringType;

public class BlobString extends BlobStringType {
	protected String getCharacterEncoding() {
		return "UTF-8";
	}
}
