package com.project.filemanager.clipboard;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the files cut or copied and the pending action until FolderActivity pastes them. One
 * per process.
 */
public class Clipboard {

    public enum FileAction {
        Cut, Copy
    }

    private static Clipboard instance;

    private final Set<File> files = new LinkedHashSet<>();
    private FileAction fileAction;

    public static synchronized Clipboard getInstance(Context context) {
        if (instance == null) {
            instance = new Clipboard();
        }
        return instance;
    }

    /**
     * Replaces the content with a copy of the given files, so the caller may clear its set.
     */
    public void addFiles(Collection<File> files, FileAction fileAction) {
        this.files.clear();
        this.files.addAll(files);
        this.fileAction = fileAction;
    }

    public Set<File> getFiles() {
        return new LinkedHashSet<>(files);
    }

    public List<File> getFilesList() {
        return new ArrayList<>(files);
    }

    public void clear() {
        files.clear();
    }

    /**
     * Moves (Cut) or copies (Copy) every file into the destination folder and reports each new
     * path to the listener. A name that already exists there, or a folder pasted into itself,
     * stops the paste with an IOException.
     */
    public void paste(File destination, FileOperationListener listener) throws IOException {
        for (File file : getFilesList()) {
            if (listener.isOperationCancelled()) {
                return;
            }
            File target = new File(destination, file.getName());
            if (target.exists() || (destination.getCanonicalPath() + File.separator).startsWith(file.getCanonicalPath() + File.separator)) {
                throw new IOException("Cannot paste " + file.getName() + " into " + destination.getAbsolutePath());
            }
            // A move between volumes cannot rename, so it copies and then deletes the original.
            if (fileAction != FileAction.Cut || !file.renameTo(target)) {
                copy(file, target);
                if (fileAction == FileAction.Cut) {
                    delete(file);
                }
            }
            listener.onFileProcessed(target.getAbsolutePath());
        }
    }

    private static void copy(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.mkdir()) {
                throw new IOException("Cannot create " + target.getAbsolutePath());
            }
            for (File child : source.listFiles()) {
                copy(child, new File(target, child.getName()));
            }
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("Cannot delete " + file.getAbsolutePath());
        }
    }
}
