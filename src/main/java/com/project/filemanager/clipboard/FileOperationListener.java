/*
 * Callback that receives processed file paths and answers whether the operation was cancelled.
 */
package com.project.filemanager.clipboard;

public interface FileOperationListener {

	void onFileProcessed(String path);

	boolean isOperationCancelled();

}
