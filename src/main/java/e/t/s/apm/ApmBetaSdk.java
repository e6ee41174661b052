package e.t.s.apm;

import com.tencent.qt.apm.strategy.ApmBetaConfig;

/**
 * ApmSdk 的单例子类，用于开启 beta 配置
 */


public class ApmBetaSdk extends ApmSdk{

    private ApmBetaSdk() {}

    private static volatile ApmBetaSdk instance;

    public static ApmBetaSdk getInstance() {
        if (instance == null) {
            synchronized (ApmBetaSdk.class) {
                if (instance == null) {
                    instance = new ApmBetaSdk();
                }
            }
        }
        return instance;
    }




    /**
     * 设置配置，配置不为空时开启 beta 功能
     * @param config
     * @return
     */
    public static ApmBetaSdk enableBeta(ApmConfig config) {
        // Forces the singleton to exist before the shared static config is set.
        getInstance();
        ApmSdk.config = config;
        // A null config clears the shared config and turns beta off.
        ApmSdk.betaEnabled = config != null;
        return getInstance();
    }

    /**
     * 上报自定义性能数据
     * @param category  类型：建议使用业务模块名称
     * @param action    操作：
     * @param duration  持续时间
     */
    public static void reportPerformance(String category, float action, float duration) {
    // Ignored until beta has been enabled.
    if (betaEnabled)
      ApmBetaConfig.getInstance().reportPerformance(category, action, duration);
    }

    /**
     * 上报自定义事件
     * @param category      事件类型：建议使用模块名称
     * @param action        操作：建议使用模块事件名称
     */
    public static void reportEvent(String category, String action) {
        if (betaEnabled)
            ApmBetaConfig.getInstance().reportEvent(category, action);
    }


}
