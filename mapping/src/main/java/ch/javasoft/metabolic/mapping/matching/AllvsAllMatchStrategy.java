/*
 * Scores every stored reference entity against one user entity by calling the subclass's
 * performMatch on string forms of the two attribute values. setup keeps the reference collection
 * and must run before match, which iterates it; cleanup drops it. When either attribute holds an
 * Object[], match and internalMatch each take the highest score over its elements, so an entity
 * pair scores as its best-matching value pair.
 */
package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;

import java.util.Collection;

/**
 * Base class for match strategies that match all entities of one dataset against all entities of another.  
 */
public abstract class AllvsAllMatchStrategy extends AbsMatchStrategy {
    /**
     * Held as the reference passed to setup; null before setup and after cleanup.
     */
    protected Collection<? extends Entity> refEntities;

    public AllvsAllMatchStrategy(final AttrDesc matchAttr, final AttrDesc refAttr) {
        super(matchAttr, refAttr);
    }

    @Override
    public void setup(final Collection<? extends Entity> entities) {
        refEntities = entities;
    }

    @Override
    public void cleanup() {
        refEntities = null;
    }

    /**
     * Performs the matching on the two string values and returns the score.
     * @param p1 String for matching
     * @param p2 String for matching
     * @return Returns the match score >= 0.0.
     */
    protected abstract float performMatch(final String p1, final String p2);

    @Override
    public Match match(final Entity userEntity, final int run, final float threshold) {
        // Returns null rather than an empty Match when the user entity has no value to compare;
        // the same happens when no reference entity reaches the threshold.
        if (false == userEntity.isAttributeValueSet(m_matchAttr))
            return null;

        final Match cur_match = new Match();

        for (final Entity refEntity : refEntities) {
            if (false == refEntity.isAttributeValueSet(m_refAttr))
                continue;
            final Object refValue = m_refAttr.getValue(refEntity);

            float maxScore = 0;
            
            if(refValue instanceof Object[]) {
                final Object[] array = (Object[]) refValue;
                
                for(Object o : array) {
                    final float res = internalMatch(userEntity, o.toString());
                    if(res > maxScore)
                        maxScore = res;
                }
            }
            else
                maxScore = internalMatch(userEntity, refValue.toString());

            // Scores start at 0, so a threshold of 0 admits every reference entity whose attribute
            // is set; with a threshold of 0.5, a score of 0.4 is skipped.
            if (maxScore < threshold)
                continue;
            // addMatch keeps the list in descending score order and selects whichever result lands
            // at the head.
            cur_match.addMatch(new DefaultMatchResult(refEntity, userEntity, maxScore, getName(), run), false);
        }

        if (cur_match.matches.size() > 0)
            return cur_match;
        return null;
    }
    
    private float internalMatch(final Entity entity, final String refValue) {
        final Object entity_value = m_matchAttr.getValue(entity);

        float max_match = 0;

        if(entity_value instanceof Object[]) {
            final Object[] array = (Object[]) entity_value;
            
            for(Object o : array) {
                final float res = performMatch(o.toString(), refValue);
                if(res > max_match)
                    max_match = res;
            }
            return max_match;
        }
        else {
            return performMatch(entity_value.toString(), refValue);
        }
    }
}
