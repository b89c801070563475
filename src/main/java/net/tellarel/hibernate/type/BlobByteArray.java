/*
 * Maps Java byte arrays to BLOB columns through Spring's Hibernate 3 BlobByteArrayType, unchanged.
 */
package net.tellarel.hibernate.type;

import org.springframework.orm.hibernate3.support.BlobByteArrayType;

public class BlobByteArray extends BlobByteArrayType {
}
