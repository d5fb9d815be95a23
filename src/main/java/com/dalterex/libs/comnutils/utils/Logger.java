/*
 * Buffers log calls as LogRecord objects and writes them to rotating files log_1.txt to log_10.txt
 * under FolderPath, mirroring most levels to logcat. Each level method filters against minLevel.
 * enqueueLog then appends the record to pendingLogs under queueLock, directly before
 * startLogThread has run and through the dispatcher thread's Handler afterwards, and signals
 * queueNotEmpty. writeLogs drains that list into a FileWriter, and getLogFilePath picks and
 * rotates the target file. setFolderPath sets the folder, resets the file choice and starts both
 * threads.
 */
package com.dalterex.libs.comnutils.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Queues log records and writes them to up to ten rotating log files.
 */
public abstract class Logger implements Runnable {
    /**
     * Null until setFolderPath runs; every log file path is built from it.
     */
    public static String FolderPath = null;
    public static String logFilePath = FolderPath + "/acme_sys.txt";
    public static int minLevel = Log.DEBUG;
    // line.seperator will not work
    public static final String lineSeparator = System.getProperty("line.seperator", "\n");

    /**
     * -1 means no file is chosen yet, which makes getLogFilePath scan the folder; setFolderPath
     * resets it so a new folder is scanned.
     */
    public static volatile int logFileIndex = -1;

    /**
     * Holds LogRecord objects in arrival order; the adding paths hold queueLock and signal
     * queueNotEmpty after each add, while writeLogs removes from the front.
     */
    public static final LinkedList pendingLogs = new LinkedList();

    public static final ReentrantLock queueLock = new ReentrantLock();
    public static final Condition queueNotEmpty = queueLock.newCondition();

    public static Thread logThread;
    public static HandlerThread dispatcherThread;
    /**
     * Stays null until startLogThread; enqueueLog checks it to choose between adding directly and
     * posting.
     */
    public static Handler dispatchHandler;

    /**
     * Always returns 0; the time and thread name are captured here, before any hand-off, so a
     * posted record still shows the caller's thread.
     */
    public static int enqueueLog(final int level, final String tag, final String msg, final Throwable tr) {
        LogRecord record = new LogRecord(level, tag, msg, tr);

        if (dispatchHandler == null) {
            queueLock.lock();
            pendingLogs.add(record);
            queueNotEmpty.signal();
            queueLock.unlock();
            return 0;
        }

        // Once the dispatcher exists, the calling thread only posts, and the lock is taken on the
        // dispatcher thread in addToQueue.
        dispatchHandler.post(() -> addToQueue(record));
        return 0;
    }

    public static void addToQueue(LogRecord record) {
        queueLock.lock();
        pendingLogs.add(record);
        queueNotEmpty.signal();
        queueLock.unlock();
    }

    /**
     * Write queued logs to file.
     * @param logWriter the FileWriter to write logs.
     * @param dateFormat the dateFormat of the logs.
     * @return 0 if all logs written, otherwise -1.
     */
    public static int writeLogs(FileWriter logWriter, SimpleDateFormat dateFormat) {
        // Runs until pendingLogs is empty, changing each removed record's message and tag while
        // formatting it.
        while (true) {
            if (pendingLogs.isEmpty()) {
                break;
            }

            LogRecord logRecord = (LogRecord) pendingLogs.removeFirst();

            if (logRecord == null) {
                continue;
            }

            // The null check comes before the stack trace is appended, so an exception-only record
            // reads "msg-null" followed by the trace.
            if (logRecord.message == null) {
                logRecord.message = "msg-null";
            }

            if (logRecord.throwable != null) {
                logRecord.message = logRecord.message + lineSeparator + stackTraceOf(logRecord.throwable);
            }

            // A null or empty tag becomes "[tag-null]"; otherwise "Net" becomes "[Net]".
            if (logRecord.tag == null || logRecord.tag.isEmpty()) {
                logRecord.tag = "[tag-null]";
            }else{
                logRecord.tag = "[" + logRecord.tag + "]";
            }

            String levelDesc;
            switch (logRecord.level){
                case Log.VERBOSE:
                    levelDesc = "[VERBOSE]";
                    break;
                case Log.DEBUG:
                    levelDesc = "[DEBUG]";
                    break;
                case Log.INFO:
                    levelDesc = "[INFO]";
                    break;
                case Log.WARN:
                    levelDesc = "[WARN]";
                    break;
                case Log.ERROR:
                    levelDesc = "[ERROR]";
                    break;
                case Log.ASSERT:
                    levelDesc = "[ASSERT]";
                    break;
                default:
                    levelDesc = "[UNKNOW]";
                    break;
            }
            // With tag Net, level INFO and message ok on thread main, the line is "[<time>][main]
            // [Net][INFO]ok" plus the separator; only the thread part is followed by a space.
            StringBuilder tmpLogStr = new StringBuilder()
                    .append("[").append(dateFormat.format(logRecord.timestamp)).append("]")
                    .append("[").append(logRecord.threadName).append("] ")
                    .append(logRecord.tag)
                    .append(levelDesc)
                    .append(logRecord.message)
                    .append(lineSeparator);

            // Error and assert records are not sent to logcat here; logError, logErrorThrowable
            // and logErrorException already call Log.e on the caller's thread.
            String tag = "[MYTAG][" + logRecord.threadName + "]" + logRecord.tag;
            switch (logRecord.level) {
                case Log.VERBOSE:
                    // Long verbose messages go to logcat in 3072-char slices: a 7000-char message
                    // prints 0-3072, 3072-6144 and 6144-7000, and the loop stops at pos 3 because
                    // 9216 is not below 7000.
                    int logLimit = 3 * 1024;  //最长3K打印
                    if(logRecord.message.length() <= logLimit) {
                        Log.v(tag, logRecord.message);
                    } else {
                        int pos = 0;
                        while(pos * logLimit < logRecord.message.length()) {
                            String log = logRecord.message.substring(pos * logLimit, Math.min(logRecord.message.length(), (pos+1)*logLimit));
                            pos++;
                            Log.v(tag, log);
                        }
                    }
                    break;

                case Log.DEBUG:
                    Log.d(tag, logRecord.message);
                    break;

                case Log.INFO:
                    Log.i(tag, logRecord.message);
                    break;

                case Log.WARN:
                    Log.w(tag, logRecord.message);
                    break;

                default:
                    // don't log anything.
                    break;
            }

            // On a write failure the method returns at once; the current record is already
            // removed, and later records stay in pendingLogs.
            try {
                logWriter.append(tmpLogStr);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return -1;
            }
        }

        try {
            // Flushes once per drained batch rather than per line.
            logWriter.flush();
        } catch (IOException ioe) {
            return -1;
        }
        return 0;
    }

