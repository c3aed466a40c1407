package ch.javasoft.metabolic.mapping.matching;

import ch.javasoft.metabolic.mapping.AttrDesc;

import java.util.LinkedList;
import java.util.List;

/**
 * Contains all matches resulting from the matching process
 */
public class Match {
    /**
     * List of found mappings and their scores. Sorted by descending score.
     */
    public List<MatchResult> matches = new LinkedList<MatchResult>();
    
    /**
     * Adds the match and potentially selects it
     *
     * @param match the match result to add
     * @param select add true to select this match, false to not (but only if it is the one with the highest score)
     */
    public void addMatch(MatchResult match, boolean select) {
        //insert new match sorted in match list
        int i = 0;
        // The new match goes after every entry with an equal or higher score, so the list stays
        // descending and ties keep insertion order. Example: with scores 0.9 and 0.5, a new 0.5
        // lands at index 2.
        for(MatchResult m:matches) {
            if(m.getScore() < match.getScore())
                break;
            ++i;
        }
        matches.add(i, match);
        
        // A new top entry always becomes selected, even replacing an earlier forced selection;
        // select forces it only for lower entries.
        if(i == 0 || select)
            this.selected = match;
    }

    /**
     * The best match having the highest score
     */
    public MatchResult selected = null;

    /**
     * Attribute of the reference dataset
     */
    public static AttrDesc refAttr;
}
