/*
 * Holds attribute descriptors shared by several OMA entity classes, plus a helper that derives a
 * same-typed descriptor under another name; all members are static and the constructor is private,
 * so the class is never instantiated.
 */
package ch.javasoft.metabolic.mapping.database.oma.entity;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;

public class CommonAttributes {

	public static final AttrDesc<String>				ENTRY_ID	= new AttrDescImpl<String>(
			String.class, "EntryID", AttrCategory.ID, null, true, true);
	public static final AttrDesc<String[]>				IDS			= new AttrDescImpl<String[]>(
			String[].class, "IDs", AttrCategory.ALTERNATE_ID, null, true, true);
	public static final AttrDesc<String>				SEQUENCE	= new AttrDescImpl<String>(
			String.class, "Sequence", AttrCategory.FORMULA, null, false, true);
	public static final AttrDesc<Integer>				OMA_GROUP	= new AttrDescImpl<Integer>(
			Integer.class, "OMAGroup", AttrCategory.RELATION, null, false,
			true);

	/**
	 * Returns a copy of the given attribute descriptor with a new name. The
	 * pointsTo value is only kept for relation attributes.
	 */
	public static final <T> AttrDesc<T> rename(AttrDesc<T> original,
			String newName) {
		// Categories other than RELATION drop pointsTo, so renaming ENTRY_ID (category ID) yields
		// a null pointsTo whatever the original held.
		String pointsTo = original.category() == AttrCategory.RELATION ? original
				.pointsTo() : null;
		return new AttrDescImpl<T>(original.type(),
				newName, original.category(), pointsTo, original.isUnique(),
				original.isMandatory());
	}

	private CommonAttributes() {
	}
}
