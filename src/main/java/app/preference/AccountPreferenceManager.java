/*
 * Hands out ConfigPreference objects whose backing file names carry the current account:
 * name_account while an account is bound and name_guest otherwise. The bound account, and the
 * names of configs created while nothing was bound, are persisted in a separate private
 * preferences file that is read lazily. bindAccount subscribes to an AccountSource, and each event
 * first loads that stored state. A non-null id repoints every cached config to the account's
 * files, and the first binding after guest use also copies the guest configs' data into them. A
 * null id repoints the configs back to guest files and clears the stored account.
 */
package app.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.observable.AccountCallback;
import app.observable.AccountSource;
import app.log2.Logger.TaggedLogger;
import app.device2.ArrayUtils;
import com.tencent.qqlive.utils.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 该类用于提供支持多用户的SharedPreference配置。该类支持用户ID（这里称为Account）的切换，并且
 * 在切换的时候会自动的处理数据迁移工作。<br/>
 * <br/>
 * <b>注意：</b>
 * 在没有关联Account时创建的配置会被记录下来，首次关联Account时这些配置会迁移到以该Account命名的配置文件中。
 */
public class AccountPreferenceManager {
    private static final TaggedLogger log = new TaggedLogger("PreferenceMgr", "PreferenceManager");
    private static final String PREFERENCE_NAME = "cf_configuration_inner_preference";
    private static final String KEY_ACCOUNT = "associated_account";
    private static final String KEY_UNASSOCIATED_CONFIGS = "unassociated_config_names";
    /**
     * Lazily opened handle to this manager's own bookkeeping file, which is kept apart from the
     * per-config files.
     */
    private SharedPreferences preferences;
    /**
     * Set once ensureLoaded has read the stored account, so that read happens at most once per
     * instance.
     */
    private boolean loaded;

    /**
     * 标识是否有关联Account的标志位。由于Account的值为空时，可能表示有关联Account，但是关联的Account值为null,
     * 也有可能表示没有关联Account。因此，通过该标志位来标示是否有关联的Account。
     */
    private boolean associated;

    /**
     * 当前配置所关联的AccountId
     */
    private String account;

    /**
     * 未关联Account时创建的配置名称
     */
    private Set<String> unassociatedConfigs = new HashSet<String>();

    /**
     * 配置名称到配置对象的映射
     */
    private Map<String, ConfigPreference> configs = new HashMap<String, ConfigPreference>();
    private Context context;

    /**
     * 是否已加载未关联账户的配置名称
     */
    private boolean unassociatedLoaded;

    public AccountPreferenceManager(Context context) {
        this.context = context;
    }

    /**
     * 将当未关联帐号的配置信息转为当前用户信息
     */
    private void updateConfigs(String accountId) {
        loadUnassociatedConfigs(); // 从SharePreferce中加载未关联的账户配置信息

        // Nothing was created while unbound, so there is no guest data to copy.
        if (CollectionUtils.isEmpty(unassociatedConfigs)) {
            log.info("null unassociated configs, end job easily!");
            return;
        }

        // 依次处理每个未关联的配置名称
        for (String name : unassociatedConfigs) {
            ConfigPreference mgr;
            if (configs.containsKey(name)) {
                mgr = configs.get(name);
            } else {
                // A config recorded while unbound but not yet requested in this process is opened
                // on its guest file, so that its data can be copied.
                mgr = new ConfigPreference(context, buildConfigName(null, name)); // 根据配置名称新建一个管理类
                configs.put(name, mgr); // 记录到当前关联账户信息中
            }

            final String newName = buildConfigName(accountId, name);
            // migrateConfig copies every entry of the current file into the account-named file and
            // repoints the config to it; when the name already matches, nothing is copied.
            if (!newName.equals(mgr.getConfigName())) {
                mgr.migrateConfig(newName);
            }
        }

        // 清空未关联账户信息中的记录
        unassociatedConfigs.clear();
        // The now-empty list is persisted, so a later binding does not migrate these names again.
        saveUnassociatedConfigs();
    }

    /**
     * 解除用户的绑定关系
     */
    private void unbindAccount() {
        if (!isAssociated()) {
            log.warn("ignore null --> null switch");
            return;
        }

        log.info("unbind preference from: " + account);
        // Every cached config is repointed to its guest file; no data is copied.
        migrateAssociatedConfigs(null);

        associated = false;
        account = null;
        // Writing a null account removes the key, so loadAssociation later reads null and treats
        // the manager as unbound.
        saveAssociation();
    }


    private boolean isAssociated() {
        return associated;
    }

    /**
     * 加载关联的用户ID
     */
    private void loadAssociation() {
        this.account = getPreferences().getString(KEY_ACCOUNT, null);
        this.associated = (this.account != null);
        log.info("loadAssociation: account=" + account);
    }

    private void ensureLoaded() {
        if (loaded) {
            return;
        }

        this.loaded = true;
        loadAssociation();
    }

    /**
     * 保存ACCOUNT到配置文件
     */
    private void saveAssociation() {
        getPreferences().edit().putString(KEY_ACCOUNT, account).commit();
        log.info("saveAssocation: account=" + account);
    }

