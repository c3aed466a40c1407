package ch.javasoft.metabolic.mapping.spring;

import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.EntitySupport;

/**
 * An entity support whose entities are fetched from a SOAP web service by a
 * {@link WebServiceClient}: one operation per entity type.
 * 
 * @param <T> the entity type
 */
public interface SpringEntitySupport<T extends Entity> extends EntitySupport<T> {

	/**
	 * Returns the name of the web service operation that answers entities of
	 * this type, e.g. "GetEntry"
	 */
	public String getOperationName();

	/**
	 * Returns the XML name space of the operation's request element, e.g.
	 * "urn:OMA"
	 */
	public String getXmlNamespace();
}
