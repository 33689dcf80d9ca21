/*
 * Mutable holder for one stored upload: the name the client sent, the generated name on disk, the
 * subfolder it was written under and its byte size.
 */
package com.solsalor.fw.util.file;

public class FileInfo {
	private String fileName;
	private String savedFileName;
	private String path;
	private int size;

	public String getFileName() {
		return fileName;
	}

	public String getSavedFileName() {
		return savedFileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setSavedFileName(String savedFileName) {
		this.savedFileName = savedFileName;
	}

	public String getPath() {
		return path;
	}

	public int getSize() {
		return size;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
