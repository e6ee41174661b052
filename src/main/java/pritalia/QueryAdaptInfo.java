/*
 * A JCE struct carrying this device's maker, model, SDK level, hardware and ROM, plus model and
 * solution stamps. writeTo and readFrom use the same tags 0 to 6 in the same order, so a struct
 * written and read back keeps each field in place.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The adapter query (command 3010): this phone and the solution it already has.
 */
public final class QueryAdaptInfo extends JceStruct {
    public String manufacturer = "";
    public String phoneModel = "";
    public int sdkVersion = 0;
    public String hardware = "";
    public String rom = "";
    public int modelVer = 0;
    public int solutionTimestamp = 0;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(manufacturer, 0);
        out.write(phoneModel, 1);
        out.write(sdkVersion, 2);
        out.write(hardware, 3);
        out.write(rom, 4);
        out.write(modelVer, 5);
        out.write(solutionTimestamp, 6);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Tags 0 to 2 are read as required and 3 to 6 as optional, so a sender may leave out the
        // hardware, ROM and the two stamps but not the first three fields.
        manufacturer = in.readString(0, true);
        phoneModel = in.readString(1, true);
        sdkVersion = in.read(sdkVersion, 2, true);
        hardware = in.readString(3, false);
        rom = in.readString(4, false);
        modelVer = in.read(modelVer, 5, false);
        solutionTimestamp = in.read(solutionTimestamp, 6, false);
    }
}
