/*
 * One callback receives each log line: source file, line, level, tag and message.
 */
package com.tencent.qqlive.moduleupdate;

/**
 * Where the module updater's log lines go when the host installs its own printer.
 */
public interface LogPrinter {

    void printLog(String file, int line, int level, String tag, String msg);
}
