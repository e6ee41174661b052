/*
 * JCE-serialized key/value configuration entry with ten fields bound to tags 0 to 9; only version
 * and sort are required when reading.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SimConfigItem extends JceStruct
{
  /**
   * Defaults to 2, so a new item carries version 2 unless changed.
   */
  public int version = 2;
  public int sort = 0;
  public String key = "";
  public String value = "";
  public String tag = "";
  public int priority = 0;
  public int status = 0;
  public long timestamp = 0L;
  public int level = 0;
  public String description = "";

  public JceStruct newInit()
  {
    return new SimConfigItem();
  }

  public void readFrom(JceInputStream stream)
  {
    // Optional numeric tags keep the field's current value when absent, so reading into a new item
    // restores the zero defaults that writeTo omitted.
    this.version = stream.read(this.version, 0, true);
    this.sort = stream.read(this.sort, 1, true);
    this.key = stream.readString(2, false);
    this.value = stream.readString(3, false);
    this.tag = stream.readString(4, false);
    this.priority = stream.read(this.priority, 5, false);
    this.status = stream.read(this.status, 6, false);
    this.timestamp = stream.read(this.timestamp, 7, false);
    this.level = stream.read(this.level, 8, false);
    this.description = stream.readString(9, false);
  }

  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.version, 0);
    stream.write(this.sort, 1);
    // Null strings and zero numbers are left off the wire, while version and sort are written
    // unconditionally. For example, an item with priority 0 and timestamp 5 writes tag 7 but not
    // tag 5.
    if (this.key != null)
      stream.write(this.key, 2);
    if (this.value != null)
      stream.write(this.value, 3);
    if (this.tag != null)
      stream.write(this.tag, 4);
    if (this.priority != 0)
      stream.write(this.priority, 5);
    if (this.status != 0)
      stream.write(this.status, 6);
    if (this.timestamp != 0L)
      stream.write(this.timestamp, 7);
    if (this.level != 0)
      stream.write(this.level, 8);
    if (this.description != null)
      stream.write(this.description, 9);
  }
}
