// Stand-in for Tencent's WUP UniAttribute (com.qq.jce.wup): named values packed into one JCE
// buffer (each value JCE-encoded under its name).
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public class UniAttribute {
    private final HashMap<String, byte[]> values = new HashMap<>();
    private String encodeName = "UTF-8";

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public <T> void put(String name, T value) {
        JceOutputStream out = new JceOutputStream();
        out.write(value, 0);
        values.put(name, out.toByteArray());
    }

    public byte[] encode() {
        JceOutputStream out = new JceOutputStream();
        out.write(values, 0);
        return out.toByteArray();
    }

    public void decode(byte[] buffer) {
        HashMap<String, byte[]> template = new HashMap<>();
        template.put("", new byte[0]);
        values.clear();
        values.putAll((Map<String, byte[]>) new JceInputStream(buffer).read(template, 0, true));
    }

    /** The value stored under the name, read as the template's type; null when absent. */
    public <T> T getByClass(String name, T template) {
        byte[] data = values.get(name);
        if (data == null) {
            return null;
        }
        JceInputStream in = new JceInputStream(data);
        if (template instanceof JceStruct) {
            return (T) in.read((JceStruct) template, 0, true);
        }
        if (template instanceof String) {
            return (T) in.readString(0, true);
        }
        return (T) in.read((Object) template, 0, true);
    }
}
