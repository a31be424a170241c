/*
 * Checks the Utils parsers against HTML pages read from disk under stubs/livescores/pages. Day
 * pages become Item lists of competition headings followed by their match rows, match pages become
 * Action lists, and league pages become ranking Rows. Further checks cover text cleanup, team
 * abbreviations taken from a row, the drawable picked for each action type, and hour conversion
 * from GMT. Paths are relative to the working directory, so the tests must run from the project
 * root. The hour test changes both the JVM default zone and the shared Utils.HOUR_MIN_FORMAT zone,
 * then restores both.
 */
package com.selravo.footlivescores;

import com.selravo.footlivescores.model.Action;
import com.selravo.footlivescores.model.Item;
import com.selravo.footlivescores.model.Row;
import com.selravo.footlivescores.utils.Utils;

import org.junit.Test;

import java.io.FileInputStream;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The parsers and text rules that the screens rest on, read on the stand-in site's pages.
 */
public class ParsersTest {

    /**
     * A missing file makes FileInputStream throw FileNotFoundException, so the test fails instead
     * of parsing empty text.
     */
    static String page(String path) throws Exception {
        return Utils.readStream(new FileInputStream("stubs/livescores/pages/" + path));
    }

    @Test
    public void dayPageGivesCompetitionsHeadingTheirMatches() throws Exception {
        List<Item> items = Utils.parseDocument(page("days/0.html"));

        // Five items in page order: the Ligue 1 heading, its two matches, the Ligue 2 heading and
        // its one match.
        assertEquals(5, items.size());
        assertTrue(items.get(0).title);
        assertEquals("France - Ligue 1", items.get(0).text.trim());
        assertEquals("/soccer/france/ligue-1/paris-sg-vs-lyon/", items.get(1).link);
        // A match's competition is the untrimmed text of the heading above it, so both sides
        // compare equal without trimming.
        assertEquals(items.get(0).text, items.get(1).competition);
        // Row text pads its columns with runs of spaces, so these are collapsed to one before
        // comparing.
        assertEquals("FT Paris SG 3 - 1 Lyon", items.get(1).text.trim().replaceAll(" +", " "));
        assertEquals("/soccer/france/ligue-1/marseille-vs-lille/", items.get(2).link);
        assertEquals("France - Ligue 2", items.get(3).text.trim());
        // "? - ?" of a match to come becomes "-"; the row's text keeps the hour at 2 to 6.
        assertEquals("  20:45", items.get(4).text.substring(0, 7));
        assertEquals("20:45 Caen - Metz", items.get(4).text.trim().replaceAll(" +", " "));
        assertEquals(items.get(3).text, items.get(4).competition);

        // Null input gives an empty list rather than an exception.
        assertTrue(Utils.parseDocument(null).isEmpty());

        // A row without a link gets none, not the next row's.
        List<Item> linkless = Utils.parseDocument("<div class=\"content\"> <div class=\"row \"> <div class=\"left\">L1</div> </div>"
                + "<div class=\"row-gray \"> <div class=\"min\"> 20:45 </div> A - B </div>"
                + "<div class=\"row-gray \"> FT <a href=\"/c-vs-d/\">1 - 0</a> </div> <div class=\"right-bar\"></div>");
        // Item 0 is the heading and item 1 is the row with no anchor, which gets "" instead of
        // borrowing item 2's href.
        assertEquals("", linkless.get(1).link);
        assertEquals("/c-vs-d/", linkless.get(2).link);
    }

