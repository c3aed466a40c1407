package ch.javasoft.metabolic.mapping;

import java.util.Set;

/**
 * A data source holding entities of one or more types, each accessed through
 * its {@link EntitySupport}.
 */
public interface Database {

	/**
	 * Returns the name of the database
	 */
	public String name();

	/**
	 * Returns the entity support for the given entity name
	 * 
	 * @throws IllegalArgumentException if the database has no such entities
	 */
	public EntitySupport<?> getEntitySupport(String entityName);

	/**
	 * Returns the names of the entities held by this database
	 */
	public Set<String> supportedEntities();
}
