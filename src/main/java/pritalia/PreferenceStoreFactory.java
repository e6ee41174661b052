/*
 * Keeps one SharedPrefsStore per label for the whole process, built from the context passed by the
 * first call for that label.
 */
package pritalia;

import android.content.Context;

import java.util.HashMap;

public class PreferenceStoreFactory {
   private static final HashMap stores = new HashMap();

   public static KeyValueStore getStore(Context context, String label) {
      synchronized(stores) {
         KeyValueStore store = (KeyValueStore)stores.get(label);
         if(store == null) {
            store = new SharedPrefsStore(context, label, false);
            stores.put(label, store);
         }

         return store;
      }
   }
}