    @Test
    public void detailsInTheFirstMarkup() throws Exception {
        // teams() takes the first three letters of each team name with the first letter upper
        // case, so "Paris SG" gives "Par" and "Lyon" gives "Lyo".
        String[] teams = Utils.parseDocument(page("days/0.html")).get(1).teams();
        assertArrayEquals(new String[] {"Par", "Lyo"}, teams);

        // The abbreviations appear in parentheses after each player in txt().
        List<Action> actions = Utils.parseDetailsDocument(page("soccer/france/ligue-1/paris-sg-vs-lyon/index.html"), teams);

        assertEquals(13, actions.size());
        assertEquals(Action.ActionType.HALFTIME, actions.get(0).actionType);
        // The score and every txt() string start with a space. txt() reads the minute, then " - ",
        // then the rest.
        assertEquals(" Half-Time : 1 - 0", actions.get(0).score);
        assertEquals(" 9' - Martin (Par) ", actions.get(1).txt());
        // Only a goal ends with the score, as in "1 - 0". The entry at index 1 ends with a bare
        // space instead.
        assertEquals(" 17' - Bernard (Par) 1 - 0", actions.get(2).txt());
        // txt() puts team 1's player before the score and team 2's player after it, so this Lyon
        // entry reads score, then "(pen.) Thomas (Lyo)".
        assertEquals(" 39' - 1 - 0 (pen.) Thomas (Lyo) ", actions.get(4).txt());
        assertEquals(Action.ActionType.GOAL_MISS, actions.get(4).actionType);
        // The (o.g.) before the score cell belongs to team 1, the one after it to team 2.
        assertTrue(actions.get(7).autoGoal1);
        assertFalse(actions.get(7).autoGoal2);
        // An own goal credited to team 1 has an empty score part before it, which leaves two
        // spaces after the dash.
        assertEquals(" 63' -  (o.g.) Petit (Par) 2 - 1", actions.get(7).txt());
        assertTrue(actions.get(10).autoGoal2);
        assertEquals(" 84' - 3 - 1 (o.g.) Moreau (Lyo) ", actions.get(10).txt());
        assertEquals(Action.ActionType.REDCARD, actions.get(8).actionType);
        assertEquals(Action.ActionType.YELLOWCARD, actions.get(11).actionType);

        // A page without the event markup gives an empty list.
        assertTrue(Utils.parseDetailsDocument("<html>no details</html>", teams).isEmpty());
    }

    @Test
    public void detailsInTheOtherMarkup() throws Exception {
        List<Action> actions = Utils.parseDetailsDocument(page("soccer/france/ligue-1/marseille-vs-lille/index.html"), new String[] {"Mar", "Lil"});

        // Four actions, with the half-time summary first, as in the other layout.
        assertEquals(4, actions.size());
        // The half-time form without a colon drops the nested <div>.
        assertEquals(" Half-Time : 0 - 0", actions.get(0).score);
        assertEquals(" 23' - Girard (Mar) ", actions.get(1).txt());
        assertEquals(Action.ActionType.GOAL_MISS, actions.get(2).actionType);
        // A team-2 event fills player2, and a team-1 event fills player1 (the next check).
        assertEquals("Bonnet", actions.get(2).player2);
        assertEquals("Roux", actions.get(3).player1);
        assertEquals(Action.ActionType.REDCARD, actions.get(3).actionType);

        String penalty = "<div class=\"row-gray \"> <div class=\"min\"> 5' </div> <div class=\"ply tright\"> <div> "
                + "<span class=\"name \">Roux</span> <span class=\"inc goal\"></span> pen </div> </div> "
                + "<div class=\"sco\">1 - 0</div> <div class=\"ply\"> <div> <span class=\"name \"></span> </div> </div> </div>";
        // With null teams, txt() names no team. The trailing "pen" text after the name span is
        // appended as "(pen)", and the empty name span gives player2 "".
        Action action = Utils.getActionDetailsEuro2016(penalty, null);
        assertEquals("Roux (pen)", action.player1);
        assertEquals("", action.player2);
        assertEquals(" 5' - Roux (pen) 1 - 0", action.txt());
    }

    @Test
    public void rankingRowsInPageOrder() throws Exception {
        List<Row> rows = Utils.parseRanking(page("soccer/france/ligue-1/index.html"));

        // Four rows in the order the page lists them.
        assertEquals(4, rows.size());
        Row first = rows.get(0);
        // Every column stays a string exactly as shown, so the goal difference keeps its "+" sign.
        assertArrayEquals(new String[] {"1", "Paris SG", "16", "12", "3", "1", "38", "12", "+26", "39"},
                new String[] {first.rank, first.name, first.played, first.win, first.draw, first.lose,
                        first.goalFor, first.goalAgainst, first.goalDifference, first.pts});
        assertEquals("2", rows.get(1).rank);
        assertEquals("Marseille", rows.get(1).name);
        assertEquals("Lille", rows.get(3).name);
        assertEquals("27", rows.get(3).pts);
    }

