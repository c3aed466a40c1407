package ch.javasoft.metabolic.mapping;

/**
 * The role an attribute plays for its entity, see {@link AttrDesc#category()}.
 */
public enum AttrCategory {
	/**
	 * The identifier of the entity
	 */
	ID,
	/**
	 * Further identifiers of the entity, e.g. cross references
	 */
	ALTERNATE_ID,
	/**
	 * A name of the entity
	 */
	NAME,
	/**
	 * A formula or sequence of the entity
	 */
	FORMULA,
	/**
	 * A link to another entity, see {@link AttrDesc#pointsTo()}
	 */
	RELATION,
	/**
	 * Any other attribute
	 */
	OTHER
}
