package ch.javasoft.metabolic.mapping;

/**
 * Describes one attribute of an entity: its name, value type and category.
 * 
 * @param <T> the type of the attribute values
 */
public interface AttrDesc<T> {

	/**
	 * Returns the attribute name, unique within its entity
	 */
	public String name();

	/**
	 * Returns the type of the attribute values, e.g. <tt>String[].class</tt>
	 * for an attribute with many values
	 */
	public Class<T> type();

	/**
	 * Returns the role of the attribute
	 */
	public AttrCategory category();

	/**
	 * Returns the name of the entity that a {@link AttrCategory#RELATION relation}
	 * attribute points to, or <tt>null</tt>
	 */
	public String pointsTo();

	/**
	 * Returns <tt>true</tt> if the value identifies the entity uniquely
	 */
	public boolean isUnique();

	/**
	 * Returns <tt>true</tt> if every entity has a value for this attribute
	 */
	public boolean isMandatory();

	/**
	 * Returns the value of this attribute in the given entity, or
	 * <tt>null</tt> if it is not set
	 */
	public T getValue(Entity entity);
}
