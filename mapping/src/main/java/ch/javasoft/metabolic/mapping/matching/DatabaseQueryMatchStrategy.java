/*
 * Hands matching to the entity support's query facility instead of holding reference entities, so
 * setup and cleanup keep no state. match copies the user's value into a fresh entity under the
 * reference attribute, converting it to that attribute's type first. It then builds an equality
 * query that ignores whitespace, comparing element by element when the attribute is an array, and
 * turns each returned hit and its score into a result.
 */
package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;
import ch.javasoft.metabolic.mapping.Entity;
import ch.javasoft.metabolic.mapping.EntitySupport;
import ch.javasoft.metabolic.mapping.Query;
import ch.javasoft.metabolic.mapping.QueryMatch;
import ch.javasoft.metabolic.mapping.query.EqualityQuery;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

/**
 * MatchStrategy implementation, that matches the entities' names by database queries.
 * 
 */
public class DatabaseQueryMatchStrategy extends AbsMatchStrategy {

    private final EntitySupport<?> entitySupport;

    public DatabaseQueryMatchStrategy(AttrDesc matchAttr, AttrDesc refAttr, EntitySupport<?> entitySupport) {
        super(matchAttr, refAttr);
        this.entitySupport = entitySupport;
    }

    @Override
    public void setup(Collection<? extends Entity> refEntities) {
        // do nothing
    }

    @Override
    public void cleanup() {
        // do nothing
    }

    @Override
    public String getName() {
        return "Database Query";
    }

    @Override
    public Match match(Entity entity, int run, float threshold) {
        // An unset value yields an empty Match rather than null.
        if(!entity.isAttributeValueSet(m_matchAttr)) {
            return new Match();
        }
        Object matchValue = entity.getAttrValue(m_matchAttr);

        @SuppressWarnings("unchecked")
        Entity queryEntity = entitySupport.createEntity();
        
        // The value must fit the reference attribute's type before it is set on the query entity,
        // because the query compares it against the reference values under that attribute.
        Object queryValue = performArrayStringConversion(m_refAttr, matchValue);
        queryEntity.setAttrValue(m_refAttr, queryValue);
        
        @SuppressWarnings("unchecked")
        final Query query = 
            new EqualityQuery<Object>(
                queryEntity, 
                m_refAttr, 
                m_refAttr.type().isArray() ? 
                    EqualityQuery.createArrayEqualityComparator(EqualityQuery.IGNORE_WHITESPACE_EQ_COMPARATOR) : 
                    EqualityQuery.IGNORE_WHITESPACE_EQ_COMPARATOR);

        // The threshold is passed on to findMatches; no further score filtering happens here.
        @SuppressWarnings("unchecked")
        final List<QueryMatch> matches = (List<QueryMatch>) (List) entitySupport.findMatches(query, threshold);

        final Match match = new Match();
        for(QueryMatch qm:matches) {
            final MatchResult matchResult = new DefaultMatchResult(qm.getEntity(), entity, qm.getScore(), getName(), run);
            match.addMatch(matchResult, false);
        }

        return match;
    }
    
    @SuppressWarnings("unchecked")
    private static <T> Object performArrayStringConversion(final AttrDesc<T> attrDesc, final Object value) {
      // For a plain String attribute, any non-String value becomes its toString, e.g. the Integer
      // 5 becomes "5".
      if(String.class.equals(attrDesc.type()) && !String.class.equals(value.getClass()))
        return value.toString();
      else if(String.class.equals(attrDesc.type().getComponentType()) && !String.class.equals(value.getClass().getComponentType())) {
        if(!value.getClass().isArray()) {
          return new String[] {value.toString()};
        }
        else {
          Object[] arrValue = (Object[]) value;
          String[] arrString = new String[arrValue.length];
          for(int i=0;i<arrValue.length;++i) {
            arrString[i] = arrValue[i].toString();
          }
          return arrString;
        }
      }
      else if(attrDesc.type().isArray() && !value.getClass().isArray() && attrDesc.type().getComponentType().isAssignableFrom(value.getClass())) {
        Object[] arr = (Object[]) Array.newInstance(attrDesc.type().getComponentType(), 1);
        arr[0] = value;
        return arr;
      }
      else {
        // Anything else passes through unchanged.
        return value;
      }
    }
}
