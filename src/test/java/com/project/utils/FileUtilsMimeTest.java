/*
 * Checks two FileUtils helpers that take a list of files: the MIME type the whole selection
 * shares, and the formatted total size of files and folders. The MIME cases use bare names that
 * are never created on disk, so only their extensions can decide the result. The size case writes
 * real bytes under Robolectric's external storage directory.
 */
package com.project.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsMimeTest {

    /**
     * Wraps each name in a File without touching the disk, so getCollectiveMimeType sees nothing
     * but the names.
     */
    private static String collective(String... names) {
        List<File> files = new ArrayList<>();
        for (String name : names) {
            files.add(new File(name));
        }
        return FileUtils.getCollectiveMimeType(files);
    }

    @Test
    public void collectiveMimeTypeIsTheCommonTypeElseTheCommonTopTypeElseAny() {
        assertEquals("image/png", collective("a.png", "B.PNG"));
        assertEquals("image/*", collective("a.png", "b.jpg", "c.gif"));
        assertEquals("*/*", collective("a.png", "b.jpg", "c.txt"));
        assertEquals("*/*", collective("a.txt", "b.unknownext"));
        assertEquals("*/*", collective());
    }

    /**
     * Creates the parent folders first, because FileOutputStream fails when the directory is
     * missing, then writes the given count of zero bytes.
     */
    private static File write(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void sizeOfACollectionAddsFilesAndFolderContents() throws IOException {
        write("folder/one", 1000);
        // Two parent hops from folder/deeper/two reach folder, which holds one (1000 bytes) and,
        // one level deeper, two (2000 bytes).
        File folder = write("folder/deeper/two", 2000).getParentFile().getParentFile();
        // The folder tree gives 1000 + 2000, and single adds 500, for 3500 in total. Comparing
        // formatted strings keeps the test free of the unit format. An empty list formats like
        // zero bytes.
        assertEquals(FileUtils.formatFileSize(3500L), FileUtils.formatFileSize(asList(folder, write("single", 500))));
        assertEquals(FileUtils.formatFileSize(0L), FileUtils.formatFileSize(new ArrayList<File>()));
    }
}
