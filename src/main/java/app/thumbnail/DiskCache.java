/*
 * Runs thumbnail and size-only tasks on a thread pool and keeps two lists: runnables holds tasks
 * submitted but not yet reported back, and entries holds finished records mirrored line by line in
 * an index file in the cache directory. The constructor creates the directory, then either creates
 * an empty index or loads the existing one. The add methods skip a task whose name and size are
 * already in runnables, then queue and submit it. Tasks report back through the shared listener,
 * which removes them from runnables and, on completion, records and delivers them. shutdown stops
 * the pool, and a later add creates a new one.
 */
package app.thumbnail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ext.Device2;

public class DiskCache {
    public final String tag = "XFExtTool";
    public final String cacheDirName = "cache";
    public final String indexFileName = "xf.cache";
    public File indexFile;
    /**
     * Finished records, both loaded from the index file and appended by onAdded; findEntry
     * searches this list.
     */
    public List<ThumbnailTask> entries;
    /**
     * Tasks in flight, keyed for duplicate checks by name, width and height; compound
     * check-then-add steps lock on this list itself.
     */
    public List<ThumbnailTask> runnables;
    public ExecutorService executor;
    public String cacheDir;
    public Device2 config;
    /**
     * Thread count for every pool this class creates.
     */
    public final int maxTasks = 10;

