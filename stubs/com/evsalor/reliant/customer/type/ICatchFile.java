// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a file on the camera's card.
package com.evsalor.reliant.customer.type;

public class ICatchFile {
    private final int fileHandle;
    private final int fileType;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    private final String fileDate;
    private final int fileWidth;
    private final int fileHeight;
    private final int fileDuration;
    private final int fileProtection;

    public ICatchFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize, String fileDate,
                      int fileWidth, int fileHeight, int fileDuration, int fileProtection) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.fileDuration = fileDuration;
        this.fileProtection = fileProtection;
    }

    public int getFileHandle() { return fileHandle; }
    public int getFileType() { return fileType; }
    public String getFilePath() { return filePath; }
    public String getFileName() { return fileName; }
    public long getFileSize() { return fileSize; }
    public String getFileDate() { return fileDate; }
    public int getFileWidth() { return fileWidth; }
    public int getFileHeight() { return fileHeight; }
    public int getFileDuration() { return fileDuration; }
    public int getFileProtection() { return fileProtection; }

    @Override
    public String toString() {
        return "ICatchFile{" + filePath + ", type=" + fileType + ", size=" + fileSize + "}";
    }
}