    /**
     * Synchronized so two callers cannot start duplicate threads. The log thread is recreated when
     * it never started or has terminated, while the dispatcher is created only once. On the first
     * start the verbose call above runs before dispatchHandler is set, so that record is added
     * directly.
     */
    public static synchronized void startLogThread() {
        Logger.logVerbose("MYLog","start log thread...");
        if (logThread == null || logThread.getState() == Thread.State.TERMINATED) {
            logThread = new Thread(new Workers.LogWriterTask(), "log_thread");
            logThread.start();
        }

        if (dispatcherThread == null) {
            dispatcherThread = new HandlerThread("MYLog_dispatcher");
            dispatcherThread.start();
            dispatchHandler = new Handler(dispatcherThread.getLooper());
        }
    }

    public static String stackTraceOf(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static String getLogFilePath() {
        // The scan walks log_1 to log_10, skipping missing files, and stops at the first existing
        // file of at most 349525 bytes. If none qualifies it takes the most recently modified
        // file, and with no files at all latestIndex stays 1. For example, log_1 at 600 KB and
        // log_2 at 100 KB give index 2.
        if (-1 == logFileIndex) {
            // first existing file that still has room, otherwise the most recently modified one
            long lastModifyTime = -1;
            int latestIndex = 1;
            int index = 1;
            for (; index <= 10; index++) {
                File file = new File(FolderPath + "/log_" + index + ".txt");
                if (file.exists()) {
                    if (file.length() <= 349525) {
                        break;
                    }
                    if (file.lastModified() > lastModifyTime) {
                        lastModifyTime = file.lastModified();
                        latestIndex = index;
                    }
                }
            }
            if (index > 10) {
                index = latestIndex;
            }
            logFileIndex = index;
        }

        String logPath = FolderPath + "/log_" + logFileIndex + ".txt";
        File file = new File(logPath);
        // Past 524288 bytes the index advances, wrapping from 10 to 1, and the next file is
        // deleted so it starts empty; a 600 KB log_10 moves logging to a fresh log_1.
        if (file.length() > 512 * 1024) {
            logFileIndex = (logFileIndex < 10) ? (logFileIndex + 1) : 1;
            logPath = FolderPath + "/log_" + logFileIndex + ".txt";
            file = new File(logPath);
            if (file.exists()) {
                file.delete();
            }
        }
        return logPath;
    }

    /**
     * A failure is reported only to logcat, not queued.
     */
    public static void closeWriter(FileWriter writer) {
        if (writer != null) {
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                Log.e("MYLog", "Close file handler falied.", e);
            }
        }
    }

