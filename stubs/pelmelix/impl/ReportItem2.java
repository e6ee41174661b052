// Stand-in for the maker's cleaner SDK (pelmelix): one report item of its config file.
package pelmelix.impl;

public class ReportItem2 extends com.qq.taf.jce.JceStruct {
    @Override
    public void writeTo(com.qq.taf.jce.JceOutputStream os) {
    }

    @Override
    public void readFrom(com.qq.taf.jce.JceInputStream is) {
    }
}
