package com.project.filemanager.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.smart.filemanager.R;

/**
 * Full-screen pages over Data's media list, opened at "selectedindex". The menu acts on the page
 * shown; the screen returns RESULT_OK with that page's index as "leftpos".
 */
public class ZoomCollageActivity extends AppCompatActivity {

    private ViewPager pager;
    private ImagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_collage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = (ViewPager) findViewById(R.id.zoom_pager);
        adapter = new ImagePagerAdapter(this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(getIntent().getIntExtra("selectedindex", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_zoom_collage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.zoom_delete:
                // Finishes the screen itself when the last image goes.
                adapter.removeImage(pager, position);
                return true;
            case R.id.zoom_openwith:
                adapter.openwith(position);
                return true;
            case R.id.zoom_edit:
                adapter.edit(position);
                return true;
            case R.id.zoom_setas:
                adapter.setImage(position);
                return true;
            case R.id.zoom_share:
                adapter.shareImage(position);
                return true;
            case R.id.zoom_details:
                adapter.imagedetails(position);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every way out (back, up, the last image deleted) returns the page last shown.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("leftpos", pager.getCurrentItem()));
        super.finish();
    }
}
