/*
 * Hibernate identifier generator that gives each new entity the value of UUIDGen.generateUUID,
 * ignoring the session and the entity.
 */
package net.tellarel.hibernate;

import java.io.Serializable;

import net.tellarel.util.UUIDGen;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;

public class GUID implements IdentifierGenerator {
	public Serializable generate(SessionImplementor session, Object object) throws HibernateException {
		return UUIDGen.generateUUID();
	}
}
