package ch.javasoft.metabolic.mapping;

import java.util.List;

/**
 * An entity, e.g. a metabolite or an enzyme, holding a value per attribute.
 * Unset attributes have the value <tt>null</tt>.
 */
public interface Entity {

	/**
	 * Returns the entity name of this entity's type, the same as
	 * {@link EntitySupport#entityName()}
	 */
	public String getType();

	/**
	 * Returns the names of all attributes of this entity, in their order
	 */
	public List<String> getAttrNames();

	/**
	 * Returns the value of the named attribute, or <tt>null</tt> if unset
	 * 
	 * @throws IllegalArgumentException if the entity has no such attribute
	 */
	public Object getAttrValue(String attrName);

	/**
	 * Returns the value of the given attribute, or <tt>null</tt> if unset
	 * 
	 * @throws IllegalArgumentException if the entity has no such attribute
	 */
	public <T> T getAttrValue(AttrDesc<T> attrDesc);

	/**
	 * Sets the value of the named attribute, <tt>null</tt> to unset it
	 * 
	 * @throws IllegalArgumentException if the entity has no such attribute,
	 *         or if the value is not of the attribute's type
	 */
	public void setAttrValue(String attrName, Object value);

	/**
	 * Sets the value of the given attribute, <tt>null</tt> to unset it
	 * 
	 * @throws IllegalArgumentException if the entity has no such attribute,
	 *         or if the value is not of the attribute's type
	 */
	public <T> void setAttrValue(AttrDesc<T> attrDesc, T value);

	/**
	 * Returns <tt>true</tt> if the named attribute has a value
	 */
	public boolean isAttributeValueSet(String attrName);

	/**
	 * Returns <tt>true</tt> if the given attribute has a value
	 */
	public boolean isAttributeValueSet(AttrDesc attrDesc);
}
