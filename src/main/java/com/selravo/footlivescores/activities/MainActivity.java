/*
 * Shows football matches one day at a time. Each action-bar tab stands for a day, and selecting a
 * tab fetches that day's page over HTTP in a background task, parses it into Items and hands them
 * to ItemAdapter. onResume rebuilds the tabs whenever the tab count stored in settings differs
 * from nbTabs, and adding the preselected tab fires onTabSelected, which calls refresh. Tapping a
 * competition row folds its matches, and tapping a match opens DetailsActivity with that Item. The
 * menu reloads the day or opens other screens and links, and every resume also drives the shared
 * interstitial and reports the screen name.
 */
package com.selravo.footlivescores.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.footlivescores.R;
import com.selravo.footlivescores.adapters.ItemAdapter;
import com.selravo.footlivescores.model.Item;
import com.selravo.footlivescores.notifs.UtilNotifs;
import com.selravo.footlivescores.utils.InfosWrapper;
import com.selravo.footlivescores.utils.ScreenNames;
import com.selravo.footlivescores.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: one tab per day, today's selected, each listing that day's matches under their
 * competitions.
 */
public class MainActivity extends AdActivity implements ActionBar.TabListener {

    private ListView listView;
    private ItemAdapter itemAdapter;

    /**
     * Replaced by a new dialog at the start of each load and dismissed when that load's results
     * arrive.
     */
    private MaterialDialog mProgressDialog;

    /**
     * The number of tabs shown, 0 until they are built.
     */
    private int nbTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        listView = (ListView) findViewById(R.id.listView);
        itemAdapter = new ItemAdapter(this);
        listView.setAdapter(itemAdapter);
        // Positions are those of the adapter's visible rows, so getItem already accounts for
        // collapsed competitions.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = itemAdapter.getItem(position);
                // Title rows are competition headers: they fold in place and open nothing.
                if (item.title) {
                    itemAdapter.toggle(item, view);
                } else {
                    Intent toDetails = new Intent(MainActivity.this, DetailsActivity.class);
                    // DetailsActivity reads the whole Item back under this key; MainActivityTest
                    // checks that link and competition arrive.
                    toDetails.putExtra(Item.PARAM_NAME, item);
                    startActivity(toDetails);
                }
            }
        });

        configureBanner();
        configureInterstitialAd();

        // Runs on every creation, yet AppJobsTest shows that two creations still leave a single
        // scheduled alarm.
        UtilNotifs.scheduleNotif(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tabs are built on the first resume, and again when the settings changed their number.
        if (nbTabs != Utils.nbTabs(this)) {
            setupTabs();
        }

        // ad etc
        manageInterstitialAd();

        // Analytics
        sendScreenView(this);
    }

    private void setupTabs() {
        ActionBar actionBar = getSupportActionBar();
        // Without this, a rebuild after a settings change would append the new tabs after the old
        // ones.
        actionBar.removeAllTabs();
        nbTabs = Utils.nbTabs(this);
        // Today sits after the earlier days. With 7 tabs the side count is 3, so today = 7 - 3 - 1
        // = 3, and with 3 tabs it is 3 - 1 - 1 = 1, which are the indexes the tests expect.
        int today = nbTabs - Utils.nbTabsSide(this) - 1;
        for (int i = 0; i < nbTabs; i++) {
            ActionBar.Tab tab = actionBar.newTab()
                    .setText(Utils.DATE_FORMATTER.format(Utils.dateForPosition(this, i)))
                    .setTabListener(this);
            // Only today's tab is selected, so only its day is loaded.
            actionBar.addTab(tab, i == today);
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Any selection starts a load, including the automatic one made while setupTabs adds
        // today's tab.
        refresh();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Loads the day of the selected tab.
     */
    private void refresh() {
        ActionBar.Tab tab = getSupportActionBar().getSelectedTab();

        // There is no selected tab before setupTabs has run, so a menu refresh then loads nothing.
        if (tab != null) {
            if (Utils.isConnected(MainActivity.this)) {
                // The tab's position maps to a date, and the URL becomes ROOT + SOCCER + day +
                // "/", the same path the tests rebuild in dayPath.
                String day = Utils.URL_DATE_FORMATTER.format(Utils.dateForPosition(this, tab.getPosition()));
                LoadItems load = new LoadItems();
                // Loads run on the thread pool rather than AsyncTask's default serial executor.
                load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Utils.ROOT + Utils.SOCCER + day + "/");
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled ids fall through to return true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refresh();
                break;

            case R.id.action_ranking:
                startActivity(new Intent(this, RankingActivity.class));
                break;

            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            case R.id.action_rate:
                InfosWrapper.rate(this);
                break;

            case R.id.action_other_apps:
                InfosWrapper.otherApps(this);
                break;

            case R.id.action_contact:
                // The app name resource becomes the subject of the contact email, as AppJobsTest
                // checks.
                Utils.contact(this, R.string.app_name_france);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread, so only those two touch the dialog and the adapter.
     */
    private class LoadItems extends AsyncTask<String, Void, List<Item>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        protected List<Item> doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            // If connecting, reading or parsing throws, this empty list is what reaches
            // onPostExecute.
            List<Item> items = new ArrayList<>();

            try {
                // params[0] is the day URL built by refresh.
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                // The whole response body is read into one string before parsing.
                String document = Utils.readStream(in);

                // parsing
                items = Utils.parseDocument(document);
            } catch (Exception e) { } finally {
                if (urlConnection != null) {
                    // Runs whether or not the read succeeded, so the connection is always
                    // released.
                    urlConnection.disconnect();
                }
            }

            return items;
        }

        @Override
        protected void onPostExecute(List<Item> items) {
            hideProgressDialog();

            // Also clears every collapsed competition, so each loaded day starts fully expanded.
            itemAdapter.setItems(items);
        }
    }

    private void showProgressDialog() {
        // progress(true, 0) makes the dialog indeterminate, since the length of the page is not
        // known.
        mProgressDialog = new MaterialDialog.Builder(this)
                .title(R.string.progress_dialog_title)
                .content(R.string.loading_matches)
                .progress(true, 0)
                .show();
    }

    private void hideProgressDialog() {
        // Null until the first load has shown a dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getScreenName() {
        // Reported by sendScreenView; AppJobsTest reads this value back from the analytics
        // tracker.
        return ScreenNames.MAIN;
    }
}