    /**
     * Only the first folder takes effect: the method returns early once StringUtils.isEmpty no
     * longer treats FolderPath as empty. Otherwise it resets logFileIndex so getLogFilePath
     * rescans, then starts the threads.
     */
    public static synchronized void setFolderPath(String folderPath) {
        if (!StringUtils.isEmpty(Logger.FolderPath)) {
            return;
        }
        Logger.logVerbose("MYLog","updateStoragePath...");
        FolderPath = folderPath;
        logFilePath = FolderPath + "/xxx_sys.txt";
        logFileIndex = -1;
        startLogThread();
    }

    public static void setMinLevel(int minLevel) {
        Logger.minLevel = minLevel;
    }

    /**
     * Levels compare by the Android Log constants, from VERBOSE 2 up to ASSERT 7; with the default
     * minLevel DEBUG, verbose calls return -1 without queuing.
     */
    public static boolean isLevelEnabled(int logLevel) {
        return logLevel >= minLevel;
    }

    /**
     * Each level method returns 0 when the record is queued and -1 when the level is filtered out.
     */
    public static int logVerbose(String tag, String msg) {
        if (isLevelEnabled(Log.VERBOSE)) {
            return enqueueLog(Log.VERBOSE, tag, msg, null);
        }
        return -1;
    }

    public static int logVerboseThrowable(String tag, String msg, Throwable tr) {
        if (isLevelEnabled(Log.VERBOSE)) {
            return enqueueLog(Log.VERBOSE, tag, msg, tr);
        }
        return -1;
    }

    public static int logDebug(String tag, String msg) {
        if (isLevelEnabled(Log.DEBUG)) {
            return enqueueLog(Log.DEBUG, tag, msg, null);
        }
        return -1;
    }

    public static int logInfo(String tag, String msg) {
        if (isLevelEnabled(Log.INFO)) {
            return enqueueLog(Log.INFO, tag, msg, null);
        }
        return -1;
    }

    public static int logInfoThrowable(String tag, String msg, Throwable tr) {
        if (isLevelEnabled(Log.INFO)) {
            return enqueueLog(Log.INFO, tag, msg, tr);
        }
        return -1;
    }

    public static int logWarn(String tag, String msg) {
        if (isLevelEnabled(Log.WARN)) {
            return enqueueLog(Log.WARN, tag, msg, null);
        }
        return -1;
    }
    public static int logWarnThrowable(String tag, String msg, Throwable tr) {
        if (isLevelEnabled(Log.WARN)) {
            return enqueueLog(Log.WARN, tag, msg, tr);
        }
        return -1;
    }

    public static int logWarnException(String tag, Throwable tr) {
        if (isLevelEnabled(Log.WARN)) {
            return enqueueLog(Log.WARN, tag, null, tr);
        }
        return -1;
    }

    /**
     * Error calls go to logcat on the calling thread regardless of minLevel; only the queued copy
     * is filtered. A null message becomes "null" for both.
     */
    public static int logError(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        Log.e("[MYTAG][" + Thread.currentThread().getName() + "]" + tag, msg);
        if (isLevelEnabled(Log.ERROR)) {
            return enqueueLog(Log.ERROR, tag, msg, null);
        }
        return -1;
    }

    public static int logErrorThrowable(String tag, String msg, Throwable tr) {
        // Unlike logError, a null msg is passed through here; writeLogs later turns it into
        // "msg-null" in the file.
        Log.e("[MYTAG][" + Thread.currentThread().getName() + "]" + tag, msg, tr);
        if (isLevelEnabled(Log.ERROR)) {
            return enqueueLog(Log.ERROR, tag, msg, tr);
        }
        return -1;
    }

    public static int logErrorException(String tag, Throwable tr) {
        // tr must be non-null, since its message is read before any check.
        Log.e("[MYTAG][" + Thread.currentThread().getName() + "]" + tag, tr.getMessage(), tr);
        if (isLevelEnabled(Log.ERROR)) {
            return enqueueLog(Log.ERROR, tag, null, tr);
        }
        return -1;
    }

    /** Short form of {@link #logError(String, String)}. */
    public static int e(String tag, String msg) {
        return logError(tag, msg);
    }

    /**
     * The aliases from here on only forward: out, debug and log map to debug level, trace to
     * verbose, and logException to the exception form of error.
     */
    public static int error(String tag, String msg) {
        return logError(tag, msg);
    }

    public static int info(String tag, String msg) {
        return logInfo(tag, msg);
    }

    /** A plain trace line, at debug level. */
    public static int out(String tag, String msg) {
        return logDebug(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return logWarn(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return logDebug(tag, msg);
    }

    public static int log(String tag, String msg) {
        return logDebug(tag, msg);
    }

    public static int logException(String tag, Throwable tr) {
        return logErrorException(tag, tr);
    }

    /** A detailed trace line, at verbose level. */
    public static int trace(String tag, String msg) {
        return logVerbose(tag, msg);
    }

    public static int i(String tag, String msg) {
        return logInfo(tag, msg);
    }

    public static int e(String tag, Throwable tr) {
        return logErrorException(tag, tr);
    }
}
