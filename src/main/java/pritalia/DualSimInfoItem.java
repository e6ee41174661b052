/*
 * Jce struct holding one solution line as a string at tag 0; readFrom requires the field, so data
 * without it fails the read.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One adapter solution, as the line DualSimDataStore keeps.
 */
public final class DualSimInfoItem extends JceStruct {
    public String info = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(info, 0);
    }

    @Override
    public void readFrom(JceInputStream in) {
        info = in.readString(0, true);
    }
}
