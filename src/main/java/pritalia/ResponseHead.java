/*
 * A JCE struct for a response header with tagged fields 0 to 4, read and written with
 * JceInputStream and JceOutputStream.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ResponseHead extends JceStruct
{
  static byte[] emptyBytes;
  static ResponseInfo defaultInfo;
  static ResponseExtra defaultExtra;
  public int code = 0;
  public ResponseExtra extra = null;
  public int flags = 0;
  public ResponseInfo info = null;
  public byte[] payload = null;
  
  /**
   * Prototype values that tell the JCE reader which type to decode for tags 1, 3 and 4.
   */
  static
  {
    emptyBytes = new byte[1];
    emptyBytes[0] = 0;
    defaultInfo = new ResponseInfo();
    defaultExtra = new ResponseExtra();
  }
  
  public JceStruct newInit()
  {
    return new ResponseHead();
  }
  
  public void readFrom(JceInputStream input)
  {
    // Every tag is optional on read, so a missing tag is filled from its current value or its
    // static prototype.
    code = input.read(code, 0, false);
    payload = input.read(emptyBytes, 1, false);
    flags = input.read(flags, 2, false);
    info = ((ResponseInfo)input.read(defaultInfo, 3, false));
    extra = ((ResponseExtra)input.read(defaultExtra, 4, false));
  }
  
  public void writeTo(JceOutputStream output)
  {
    // Only the code is always written. The payload, info and extra are skipped when null, and the
    // flags are skipped when 0.
    output.write(code, 0);
    if (payload != null) {
      output.write(payload, 1);
    }
    if (flags != 0) {
      output.write(flags, 2);
    }
    if (info != null) {
      output.write(info, 3);
    }
    if (extra != null) {
      output.write(extra, 4);
    }
  }
}
