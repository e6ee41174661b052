/*
 * A JCE struct wrapping an optional list of RuleResult at tag 0.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * The server's reply to a rule sync: one RuleResult per rule.
 */
public final class RuleResponse extends JceStruct {
    /**
     * A prototype list with one empty RuleResult, which tells the JCE reader which element type to
     * build when it decodes tag 0.
     */
    static ArrayList<RuleResult> cache_results = new ArrayList<>();
    public ArrayList<RuleResult> results = null;

    static {
        cache_results.add(new RuleResult());
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // With no list, tag 0 is left out rather than written as an empty list.
        if (results != null) {
            out.write(results, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        results = (ArrayList<RuleResult>) in.read(cache_results, 0, false);
    }
}
