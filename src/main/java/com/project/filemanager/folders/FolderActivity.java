package com.project.filemanager.folders;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.project.filemanager.clipboard.Clipboard;
import com.project.filemanager.clipboard.ClipboardFileAdapter;
import com.project.filemanager.clipboard.FileOperationListener;
import com.project.utils.FileIconResolver;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;

/**
 * Folder browser, started with the extra "directory". While the clipboard holds files (cut or
 * copy started it for result) it lists them and offers Paste into the folder shown, then
 * returns RESULT_OK.
 */
public class FolderActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private final FileIconResolver fileIconResolver = new FileIconResolver();
    private Clipboard clipboard;
    private ListView listView;
    private File directory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        clipboard = Clipboard.getInstance(this);
        listView = (ListView) findViewById(R.id.folder_list);
        listView.setOnItemClickListener(this);
        if (!clipboard.getFiles().isEmpty()) {
            findViewById(R.id.clipboard_panel).setVisibility(View.VISIBLE);
            ((ListView) findViewById(R.id.clipboard_list)).setAdapter(new ClipboardFileAdapter(this, clipboard, fileIconResolver));
        }
        showFolder(new File(getIntent().getStringExtra("directory")));
    }

    /**
     * Lists the folder sorted by name; hidden files only when Dashboard.showHidden is set.
     */
    void showFolder(File folder) {
        directory = folder;
        setTitle(folder.getName());
        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return Dashboard.showHidden || !file.isHidden();
            }
        });
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        listView.setAdapter(new FileAdapter(this, files, fileIconResolver));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File) parent.getItemAtPosition(position);
        if (file.isDirectory()) {
            showFolder(file);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), FileUtils.getFileMimeType(file));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Oops! No Applications found to open this", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back shows the parent folder until the folder the screen was opened on is shown again.
     */
    @Override
    public void onBackPressed() {
        if (directory.equals(new File(getIntent().getStringExtra("directory")))) {
            super.onBackPressed();
        } else {
            showFolder(directory.getParentFile());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_folder, menu);
        menu.findItem(R.id.menu_paste).setVisible(!clipboard.getFiles().isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_paste) {
            new PasteTask().execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pastes the clipboard into the folder shown, off the UI thread.
     */
    private class PasteTask extends AsyncTask<Void, String, IOException> implements FileOperationListener {

        @Override
        protected IOException doInBackground(Void... params) {
            try {
                clipboard.paste(directory, this);
                return null;
            } catch (IOException e) {
                return e;
            }
        }

        @Override
        public void onFileProcessed(String path) {
            publishProgress(path);
        }

        @Override
        public boolean isOperationCancelled() {
            return isCancelled();
        }

        @Override
        protected void onProgressUpdate(String... paths) {
            // Lets the media store (and so the category lists) know of the pasted file.
            MediaScannerConnection.scanFile(FolderActivity.this, paths, null, null);
        }

        @Override
        protected void onPostExecute(IOException error) {
            if (error != null) {
                Toast.makeText(FolderActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                showFolder(directory);
                return;
            }
            setResult(RESULT_OK);
            finish();
        }
    }
}
