/*
 * Drives RankingActivity under Robolectric against the ScoresSite server that SiteTest starts
 * before each test. It checks the Ligue 1 table, the title, the alternating row colours, league
 * switching from the options menu, and that the chosen league survives recreation. Tables load in
 * the background, so every read of the list goes through waitFor. waitFor idles the main looper
 * until the condition holds or ten seconds pass.
 */
package com.selravo.footlivescores;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.footlivescores.activities.RankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest extends SiteTest {
    /**
     * Waits only until some row exists. After a menu switch the old league's rows are still
     * present, so callers wait for a specific first team instead.
     */
    private static String firstTeam(RankingActivity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void showsEachLeagueAndKeepsItOnRecreation() throws Exception {
        ActivityController<RankingActivity> controller = Robolectric.buildActivity(RankingActivity.class).setup();
        RankingActivity activity = controller.get();

        assertEquals("Paris SG", firstTeam(activity));
        assertEquals("Classement - Ligue 1", activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The same four teams that the parser test reads from the Ligue 1 page.
        assertEquals(4, list.getCount());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.rank)).getText().toString());
        // Backgrounds alternate by position: even rows get row1 and odd rows get row2.
        assertEquals(ContextCompat.getColor(activity, R.color.row1), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(activity, R.color.row2), ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(activity, R.color.row1), ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());

        shadowOf(activity).clickMenuItem(R.id.action_ligue2);
        // Clicking a menu item starts a new load, so the wait polls until the first row turns into
        // that league's leader.
        waitFor(() -> "Caen".equals(firstTeam(activity)));
        assertEquals("Classement - Ligue 2", activity.getSupportActionBar().getTitle());

        shadowOf(activity).clickMenuItem(R.id.action_national);
        waitFor(() -> "Nancy".equals(firstTeam(activity)));

        // The recreated activity must restore National on its own, showing both its title and its
        // table.
        RankingActivity recreated = controller.recreate().get();
        assertEquals("Classement - National", recreated.getSupportActionBar().getTitle());
        assertEquals("Nancy", firstTeam(recreated));
    }
}
