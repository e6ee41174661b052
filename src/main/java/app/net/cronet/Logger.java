/*
 * Sink at four levels that LogFacade forwards every message to.
 */
package app.net.cronet;

public interface Logger {
    void verbose(String tag, String info);

    void info(String tag, String info);

    void warn(String tag, String info);

    void error(String tag, String info);
}
