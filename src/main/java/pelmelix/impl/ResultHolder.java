/*
 * Holds a result code, a total count and a list of JCE structs as public fields set once in the
 * constructor.
 */
package pelmelix.impl;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

class ResultHolder {
    public ArrayList<JceStruct> items;
    public int resultCode;
    public int totalCount;

    public ResultHolder(int resultCode, int totalCount, ArrayList<JceStruct> items, ResultCallback callback) {
        this.resultCode = resultCode;
        this.totalCount = totalCount;
        this.items = items;
    }
}
