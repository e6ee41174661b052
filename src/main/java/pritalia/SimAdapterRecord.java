/*
 * JCE-serialized reply holding the server's SIM adaptation result; AdapterInfoCallback receives it
 * and DualSimFetchHelper returns it. Its fields are bound to tags 0 to 5 in declaration order.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SimAdapterRecord extends JceStruct {
    /**
     * Static sample values that give the JCE reader the element types: a String list and a
     * String-to-String map.
     */
    static ArrayList<String> cache_simInfoList;
    static Map<String, String> cache_extraMap;
    public int retCode = 0;
    public ArrayList<String> simInfoList = null;
    public int solutionTimestamp = 0;
    public boolean flag = false;
    public int extraCode = 0;
    public Map<String, String> extraMap = null;

    static {
        cache_simInfoList = new ArrayList();
        cache_simInfoList.add("");
        cache_extraMap = new HashMap();
        cache_extraMap.put("", "");
    }

    public JceStruct newInit() {
        return new SimAdapterRecord();
    }

    /**
     * Tags 0 to 2 are required and tags 3 to 5 are optional; an absent flag or extraCode keeps its
     * current value.
     */
    public void readFrom(JceInputStream stream) {
        this.retCode = stream.read(this.retCode, 0, true);
        this.simInfoList = ((ArrayList) stream.read(cache_simInfoList, 1, true));
        this.solutionTimestamp = stream.read(this.solutionTimestamp, 2, true);
        this.flag = stream.read(this.flag, 3, false);
        this.extraCode = stream.read(this.extraCode, 4, false);
        this.extraMap = ((Map) stream.read(cache_extraMap, 5, false));
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.retCode, 0);
        stream.write(this.simInfoList, 1);
        stream.write(this.solutionTimestamp, 2);
        // flag is written only when true and extraMap only when non-null, while simInfoList is
        // written unconditionally.
        if (this.flag) {
            stream.write(this.flag, 3);
        }
        stream.write(this.extraCode, 4);
        if (this.extraMap != null) {
            stream.write(this.extraMap, 5);
        }
    }
}
