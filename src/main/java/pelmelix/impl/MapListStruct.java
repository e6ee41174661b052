/*
 * Defines a JCE struct whose only field, a list of Integer-to-String maps, is read and written
 * under tag 0. The static sample list gives the stream reader the element types it needs to decode
 * that field.
 */
package pelmelix.impl;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MapListStruct extends JceStruct {
    static ArrayList<Map<Integer, String>> defaultMapList = new ArrayList<>();

    static {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(0, "");
        defaultMapList.add(map);
    }

    /**
     * Stays null until readFrom fills it.
     */
    public ArrayList<Map<Integer, String>> mapList = null;

    public MapListStruct() {

    }

    @Override
    public JceStruct newInit() {
        return new MapListStruct();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is required, so a stream without it fails to decode rather than leaving mapList
        // null.
        mapList = (ArrayList<Map<Integer, String>>) jceInputStream.read(defaultMapList, 0, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(mapList, 0);
    }
}
