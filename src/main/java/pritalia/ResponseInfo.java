/*
 * A JCE struct with no fields, so both writeTo and readFrom do nothing.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A part of ResponseHead (tag 3) whose fields nothing reads.
 */
public final class ResponseInfo extends JceStruct {

    @Override
    public void writeTo(JceOutputStream out) {
    }

    @Override
    public void readFrom(JceInputStream in) {
    }
}
