/*
 * Holds logging settings (on/off flag, LogLevel, buffer size) whose setters are private, so values
 * are filled in by Builder.build, which creates a LogConfig and copies the builder's fields into
 * it.
 */
package com.tencent.wegame.cloudplayer.config

/**
 * 日志配置类
 */
class LogConfig {
    var enabled = false
        private set

    var logLevel: LogLevel
        private set

    var bufferSize: Int = 0
        private set

    init {
        logLevel = LogLevel.LOG_LEVEL_WARN
    }


    /**
     * The builder starts at LOG_LEVEL_INFO, not the WARN default of LogConfig itself, and build
     * overwrites that WARN; enabled stays false and bufferSize 0 unless set.
     */
    class Builder {
        private var enabled = false
        private var logLevel: LogLevel
        private var bufferSize = 0

        init {
            logLevel = LogLevel.LOG_LEVEL_INFO
        }

        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun setLogLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        fun setBufferSize(bufferSize: Int): Builder {
            this.bufferSize = bufferSize
            return this
        }

        fun build(): LogConfig {
            val logConfig = LogConfig()
            logConfig.enabled = this.enabled
            logConfig.logLevel = this.logLevel
            logConfig.bufferSize = this.bufferSize
            return logConfig
        }
    }
}
