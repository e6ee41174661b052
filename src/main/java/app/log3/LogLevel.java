package app.log3;

/**
 * Constants run from most verbose to OFF, so ordinal order follows severity.
 */
public enum LogLevel {
    /*
     * All：所有等级日志都可以写
     */
    ALL,
    /*
     * Verbose：调试
     */
    VERBOSE,
    /*
     * Debug：调试
     */
    DEBUG,
    /*
     * Info ：信息
     */
    INFO,
    /*
     * Warn ：警告
     */
    WARN,
    /*
     * Error：错误，程序某些功能出错
     */
    ERROR,
    /*
     * Fatal：致命的错误
     */
    FATAL,
    OFF
}
