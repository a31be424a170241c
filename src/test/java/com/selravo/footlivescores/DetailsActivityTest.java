/*
 * Opens DetailsActivity with an Item parsed from the days/0.html fixture, passed in the same way
 * MainActivity passes it, and waits for the background load to fill the RecyclerView. Checks cover
 * the title, the half-time subtitle, action rows with their icons, and the fast scroller's
 * visibility. They also cover refresh re-requesting the match page and Up returning to
 * MainActivity in a fresh task.
 */
package com.selravo.footlivescores;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.footlivescores.activities.DetailsActivity;
import com.selravo.footlivescores.activities.MainActivity;
import com.selravo.footlivescores.model.Item;
import com.selravo.footlivescores.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest extends SiteTest {
    private DetailsActivity open(int position) throws Exception {
        // position indexes the parsed day list as it comes from the parser.
        Item item = Utils.parseDocument(ParsersTest.page("days/0.html")).get(position);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra(Item.PARAM_NAME, item);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.cardList);
        // The load finishes off the main thread, so the test polls until the adapter exists and
        // rows are laid out.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return activity;
    }

    @Test
    public void showsHalfTimeAndEachActionWithItsIcon() throws Exception {
        DetailsActivity activity = open(1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.cardList);

        assertEquals("France - Ligue 1", activity.getSupportActionBar().getTitle().toString().trim());
        assertEquals(" Half-Time : 1 - 0", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        // Twelve action rows; with this many the fast scroller is expected to be visible.
        assertEquals(12, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals(" 9' - Martin (Par) ", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.yellowcard, shadowOf(((ImageView) first.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fastscroller).getVisibility());

        String path = "/soccer/france/ligue-1/paris-sg-vs-lyon/";
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        // A count of two means the initial load plus the one the refresh triggered.
        waitFor(() -> Collections.frequency(site.requests(), path) == 2);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly NEW_TASK | CLEAR_TASK, so MainActivity starts in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    @Test
    public void aShortMatchInTheOtherMarkupHidesTheFastScroller() throws Exception {
        DetailsActivity activity = open(2);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.cardList);

        assertEquals(" Half-Time : 0 - 0", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        // Only three rows here, and with them the scroller is expected to be invisible.
        assertEquals(3, list.getAdapter().getItemCount());
        // Even in this markup, the action rows still get an icon.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.img)).getDrawable());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fastscroller).getVisibility());
    }
}
