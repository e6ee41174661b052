/*
 * Stores typed values in a preference-backed key-value store named "TMSProperties" plus the given
 * name. The store is looked up again from the application context on every get and put. Keys pass
 * through toKey unchanged. The boolean third argument of the put methods is not used. Each getter
 * returns its default when the store has no value for the key.
 */
package pritalia;

import pelmelix.common.TMDUALSDKContextStub;

public final class PropertyStore
{
  private String name = null;
  private String storeName = null;
  
  public PropertyStore(String name)
  {
     this.name = name;
     // Two instances built with the same name share one store name and so read and write the same
     // values.
     storeName = ("TMSProperties" + this.name);
  }
  
  private String toKey(String key)
  {
    return key;
  }
  
  private KeyValueStore getStorage()
  {
    return PreferenceStoreFactory.getStore(TMDUALSDKContextStub.getApplicaionContext(), storeName);
  }
  
  public boolean getBoolean(String key, boolean defaultValue)
  {
    return getStorage().getBoolean(toKey(key), defaultValue);
  }
  
  public int getInt(String key, int defaultValue)
  {
    return getStorage().getInt(toKey(key), defaultValue);
  }
  
  public long getLong(String key, long defaultValue)
  {
    return getStorage().getLong(toKey(key), defaultValue);
  }
  
  public String getString(String key, String defaultValue)
  {
    return getStorage().getString(toKey(key), defaultValue);
  }
  
  public void putBoolean(String key, boolean value, boolean ignored)
  {
    getStorage().putBoolean(toKey(key), value);
  }
  
  public void putInt(String key, int value, boolean ignored)
  {
    getStorage().putInt(toKey(key), value);
  }
  
  public void putLong(String key, long value, boolean ignored)
  {
    getStorage().putLong(toKey(key), value);
  }
  
  public void putString(String key, String value, boolean ignored)
  {
    getStorage().putString(toKey(key), value);
  }
}
