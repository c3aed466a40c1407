package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.util.StringUtil;

/**
 * MatchStrategy implementation, that matches the entities' names based on the whether they are substrings of another.
 */
public class SubstringMatching extends AllvsAllMatchStrategy {

    public SubstringMatching(final AttrDesc matchAttr, final AttrDesc refAttr) {
        super(matchAttr, refAttr);
    }

    @Override
    protected float performMatch(final String first, final String second)  {
        final String norm1 = StringUtil.normalizeNoWhitespaceSpecialChars(first);
        final String norm2 = StringUtil.normalizeNoWhitespaceSpecialChars(second);
        
        if(norm1.equals(norm2)) {
            return 1.0f;            
        }
        // Score is shorter length over longer length. Example: normalized BC inside ABCD gives 2/4
        // = 0.5.
        if(norm1.contains(norm2)) {
            // longer string that need to be matched contains the shorter reference string
            return ((float) norm2.length()) / norm1.length();
        }
        // An empty normalized side reaches here and scores 0; two empty strings score 1 through
        // the equality check.
        if(norm2.contains(norm1)) {
            // shorter string that need to be matched is contained in the reference string
            return ((float) norm1.length()) / norm2.length();
        }
        return 0f;
    }

    @Override
    public String getName() {
        return "Substring";
    }
}