    /**
     * 保存当存特定帐号配置信息到配置文件
     */
    private void saveUnassociatedConfigs() {
        SharedPreferences preference = getPreferences();

        StringBuilder values = new StringBuilder();

        // 从SharePreferce中加载未关联的账户配置信息,注:应该将当前从配置文件中读取记录
        loadUnassociatedConfigs();

        for (String name : unassociatedConfigs) {
            // Names are joined with a trailing slash: {theme, font} becomes "theme/font/" in set
            // iteration order, and an empty set is stored as an empty string.
            values.append(name + "/");
        }

        // 将当前使用的配置信息存入配置文件
        String names = values.toString();
        preference.edit().putString(KEY_UNASSOCIATED_CONFIGS, names).commit();
    }

    private void observeAccount(AccountSource<String> source) {
        source.subscribe(new AccountCallback<String>() {
            @Override
            public void onEvent(String accountId) {
                ensureLoaded();

                // Only a null id drops the binding. Any other value binds an account, including an
                // empty string, which still produces _guest file names.
                if (accountId != null) {
                    switchAccount(accountId);
                } else {
                    unbindAccount();
                }
            }
        });
    }

    private void switchAccount(String accountId) {
        if (this.account == accountId) {
            log.warn("ignore same account switch");
            return;
        }

        log.info("switch preference: " + this.account + " --> " + accountId);

        // Cached configs are repointed before the state fields change, so this also runs when
        // moving between two accounts, and no data is copied between them.
        migrateAssociatedConfigs(accountId); // 迁移关联的账户配置信息

        // Only the first binding after guest use copies data. This step runs after the repoint
        // above, so configs already cached here carry the new name by this point.
        if (!this.isAssociated()) {
            // now associated
            log.info("migrate configs to associated account: " + accountId);
            updateConfigs(accountId);
        }

        this.associated = true;
        this.account = accountId;
        saveAssociation(); // 保存当前关联的用户ID账户信息
    }

    public void bindAccount(AccountSource<String> source) {
        observeAccount(source);
    }

    /**
     * 取得指定名称的配置对象，不存在时按当前账户新建一个
     * @param sKey 配置名称
     * @return 对应的配置对象
     */
    public ConfigPreference getPreference(String sKey) {
        ensureLoaded();

        // 从已创建的配置对象中查找
        ConfigPreference mgr = configs.get(sKey);
        if (mgr == null) {
            // The current account is used, or the guest suffix when unbound; e.g. while unbound,
            // "theme" maps to the file "theme_guest".
            final String name = buildConfigName(getAccount(), sKey); // 得到特定的配置信息
            mgr = new ConfigPreference(context, name); //根据得到的配置信息创建新的管理对象
            configs.put(sKey, mgr); // 将管理对象添加到配置对应的管理映射中

            // The key is recorded while unbound so the first binding can copy its data, and
            // because the list is persisted this holds across process restarts.
            if (!isAssociated()) {
                /** 存储当前账户未关联的配置信息 **/
                unassociatedConfigs.add(sKey);

                // 将获得的配置信息存入配置文件中
                saveUnassociatedConfigs();
            }
        }

        log.verbose("getPreference: preference.name=" + mgr.getConfigName());
        return mgr;
    }

    private void migrateAssociatedConfigs(String newAccount) {
        for (Map.Entry<String, ConfigPreference> entry : configs.entrySet()) {
            final String key = entry.getKey();
            final ConfigPreference preference = entry.getValue();

            // switchConfig only repoints; the old file keeps its data and is used again when the
            // same account, or guest state, returns.
            final String name = buildConfigName(newAccount, key);
            if (!preference.getConfigName().equals(name)) {
                preference.switchConfig(name);
            }
        }
    }

    private String buildConfigName(String accountId, String configName) {
        // A null id and an empty id both give the guest suffix; e.g. ("1001", "theme") gives
        // "theme_1001", and (null, "theme") gives "theme_guest".
        if (!TextUtils.isEmpty(accountId)) {
            return configName + "_" + accountId; // 已登录帐户
        } else {
            return configName + "_guest"; // 未登录帐户
        }
    }

    private String getAccount() {
        return account;
    }

    /**
     * 从SharePreference中加载未关联帐号的配置信息,并放入unassociatedConfigs中
     */
    private void loadUnassociatedConfigs() {
        if (unassociatedLoaded) {
            return;
        }

        // Marked as loaded before reading, so an empty stored value is not read again on every
        // call.
        unassociatedLoaded = true;
        String names = getPreferences().getString(KEY_UNASSOCIATED_CONFIGS, null);

        // 如果获取的配置信息为空
        if (TextUtils.isEmpty(names)) {
            log.info("There is no config that not assoicated, null input");
            return;
        }

        // 切分用"/"合并的配置信息
        String[] sNames = names.split("/");
        if (ArrayUtils.isEmpty(sNames)) {
            log.info("There is no config that not assoicated, null array");
            return;
        }

        // 添加配置信息到对应的Key集合
        for (String name : sNames) {
            if (!TextUtils.isEmpty(name)) {
                unassociatedConfigs.add(name);
            }
        }
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }

        return preferences;
    }
}
