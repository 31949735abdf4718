/*
 * Shows the backup screen's three cards and a switch for showing hidden files, and loads a native
 * ad when the device is online. Tapping a card first asks the host Dashboard activity to show a
 * full-screen ad, then opens either the app backup activity or the shared backup activity, with
 * extras that tell it whether to back up SMS or contacts. The switch reads and writes the static
 * Dashboard.showHidden flag, so its state is shared with the rest of the app rather than kept
 * here.
 */
package com.smart.filemanager.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.project.filemanager.custom.appbackup.AppBackupActivity;
import com.project.filemanager.custom.systembackup.AllBackupActivity;
import com.project.filemanager.custom.systembackup.exporter.ContactsExporter;
import com.project.filemanager.custom.systembackup.exporter.SmsExporter;
import com.project.filemanager.folders.Dashboard;
import com.project.utils.FileUtils;
import com.smart.filemanager.R;

import library.android.adsengine.AdsHandler;

public class FragmentBackup extends Fragment {


    Switch hiddenSwitch;
    CardView appBackup, contactBackup, smsBackup;
    /**
     * One listener serves all three cards and picks the target by comparing view ids. The cast
     * assumes the fragment is hosted by Dashboard.
     */
    View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((Dashboard) getActivity()).showFullAd();
            int id = v.getId();
            if (appBackup.getId() == id) {
                startActivity(new Intent(getActivity(), AppBackupActivity.class));
            } else if (id == smsBackup.getId()) {
                callBackupPage(R.string.smsmessages, SmsExporter.ID, getString(R.string.messagesbackup));
            } else if (id == contactBackup.getId()) {
                callBackupPage(R.string.contacts, ContactsExporter.ID, getString(R.string.contactsbackup));
            }
        }
    };
    /**
     * The inflated root is kept in a field because doEngineWork and init both look up child views
     * through it.
     */
    View view;
    private LinearLayout adsLayout;
    private AdsHandler aHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fragment_backup, container, false);
        // The ad step runs before init, but both need view to be assigned first, so the inflate
        // must stay above them.
        doEngineWork();
        init();
        return view;
    }

    private void init() {
        hiddenSwitch = view.findViewById(R.id.switch1);
        appBackup = view.findViewById(R.id.cardApp);
        contactBackup = view.findViewById(R.id.cardContact);
        smsBackup = view.findViewById(R.id.cardSMS);
        appBackup.setOnClickListener(cardClickListener);
        contactBackup.setOnClickListener(cardClickListener);
        smsBackup.setOnClickListener(cardClickListener);

        // Below API 14 the switch is not preset, so it starts in its layout default, whatever the
        // flag holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            hiddenSwitch.setChecked(Dashboard.showHidden);

        hiddenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Dashboard.showHidden = isChecked;
            }
        });
    }

    /**
     * AllBackupActivity receives the exporter id in the "id" extra and the display strings in
     * "title" and "nameid". For example, the SMS card sends SmsExporter.ID with
     * R.string.smsmessages.
     */
    private void callBackupPage(int nameid, int id, String title) {
        Intent intent = new Intent(getActivity(), AllBackupActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("nameid", nameid);
        intent.putExtra("id", id);
        startActivity(intent);
    }


    /**
     * With no network the banner layout is left in its layout default visibility and no handler is
     * created. The handler is created once and reused if the view is built again.
     */
    private void doEngineWork() {
        if (FileUtils.isNetworkConnected(getActivity())) {
            if (aHandler == null)
                aHandler = new AdsHandler(getContext());
            adsLayout = view.findViewById(R.id.adsbannerlarge);
            adsLayout.setVisibility(View.VISIBLE);
            aHandler.showNativeAds(getActivity(), adsLayout);
        }
    }

}
