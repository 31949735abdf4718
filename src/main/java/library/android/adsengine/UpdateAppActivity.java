/*
 * Shows an update prompt with the installed version name and the app title passed by
 * AdsHandler.checkVersion. Update opens the store listing for the packageName extra, or for this
 * app's own package when that extra is absent. Not now starts the activity class named in the
 * className extra and closes this screen. For a critical update the Not now link is hidden, so the
 * store is the only way forward from the prompt.
 */
package library.android.adsengine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class UpdateAppActivity extends AppCompatActivity implements View.OnClickListener {

    Button updateApp;
    SharedPreferences sharedPreferences;
    TextView notNow;
    TextView currentVersion;
    TextView versionOutdated;
    TextView newVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        updateApp = (Button) findViewById(R.id.updateApp);
        notNow = (TextView) findViewById(R.id.notNow);

        currentVersion = (TextView) findViewById(R.id.currentVersion);
        versionOutdated = (TextView) findViewById(R.id.tv_versionOutdated);
        newVersion = (TextView) findViewById(R.id.tv_newVersion);

        // If the package lookup fails, the version label keeps its layout text.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            currentVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Expects the extras that checkVersion sets: isCritical, appName, className and,
        // optionally, packageName.
        final boolean isCritical = getIntent().getExtras().getBoolean("isCritical");
        String appTitle = getIntent().getExtras().getString("appName");

        versionOutdated.setText(getResources().getString(R.string.version_outdated, appTitle));
        newVersion.setText(getResources().getString(R.string.new_version_in_playstore, appTitle));

        // INVISIBLE keeps the link's space in the layout, and an invisible view receives no
        // clicks.
        if(isCritical)
            notNow.setVisibility(View.INVISIBLE);

        notNow.setOnClickListener(this);
        updateApp.setOnClickListener(this);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == notNow.getId()) {
            proceedToDashboard();
        } else if (id == updateApp.getId()) {

            // getString with a default returns this app's package when no packageName extra was
            // sent.
            String applicationId = getIntent().getExtras().getString("packageName",getPackageName());

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationId)));
            }
        }
    }

    /**
     * Resolves the class by its fully qualified name. If it cannot be found, the error is printed
     * and the user stays on this screen.
     */
    private void proceedToDashboard() {
        Class dashBoard = null;
        String classNameCurrent = getIntent().getExtras().getString("className");

        try {
            dashBoard = Class.forName(classNameCurrent);
            Intent intent = new Intent(UpdateAppActivity.this, dashBoard);
            startActivity(intent);
            // Finishing removes the prompt from the back stack, so Back from the started screen
            // does not return here.
            this.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
