package ch.javasoft.metabolic.mapping.database.kegg.entitydesc;

import ch.javasoft.metabolic.mapping.AttrCategory;

/**
 * Describes the KEGG <i>Enzyme</i> file: the EC number, the names and the
 * systematic name of each enzyme
 */
public class EntityDescriptorEnzyme extends AbsEntityDescriptor {

	/**
	 * The entity name, which the relations to enzymes point to
	 */
	static final String ENTITY_NAME = "Enzyme";

	/**
	 * Creates the descriptor of the file <tt>enzyme</tt>
	 */
	public EntityDescriptorEnzyme() {
		// SYSNAME is kept as one text and is not split at ';'. It shares the NAME category with
		// NAME.
		super("enzyme", ENTITY_NAME,
				new EntryDescriptor("ENTRY", AbsEntryLineParser.ID, AttrCategory.ID, null),
				new EntryDescriptor("NAME", AbsEntryLineParser.NAMES, AttrCategory.NAME, null),
				new EntryDescriptor("SYSNAME", AbsEntryLineParser.TEXT, AttrCategory.NAME, null));
	}
}
