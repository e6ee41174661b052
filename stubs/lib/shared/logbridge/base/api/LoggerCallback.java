// Stand-in for the log bridge library's LoggerCallback (lib.shared.logbridge.base.api): receives the bridged log lines.
package lib.shared.logbridge.base.api;

public interface LoggerCallback {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
