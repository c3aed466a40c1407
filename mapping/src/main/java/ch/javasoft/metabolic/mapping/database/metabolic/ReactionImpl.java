/*
 * Reaction entity built on EntityImpl; it takes the attribute descriptor map from its support and
 * fixes the entity name to Reaction.
 */
package ch.javasoft.metabolic.mapping.database.metabolic;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.entity.EntityImpl;

import java.util.Map;

/**
 * The default implementation for the reaction entity
 */
public class ReactionImpl extends EntityImpl implements Reaction {

	public ReactionImpl(Map<String, AttrDesc> attributeDescriptors) {
		super(attributeDescriptors, "Reaction");
	}
}
