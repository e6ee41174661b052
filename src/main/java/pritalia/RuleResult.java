/*
 * A JCE pair: the rule name at tag 0 and its status at tag 1, written in that order and both
 * required on reading, so a reply missing either one fails to decode.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The server's status for one rule (1: done).
 */
public final class RuleResult extends JceStruct {
    public String name = "";
    public int status = 0;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(name, 0);
        out.write(status, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        name = in.readString(0, true);
        status = in.read(status, 1, true);
    }
}
