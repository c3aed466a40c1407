/*
 * Wraps an in-memory network of two metabolites and one reaction in a MetabolicNetworkDatabase. It
 * checks the entity types and attribute values exposed, and that an unknown type name is refused.
 * It also checks that the DatabaseQuery strategy finds a metabolite whose name is spelled
 * differently. The strategy test calls setup, match and cleanup in that order and reads the Match
 * fields matches and selected.
 */
package ch.javasoft.metabolic.mapping.database.metabolic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.javasoft.metabolic.MetabolicNetwork;
import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;
import ch.javasoft.metabolic.mapping.entity.EntityImpl;
import ch.javasoft.metabolic.mapping.matching.Match;
import ch.javasoft.metabolic.mapping.matching.MatchStrategy;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory.StrategyType;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * A small network wrapped in a {@link MetabolicNetworkDatabase}, as a caller
 * does it.
 */
public class MetabolicNetworkDatabaseTest {

	/**
	 * Builds a metabolite that answers only its name.
	 */
	static ch.javasoft.metabolic.Metabolite metabolite(final String name) {
		return new ch.javasoft.metabolic.Metabolite() {
			public String getName() {
				return name;
			}
		};
	}

	private final MetabolicNetworkDatabase db = new MetabolicNetworkDatabase(new MetabolicNetwork() {
		public Collection<ch.javasoft.metabolic.Metabolite> getMetabolites() {
			return Arrays.asList(metabolite("ATP"), metabolite("2-Oxoglutarate"));
		}
		public Collection<ch.javasoft.metabolic.Reaction> getReactions() {
			return Arrays.<ch.javasoft.metabolic.Reaction> asList(new ch.javasoft.metabolic.Reaction() {
				public String getName() {
					return "R1";
				}
				public String getFullName() {
					return "ATP hydrolase";
				}
				// The reaction's toString is what the test expects as its formula attribute.
				public String toString() {
					return "ATP --> ADP";
				}
			});
		}
	});

	@Test
	public void givesMetabolitesAndReactionsOfTheNetwork() {
		// Only these two types are exposed, Metabolite first.
		assertEquals(Arrays.asList("Metabolite", "Reaction"), Arrays.asList(db.supportedEntities().toArray()));
		final List<?> metabolites = db.getEntitySupport("Metabolite").getEntities();
		assertEquals(2, metabolites.size());
		// Metabolites keep the network's order, so index 1 is 2-Oxoglutarate.
		assertEquals("2-Oxoglutarate", ((Entity) metabolites.get(1)).getAttrValue(MetaboliteSupport.METABOLITE_NAME));
		final Entity reaction = (Entity) db.getEntitySupport("Reaction").getEntities().get(0);
		assertEquals("Reaction", reaction.getType());
		// Name, full name and formula are expected from getName, getFullName and toString
		// respectively.
		assertArrayEquals(new Object[] { "R1", "ATP hydrolase", "ATP --> ADP" }, new Object[] {
				reaction.getAttrValue(ReactionSupport.REACTION_NAME),
				reaction.getAttrValue(ReactionSupport.REACTION_FULL_NAME),
				reaction.getAttrValue(ReactionSupport.REACTION_FORMULA) });
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesUnknownEntityName() {
		// Only Metabolite and Reaction are known, so any other name is expected to throw
		// IllegalArgumentException.
		db.getEntitySupport("Compound");
	}

	@Test
	public void databaseQueryFindsMetaboliteOfEqualName() {
		final EntitySupport<?> sup = db.getEntitySupport("Metabolite");
		// The user side's own NAME attribute, separate from the reference support's descriptors.
		final AttrDesc<String> userName = new AttrDescImpl<String>(String.class, "Name", AttrCategory.NAME, null, false, false);
		final MatchStrategy strategy = StrategyFactory.getInstanceOf(StrategyType.DatabaseQuery, userName,
				sup.getAttributeDesc(MetaboliteSupport.METABOLITE_NAME), sup);
		// The user entity holds only this attribute and has the type name User.
		final Entity user = new EntityImpl(Arrays.asList((AttrDesc) userName), "User");
		// Differs from "2-Oxoglutarate" by case and a space in place of the hyphen, and is still
		// expected to match it.
		user.setAttrValue(userName, "2 oxoglutarate");
		// The reference entities go to setup before any match.
		strategy.setup(sup.getEntities());
		final Match match = strategy.match(user, 3, 0.8f);
		strategy.cleanup();
		// Only 2-Oxoglutarate matches; ATP does not.
		assertEquals(1, match.matches.size());
		assertEquals("2-Oxoglutarate", match.selected.getRefEntity().getAttrValue(MetaboliteSupport.METABOLITE_NAME));
		assertSame(user, match.selected.getUserEntity());
		// The run passed to match, 3, is recorded in the selected result.
		assertEquals(3, match.selected.getRun());
		// With the user name cleared, the query must find nothing.
		user.setAttrValue(userName, null);
		assertTrue(strategy.match(user, 3, 0.8f).matches.isEmpty());
	}
}
