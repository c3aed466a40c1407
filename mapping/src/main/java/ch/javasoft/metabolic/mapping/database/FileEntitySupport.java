package ch.javasoft.metabolic.mapping.database;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.entity.EntityImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * An entity support holding the entities read from a file. The data source
 * creates each entity with {@link #createEntity()}, fills it and adds it to
 * {@link #getEntities()}.
 */
public class FileEntitySupport extends AbsEntitySupport<Entity> {

	/**
	 * getEntities hands out this list itself. Data sources fill the support by adding to it.
	 */
	private final List<Entity> entities = new ArrayList<Entity>();

	/**
	 * Creates an empty entity support with the given attributes
	 * 
	 * @param entityName the name of the entities
	 * @param attributeDescriptors the attributes, in their order
	 */
	public FileEntitySupport(String entityName, AttrDesc[] attributeDescriptors) {
		super(entityName, attributeDescriptors);
	}

	@Override
	public Entity createEntity() {
		// Each entity gets this support's attribute list and entity name, so its getType equals
		// entityName().
		return new EntityImpl(getAttributeDescriptorList(), entityName());
	}

	@Override
	public List<Entity> getEntities() {
		return entities;
	}
}
