package ch.javasoft.metabolic.mapping.entity;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The default {@link Entity} implementation, with the attributes of the given
 * descriptors in their order.
 */
public class EntityImpl implements Entity {

	private final String type;
	/**
	 * Insertion order gives the order of getAttrNames. A later descriptor with a name already
	 * present replaces the earlier one but keeps its position.
	 */
	private final Map<String, AttrDesc> descriptors = new LinkedHashMap<String, AttrDesc>();
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * Creates an entity with the attributes of the given descriptor map
	 * 
	 * @param attributeDescriptors the attribute descriptors by name
	 * @param type the entity name
	 */
	public EntityImpl(Map<String, AttrDesc> attributeDescriptors, String type) {
		// The map's values are taken in its iteration order. The keys are ignored, and names come
		// from each descriptor.
		this(new ArrayList<AttrDesc>(attributeDescriptors.values()), type);
	}

	/**
	 * Creates an entity with the attributes of the given descriptors
	 * 
	 * @param attributeDescriptors the attribute descriptors in their order
	 * @param type the entity name
	 */
	public EntityImpl(List<AttrDesc> attributeDescriptors, String type) {
		this.type = type;
		for (AttrDesc desc : attributeDescriptors) {
			descriptors.put(desc.name(), desc);
		}
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public List<String> getAttrNames() {
		return new ArrayList<String>(descriptors.keySet());
	}

	@Override
	public Object getAttrValue(String attrName) {
		// Called only for its check, so an unknown name throws IllegalArgumentException instead of
		// returning null.
		getDescriptor(attrName);
		return values.get(attrName);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getAttrValue(AttrDesc<T> attrDesc) {
		return (T) getAttrValue(attrDesc.name());
	}

	@Override
	public void setAttrValue(String attrName, Object value) {
		final AttrDesc desc = getDescriptor(attrName);
		// null skips the type check and is stored, so the attribute then counts as unset.
		if (value != null && !desc.type().isInstance(value)) {
			throw new IllegalArgumentException("value of attribute " + attrName + " must be of type "
					+ desc.type().getSimpleName() + ", but is " + value.getClass().getSimpleName());
		}
		values.put(attrName, value);
	}

	@Override
	public <T> void setAttrValue(AttrDesc<T> attrDesc, T value) {
		setAttrValue(attrDesc.name(), value);
	}

	@Override
	public boolean isAttributeValueSet(String attrName) {
		return getAttrValue(attrName) != null;
	}

	@Override
	public boolean isAttributeValueSet(AttrDesc attrDesc) {
		return isAttributeValueSet(attrDesc.name());
	}

	private AttrDesc getDescriptor(String attrName) {
		final AttrDesc desc = descriptors.get(attrName);
		if (desc == null) {
			throw new IllegalArgumentException("no attribute " + attrName + " in entity " + type);
		}
		return desc;
	}

	@Override
	public String toString() {
		// Shows the type followed by the stored values, e.g. "Enzyme{Name=x}".
		return type + values;
	}
}
