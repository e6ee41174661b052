/*
 * Immutable value holding one user's identification and sync state, set once in the constructor
 * and read through getters. To record a change, such as the server receiving the user, a new
 * record with the new synced value must be built. Nothing here validates the values or changes
 * them.
 */
package app.userinfo.model;

/**
 * The report SDK's user as AppContextHolder stores it: device id, user type, app version, the
 * time it was recorded and whether the server has it.
 */
public class UserRecord {
    private final String deviceId;
    private final int userType;
    private final String appVersion;
    private final long userTime;
    private final boolean synced;

    public UserRecord(String deviceId, int userType, String appVersion, long userTime, boolean synced) {
        this.deviceId = deviceId;
        this.userType = userType;
        this.appVersion = appVersion;
        this.userTime = userTime;
        this.synced = synced;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getUserType() {
        return userType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public long getUserTime() {
        return userTime;
    }

    public boolean isSynced() {
        return synced;
    }
}
