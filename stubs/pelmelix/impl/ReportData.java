// Stand-in for the maker's cleaner SDK (pelmelix): the report block of its config file: the items, tag 0.
package pelmelix.impl;

import java.util.ArrayList;

public class ReportData extends com.qq.taf.jce.JceStruct {
    public ArrayList<ReportItem2> items;

    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream os) {
        if (items != null) os.write(items, 0);
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream is) {
    }
}
