/*
 * A JCE struct holding one optional list of strings at tag 0.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A rule's body: positional string values (see CloudRule.applyResponse).
 */
public final class ResponseBody2 extends JceStruct {
    /**
     * A one-element prototype list; the JCE reader takes its element type from this sample when it
     * decodes tag 0.
     */
    static ArrayList<String> cache_values = new ArrayList<>();
    public ArrayList<String> values = null;

    static {
        cache_values.add("");
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // A null list writes nothing, so tag 0 is absent from the output.
        if (values != null) {
            out.write(values, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        values = (ArrayList<String>) in.read(cache_values, 0, false);
    }
}
