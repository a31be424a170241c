/*
 * Starts ScoresSite and opens MainActivity under Robolectric with native graphics, then waits
 * until the list has any items. It prints the action bar title, each tab with the selected one
 * marked, and each visible row. It then saves the whole window as a PNG in target/main-screen.png.
 * Unlike the SiteTest subclasses, it starts the server itself and stops it as soon as the first
 * load arrives.
 */
package com.selravo.footlivescores;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.footlivescores.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import livescores.ScoresSite;

/**
 * The start (README): opens MainActivity under Robolectric against the stand-in site, prints
 * what it shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        ScoresSite site = ScoresSite.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        SiteTest.waitFor(() -> list.getCount() > 0);
        // Only views are read after this point, so the server is no longer needed.
        site.stop();

        ActionBar actionBar = activity.getSupportActionBar();
        System.out.println("Title: " + actionBar.getTitle());
        // The tab matching getSelectedTab() is marked "(selected)".
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            boolean selected = actionBar.getTabAt(i) == actionBar.getSelectedTab();
            System.out.println("Tab: " + actionBar.getTabAt(i).getText() + (selected ? " (selected)" : ""));
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.title);
            // Rows with a title view are printed in brackets. Any other row is itself cast to
            // TextView and printed plainly.
            System.out.println("Row: " + (text != null ? "[" + text.getText() + "]" : ((TextView) list.getChildAt(i)).getText()));
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the window's laid-out size, and NATIVE graphics mode makes draw()
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws and no image is
        // written.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
