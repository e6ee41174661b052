/*
 * A holder for per-call report settings that BossReporter.trackCustomEvent reads and copies into
 * Config. Fields start as empty strings or fixed flags.
 */
package analytics.stat;

/**
 * 为单次上报指定 appKey、安装渠道和版本号。
 */
public class StatSpecifyReportedInfo2 {

    /**
     * Left as "", Config.setAppKey logs an error and keeps the previous key. The same happens for
     * installChannel, except that its empty value is skipped silently.
     */
    private volatile String appKey = "";// appKey

    private volatile String installChannel = "";// installChannel

    private boolean isImportant = false; //default is false

    /**
     * These two flags have no setters here, so their defaults show up in toString.
     */
    private boolean sendImmediately = true; // default is true;

    /**
     * The version is forwarded by BossReporter to Config.setCustomUserId, which stores it as the
     * app version.
     */
    private String version = ""; // app version

    /**
     * 获取StatAppkey
     *
     * @return appkey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 获取StatInstallChannel(安装渠道)
     *
     * @return 安装渠道
     */
    public String getInstallChannel() {
        return installChannel;
    }

    /**
     * 获取app的版本号
     *
     * @return app版本号
     */
    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
		StringBuilder sb = new StringBuilder();
		// The text uses the label "StatSpecifyReportedInfo", not the class name.
		sb.append("StatSpecifyReportedInfo [appKey=").append(appKey).
				append(", installChannel=").append(installChannel).
				append(", version=").append(version).
				append(", sendImmediately=").append(sendImmediately).
				append(", isImportant=").append(isImportant).
				append("]");
		return sb.toString();
    }

    /**
     * @param appKey the appKey to set
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

}
