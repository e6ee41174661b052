/*
 * Defines a tagged logging contract with one method per level. The error method and one warn
 * overload also take a Throwable.
 */
package analytics.stat;

/**
 * The interface for log tracing in mta.
 * The log level is divided into five levels, and there are corresponding methods of each level
 */
public interface StatLogger {

    void info(String tag, String info);

    void error(String tag, String error, Throwable t);

    void warn(String tag, String warn);

    void warn(String tag, String warn, Throwable t);

    void debug(String tag, String debug);

    void verbose(String tag, String verbose);

}