    @Test
    public void textRules() {
        assertEquals("Arsenal", Utils.removeAllTags("<b>Arsenal</b>"));
        // "::" becomes " -", the &#x27; and &amp; entities are decoded, and double quotes are
        // dropped.
        assertEquals("Paris - Lyon 'x' & y", Utils.removeAllTags("<i class=\"even\">Paris::</i> Lyon &#x27;x&#x27; &amp; \"y\""));
        // An unplayed match's "? - ?" shrinks to a single "-".
        assertEquals("20:45 -", Utils.removeAllTags("20:45 ? - ?"));

        // A heading has no teams, and a row whose text holds no two teams also gives null.
        assertNull(new Item("France - Ligue 1", true, null).teams());
        assertNull(new Item("FT", false, "/").teams());
        assertArrayEquals(new String[] {"Ok", "Lyo"}, new Item(" FT ok 1 - 0 lyon", false, "/").teams());

        // Each action type maps to its own drawable.
        assertEquals(R.drawable.goal, new Action("1'", "", "1 - 0", "", Action.ActionType.GOAL, false, false, null).image());
        assertEquals(R.drawable.goal_miss_layer, new Action("1'", "", "", "", Action.ActionType.GOAL_MISS, false, false, null).image());
        assertEquals(R.drawable.yellowcard, new Action("1'", "", "", "", Action.ActionType.YELLOWCARD, false, false, null).image());
        assertEquals(R.drawable.redcard, new Action("1'", "", "", "", Action.ActionType.REDCARD, false, false, null).image());
        // The score-only constructor builds a half-time entry, and image() gives -1 for it.
        assertEquals(-1, new Action(" Half-Time : 0 - 0").image());
    }

    @Test
    public void matchHourMovesFromGmtToTheLocalZone() {
        // Kept so the finally block can put the JVM back as it was.
        TimeZone zone = TimeZone.getDefault();
        try {
            // As on a phone, the formatter has the zone that the app started in.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
            // The static formatter keeps the zone it was given, so it must be pointed at the new
            // default by hand.
            Utils.HOUR_MIN_FORMAT.setTimeZone(TimeZone.getDefault());
            // With the zone at GMT+1, a GMT kick-off of 20:45 becomes 21:45; the padding and the
            // rest of the row are kept.
            assertEquals("  21:45 Caen - Metz", Utils.fixLocalHourForItem("  20:45 Caen - Metz"));
            // Rows that do not start with an hour, and text too short to hold one, come back
            // unchanged.
            assertEquals("  FT   Paris SG", Utils.fixLocalHourForItem("  FT   Paris SG"));
            assertEquals("  2", Utils.fixLocalHourForItem("  2"));

            // A zone one hour ahead, on a day outside its summer time, adds one hour.
            int month = Calendar.getInstance().get(Calendar.MONTH);
            // The raw offset is 3600000 ms, one hour. Summer time runs from the first day of
            // month+4 to the first day of month+8, modulo 12, so today always falls outside it.
            // For January that is May 1 to September 1, and the expected shift stays one hour
            // whenever the test runs.
            TimeZone.setDefault(new SimpleTimeZone(3600000, "CET", (month + 4) % 12, 1, 0, 0, (month + 8) % 12, 1, 0, 0));
            Utils.HOUR_MIN_FORMAT.setTimeZone(TimeZone.getDefault());
            assertEquals("  21:45 Caen - Metz", Utils.fixLocalHourForItem("  20:45 Caen - Metz"));
        } finally {
            // The zone is restored even if an assertion fails, so later tests see the original
            // zone.
            TimeZone.setDefault(zone);
            Utils.HOUR_MIN_FORMAT.setTimeZone(zone);
        }
    }
}
