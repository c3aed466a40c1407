/*
 * Metabolite entity built on EntityImpl; it takes the attribute descriptor map from its support
 * and fixes the entity name to Metabolite.
 */
package ch.javasoft.metabolic.mapping.database.metabolic;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.entity.EntityImpl;

import java.util.Map;

/**
 * The default implementation for the metabolite entity
 */
public class MetaboliteImpl extends EntityImpl implements Metabolite {

	public MetaboliteImpl(Map<String, AttrDesc> attributeDescriptors) {
		super(attributeDescriptors, "Metabolite");
	}
}
