/*
 * Log severities ordered from VERBOSE to FATAL, followed by LOG_LEVEL_NULL.
 */
package com.tencent.wegame.cloudplayer.config

/**
 * 日志等级定义
 */
enum class LogLevel {
    LOG_LEVEL_VERBOSE,
    LOG_LEVEL_DEBUG,
    LOG_LEVEL_INFO,
    LOG_LEVEL_WARN,
    LOG_LEVEL_ERROR,
    LOG_LEVEL_FATAL,
    LOG_LEVEL_NULL
}
