/*
 * Builds three reference entities with a Name and Synonyms, and user entities with an array
 * attribute Names. It runs each StrategyType from StrategyFactory as AutoMatchRunnable does and
 * checks the selected reference and its score. Names are compared without case or special
 * characters. Prefix, postfix and substring scores are the shorter name's length over the longer
 * one's; Levenshtein scores are one minus the edit distance over the longer length.
 */
package ch.javasoft.metabolic.mapping.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.entity.AttrDescImpl;
import ch.javasoft.metabolic.mapping.entity.EntityImpl;
import ch.javasoft.metabolic.mapping.matching.StrategyFactory.StrategyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Each strategy of the factory, run as AutoMatchRunnable runs it: user names
 * (an array attribute) against reference names and synonyms.
 */
public class StrategyFactoryTest {

	static final AttrDesc<String[]> NAMES = new AttrDescImpl<String[]>(String[].class, "Names", AttrCategory.NAME, null, false, false);
	static final AttrDesc<String> NAME = new AttrDescImpl<String>(String.class, "Name", AttrCategory.NAME, null, false, false);
	static final AttrDesc<String[]> SYNONYMS = new AttrDescImpl<String[]>(String[].class, "Synonyms", AttrCategory.NAME, null, false, false);

	/**
	 * Must be declared before oxo, wker and atp, because field initializers run top to bottom and
	 * ref adds each entity to this list.
	 */
	private final List<Entity> refs = new ArrayList<Entity>();
	private final Entity oxo = ref("2-Oxoglutarate", "alpha-Ketoglutarate");
	private final Entity wker = ref("GLU-WKER");
	private final Entity atp = ref("ATP", "Adenosine triphosphate");

	private Entity ref(String name, String... synonyms) {
		final Entity entity = new EntityImpl(Arrays.asList((AttrDesc) NAME, SYNONYMS), "Ref");
		entity.setAttrValue(NAME, name);
		entity.setAttrValue(SYNONYMS, synonyms);
		refs.add(entity);
		return entity;
	}

	static Entity user(String... names) {
		final Entity entity = new EntityImpl(Arrays.asList((AttrDesc) NAMES), "User");
		entity.setAttrValue(NAMES, names);
		return entity;
	}

	/**
	 * Matches the user entity as AutoMatchRunnable does: setup, match, cleanup
	 */
	private Match match(StrategyType type, AttrDesc refAttr, Entity user, float threshold) {
		// No entity support is passed; the loop at the end skips DatabaseQuery.
		final MatchStrategy strategy = StrategyFactory.getInstanceOf(type, NAMES, refAttr, null);
		strategy.setup(refs);
		try {
			return strategy.match(user, 1, threshold);
		} finally {
			strategy.cleanup();
		}
	}

	private static void assertMatch(Match match, Entity ref, float score) {
		assertSame(ref, match.selected.getRefEntity());
		assertEquals(score, match.selected.getScore(), 1e-6f);
	}

	@Test
	public void directMatchFindsAnyNameIgnoringCaseAndSpecialChars() {
		// "xyz" matches nothing, while "a t p" equals ATP once spaces are ignored, so that name
		// scores 1.
		assertMatch(match(StrategyType.DirectMatch, NAME, user("xyz", "a t p"), 0.8f), atp, 1f);
		assertMatch(match(StrategyType.DirectMatch, SYNONYMS, user("ALPHA ketoglutarate"), 0.8f), oxo, 1f);
		// "2-oxo" is only part of a name, and an empty names array gives no match at all.
		assertTrue(match(StrategyType.DirectMatch, NAME, user("2-oxo"), 0.8f).matches.isEmpty());
		assertTrue(match(StrategyType.DirectMatch, NAME, user(), 0.8f).matches.isEmpty());
	}

	@Test
	public void prefixPostfixAndSubstringScoreShorterOverLonger() {
		// "2-OXO" becomes 2oxo (4 chars) against 2oxoglutarate (13 chars), so 4/13. No name starts
		// with WKER, so the result is null rather than an empty match.
		assertMatch(match(StrategyType.PrefixMatch, NAME, user("2-OXO"), 0.3f), oxo, 4f / 13);
		assertNull(match(StrategyType.PrefixMatch, NAME, user("WKER"), 0.3f));
		assertMatch(match(StrategyType.PostfixMatch, NAME, user("WKER"), 0.3f), wker, 4f / 7);
		assertNull(match(StrategyType.PostfixMatch, NAME, user("2-OXO"), 0.3f));
		assertMatch(match(StrategyType.SubstringMatch, NAME, user("OXOGLU"), 0.3f), oxo, 6f / 13);
		// "triphosphate" has 12 chars; "Adenosine triphosphate" without its space has 21.
		assertMatch(match(StrategyType.SubstringMatch, SYNONYMS, user("xyz", "triphosphate"), 0.3f), atp, 12f / 21);
	}

	@Test
	public void levenshteinScoresByEditDistance() {
		final Match match = match(StrategyType.LevenshteinMatch, NAME, user("ATPX", "GLUWKERS"), 0.5f);
		// GLUWKERS is one edit from GLU-WKER, which becomes GLUWKER, over 8 chars, so 0.875 and
		// the best match. ATPX is one edit from ATP over 4 chars, so 0.75, listed second.
		assertMatch(match, wker, 1f - 1f / 8);
		assertEquals(2, match.matches.size());
		assertSame(atp, match.matches.get(1).getRefEntity());
		assertEquals(0.75f, match.matches.get(1).getScore(), 1e-6f);
		// the threshold is inclusive
		assertEquals(1, match(StrategyType.LevenshteinMatch, NAME, user("ATPX"), 0.75f).matches.size());
		// 0.75 is below 0.76, so nothing passes and the result is null.
		assertNull(match(StrategyType.LevenshteinMatch, NAME, user("ATPX"), 0.76f));
	}

	@Test
	public void userEntityWithoutValueIsNotMatched() {
		// No value is set on Names, and a threshold of 0 still must not produce a match.
		final Entity noValue = new EntityImpl(Arrays.asList((AttrDesc) NAMES), "User");
		for (StrategyType type : StrategyType.values()) {
			if (type != StrategyType.DatabaseQuery) {
				final Match match = match(type, NAME, noValue, 0f);
				assertTrue(type.name(), match == null || match.matches.isEmpty());
			}
		}
	}
}
