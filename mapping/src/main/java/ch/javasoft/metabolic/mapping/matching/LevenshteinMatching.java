package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.util.StringUtil;

/**
 * MatchStrategy implementation, that matches the entities' names by their edit
 * (Levenshtein) distance: the score is 1 - distance / length of the longer
 * name, whitespace and special characters ignored.
 */
public class LevenshteinMatching extends AllvsAllMatchStrategy {

	/**
	 * Creates the strategy for the given user and reference attributes
	 */
	public LevenshteinMatching(final AttrDesc matchAttr, final AttrDesc refAttr) {
		super(matchAttr, refAttr);
	}

	@Override
	protected float performMatch(final String first, final String second) {
		final String norm1 = StringUtil.normalizeNoWhitespaceSpecialChars(first);
		final String norm2 = StringUtil.normalizeNoWhitespaceSpecialChars(second);
		final int maxLen = Math.max(norm1.length(), norm2.length());
		// Two names that have no letters or digits are both empty after normalizing. They count as
		// a full match, which also avoids dividing by zero.
		if (maxLen == 0) {
			return 1.0f;
		}
		// For example, "ATP" and "ADP" differ by one replacement in 3 characters and score 1 - 1/3
		// ≈ 0.67. The score stays within 0 to 1.
		return 1.0f - ((float) distance(norm1, norm2)) / maxLen;
	}

	/**
	 * The edit distance of the two strings: the least number of inserted,
	 * deleted or replaced characters that turns one into the other
	 */
	private static int distance(final String s1, final String s2) {
		// Only two rows of the distance table are kept. The first row is the cost of building each
		// prefix of s2 from nothing.
		int[] prev = new int[s2.length() + 1];
		int[] cur = new int[s2.length() + 1];
		for (int j = 0; j <= s2.length(); j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= s1.length(); i++) {
			cur[0] = i;
			for (int j = 1; j <= s2.length(); j++) {
				final int replace = prev[j - 1] + (s1.charAt(i - 1) == s2.charAt(j - 1) ? 0 : 1);
				// The cell is the cheapest of three edits: replace or keep, delete (from the row
				// above), or insert (from the cell to the left).
				cur[j] = Math.min(replace, Math.min(prev[j], cur[j - 1]) + 1);
			}
			final int[] tmp = prev;
			prev = cur;
			cur = tmp;
		}
		// After the last swap, prev holds the final row.
		return prev[s2.length()];
	}

	@Override
	public String getName() {
		return "Levenshtein";
	}
}
