package ch.javasoft.metabolic.mapping.entity;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;

/**
 * The default {@link AttrDesc} implementation, holding the given properties.
 * 
 * @param <T> the type of the attribute values
 */
public class AttrDescImpl<T> implements AttrDesc<T> {

	/**
	 * All properties are final and set once, so one descriptor can be shared by several entities,
	 * as the constants in CommonAttributes are.
	 */
	private final Class<T> type;
	private final String name;
	private final AttrCategory category;
	private final String pointsTo;
	private final boolean unique;
	private final boolean mandatory;

	/**
	 * Creates a new attribute descriptor
	 * 
	 * @param type the type of the attribute values
	 * @param name the attribute name
	 * @param category the role of the attribute
	 * @param pointsTo the entity a relation points to, or <tt>null</tt>
	 * @param unique <tt>true</tt> if the value identifies the entity
	 * @param mandatory <tt>true</tt> if every entity has a value
	 */
	public AttrDescImpl(Class<T> type, String name, AttrCategory category, String pointsTo, boolean unique, boolean mandatory) {
		this.type = type;
		this.name = name;
		this.category = category;
		this.pointsTo = pointsTo;
		this.unique = unique;
		this.mandatory = mandatory;
	}

	@Override
	public String name() {
		return name;
	}

	@Override
	public Class<T> type() {
		return type;
	}

	@Override
	public AttrCategory category() {
		return category;
	}

	@Override
	public String pointsTo() {
		return pointsTo;
	}

	@Override
	public boolean isUnique() {
		return unique;
	}

	@Override
	public boolean isMandatory() {
		return mandatory;
	}

	@Override
	public T getValue(Entity entity) {
		return entity.getAttrValue(this);
	}

	@Override
	public String toString() {
		// Returns only the name, so descriptors print as attribute names in lists and messages.
		return name;
	}
}
