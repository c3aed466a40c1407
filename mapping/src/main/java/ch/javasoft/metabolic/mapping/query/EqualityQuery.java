package ch.javasoft.metabolic.mapping.query;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.MatchEntitiesQuery;
import ch.javasoft.metabolic.mapping.util.StringUtil;

import java.util.Comparator;

/**
 * A query for the entities whose value of one attribute equals the value of
 * the query entity, under a comparator. It scores 1 for equal values, 0
 * otherwise. The query entity is the search criteria.
 * 
 * @param <T> the type of the attribute values
 */
public class EqualityQuery<T> implements MatchEntitiesQuery {

	/**
	 * Compares the string forms of two values, ignoring whitespace, special
	 * characters and case
	 * 
	 * @see StringUtil#normalizeNoWhitespaceSpecialChars(String)
	 */
	public static final Comparator<Object> IGNORE_WHITESPACE_EQ_COMPARATOR = new Comparator<Object>() {
		@Override
		public int compare(Object o1, Object o2) {
			// A null value throws NullPointerException on toString(). For example, "D-Glucose"
			// equals "d glucose".
			return StringUtil.normalizeNoWhitespaceSpecialChars(o1.toString()).compareTo(
					StringUtil.normalizeNoWhitespaceSpecialChars(o2.toString()));
		}
	};

	/**
	 * Returns a comparator of array values that finds two arrays equal if any
	 * element of the one equals any element of the other under the given
	 * element comparator, and the first array greater otherwise
	 */
	public static Comparator<Object> createArrayEqualityComparator(final Comparator<Object> elementComparator) {
		return new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				// Both values are cast to Object[], so this comparator suits array attributes
				// only.
				for (Object e1 : (Object[]) o1) {
					for (Object e2 : (Object[]) o2) {
						// Null elements never match. Two empty arrays, or arrays holding only
						// nulls, compare as unequal.
						if (e1 != null && e2 != null && elementComparator.compare(e1, e2) == 0) {
							return 0;
						}
					}
				}
				// The result is never negative, so this comparator serves equality tests only, not
				// sorting.
				return 1;
			}
		};
	}

	private final Entity queryEntity;
	private final AttrDesc<T> attrDesc;
	private final Comparator<? super T> comparator;

	/**
	 * Creates a query for the value of the given attribute in the query entity
	 * 
	 * @param queryEntity the entity holding the value sought
	 * @param attrDesc the attribute to compare
	 * @param comparator answers 0 for equal values
	 */
	public EqualityQuery(Entity queryEntity, AttrDesc<T> attrDesc, Comparator<? super T> comparator) {
		this.queryEntity = queryEntity;
		this.attrDesc = attrDesc;
		this.comparator = comparator;
	}

	@Override
	public float matches(Entity entity) {
		final T value = entity.getAttrValue(attrDesc);
		final T queryValue = queryEntity.getAttrValue(attrDesc);
		// A missing value on either side scores 0, so two entities that both lack the attribute
		// never match.
		return value != null && queryValue != null && comparator.compare(queryValue, value) == 0 ? 1f : 0f;
	}

	@Override
	public Entity[] getSearchCriteria() {
		return new Entity[] { queryEntity };
	}
}
