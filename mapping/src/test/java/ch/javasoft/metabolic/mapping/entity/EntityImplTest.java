/*
 * Checks that EntityImpl rejects a value for an undeclared attribute name or of the wrong type
 * with IllegalArgumentException. It also checks that EqualityQuery's array comparator returns 0 as
 * soon as any element of one array equals any element of the other under the whitespace-ignoring
 * comparator.
 */
package ch.javasoft.metabolic.mapping.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import ch.javasoft.metabolic.mapping.AttrCategory;
import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.query.EqualityQuery;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules of the entity model that the matching rests on.
 */
public class EntityImplTest {

	private static final AttrDesc<Integer> NR = new AttrDescImpl<Integer>(Integer.class, "Nr", AttrCategory.ID, null, true, true);

	@Test
	public void refusesUnknownAttributeAndValueOfWrongType() {
		final Entity entity = new EntityImpl(Arrays.asList((AttrDesc) NR), "E");
		assertFalse(entity.isAttributeValueSet(NR));
		entity.setAttrValue(NR, 5);
		assertEquals(Integer.valueOf(5), NR.getValue(entity));
		// "Name" is not declared on the entity, and "5" is a String for the Integer attribute
		// "Nr"; both must throw.
		for (Object[] nameAndValue : new Object[][] { { "Name", "x" }, { "Nr", "5" } }) {
			try {
				entity.setAttrValue((String) nameAndValue[0], nameAndValue[1]);
				fail("accepted " + Arrays.toString(nameAndValue));
			} catch (IllegalArgumentException ex) {
				// expected
			}
		}
	}

	@Test
	public void arrayEqualityFindsAnyEqualElementPair() {
		final java.util.Comparator<Object> cmp = EqualityQuery.createArrayEqualityComparator(EqualityQuery.IGNORE_WHITESPACE_EQ_COMPARATOR);
		// The comparator counts "L-Glu" and "lglu" as equal, so one equal pair is enough to give
		// 0.
		assertEquals(0, cmp.compare(new String[] { "a", "L-Glu" }, new String[] { "lglu" }));
		assertFalse(cmp.compare(new String[] { "a" }, new String[] { "b", "c" }) == 0);
	}
}
