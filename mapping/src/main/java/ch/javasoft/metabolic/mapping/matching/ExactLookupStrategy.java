/*
 * Matches exactly through the inherited lookup table. Keys are normalized by the same StringUtil
 * function both when reference values are stored and when user values are looked up, so values
 * that are equal after normalization reach the same list and score 1.
 */
package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.util.StringUtil;

import java.util.List;
import java.util.Map;

public class ExactLookupStrategy extends AbsLookupStrategy {
    public ExactLookupStrategy(AttrDesc matchAttr, AttrDesc refAttr) {
        super(matchAttr, refAttr);
    }

    @Override
    public String getName() {
        return "Exact";
    }
    
    @Override
    protected void addToLookupTable(Map<String, List<Entity>> table, String value, Entity entity) {
        super.addToLookupTable(table, normalizeValue(value), entity);
    }

    @Override
    protected List<Entity> lookupAll(String value) {
        return super.lookupAll(normalizeValue(value));
    }

    /**
     * addToLookupTable and lookupAll must both go through this one method, or stored keys and
     * lookup keys would diverge and lookups would miss.
     */
    private static String normalizeValue(final String original) {
        return StringUtil.normalizeNoWhitespaceSpecialChars(original);
    }
}
