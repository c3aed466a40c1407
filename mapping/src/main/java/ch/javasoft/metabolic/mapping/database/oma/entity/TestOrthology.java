/*
 * Describes the TestOrthology OMA entity, which relates two entry IDs through an OrthoType
 * attribute, and supplies three fixed ID pairs as criteria for the first fetch. Both entry
 * descriptors are renamed copies of the shared ENTRY_ID, so they keep its type and flags under
 * distinct names.
 */
package ch.javasoft.metabolic.mapping.database.oma.entity;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.oma.OmaDatabase;
import ch.javasoft.metabolic.mapping.database.oma.OmaEntitySupport;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;

public class TestOrthology extends OmaEntitySupport {

	public static final String						ENTITY_NAME			= "TestOrthology";
	/**
	 * ENTRY_ID has category ID rather than RELATION, so rename sets pointsTo to null in both
	 * copies.
	 */
	public static final AttrDesc<String>			ENTRY_ID1			= CommonAttributes
																				.rename(
																						CommonAttributes.ENTRY_ID,
																						"EntryID1");
	public static final AttrDesc<String>			ENTRY_ID2			= CommonAttributes
																				.rename(
																						CommonAttributes.ENTRY_ID,
																						"EntryID2");
	public static final AttrDesc<String>			ORTHO_TYPE			= new AttrDescImpl<String>(
																				String.class,
																				"OrthoType",
																				AttrCategory.RELATION,
																				null,
																				false,
																				true);
	public static final AttrDesc[]					ATTR_DESCS			= {
			ENTRY_ID1, ENTRY_ID2, ORTHO_TYPE              			   };

	public TestOrthology(OmaDatabase database) {
		super(database, ENTITY_NAME, ATTR_DESCS);
	}

	@Override
	protected boolean isReturningSingleEntity() {
		return true;
	}

	/**
	 * Each row must hold at least two IDs: index 0 goes to ENTRY_ID1 and index 1 to ENTRY_ID2, and
	 * a shorter row would throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[][]	FETCH_FIRST_ENTRY_IDS	= {
			{ "ACIAD00001", "ACIBL00001" },
			{ "BACFR03805", "BACHD00001" },
			{ "CAMJE00001", "CAMJR00001" }
	};

	@Override
	protected Entity[] getFetchFirstEntryCriteria() {
		Entity[] criteria = createEntities(FETCH_FIRST_ENTRY_IDS.length);
		for (int i = 0; i < criteria.length; i++) {
			criteria[i].setAttrValue(ENTRY_ID1, FETCH_FIRST_ENTRY_IDS[i][0]);
			criteria[i].setAttrValue(ENTRY_ID2, FETCH_FIRST_ENTRY_IDS[i][1]);
		}
		return criteria;
	}
}