    public DiskCache(Device2 config) {
        Logger.log(tag);
        this.config = config;
        this.runnables = Collections.synchronizedList(new LinkedList<>());
        this.executor = Executors.newScheduledThreadPool(this.maxTasks);
        this.cacheDir = config.rootPath + File.separator + this.cacheDirName;

        File cacheDir = new File(this.cacheDir);
        if (!cacheDir.exists()) {
            // 目录不存在则创建
            cacheDir.mkdirs();
        }

        this.indexFile = new File(this.cacheDir + File.separator + indexFileName);
        if (!this.indexFile.exists()) {
            try {
                this.indexFile.createNewFile();
                this.entries = Collections.synchronizedList(new LinkedList<>());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            loadEntries();
        }
    }

    /**
     * Shared by every task created here; each callback removes the task from runnables, so the
     * same name and size can be queued again afterwards.
     */
    public CacheListener listener = new CacheListener() {
        @Override
        public void onRemoved(ThumbnailTask removedTask) {
            synchronized (runnables) {
                runnables.remove(removedTask);
            }
        }

        @Override
        public void onReplaced(ThumbnailTask oldTask, ThumbnailTask newTask) {
            // A replacement is delivered but is neither added to entries nor written to the index
            // file.
            notifyTask(newTask);
            synchronized (runnables) {
                runnables.remove(oldTask);
            }
        }

        @Override
        public void onAdded(ThumbnailTask entry) {
            // Order: the in-memory list first, then a line appended to the index file, then
            // delivery through config.
            entries.add(entry);
            writeEntry(entry);
            notifyTask(entry);
            synchronized (runnables) {
                runnables.remove(entry);
            }
        }
    };

    /**
     * 清除缓存
     */
    public int clear() {
        // Returns -1 while any task is pending, so a running task never has its files deleted.
        if (runnables.size() > 0) {
            Logger.log(tag, "extool is running can not clean cache now!");
            return -1;
        }

        File cacheDir = new File(this.cacheDir);
        File[] files = cacheDir.listFiles();
        // Deletes every file in the cache directory, the index included, so the branch below
        // normally recreates an empty index and a fresh entries list.
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        this.indexFile = new File(this.cacheDir + File.separator + indexFileName);
        if (!this.indexFile.exists()) {
            try {
                this.indexFile.createNewFile();
                this.entries = Collections.synchronizedList(new LinkedList<>());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            loadEntries();
        }
        return 0;
    }

    public void addTask(int width, int height, String name, String localPath, String videoPath, String lowResFontPath) {
        Logger.log(tag);
        // Check and insert happen under one lock, so two callers cannot both queue the same name
        // and size.
        synchronized (runnables) {
            if (!isRunning(name, width, height)) {
                ThumbnailTask task = new ThumbnailTask(this, name, localPath, this.cacheDir, videoPath, lowResFontPath);
                task.setDimensions(width, height);
                task.setListener(listener);
                // Newest first; position only affects the order of the isRunning scan.
                runnables.add(0, task);
                // The executor is null after shutdown and is rebuilt here on the next add.
                if (this.executor == null) {
                    this.executor = Executors.newScheduledThreadPool(this.maxTasks);
                }
                executor.submit(task);
            } else {
                Logger.log(tag, name + " exist in runnables");
            }
        }
    }

    public final void notifyTask(ThumbnailTask entry) {
        this.config.deliver(entry.toJson());
    }

    public void addDownloadTask(String name, String localPath) {
        Logger.log(tag);
        synchronized (runnables) {
            // Size-only tasks are checked under the key -1 by -1.
            if (!isRunning(name, -1, -1)) {
                // No cache directory, video path or font path is given for a size-only task.
                ThumbnailTask task = new ThumbnailTask(this, name, localPath, "", "", "");
                task.setSizeOnly(true);
                task.setListener(listener);
                runnables.add(0, task);
                if (this.executor == null) {
                    this.executor = Executors.newScheduledThreadPool(this.maxTasks);
                }
                executor.submit(task);
            } else {
                Logger.log(tag, name + " exist in runnables");
            }
        }
    }

    public void addThumbnailTask(String name, String localPath, String videoPath, String lowResFontPath) {
        Logger.log(tag);
        synchronized (runnables) {
            // The duplicate check uses 200 by 200, while the task's own dimensions are left as its
            // constructor sets them.
            if (!isRunning(name, 200, 200)) {
                ThumbnailTask task = new ThumbnailTask(this, name, localPath, this.cacheDir, videoPath, lowResFontPath);
                task.setListener(listener);
                runnables.add(0, task);
                if (this.executor == null) {
                    this.executor = Executors.newScheduledThreadPool(this.maxTasks);
                }
                executor.submit(task);
            } else {
                Logger.log(tag, name + " exist in runnables");
            }
        }
    }

    /**
     * Callers already hold the runnables lock; Java monitors are reentrant, so locking again here
     * does not block.
     */
    public boolean isRunning(String name, int width, int height) {
        synchronized (runnables) {
            boolean flag = false;
            int size = runnables.size();
            for (int i = 0; i < size; i++) {
                ThumbnailTask finalEntry = runnables.get(i);
                if (finalEntry.getName().equals(name) &&
                        finalEntry.getHeight() == height &&
                        finalEntry.getWidth() == width) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }
    }


    /**
     * Returns the first finished record whose name matches exactly and whose width and height both
     * equal the task's, or null.
     */
    public ThumbnailTask findEntry(ThumbnailTask task) {
        int size = entries.size();
        ThumbnailTask entry;
        String name = task.getName();
        for (int i = 0; i < size; i++) {
            entry = entries.get(i);
            if (entry.getName().equals(name)) {
                if (task.getWidth() == entry.getWidth()
                        && task.getHeight() == entry.getHeight())
                    return entry;
            }
        }
        return null;
    }

    /**
     * Appends to any existing list rather than replacing it. Lines that are blank or shorter than
     * 10 characters are skipped; the others are split on ";;" and their first five fields are
     * trimmed. Trimming also strips the tab that writeEntry puts before each newline.
     */
    public final void loadEntries() {
        if (this.entries == null) {
            this.entries = Collections.synchronizedList(new LinkedList<>());
        }
        try {
            FileReader reader = new FileReader(indexFile.getPath());
            BufferedReader br = new BufferedReader(reader);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.trim().equals("") || line.length() < 10) {
                    continue;
                }
                String[] entryStr = line.split(";;");
                ThumbnailTask entry = new ThumbnailTask(entryStr[0].trim(), entryStr[1].trim(), entryStr[2].trim(), entryStr[3].trim(), entryStr[4].trim());
                entries.add(entry);
            }
            br.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * shutdownNow interrupts running tasks, and clearing runnables lets clear() proceed and lets
     * the same keys be submitted again. Always returns 0.
     */
    public int shutdown() {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
        if(runnables != null){
            runnables.clear();
        }
        return 0;
    }


    /**
     * Opens the index in append mode on each call and writes one UTF-8 record ending in a tab and
     * a newline.
     */
    public final void writeEntry(ThumbnailTask entry) {
        String thumbEntry = entry.toRecordString();
        String entryStr = thumbEntry + "\t\n";
        try {
            FileOutputStream fos = new FileOutputStream(indexFile, true);
            fos.write(entryStr.toString().getBytes("utf-8"));
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
