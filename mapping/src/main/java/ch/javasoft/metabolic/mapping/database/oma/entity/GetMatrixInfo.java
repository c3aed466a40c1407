/*
 * Describes the GetMatrixInfo OMA entity, which holds a name and two integer counts, reports it as
 * returning a single entity, and uses one blank entity as its first-fetch criterion.
 */
package ch.javasoft.metabolic.mapping.database.oma.entity;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.database.oma.OmaDatabase;
import ch.javasoft.metabolic.mapping.database.oma.OmaEntitySupport;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;

public class GetMatrixInfo extends OmaEntitySupport {

	public static final String						ENTITY_NAME		= "GetMatrixInfo";
	/**
	 * NAME is built with category NAME and both boolean flags set, unlike the two counts below,
	 * whose first flag is false.
	 */
	public static final AttrDesc<String>			NAME			= new AttrDescImpl<String>(
																	String.class,
																	"Name",
																	AttrCategory.NAME,
																	null,
																	true,
																	true);
	public static final AttrDesc<Integer>			NUM_SPECIES		= new AttrDescImpl<Integer>(
																	Integer.class,
																	"NumSpecies",
																	AttrCategory.OTHER,
																	null,
																	false,
																	true);
	public static final AttrDesc<Integer>			NUM_GROUPS		= new AttrDescImpl<Integer>(
																	Integer.class,
																	"NumGroups",
																	AttrCategory.OTHER,
																	null,
																	false,
																	true);
	/**
	 * Passed to the superclass constructor together with ENTITY_NAME, holding the name, the
	 * species count and the group count in that order.
	 */
	public static final AttrDesc[]					ATTR_DESCS		= { NAME,
																	NUM_SPECIES,
																	NUM_GROUPS };

	public GetMatrixInfo(OmaDatabase database) {
		super(database, ENTITY_NAME, ATTR_DESCS);

	}
	
	@Override
	protected boolean isReturningSingleEntity() {
		return true;
	}

	@Override
	protected Entity[] getFetchFirstEntryCriteria() {
		// Unlike the other OMA entities, the criteria here are a single entity on which this class
		// sets no attribute value, so no sample keys are needed.
		return new Entity[] { createEntity() };
	}

}
