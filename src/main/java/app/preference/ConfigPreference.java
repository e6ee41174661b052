/*
 * Wraps one private SharedPreferences file chosen by name and lets the owner point it at another
 * file. Switching leaves the data behind, while migrating copies every entry first. A change
 * listener registered on whichever file is current forwards each changed key to the ConfigListener
 * list, and a switch also sends onConfigSwitched. Direct writes go through one cached platform
 * editor and are applied at once. ConfigEditor instead buffers puts, removes and a clear in a map
 * and writes them into whatever file is current when apply or commit runs.
 */
package app.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import app.log2.Logger.TaggedLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于封装具体的一组配置数据。根据{@link #switchConfig(String)}的存储名称来切换存储所
 * 使用的SharedPreference。
 */
@TargetApi(11)
public class ConfigPreference {
    private static final TaggedLogger log = new TaggedLogger("PreferenceMgr", "BoundPreference");
    /**
     * Buffered editors that switchConfig flushes into the old file before the file changes.
     */
    private List<ConfigEditor> editors = new ArrayList<ConfigEditor>();
    private List<ConfigListener> listeners = new ArrayList<ConfigListener>();
    private String configName;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor pendingEditor;
    /**
     * Held in a field so the same instance can be unregistered on a switch; the platform keeps
     * change listeners only weakly, so this field also keeps the listener alive.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            notifyPreferenceChanged(key);
        }
    };

    /**
     * Package-private, so only code in app.preference can create one; the named file is opened and
     * its changes are forwarded from the start.
     */
    ConfigPreference(Context context, String initialConfigName) {
        this.context = context;
        this.configName = initialConfigName;
        this.preferences = this.context.getSharedPreferences(initialConfigName, Context.MODE_PRIVATE);

        registerListener();
    }

    /**
     * Created once per file; switchConfig and migrateConfig replace it with an editor of the new
     * file, so later writes land there.
     */
    private SharedPreferences.Editor getEditor() {
        if (pendingEditor == null) {
            pendingEditor = preferences.edit();
        }

        return pendingEditor;
    }

    private void notifyConfigSwitched() {
        for (ConfigListener listener : listeners) {
            listener.onConfigSwitched(this);
        }
    }

    private void unregisterListener() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void registerListener() {
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * 切换当前的配置名称。切换前先提交所有已存在的Editor中的修改（写入切换前的配置文件），
     * 之后改用新的配置文件。<br/>
     * <br/>
     * <b>注意：该方法不会从旧的配置文件中移除数据。</b>
     */
    void switchConfig(String newConfigName) {
        log.info("start switch config: " + this.configName + "-->" + newConfigName);
        this.configName = newConfigName;
        // ConfigEditor reads the outer preferences field when it applies, and that field still
        // points at the old file here, so buffered edits are flushed into the old file.
        for (ConfigEditor configEditor : editors) {
            configEditor.apply();
        }

        final SharedPreferences preferences = context.getSharedPreferences(newConfigName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // The listener moves with the file, so changes to the old file are no longer reported.
        unregisterListener();
        this.preferences = preferences;
        registerListener();

        this.pendingEditor = editor;
        // Sent last, so listeners that read values in response see the new file.
        notifyConfigSwitched();
    }

    private void notifyPreferenceChanged(String key) {
        for (ConfigListener listener : listeners) {
            listener.onPreferenceChanged(this, key);
        }
    }

    /**
     * 迁移配置。这个操作将数据写入到新的preference文件中，并且不会删除旧的preference文件。
     */
    void migrateConfig(String newConfigName) {
        // A null or unchanged name is a no-op that leaves the file, the editor and the listener
        // untouched.
        if (newConfigName == null || this.configName.equals(newConfigName)) {
            log.info("do not need migrate, newConfigName=" + newConfigName);

            return;
        }

        log.info("start migrate config: " + this.configName + "-->" + newConfigName);
        final Map allData = preferences.getAll();

        final SharedPreferences preference = context.getSharedPreferences(newConfigName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preference.edit();
        copyEntries(allData, editor);
        // apply updates the new file in memory at once and writes it to disk in the background;
        // the old file is not deleted.
        editor.apply();

        unregisterListener();
        this.preferences = preference;
        this.configName = newConfigName;
        registerListener();

        // Unlike switchConfig, this method sends no onConfigSwitched.
        this.pendingEditor = editor;
    }


    public String getConfigName() {
        return configName;
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt2(String key, int value) {
        // Each call writes and applies immediately through the cached editor, with no batching.
        getEditor().putInt(key, value).apply();
    }

    public void putBoolean2(final String sKey, boolean value) {
        getEditor().putBoolean(sKey, value).apply();
    }

    private void copyEntries(Map<String, Object> values, SharedPreferences.Editor editor) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            writeEntry(entry.getKey(), entry.getValue(), editor);
        }
    }

    /**
     * A boxed value is mapped to the matching typed put: Integer 5 becomes putInt and Long 5
     * becomes putLong. A null value is skipped, and any other type, such as Double, throws.
     */
    private void writeEntry(String key, Object value, SharedPreferences.Editor editor) {
        if (value == null) {
            log.info("ignore null value for key: " + key);
            return;
        }

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            // The cast is unchecked, and the set is handed on as a string set.
            editor.putStringSet(key, (Set) value);
        } else if (value instanceof SharedPreferences.Editor) {
            // 以Editor自身作为值表示移除该键
            editor.remove(key);
        } else {
            throw new RuntimeException("writeConfig: unsupport this type " + value);
        }
    }


    public interface ConfigListener {

        void onConfigSwitched(ConfigPreference preference);

        void onPreferenceChanged(ConfigPreference preference, String key);

    }

    public class ConfigEditor implements SharedPreferences.Editor {
        /**
         * The last write per key wins; remove stores this editor as the value, which writeEntry
         * turns into a remove.
         */
        private Map<String, Object> pending = new HashMap<String, Object>();
        private boolean clearRequested;

        /**
         * 将当前的数据同步到preference，注意有可能会出现switchConfig的情况不能同步到新的preference文件中。
         * 此时的数据将被丢弃。
         */
        @Override
        public void apply() {
            // When a clear was requested, the clear runs first and pending entries are written
            // after it in the same apply.
            SharedPreferences.Editor editor = preferences.edit();
            if (clearRequested) {
                log.info("ConfigEditor-apply: clear flag is set, all entry will remove");
                editor.clear();

                this.clearRequested = false;
            }

            copyEntries(pending, editor);
            // Emptied after copying, so a second apply with no new puts writes nothing except a
            // newly requested clear.
            pending.clear();
            editor.apply();
        }

        @Override
        public SharedPreferences.Editor clear() {
            // Only sets a flag, and the clear happens at apply or commit; e.g. clear(),
            // putInt("a", 1), apply() leaves the file holding just a=1.
            this.clearRequested = true;
            return this;
        }

        /**
         * 将当前的数据同步到preference，注意有可能会出现switchConfig的情况不能同步到新的preference文件中。
         * 此时的数据将被丢弃
         */
        @Override
        public boolean commit() {
            // The flag is reset before committing, so a failed commit does not repeat the clear
            // next time. Pending entries are written after the clear in the same commit.
            SharedPreferences.Editor editor = preferences.edit();
            if (clearRequested) {
                log.info("ConfigEditor-commit: clear flag is set, all entry will remove");
                this.clearRequested = false;
                editor.clear();
            }

            copyEntries(pending, editor);
            pending.clear();
            // Returns the platform result; pending has already been emptied, whatever that result
            // is.
            return editor.commit();
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            pending.put(key, value);
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            pending.put(key, values);
            return this;
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            pending.put(key, this);
            return this;
        }
    }

}
