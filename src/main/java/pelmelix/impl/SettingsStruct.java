/*
 * Defines a JCE struct of eight settings fields, serialized under tags 0 to 7 in declaration
 * order. Tags 0 to 6 must be present when reading. Tag 7 (mode) is optional and keeps its current
 * value when absent. equals compares all eight fields, and clone gives a field-by-field copy.
 */
package pelmelix.impl;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SettingsStruct extends JceStruct implements Cloneable {
    public String title = "";
    public boolean enabled = true;
    public int count = 0;
    public int type = 0;
    public String detail = "";
    public String extra = "";
    public String tag = "";
    public int mode = 2;

    /**
     * The setters re-assign the field initializers, so a new instance has title "", enabled true,
     * count 0, type 0, empty detail, extra and tag, and mode 2.
     */
    public SettingsStruct() {
        setTitle(title);
        setEnabled(enabled);
        setCount(count);
        setType(type);
        setDetail(detail);
        setExtra(extra);
        setTag(tag);
        setMode(mode);
    }

    public void setType(int i) {
        type = i;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMode(int i) {
        mode = i;
    }

    public void setExtra(String s) {
        extra = s;
    }

    public void setCount(int i) {
        count = i;
    }

    public void setTag(String s) {
        tag = s;
    }

    /**
     * Object.clone copies each field's value, so the copy shares the same String instances. Since
     * the class implements Cloneable, the catch branch is not expected to run.
     */
    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return obj;
    }

    public void setDetail(String s) {
        detail = s;
    }

    /**
     * Returns false for null. Otherwise it treats the argument as a SettingsStruct and requires
     * all eight fields to match through JceUtil.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SettingsStruct struct = (SettingsStruct) obj;
        return JceUtil.equals(title, struct.title) && JceUtil.equals(enabled, struct.enabled) && JceUtil.equals(count, struct.count) && JceUtil.equals(type, struct.type) && JceUtil.equals(detail, struct.detail) && JceUtil.equals(extra, struct.extra) && JceUtil.equals(tag, struct.tag) && JceUtil.equals(mode, struct.mode);
    }

    /**
     * Always prints a stack trace and returns 0. Equal objects therefore always share a hash code,
     * and every instance lands in the same hash bucket.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The current field values are passed as defaults. Because mode's tag is optional, a stream
     * without tag 7 leaves mode unchanged (2 on a fresh instance).
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        setTitle(jceInputStream.readString(0, true));
        setEnabled(jceInputStream.read(enabled, 1, true));
        setCount(jceInputStream.read(count, 2, true));
        setType(jceInputStream.read(type, 3, true));
        setDetail(jceInputStream.readString(4, true));
        setExtra(jceInputStream.readString(5, true));
        setTag(jceInputStream.readString(6, true));
        setMode(jceInputStream.read(mode, 7, false));
    }

    /**
     * Writes all eight fields on every call, with tags matching readFrom so a written struct reads
     * back the same.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(title, 0);
        jceOutputStream.write(enabled, 1);
        jceOutputStream.write(count, 2);
        jceOutputStream.write(type, 3);
        jceOutputStream.write(detail, 4);
        jceOutputStream.write(extra, 5);
        jceOutputStream.write(tag, 6);
        jceOutputStream.write(mode, 7);
    }
}
