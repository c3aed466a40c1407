/*
 * Describes the GetEntry OMA entity with five attributes, four of them taken from CommonAttributes
 * so that the same descriptor objects are shared with other entities. It also supplies a fixed set
 * of entry IDs as criteria for fetching first entries.
 */
package ch.javasoft.metabolic.mapping.database.oma.entity;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.oma.OmaDatabase;
import ch.javasoft.metabolic.mapping.database.oma.OmaEntitySupport;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;

public class GetEntry extends OmaEntitySupport {

	public static final String							ENTITY_NAME	= "GetEntry";
	public static final AttrDesc<String>				ENTRY_ID	= CommonAttributes.ENTRY_ID;
	public static final AttrDesc<String[]>				IDS			= CommonAttributes.IDS;
	public static final AttrDesc<String>				SEQUENCE	= CommonAttributes.SEQUENCE;
	public static final AttrDesc<String>				ORGANISM	= new AttrDescImpl<String>(
			String.class, "Organism", AttrCategory.FORMULA, null, false, true);
	public static final AttrDesc<Integer>				OMA_GROUP	= CommonAttributes.OMA_GROUP;
	/**
	 * Passed to the superclass constructor in this order.
	 */
	public static final AttrDesc[]						ATTR_DESCS	= {
			ENTRY_ID, IDS, SEQUENCE, ORGANISM, OMA_GROUP				};

	public GetEntry(OmaDatabase database) {
		super(database, ENTITY_NAME, ATTR_DESCS);
	}

	@Override
	protected boolean isReturningSingleEntity() {
		return true;
	}

	private static final String[]	FETCH_FIRST_ENTRY_IDS	= {
			"ACIAD00001", "BACAN00001", "BRAJA00419", "CARHZ02598"	 };

	@Override
	protected Entity[] getFetchFirstEntryCriteria() {
		// The loop assumes createEntities returns an array of the requested length filled with
		// non-null entities; entity i gets the i-th sample ID as its ENTRY_ID, giving four
		// criteria in all.
		Entity[] criteria = createEntities(FETCH_FIRST_ENTRY_IDS.length);
		for (int i = 0; i < criteria.length; i++) {
			criteria[i].setAttrValue(ENTRY_ID, FETCH_FIRST_ENTRY_IDS[i]);
		}
		return criteria;
	}
}
