package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.EntitySupport;

/**
 * Factory to get different matching strategy implementations, and
 * a utility to perform some general operations on them. 
 */
public class StrategyFactory {

    /**
     * Possible types of match strategies
     */
    public static enum StrategyType {
        /**
         * Simple Equality Matching. Whitespace and special characters are ignored
         */
        DirectMatch {

            @Override
            public String ToolTip() {
                // These tooltip texts repeat the javadoc of each constant and are what getToolTips
                // returns; keep both in step when changing a strategy.
                return "Simple Equality Matching. Whitespace and special characters are ignored";
            }

            @Override
            public ExactLookupStrategy getInstance(AttrDesc matching, AttrDesc reference, EntitySupport<?> refEntitySupport) {
                // Each constant narrows the return type of getInstance to its concrete strategy
                // class, so callers that use the constant directly get that type without casting.
                return new ExactLookupStrategy(matching, reference);
            }
        },
        /**
         * Uses the Levenshtein matching algorithm. Whitespace and special characters are ignored
         */
        LevenshteinMatch {

            @Override
            public String ToolTip() {
                return "Uses the Levenshtein matching algorithm which returns the edit distance of the two strings. Whitespace and special characters are ignored";
            }

            @Override
            public LevenshteinMatching getInstance(AttrDesc matching, AttrDesc reference, EntitySupport<?> refEntitySupport) {
                return new LevenshteinMatching(matching, reference);
            }
        },
        /**
         * Matches if either the match value is a prefix of the reference value or vice versa. Whitespace and special characters are ignored.
         */
        PrefixMatch {

            @Override
            public String ToolTip() {
                return "Either the match value is a prefix of the reference value or vice versa. Whitespace and special characters are ignored";
            }

            @Override
            public PrefixMatching getInstance(AttrDesc matching, AttrDesc reference, EntitySupport<?> refEntitySupport) {
                return new PrefixMatching(matching, reference);
            }
        },
        /**
         * Matches if either the match value is a postfix of the reference value or vice versa. Whitespace and special characters are ignored.
         */
        PostfixMatch {

            @Override
            public String ToolTip() {
                return "Either the match value is a postfix of the reference value or vice versa. Whitespace and special characters are ignored";
            }

            @Override
            public PostfixMatching getInstance(AttrDesc matching, AttrDesc reference, EntitySupport<?> refEntitySupport) {
                return new PostfixMatching(matching, reference);
            }
        },
        /**
         * Matches if either the match value is a substring of the reference value or vice versa. Whitespace and special characters are ignored.
         */
        SubstringMatch {

            @Override
            public String ToolTip() {
                return "Either the match value is contained in the reference value or vice versa. Whitespace and special characters are ignored";
            }

            @Override
            public SubstringMatching getInstance(AttrDesc matching, AttrDesc reference, EntitySupport<?> refEntitySupport) {
                return new SubstringMatching(matching, reference);
            }
        },
        /**
         * Like simple equality matching, but database queries are used for the matching. Whitespace and special characters are ignored
         */
        DatabaseQuery {

            @Override
            public String ToolTip() {
                return "Like Simple Equality Matching, but database queries are used for the matching. Whitespace and special characters are ignored";
            }

            @Override
            public DatabaseQueryMatchStrategy getInstance(AttrDesc matching, AttrDesc reference, EntitySupport<?> refEntitySupport) {
                // This is the only constant that uses refEntitySupport; the other constants ignore
                // it.
                return new DatabaseQueryMatchStrategy(matching, reference, refEntitySupport);
            }
        };
        /**
         * used instead of a StrategyType to translate an item to a matching strategy
         */
        public final static String MANUAL = "Manual";

        /**
         * A string, briefly describing the strategy details
         * @return a tooltip string
         */
        public abstract String ToolTip();

        /**
         * Factory method to retrieve an instance of the strategy
         * 
         * @param matching the attribute descriptor to use for the match dataset
         * @param reference the attribute descriptor to use for the ref dataset
         * @param refEntitySupport the entity support instance related to the reference dataset
         * @return a new match strategy instance
         */
        public abstract MatchStrategy getInstance(AttrDesc matching, AttrDesc reference, EntitySupport<?> refEntitySupport);
    }

    /**
     * Returns a lookup or strategy instance of the specified type with the
     * given {@code matching} and {@code reference} attributes (see
     * {@link StrategyType#getInstance(AttrDesc, AttrDesc, EntitySupport)}).
     */
    public static MatchStrategy getInstanceOf(final StrategyType type, final AttrDesc matching, final AttrDesc reference, final EntitySupport<?> refEntitySupport) {
        // Each constant builds a new instance on every call. The strategies keep per-setup state,
        // such as a lookup table or the reference entities, so a separate instance per use keeps
        // those states apart.
        return type.getInstance(matching, reference, refEntitySupport);
    }

    /**
     * @return An array of the tool tip texts.
     */
    public static String[] getToolTips() {
        // Tooltips follow the declaration order of the constants, so index i belongs to
        // StrategyType.values()[i]. Reordering or adding constants changes these indices for any
        // caller that pairs them by position. Each values() call returns a fresh copy of the
        // constants array.
        final String[] values = new String[StrategyType.values().length];
        for (int i = 0; i < values.length; ++i) {
            values[i] = StrategyType.values()[i].ToolTip();
        }
        return values;
    }
}
