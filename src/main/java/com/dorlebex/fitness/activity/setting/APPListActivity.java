/*
 * Shows a list of installed apps: the screen opens with a progress bar, a background thread builds
 * an AppInfoAdapter from the package manager's app info, and the UI thread then attaches it to the
 * list and hides the bar.
 */
package com.dorlebex.fitness.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorlebex.fitness.R;
import com.dorlebex.fitness.activity.BaseActivity;
import com.dorlebex.fitness.adapter.AppInfoAdapter;
import com.dorlebex.fitness.utils.ApkInfoLoader;

public class APPListActivity extends BaseActivity {

    private ListView appListView;
    private ProgressBar loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_applist);

        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Stays visible until the background load has attached the adapter.
        loadingBar.setVisibility(View.VISIBLE);

        ImageView ivBack = (ImageView) findViewById(R.id.app_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        appListView = (ListView) findViewById(R.id.app_list);
        // Load the installed apps off the UI thread, then show them
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AppInfoAdapter adapter = new AppInfoAdapter(ApkInfoLoader.getApkInfoList(getPackageManager()), APPListActivity.this);
                // The adapter is built on the worker thread, but setAdapter and the visibility
                // change touch views, so both are posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appListView.setAdapter(adapter);
                        loadingBar.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }
}
