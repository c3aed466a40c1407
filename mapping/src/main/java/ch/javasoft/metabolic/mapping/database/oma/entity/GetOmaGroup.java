/*
 * Describes the GetOMAGroup OMA entity, keyed by a group number derived from the shared OMA_GROUP
 * descriptor, and supplies three fixed group numbers as criteria for the first fetch.
 */
package ch.javasoft.metabolic.mapping.database.oma.entity;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.oma.OmaDatabase;
import ch.javasoft.metabolic.mapping.database.oma.OmaEntitySupport;

public class GetOmaGroup extends OmaEntitySupport {

	public static final String						ENTITY_NAME		= "GetOMAGroup";
	/**
	 * rename copies the Integer type, the RELATION category with its pointsTo, and both flags,
	 * changing only the name to GroupNr.
	 */
	public static final AttrDesc<Integer>			GROUP_NR		= CommonAttributes
																	.rename(
																			CommonAttributes.OMA_GROUP,
																			"GroupNr");
	public static final AttrDesc<String[]>			IDS				= CommonAttributes.IDS;
	public static final AttrDesc[]					ATTR_DESCS		= { GROUP_NR,
																	IDS };

	public GetOmaGroup(OmaDatabase database) {
		super(database, ENTITY_NAME, ATTR_DESCS);

	}
	
	@Override
	protected boolean isReturningSingleEntity() {
		return true;
	}

	private static final int[]	FETCH_FIRST_GROUP_NRS	= {
			20105, 20287, 21160						 };

	@Override
	protected Entity[] getFetchFirstEntryCriteria() {
		Entity[] criteria = createEntities(FETCH_FIRST_GROUP_NRS.length);
		for (int i = 0; i < criteria.length; i++) {
			// The int is autoboxed to Integer to match the type of GROUP_NR.
			criteria[i].setAttrValue(GROUP_NR, FETCH_FIRST_GROUP_NRS[i]);
		}
		return criteria;
	}
}
