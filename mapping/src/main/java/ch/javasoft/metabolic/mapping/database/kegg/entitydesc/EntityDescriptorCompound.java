package ch.javasoft.metabolic.mapping.database.kegg.entitydesc;

import ch.javasoft.metabolic.mapping.AttrCategory;

/**
 * Describes the KEGG <i>Compound</i> file: the ID, the names, the formula and
 * the EC numbers of the enzymes of each compound
 */
public class EntityDescriptorCompound extends AbsEntityDescriptor {

	/**
	 * Creates the descriptor of the file <tt>compound</tt>
	 */
	public EntityDescriptorCompound() {
		// Only ENZYME is a relation. Its words are EC numbers that point to the entity named
		// EntityDescriptorEnzyme.ENTITY_NAME, so that name must match the enzyme descriptor.
		super("compound", "Compound",
				new EntryDescriptor("ENTRY", AbsEntryLineParser.ID, AttrCategory.ID, null),
				new EntryDescriptor("NAME", AbsEntryLineParser.NAMES, AttrCategory.NAME, null),
				new EntryDescriptor("FORMULA", AbsEntryLineParser.TEXT, AttrCategory.FORMULA, null),
				new EntryDescriptor("ENZYME", AbsEntryLineParser.WORDS, AttrCategory.RELATION, EntityDescriptorEnzyme.ENTITY_NAME));
	}
}
