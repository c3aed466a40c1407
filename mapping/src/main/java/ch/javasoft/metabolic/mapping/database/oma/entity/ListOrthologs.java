/*
 * Describes the ListOrthologs OMA entity, made of an entry ID and its IDs list, both shared from
 * CommonAttributes, and supplies fixed entry IDs as first-fetch criteria.
 */
package ch.javasoft.metabolic.mapping.database.oma.entity;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.oma.OmaDatabase;
import ch.javasoft.metabolic.mapping.database.oma.OmaEntitySupport;

public class ListOrthologs extends OmaEntitySupport {

	public static final String						ENTITY_NAME			= "ListOrthologs";
	public static final AttrDesc<String>			ENTRY_ID			= CommonAttributes.ENTRY_ID;
	public static final AttrDesc<String[]>			IDS					= CommonAttributes.IDS;
	public static final AttrDesc[]					ATTR_DESCS			= {
			ENTRY_ID, IDS											};

	public ListOrthologs(OmaDatabase database) {
		super(database, ENTITY_NAME, ATTR_DESCS);
	}

	@Override
	protected boolean isReturningSingleEntity() {
		return true;
	}

	/**
	 * These are the same four sample IDs as in GetEntry, kept as a separate copy in this class.
	 */
	private static final String[]	FETCH_FIRST_ENTRY_IDS	= {
			"ACIAD00001", "BACAN00001", "BRAJA00419", "CARHZ02598"	 };

	@Override
	protected Entity[] getFetchFirstEntryCriteria() {
		// Criterion i sets only ENTRY_ID, to the i-th sample ID; IDS is left unset.
		Entity[] criteria = createEntities(FETCH_FIRST_ENTRY_IDS.length);
		for (int i = 0; i < criteria.length; i++) {
			criteria[i].setAttrValue(ENTRY_ID, FETCH_FIRST_ENTRY_IDS[i]);
		}
		return criteria;
	}
}
