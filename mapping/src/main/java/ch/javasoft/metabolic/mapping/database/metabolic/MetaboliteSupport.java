/*
 * Exposes the metabolites of the network held by a MetabolicNetworkDatabase as Metabolite entities
 * with a single string name attribute. Each call to getEntities builds a fresh list, creating one
 * entity per network metabolite and copying that metabolite's name into it.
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
 * The metabolite entity support
 */
public class MetaboliteSupport extends
		AbsEntitySupport<Metabolite> implements EntitySupport<Metabolite> {

	public static final String METABOLITE_NAME="metabolic network metabolite name";
	
	public static final AttrDesc[] attrDescArray = {
		
		new AttrDescImpl(
				String.class,
				METABOLITE_NAME, AttrCategory.NAME,
				null, false, true),
	};

	MetabolicNetworkDatabase db;
	
	public MetaboliteSupport(MetabolicNetworkDatabase db) {
		super("Metabolite", attrDescArray);
		this.db=db;
	}

	@Override
	public Metabolite createEntity() {
		return new MetaboliteImpl(getAttributeDescriptorMap());
	}

	@Override
	public List<Metabolite> getEntities() {
		List<Metabolite>  metabolites = new ArrayList<Metabolite>();
		// The network is read through the database's package-level field on every call rather than
		// cached, so an empty network gives an empty list.
		for (ch.javasoft.metabolic.Metabolite meta: db.net.getMetabolites()) {
			Metabolite metabolite = createEntity();
			metabolite.setAttrValue(METABOLITE_NAME, meta.getName());
			metabolites.add(metabolite);
		}
		return metabolites;
	}

}
