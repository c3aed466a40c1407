/*
 * Wraps a MetabolicNetwork as a database named by NAME and registers metabolite and reaction
 * supports that read entities from the wrapped network.
 */
package ch.javasoft.metabolic.mapping.database.metabolic;

import ch.javasoft.metabolic.MetabolicNetwork;
import ch.javasoft.metabolic.mapping.database.AbsDatabase;

public class MetabolicNetworkDatabase extends AbsDatabase {

	public static final String NAME = "Metabolic Network database";
	MetabolicNetwork net;

	public MetabolicNetworkDatabase(MetabolicNetwork net) {
		super(NAME);
		this.net = net;
		addEntitySupport(new MetaboliteSupport(this));
		addEntitySupport(new ReactionSupport(this));
	}
}
