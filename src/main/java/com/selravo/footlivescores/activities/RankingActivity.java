/*
 * Shows the standings table for one of three leagues, chosen from the options menu. The chosen
 * league is held in two fields: the title's string resource in ligue and the page address in
 * rankingUrl. onSaveInstanceState stores both, and onCreate restores them, defaulting to Ligue 1.
 * Each onResume and each menu choice calls refresh, which starts a LoadRanking task when online.
 * That task hides the table, shows a progress dialog, downloads and parses the page off the UI
 * thread, then fills the ListView and shows the table again.
 */
package com.selravo.footlivescores.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selravo.footlivescores.R;
import com.selravo.footlivescores.adapters.RankingAdapter;
import com.selravo.footlivescores.model.Row;
import com.selravo.footlivescores.utils.InfosWrapper;
import com.selravo.footlivescores.utils.ScreenNames;
import com.selravo.footlivescores.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends AdActivity {
    private static final String LIGUE_KEY = "Ligue";
    private static final String RANKING_KEY = "Ranking";

    private String rankingUrl;

    /**
     * A string resource id, not a position. It is both shown in the title and saved with the
     * instance state.
     */
    private int ligue;

    private MaterialDialog mProgressDialog;
    private RankingAdapter rankingAdapter;

    private AdView adView;

    private RelativeLayout adLayout;

    private LinearLayout main;

    private ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        // ActionBar Back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated screen keeps the league picked before. Missing keys fall back to
        // R.string.ligue1 and InfosWrapper.RANKING_URL.
        if (savedInstanceState != null) {
            // restore values from previous state
            updateTitle(savedInstanceState.getInt(LIGUE_KEY, R.string.ligue1));

            // getString with a default also returns the default when the stored value is null.
            rankingUrl = savedInstanceState.getString(RANKING_KEY, InfosWrapper.RANKING_URL);
        } else {
            // initialize values by default
            updateTitle(R.string.ligue1);

            rankingUrl = InfosWrapper.RANKING_URL;
        }

        // find components
        main = (LinearLayout) findViewById(R.id.row);
        listView = (ListView) findViewById(R.id.listView);

        // Banner
        adLayout = (RelativeLayout) findViewById(R.id.adView);

        if (adLayout != null && adLayout.getVisibility() != View.GONE) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);

            // AdRequest
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        configureInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches the table on every resume, so returning to the screen reloads the league last
        // chosen.
        refresh();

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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save variables
        outState.putInt(LIGUE_KEY, ligue);
        outState.putString(RANKING_KEY, rankingUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ranking, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent toHome = new Intent(this, MainActivity.class);
                toHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(toHome);
                break;

            case R.id.action_refresh:
                refresh();
                break;

            // Each league choice sets the title and rankingUrl before refresh, because refresh
            // reads rankingUrl to choose the page to load.
            case R.id.action_ligue1:
                updateTitle(R.string.ligue1);
                rankingUrl = InfosWrapper.RANKING_URL;
                refresh();
                break;

            case R.id.action_ligue2:
                updateTitle(R.string.ligue2);
                rankingUrl = InfosWrapper.RANKING_URL_2;
                refresh();
                break;

            case R.id.action_national:
                updateTitle(R.string.national);
                rankingUrl = InfosWrapper.RANKING_URL_3;
                refresh();
                break;

            // Unhandled items go to the superclass; every handled case falls through to return
            // true.
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Stores the resource id so it can be saved, then builds the title as
     * getString(R.string.ranking), then " - ", then the league's name.
     */
    private void updateTitle(int ligue) {
        this.ligue = ligue;

        getSupportActionBar().setTitle(getString(R.string.ranking) + " - " + getString(ligue));
    }

    /**
     * Offline, nothing is loaded: the table is hidden and a toast is shown instead.
     */
    private void refresh() {
        // Verify Internet
        if (Utils.isConnected(RankingActivity.this)) {
            LoadRanking load = new LoadRanking();
            load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rankingUrl);
        } else {
            hideRow();

            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private class LoadRanking extends AsyncTask<String, Void, List<Row>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Hides the table while loading, so rows of an earlier league do not stay visible
            // under a newly chosen league's title.
            hideRow();
            showProgressDialog();
        }

        /**
         * Any exception is swallowed and the empty list made here is returned, so a failed load
         * ends with the row container shown over an empty list.
         */
        @Override
        protected List<Row> doInBackground(String... params) {
            // Http get for ranking
            HttpURLConnection urlConnection = null;
            List<Row> rows = new ArrayList<>();

            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                String document = Utils.readStream(in);

                // parsing
                rows = Utils.parseRanking(document);
            } catch (Exception e) { } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return rows;
        }

        @Override
        protected void onPostExecute(List<Row> rows) {
            hideProgressDialog();

            updateRows(rows);
        }
    }

    private void showProgressDialog() {
        // A dialog of a load that is still running is closed before its reference is replaced.
        hideProgressDialog();
        mProgressDialog = new MaterialDialog.Builder(this)
                .title(R.string.progress_dialog_title)
                .content(R.string.loading_ranking)
                .progress(true, 0)
                .show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A null result leaves the container hidden. Any non-null list, including an empty one, shows
     * the container and replaces the adapter.
     */
    private void updateRows(List<Row> result) {
        if (result != null) {
            // show row container
            showRow();

            rankingAdapter = new RankingAdapter(this, result);
            listView.setAdapter(rankingAdapter);
        }
    }

    /**
     * main is the R.id.row container, hidden while a load runs and when offline.
     */
    private void hideRow() {
        main.setVisibility(View.GONE);
    }

    private void showRow() {
        main.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.RANKING;
    }
}
