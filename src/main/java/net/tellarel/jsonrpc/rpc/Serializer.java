package net.tellarel.jsonrpc.rpc;

import java.io.Serializable;

import org.jabsorb.JSONSerializer;
import org.jabsorb.serializer.ObjectMatch;

/**
 * All serializers must implement this interface.
 */
public interface Serializer extends Serializable {
	/**
	 * Called by the master serializer with the owner that is consulting the
	 * serializer. This will almost always be used by inner-class serializers
	 * like ArraySerializer and MapSerializer to delegate to other serializers.
	 * 
	 * @param serializer
	 *            the owner serializer.
	 */
	public void setOwner(JSONSerializer serializer);

	/**
	 * Gets the classes that this method supports, or null to indicate all
	 * classes. For instance, if DateSerializer returns a one-member array with
	 * the Date class in it, the master serializer will never consult this class
	 * to build serializers for classes other than Date.
	 * 
	 * @return the Classes that this serializer can serialize.
	 */
	public Class[] getSerializableClasses();

	/**
	 * Get the classes that this Serializer would like to turn the JSON data
	 * into. For instance, the DateSerializer would return {Date.class,
	 * Long.class} since it could resolve either from a Date or a Long. If null
	 * is returned, then whatever the POJS was originally (when reading the
	 * data) is used.
	 * 
	 * @return the classes that this serializer can unmarshall JSON data to, or
	 *         null to indicate what ever was read first is fine.
	 */
	public Class[] getJSONClasses();

	/**
	 * Checks whether this serializer can convert between the given Java class
	 * and JSON class.
	 * 
	 * @return true if the given serializer can convert either the given javaClz
	 *         or jsonClz - if false, then the Serialzier will not be considered.
	 */
	public boolean canSerialize(Class javaClz, Class jsonClz);

	/**
	 * Does a trial run of the unmarshalling process to gather some stats on how
	 * well this serializer could handle the data.
	 * 
	 * @return the so-called "match" of this trial unmashalling.
	 */
	public ObjectMatch tryUnmarshall(SerializerState state, Class clazz,
			Object jsonO) throws UnmarshallException;

	/**
	 * Takes a piece of JSON data and turns into a Java object (Bean, array,
	 * primitive). json could be any of {String, Boolean, Number, null,
	 * Object[], Map}.
	 * <p>
	 * cls and json cannot both be null.
	 * <p>
	 * Ideally, if cls is given and json is of a non-trivial type, then the
	 * Serializer could warn or throw an UnmarshalException if the conversion
	 * isn't exact (e.g., the types don't match or what not). In the case of the
	 * SetSerializer, it could throw an exception if the Class wants a Vector,
	 * but what was given was an ArrayList.
	 * 
	 * @param state
	 *            the saved state that can be used to store data. The same
	 *            instances are passed throughout a marshalling or unmarshalling
	 *            process.
	 * @param cls
	 *            the class that json object should be turned into. cls and json
	 *            cannot both be null.
	 * @param json
	 *            a raw parsed JSON piece of data (one of {String, Map or ArrayList})
	 * @return a proper Java version
	 * @throws UnmarshallException
	 *             if this serializer could only convert to the given class, but
	 *             that wasn't possible either due to incompatible types or the
	 *             JSON data was in a bad state.
	 */
	public Object unmarshall(SerializerState state, Class cls, Object json)
			throws UnmarshallException;

	/**
	 * Turn a Java Object into a form that can be sent to the client across the
	 * HTTP link. In finer detail, the POJS can send only Object[], or
	 * Map<String, Object>.
	 * 
	 * @param state
	 *            the saved state that can be used to store data. The same
	 *            instances are passed throughout a marshalling or unmarshalling
	 *            process.
	 * @param obj
	 *            the object to conver to smaller JSON compaitble form
	 * @return the Object that is a smaller POJS compatible form.
	 * @throws MarshallException
	 *             if the given object cannot be converted for some reason
	 */
	public Object marshall(SerializerState state, Object obj)
			throws MarshallException;
}
