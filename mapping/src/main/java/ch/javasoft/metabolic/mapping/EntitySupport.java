package ch.javasoft.metabolic.mapping;

import java.util.List;
import java.util.Map;

/**
 * Gives access to the entities of one type in a {@link Database}, and
 * describes their attributes.
 * 
 * @param <T> the entity type
 */
public interface EntitySupport<T extends Entity> {

	/**
	 * Returns the name of the entities, e.g. "Compound"
	 */
	public String entityName();

	/**
	 * Creates a new entity of this type with no attribute value set
	 */
	public T createEntity();

	/**
	 * Returns all entities of this type
	 */
	public List<T> getEntities();

	/**
	 * Returns the entities for which the query scores at least
	 * <tt>minScore</tt>, with their scores
	 */
	public List<QueryMatch<T>> findMatches(Query<T> query, float minScore);

	/**
	 * Returns the attribute descriptors by attribute name
	 */
	public Map<String, AttrDesc> getAttributeDescriptorMap();

	/**
	 * Returns the attribute descriptor with the given name
	 * 
	 * @throws IllegalArgumentException if there is no such attribute
	 */
	public AttrDesc getAttributeDesc(String name);

	/**
	 * Returns the attribute descriptors in their order
	 */
	public List<AttrDesc> getAttributeDescriptorList();
}
