package com.zd.agrimony.model;

/**
 * A report file the patient attached: its name and the local path it was picked from.
 */
public class FileModel {

    private String fileName;
    private String preview;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }
}
