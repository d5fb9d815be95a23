/*
 * Defines log verbosity levels, ordered from most output to none, and returns all five in
 * declaration order for callers that iterate over every level.
 */
package app.log;

/**
 * 日志级别
 *
 */

public enum LogLevel {

    /** 调试级别，打印所有消息 */
    LevelDebug,

    /** 信息级别，信息、警告、错误的消息将被打印 */
    LevelInfo,

    /** 警告级别，警告、错误的消息将被打印 */
    LevelWarning,

    /** 错误级别，只有错误的消息将被打印 */
    LevelError,

    /** 无任何打印 */
    LevelNone;

    public static LogLevel[] allLevels() {
        return new LogLevel[] {
                LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
        };
    }
}
