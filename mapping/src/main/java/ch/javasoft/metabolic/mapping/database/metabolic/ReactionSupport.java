/*
 * Exposes the reactions of the network held by a MetabolicNetworkDatabase as Reaction entities
 * with three string attributes: name, full name and formula. Each call to getEntities reads the
 * network again and builds a new list with one entity per reaction.
 */
package ch.javasoft.metabolic.mapping.database.metabolic;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.database.AbsEntitySupport;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The reaction entity support
 */
public class ReactionSupport extends AbsEntitySupport<Reaction> implements
		EntitySupport<Reaction> {

	public static final String REACTION_NAME="MW reaction name";
	public static final String REACTION_FULL_NAME="MW reaction full name";
	public static final String REACTION_FORMULA="MW reaction formula";

	public static final AttrDesc[] attrDescArray = {
		
		new AttrDescImpl(
				String.class,
				REACTION_NAME, AttrCategory.NAME,
				null, false, true),
		new AttrDescImpl(
				String.class,
				REACTION_FULL_NAME, AttrCategory.NAME,
				null, false, true),
		new AttrDescImpl(
				String.class,
				REACTION_FORMULA, AttrCategory.NAME,
				null, false, true),
	};

	MetabolicNetworkDatabase db;

	public ReactionSupport(MetabolicNetworkDatabase db) {
		super("Reaction", attrDescArray);
		this.db = db;
	}

	@Override
	public Reaction createEntity() {
		return new ReactionImpl(getAttributeDescriptorMap());
	}

	@Override
	public List<Reaction> getEntities() {
		List<Reaction> reactions = new ArrayList<Reaction>();
		// One entity is added per reaction in the order the network returns them; nothing is
		// cached here, so an empty network yields an empty list.
		for (ch.javasoft.metabolic.Reaction reac : db.net.getReactions()) {
			Reaction reaction = createEntity();
			reaction.setAttrValue(REACTION_NAME, reac.getName());
			reaction.setAttrValue(REACTION_FULL_NAME, reac.getFullName());
			// The formula attribute is the network reaction's toString output, so its text format
			// is decided by that class and not here.
			reaction.setAttrValue(REACTION_FORMULA, reac.toString());
			reactions.add(reaction);
		}
		return reactions;
	}

}
