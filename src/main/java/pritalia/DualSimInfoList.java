/*
 * JCE-serializable wrapper holding one list of dual-SIM info items at tag 0.
 */
package pritalia;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class DualSimInfoList extends JceStruct {
  /**
   * Shared one-element template list. The JCE reader uses its element as the type to build for
   * each list entry.
   */
  static ArrayList itemTemplates = new ArrayList();
  
  public ArrayList items = null;
  
  static {
    DualSimInfoItem dualSimInfoItem = new DualSimInfoItem();
    itemTemplates.add(dualSimInfoItem);
  }
  
  @Override
  public JceStruct newInit() {
    return new DualSimInfoList();
  }
  
  @Override
  public void readFrom(JceInputStream paramJceInputStream) {
    this.items = (ArrayList)paramJceInputStream.read(itemTemplates, 0, false);
  }
  
  @Override
  public void writeTo(JceOutputStream paramJceOutputStream) {
    // A null list writes nothing, so tag 0 is absent from the output.
    if (this.items != null)
      paramJceOutputStream.write(this.items, 0); 
  }
}
