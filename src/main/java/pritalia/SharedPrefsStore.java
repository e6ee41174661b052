/*
 * Implements KeyValueStore over a private SharedPreferences file named by the label. Reads go
 * straight to the preferences, while every write goes through one Editor that is created lazily
 * and then reused. Each put commits at once unless beginBatch has been called. In that case
 * changes stay staged until commit2, and until then reads do not see them.
 */
package pritalia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefsStore implements KeyValueStore {
   private SharedPreferences.Editor editor;
   private SharedPreferences prefs;
   // While set, put calls only stage changes until commit2() is called
   private boolean deferCommit = false;

   public SharedPrefsStore(Context context, String storeLabel, boolean shared) {
      this.prefs = context.getSharedPreferences(storeLabel, Context.MODE_PRIVATE);
   }

   /**
    * The same editor serves all writes, so the next commit from any method also writes whatever is
    * already staged.
    */
   private SharedPreferences.Editor getEditor() {
      if(this.editor == null) {
         this.editor = this.prefs.edit();
      }
      return this.editor;
   }

    @Override
    public int getInt(String s, int defaultValue) {
        return this.prefs.getInt(s, defaultValue);
    }

    @Override
    public long getLong(String s, long defaultValue) {
        return this.prefs.getLong(s, defaultValue);
    }

    @Override
    public String getString(String s) {
        return this.prefs.getString(s, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    /**
     * Commits immediately, even during a batch. Staged values are committed along with it and
     * survive, because the editor applies clear before any puts.
     */
    @Override
    public void clear() {
        SharedPreferences.Editor editor_this = this.getEditor();

        try {
            editor_this.clear().commit();
        } catch (Exception e) {
        }
    }

   @Override
   public boolean getBoolean(String key, boolean def) {
      return this.prefs.getBoolean(key, def);
   }

    @Override
    public void beginBatch() {
        this.deferCommit = true;
    }

    /**
     * Commits immediately, even during a batch, which also writes any values staged so far.
     */
    @Override
    public boolean remove(String key) {
        SharedPreferences.Editor editor_this = this.getEditor();

        try {
            return editor_this.remove(key).commit();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns the commit result, or true when the write is only staged.
     */
    @Override
    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor_this = this.getEditor();
        boolean saved = true;

        try {
            editor_this.putInt(key, value);
            if(!this.deferCommit) {
                saved = editor_this.commit();
            }
        } catch (Exception e) {
        }

        return saved;
    }

    @Override
    public boolean putLong(String key, long value) {
        SharedPreferences.Editor editor_this = this.getEditor();
        boolean saved = true;

        try {
            editor_this.putLong(key, value);
            if(!this.deferCommit) {
                saved = editor_this.commit();
            }
        } catch (Exception e) {
        }

        return saved;
    }

    @Override
    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor_this = this.getEditor();
        boolean saved = true;

        try {
            editor_this.putString(key, value);
            if(!this.deferCommit) {
                saved = editor_this.commit();
            }
        } catch (Exception e) {
        }

        return saved;
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor_this = this.getEditor();
        boolean saved = true;

        try {
            editor_this.putBoolean(key, value);
            if(!this.deferCommit) {
                saved = editor_this.commit();
            }
        } catch (Exception e) {
        }

        return saved;
    }

   /**
    * Ends the batch and commits whatever is staged. Returns true when no editor was ever created.
    */
   @Override
   public boolean commit2() {
      boolean committed = true;
      this.deferCommit = false;
      SharedPreferences.Editor pending = this.editor;
      if(pending != null) {
         committed = pending.commit();
      }

      return committed;
   }

   @Override
   public Map getAll() {
      return this.prefs.getAll();
   }
}
