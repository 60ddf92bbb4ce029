/*
 * Keeps a checked list view in step with stored fix flags. onCreate loads the vulnerabilities for
 * the running SDK and shows their ids in the same order, and showFixed rewrites every row's check
 * from AppPrefs after each change. A tap on an unfixed row launches the intent named by its
 * command and stores it as fixed. The success dialog appears only when that tap leaves no row
 * unfixed. Lifecycle and interaction times go to Metrics.
 */
package com.obvivik.mobile.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.mobile.safe.engine.DatabaseInstaller;
import com.obvivik.mobile.safe.metrics.Metrics;
import com.obvivik.mobile.safe.prefs.AppPrefs;
import com.obvivik.mobile.safe.security.Vulnerability;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vulnerabilities for this SDK, checked once fixed. Tapping an unfixed one opens its
 * settings action and marks it fixed; once none is left, the success dialog leads to the rate
 * prompt.
 */
public class VulnerabilitiesActivity extends Activity implements AdapterView.OnItemClickListener {

    private List<Vulnerability> vulnerabilities;
    private ListView vulnsList;
    private LinearLayout vulnsLayout;
    /**
     * Updated on each user interaction and sent with the pause event; stays 0 if the user never
     * touched the screen.
     */
    long lastInteractionTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Metrics.onActivityCreated(this);
        setContentView(R.layout.activity_vulnerabilities);
        vulnsLayout = (LinearLayout) findViewById(R.id.vulns_layout);
        vulnsList = (ListView) findViewById(R.id.vulns_list);
        // A missing or unreadable file gives an empty list, leaving an empty screen with no
        // success dialog.
        vulnerabilities = DatabaseInstaller.loadVulnerabilities(this, "vulnerabilities.xml",
                Build.VERSION.SDK_INT);
        // Row positions match list indexes, which onItemClick and showFixed rely on.
        List<String> ids = new ArrayList<String>();
        for (Vulnerability vulnerability : vulnerabilities) {
            ids.add(vulnerability.getId());
        }
        // Multiple choice lets several rows be checked at once.
        vulnsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        vulnsList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_checked, ids));
        vulnsList.setOnItemClickListener(this);
        showFixed();
    }

    /**
     * Checks the fixed rows and returns how many are left unfixed.
     */
    private int showFixed() {
        int unfixed = 0;
        for (int i = 0; i < vulnerabilities.size(); i++) {
            boolean fixed = AppPrefs.isVulnerabilityFixed(this, vulnerabilities.get(i).getId());
            vulnsList.setItemChecked(i, fixed);
            if (!fixed) {
                unfixed++;
            }
        }
        return unfixed;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Vulnerability vulnerability = vulnerabilities.get(position);
        // In multiple-choice mode the tap has already toggled this row's check, so rewriting from
        // storage puts a fixed row back to checked.
        if (AppPrefs.isVulnerabilityFixed(this, vulnerability.getId())) {
            showFixed();
            return;
        }
        startActivity(new Intent(vulnerability.getCommand()));
        // Marked fixed as soon as the settings screen is started, not when the user changes
        // anything there.
        AppPrefs.setVulnerabilityFixed(this, vulnerability.getId());
        if (showFixed() == 0) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.vulns_fixed))
                    .setContentText(getString(R.string.vulns_fixed_message))
                    .setConfirmText(getString(R.string.ok))
                    .setConfirmClickListener(new RateDialogListener(this, this, vulnsLayout))
                    .show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Metrics.onActivityPaused(this, this.lastInteractionTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        Metrics.onActivityResumed(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        this.lastInteractionTime = System.currentTimeMillis();
    }
}
