/*
 * Shows the event list of one match, passed in as a serialized Item in the launching intent. Each
 * onResume reads that Item, sets the titles and, when online, starts a LoadDetails task. The task
 * downloads ROOT plus the item's link, parses the page with the item's teams and hands the actions
 * to updateResult on the UI thread. updateResult lifts a leading halftime action into the
 * subtitle, fills the RecyclerView and turns on the fast scroller for long lists. A progress
 * dialog covers each load, and the screen builds its own banner and sets up AdActivity's shared
 * interstitial.
 */
package com.selravo.footlivescores.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selravo.footlivescores.R;
import com.selravo.footlivescores.helpers.PropertyAdapter;
import com.selravo.footlivescores.model.Action;
import com.selravo.footlivescores.model.Item;
import com.selravo.footlivescores.utils.ScreenNames;
import com.selravo.footlivescores.utils.Utils;
import com.selravo.footlivescores.views.FastScroller;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends AdActivity {
    public static final String ROOT = "http://www.livescores.com";

    /**
     * Set in onResume from the intent. It is null if the extra is missing, and then no load runs,
     * either there or on refresh.
     */
    private Item item;

    private TextView title;
    private TextView subtitle;

    private RecyclerView recList;
    private PropertyAdapter propertyAdapter;

    private FastScroller fastScroller;

    private LinearLayoutManager layoutManager;

    private MaterialDialog mProgressDialog;

    /**
     * This screen's own banner, built in onCreate instead of through configureBanner, so
     * AdActivity's banner field stays null here.
     */
    private AdView adView;

    private RelativeLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Find components
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);

        recList = (RecyclerView) findViewById(R.id.cardList);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        recList.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recList.setLayoutManager(layoutManager);

        fastScroller = (FastScroller) findViewById(R.id.fastscroller);

        // Banner
        adLayout = (RelativeLayout) findViewById(R.id.adView);

        // A banner is built only when the layout has an adView container that is not GONE.
        // Otherwise adView stays null and the lifecycle methods skip it.
        if (adLayout != null && adLayout.getVisibility() != View.GONE) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);

            // AdRequest
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        // Must come before onResume's manageInterstitialAd, which reads the shared ad that this
        // call fills.
        configureInterstitialAd();
    }

    @Override
    protected void onResume() {
        // Default
        super.onResume();

        // Get serialized Item
        item = (Item) getIntent().getSerializableExtra(Item.PARAM_NAME);

        if (item != null) {
            // Keeps the default action bar title when the competition is null or empty.
            if (item.competition != null && !"".equals(item.competition)) {
                getSupportActionBar().setTitle(item.competition);
            }

            // Item data ok
            title.setText(item.text);

            // Verify Internet
            if (Utils.isConnected(DetailsActivity.this)) {
                LoadDetails load = new LoadDetails();
                // Runs on the thread pool, so repeated resumes or refreshes can have several loads
                // running at once.
                load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ROOT + item.link);
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }

        if (adView != null) {
            adView.resume();
        }

        // ad etc
        manageInterstitialAd();

        // Analytics
        sendScreenView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    private void refresh() {
        // Item data ok ?
        if (item != null) {

            // Verify Internet
            if (Utils.isConnected(DetailsActivity.this)) {
                LoadDetails load = new LoadDetails();
                load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ROOT + item.link);
            } else {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // go to MainActivity
            Intent toMain = new Intent(DetailsActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task first, so MainActivity becomes its only
            // screen and Back does not return here.
            toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(toMain);
            return true;
        } else if (id == R.id.action_refresh) {
            refresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class LoadDetails extends AsyncTask<String, Void, List<Action>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        /**
         * Any failure, from a bad URL to a network or parsing error, is swallowed. The empty list
         * made here is then returned, so the screen shows no actions instead of an error.
         */
        @Override
        protected List<Action> doInBackground(String... params) {
            // Http get for Full Game
            HttpURLConnection urlConnection = null;
            List<Action> actions = new ArrayList<>();

            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                String document = Utils.readStream(in);

                // parsing
                actions = Utils.parseDetailsDocument(document, item.teams());
            } catch (Exception e) { } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return actions;
        }

        @Override
        protected void onPostExecute(List<Action> result) {
            // onPostExecute runs on the UI thread, so the views can be touched here.
            hideProgressDialog();

            updateResult(result);
        }
    }

    private void updateResult(List<Action> actions) {
        if (actions != null) {
            int size = actions.size();

            // A leading HALFTIME action is not listed: its score goes into the subtitle and the
            // action is removed. With any other first action, or none, the subtitle is hidden.
            if (size > 0 && Action.ActionType.HALFTIME.equals(actions.get(0).actionType)) {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(actions.get(0).score);
                actions.remove(0);
            } else {
                subtitle.setVisibility(View.GONE);
            }

            propertyAdapter = new PropertyAdapter(this, actions);
            recList.setAdapter(propertyAdapter);

            // size was taken before that removal, so 11 actions headed by a halftime entry show 10
            // rows and still enable the fast scroller. A size of 10 or less hides it as INVISIBLE,
            // which keeps its space in the layout.
            if (size > 10) {
                fastScroller.setRecyclerView(recList);
                fastScroller.setVisibility(View.VISIBLE);
            } else {
                fastScroller.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public Context getContext() {
        // Returning the activity itself means the AdActivity ad methods always get a non-null
        // context on this screen.
        return this;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.DETAILS;
    }

    private void showProgressDialog() {
        // A dialog of a load that is still running is closed before its reference is replaced.
        hideProgressDialog();
        mProgressDialog = new MaterialDialog.Builder(this)
                .title(R.string.progress_dialog_title)
                .content(R.string.loading_details)
                .progress(true, 0)
                .show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
