/*
 * Scrapes score pages into model objects and bundles small Android helpers. parseDocument turns a
 * day's page into header and score Items, parseDetailsDocument turns a match page into Actions
 * through getActionDetails or getActionDetailsEuro2016, and parseRanking builds table Rows through
 * parseRankingRow. Each parser finds fields by searching for fixed markup strings and cutting
 * substrings, and removeAllTags strips leftover tags. The tab count kept in shared preferences
 * drives dateForPosition, while gmtDate and fixLocalHourForItem turn GMT hour strings into
 * device-local times. The remaining methods start email and app store intents and check
 * connectivity.
 */
package com.selravo.footlivescores.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.selravo.footlivescores.R;
import com.selravo.footlivescores.model.Action;
import com.selravo.footlivescores.model.Item;
import com.selravo.footlivescores.model.Row;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 *
 * Utils class
 *
 */
public class Utils {

  /**
   * Used as the intent type of the send intent built in contact.
   */
  public static final String EMAIL_TYPE = "message/rfc822";

  public static final String ROOT = "http://www.livescores.com";

  public static final String SOCCER = "/soccer/";

  /**
   * Preference key whose value is stored as a string, not an int; nbTabs parses it.
   */
  public static final String NB_DAYS_KEY = "NB_DAYS";

  /**
   * Default tab count, used when the preference is unset; with 7, nbTabsSide gives 3.
   */
  private static final int NB_TABS = 7;
  private static final int NB_TABS_SIDE = 3;

  /**
   * Formats in the device default zone; fixLocalHourForItem shifts the time before formatting with
   * it.
   */
  public static final SimpleDateFormat HOUR_MIN_FORMAT = new SimpleDateFormat("HH:mm");
  public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy");
  public static final SimpleDateFormat URL_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Falls back to NB_TABS, turned into a string, when the preference is unset; Integer.valueOf
   * throws NumberFormatException if the stored text is not a number.
   */
  public static int nbTabs(Context context) {
    return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(Utils.NB_DAYS_KEY, NB_TABS+""));
  }

  /**
   * Number of tabs on each side of today's tab, rounded down: 7 tabs give 3, 6 tabs give 2.
   */
  public static int nbTabsSide(Context context) {
    return (nbTabs(context)-1)/2;
  }

  /**
   * Only the empty string is returned untouched; otherwise the first character is upper-cased with
   * the default locale.
   */
  public static String capitalize(String str) {
    if (str.length() == 0)
      return str;
    return str.substring(0, 1).toUpperCase() + str.substring(1);
  }

  /**
   * Maps a tab index to a date relative to now, with today at index nbTabs - nbTabsSide - 1. With
   * 7 tabs the middle is 3, so position 0 gives three days ago and 6 gives three days ahead; with
   * 6 tabs the middle is also 3, so positions cover -3 to +2 days.
   */
  public static Date dateForPosition(Context context, int position) {
    Calendar cal = Calendar.getInstance();
    int nbTabs = nbTabs(context);
    int nbTabsSide = nbTabsSide(context);
    int middle = (nbTabs-nbTabsSide-1);
    cal.setTime(new Date());
    if (position == middle) {
      return cal.getTime();
    } else {
      // The offset may be negative; Calendar.add rolls month and year over as needed.
      int dec = position-middle;
      cal.add(Calendar.DATE, dec);
      return cal.getTime();
    }
  }

  /**
   * Reads the whole stream as text in the platform default charset; line breaks are lost because
   * readLine strips them and nothing puts them back. Returns null when a read fails.
   */
  public static String readStream(InputStream is) {
    BufferedReader reader = null;
    String res = null;
    try {
      reader = new BufferedReader(new InputStreamReader(is));
      StringBuilder sb = new StringBuilder();
      String line = null;
      while ((line = reader.readLine()) != null) {
        sb.append(line);
      }

      // Only reached after every line was read; an IOException leaves res null.
      res = sb.toString();
    } catch (IOException e) {
    } finally {
      // Closing the reader also closes the wrapped stream; errors while closing are ignored.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ioe) { }
      }
    }
    return res;
  }

  /**
   * Keeps only characters outside angle brackets, e.g. "<b>2</b> - 1" gives "2 - 1". open starts
   * true so leading text is kept, and a '>' is never copied, even without a matching '<'.
   */
  public static String removeAllTags(String str) {
    StringBuilder builder = new StringBuilder();
    boolean open = true;

    for (int i=0; i<str.length(); i++) {
      char c = str.charAt(i);
      if (c == '<')
        open = false;
      else if (c == '>')
        open = true;

      // Skips the '>' that ends a tag.
      if (open && c != '>') {
        builder.append(c);
      }
    }

    // Runs after tag removal: deletes quotes, decodes &#x27; and &amp;, and turns "? - ?" into "-"
    // and "::" into " -".
    return builder.toString().replace("\"", "").replace("&#x27;", "'").replace("&amp;", "&").replace("? - ?", "-").replace("::", " -");
  }

  /**
   * Produces one flat list in page order: a header Item (second argument true) for each section
   * title, followed by an Item for each score row that carries its link and that section title.
   * Null text gives an empty list; non-null text must contain the content marker, or substring
   * receives -1 and throws.
   */
  public static List<Item> parseDocument(String text) {
    List<Item> items = new ArrayList<Item>();

    if (text != null) {
      int index = -1;

      String tmp = text.substring(text.indexOf("<div class=\"content\">"));
      // The trailing space keeps this marker from matching row-gray markup, so section starts and
      // score rows are told apart.
      String tagRow = "<div class=\"row ";
      String tagRowGray = "<div class=\"row-gray ";

      while ((index = tmp.indexOf(tagRow))> 0) {
        // Moves past the section tag so that the next round of the outer loop finds the following
        // section.
        tmp = tmp.substring(index+tagRow.length());
        int indexLeft = tmp.indexOf("<div class=\"left");
        if (indexLeft > 0) {
          // The title runs from the left div to the first closing div in tmp.
          String tmpString = tmp.substring(indexLeft, tmp.indexOf("</div>"));
          String title = removeAllTags(tmpString);

          // A blank title adds no header, but its rows are still parsed and carry it.
          if (title != null && !"".equals(title.trim())) {
            items.add(new Item(title, true, null));
          }

          int idx = -1;
          int idx1 = -1;
          int idx2 = -1;
          // rows of this section are scanned on a copy, the outer loop goes on from the section start
          String tmpRows = tmp;

          while ((idx = tmpRows.indexOf(tagRowGray)) > 0) {
            String link = "";
            tmpRows = tmpRows.substring(idx+tagRowGray.length());

            String tagA = "<a href=\"";
            if ((idx2 = tmpRows.indexOf(tagA)) > 0) {
              // The href value is read up to its closing quote; the cut at the next "</a>" bounds
              // that search.
              String tmpHref = tmpRows.substring(idx2+tagA.length(), tmpRows.indexOf("</a>"));
              link = tmpHref.substring(0, tmpHref.indexOf("\""));
            }

            // The row ends at whichever comes first, the next score row or the next section, or at
            // the right-bar marker after the last row; e.g. a next gray row at 300 and a next
            // section at 120 give idxTmp 120.
            idx1 = tmpRows.indexOf(tagRowGray);
            idx2 = tmpRows.indexOf(tagRow);

            int idxTmp = 0;

            if (idx2 > 0) {
              idxTmp = Math.min(idx1, idx2);
            } else {
              idxTmp = idx1;
            }

            if (idxTmp < 0) {
              idxTmp = tmpRows.indexOf("<div class=\"right-bar");
            }

            String tmpScore = tmpRows.substring(0, idxTmp);
            // A link found past the row's end belongs to a later row.
            if (!tmpScore.contains(tagA)) {
              link = "";
            }
            // tmpScore begins inside the row's opening tag, just after the class text, so a "<" is
            // put back and removeAllTags then drops the rest of that tag's attributes.
            String score = removeAllTags("<"+tmpScore);

            if (score != null && !"".equals(score.trim())) {
              // Rows whose text is blank after stripping are skipped.
              items.add(new Item(score, false, link, title));
            }

            // A next gray row that lies past the next section belongs to that section, so the
            // outer loop reads it instead.
            if (idx1 > idx2 && idx2 > 0) {
              break;
            }
          }
        }
      }
    }

    return items;
  }

  /**
   * Builds one Action from one event row: minute, first player, score, second player, event type
   * and own-goal side, each cut from a fixed opening marker to the next closing tag. Null input
   * gives null.
   */
  public static Action getActionDetails(String item, String[] teams) {
    Action action = null;

    if (item != null) {
      String strMin = "<div class=\"min\">";
      String tmpMin = item.substring(item.indexOf(strMin)+strMin.length());
      String min = tmpMin.substring(0, tmpMin.indexOf("</div>"));

      String strPlayer1 = "<div class=\"ply tright\"> <div> <span class=\"name\">";
      String tmpPlayer1 = item.substring(item.indexOf(strPlayer1)+strPlayer1.length());
      String player1 = tmpPlayer1.substring(0, tmpPlayer1.indexOf("</span>"));

      String strScore = "<div class=\"sco\">";
      String tmpScore = item.substring(item.indexOf(strScore)+strScore.length());
      String score = tmpScore.substring(0, tmpScore.indexOf("</div>"));

      // This exact marker does not match the first player's "ply tright" div, so the search lands
      // on the second player's block.
      String strPlayer2 = "<div class=\"ply\">";
      String strPlayer22 = "<span class=\"name\">";
      String tmpPlayer2 = item.substring(item.indexOf(strPlayer2)+strPlayer2.length());
      tmpPlayer2 = tmpPlayer2.substring(tmpPlayer2.indexOf(strPlayer22)+strPlayer22.length());
      String player2 = tmpPlayer2.substring(0, tmpPlayer2.indexOf("</span>"));

      Action.ActionType actionType = null;
      boolean ownGoal1 = false;
      boolean ownGoal2 = false;

      // goal-miss is tested first because any item containing it also contains goal; an item with
      // none of these markers gets a null type.
      if (item.contains("goal-miss")) {
        actionType = Action.ActionType.GOAL_MISS;
      } else if (item.contains("goal")) {
        actionType = Action.ActionType.GOAL;
      } else if (item.contains("yellowcard")) {
        actionType = Action.ActionType.YELLOWCARD;
      } else if (item.contains("redcard")) {
        actionType = Action.ActionType.REDCARD;
      }

      String ownGoalTag = "(o.g.)";

      if (item.contains(ownGoalTag)) {
        int scoreIndex = item.indexOf(strScore);
        int ownGoalIndex = item.indexOf(ownGoalTag);

        // own goal by team 2
        if (ownGoalIndex > scoreIndex) {
          ownGoal2 = true;
        } else {
          ownGoal1 = true;
        }
      }

      player1 = player1.replace("&#x27;", "'");
      player2 = player2.replace("&#x27;", "'");
      // Non-breaking space entities are dropped from the score text.
      score = score.replace("&nbsp;", "");

      action = new Action(min, player1, score, player2, actionType, ownGoal1, ownGoal2, teams);
    }

    return action;
  }

  /**
   * Same extraction as getActionDetails for rows whose name spans use either a "name name-large"
   * or a "name " class; it also marks penalties.
   */
  public static Action getActionDetailsEuro2016(String item, String[] teams) {
    Action action = null;

    if (item != null) {
      String strMin = "<div class=\"min\">";
      String tmpMin = item.substring(item.indexOf(strMin)+strMin.length());
      String min = tmpMin.substring(0, tmpMin.indexOf("</div>"));

      String strPlayer1 = "<div class=\"ply tright\"> <div> <span class=\"name name-large\">";
      // Falls back to the plain name class when the large one is absent from the item.
      if (item.indexOf(strPlayer1) == -1) {
        strPlayer1 = "<div class=\"ply tright\"> <div> <span class=\"name \">";
      }

      String tmpPlayer1 = item.substring(item.indexOf(strPlayer1)+strPlayer1.length());
      String player1 = tmpPlayer1.substring(0, tmpPlayer1.indexOf("</span>"));
      // tmpPlayer1 runs to the end of the item, so "pen" anywhere after the first player's marker
      // adds the tag; an empty first name never gets it.
      if (!"".equals(player1) && tmpPlayer1.contains("pen")) {
        player1 += " (pen)";
      }

      String strScore = "<div class=\"sco\">";
      String tmpScore = item.substring(item.indexOf(strScore)+strScore.length());
      String score = tmpScore.substring(0, tmpScore.indexOf("</div>"));

      String strPlayer2 = "<div class=\"ply\">";
      String strPlayer22 = "<span class=\"name name-large\">";
      String tmpPlayer2 = item.substring(item.indexOf(strPlayer2)+strPlayer2.length());
      // For the second player the class is chosen from the text after the ply div only.
      if (tmpPlayer2.indexOf(strPlayer22) == -1) {
        strPlayer22 = "<span class=\"name \">";
      }
      String tmpPlayer22 = tmpPlayer2.substring(tmpPlayer2.indexOf(strPlayer22)+strPlayer22.length());
      String player2 = tmpPlayer22.substring(0, tmpPlayer22.indexOf("</span>"));
      // Here the tag is added whether or not the name is empty.
      if (tmpPlayer2.contains("pen")) {
        player2 += " (pen)";
      }

      Action.ActionType actionType = null;
      boolean ownGoal1 = false;
      boolean ownGoal2 = false;

      if (item.contains("goal-miss")) {
        actionType = Action.ActionType.GOAL_MISS;
      } else if (item.contains("goal")) {
        actionType = Action.ActionType.GOAL;
      } else if (item.contains("yellowcard")) {
        actionType = Action.ActionType.YELLOWCARD;
      } else if (item.contains("redcard")) {
        actionType = Action.ActionType.REDCARD;
      }

      String ownGoalTag = "(o.g.)";

      if (item.contains(ownGoalTag)) {
        int scoreIndex = item.indexOf(strScore);
        int ownGoalIndex = item.indexOf(ownGoalTag);

        // own goal by team 2
        if (ownGoalIndex > scoreIndex) {
          ownGoal2 = true;
        } else {
          ownGoal1 = true;
        }
      }

      player1 = player1.replace("&#x27;", "'");
      player2 = player2.replace("&#x27;", "'");
      score = score.replace("&nbsp;", "");

      action = new Action(min, player1, score, player2, actionType, ownGoal1, ownGoal2, teams);
    }

    return action;
  }

  /**
   * Builds a match timeline: an optional half-time line first, then one Action per event row. Null
   * text or text without "match details" gives an empty list.
   */
  public static List<Action> parseDetailsDocument(String text, String[] teams) {
    List<Action> items = new ArrayList<Action>();

    if (text != null) {
      int index = -1;

      String strDetails = "match details";
      index  = text.indexOf(strDetails);

      if (index >= 0) {
        String tmp = text.substring(index);

        String strHalfTime = "half-time:";

        // The half-time search runs over the whole text, not the cut copy; the colon form wins,
        // otherwise the plain form is used and stray "<div>" tags are removed from its score.
        if (text.contains(strHalfTime)) {
          String tmpHalf = text.substring(text.indexOf(strHalfTime)+strHalfTime.length());

          String strScore = "<div class=\"sco\">";
          String tmpScore = tmpHalf.substring(tmpHalf.indexOf(strScore)+strScore.length());
          String score = tmpScore.substring(0, tmpScore.indexOf("</div>"));

          // The one-string Action constructor serves as a plain text line.
          items.add(new Action(" Half-Time : "+score));
        } else {
          String strHalfTime2 = "half-time";

          if (text.contains(strHalfTime2)) {
            String tmpHalf = text.substring(text.indexOf(strHalfTime2)+strHalfTime2.length());

            String strScore = "<div class=\"sco\">";
            String tmpScore = tmpHalf.substring(tmpHalf.indexOf(strScore)+strScore.length());
            String score = tmpScore.substring(0, tmpScore.indexOf("</div>")).replace("<div>", "");

            items.add(new Action(" Half-Time : "+score));
          }
        }

        String tagRow = "<div class=\"row ";
        String tagEnd = "<div class=\"tab2";

        // Events end at the first following row or tab2 block, whichever comes first; if only one
        // of them exists it alone is used, and if neither does idx stays -1 and no events are
        // read.
        int idx1 = tmp.indexOf(tagRow);
        int idx2 = tmp.indexOf(tagEnd);
        int idx = -1;


        if (idx1 >= 0 && idx2 >= 0) {
          idx = Math.min(idx1, idx2);
        } else {
          if (idx1 <= 0) {
            idx = idx2;
          } else if (idx2 <= 0) {
            idx = idx1;
          }
        }

        if (idx >= 0) {
          tmp = tmp.substring(0, idx);
          boolean goOn = false;
          // The first pass matches rows whose class text starts with a space, plus alternate rows
          // marked even; getActionDetails parses these.
          String tagRowGray = "<div class=\" row-gray";
          String tagRowGrayEven = "<div class=\"even row-gray";

          do {
            goOn = false;
            idx1 = tmp.indexOf(tagRowGray);
            idx2 = tmp.indexOf(tagRowGrayEven);

            // Takes whichever marker comes first and cuts the row from it up to the first marker
            // of the other kind, so plain and even rows are expected to alternate. Example: plain
            // at 10 and even at 80 gives the slice from 10 to 80; tmp is then cut just past the
            // plain marker and the next round finds the even row first.
            if (idx1 >= 0 && (idx1 < idx2 || idx2 <= 0)) {
              int newidx = (idx2 > 0) ? idx2 : tmp.length();
              String strAction = tmp.substring(idx1, newidx);

              Action action = getActionDetails(strAction, teams);
              items.add(action);
              // Cutting only past the marker, not past the whole slice, keeps the other kind's
              // marker in tmp for the next round.
              tmp = tmp.substring(idx1+tagRowGray.length());
              goOn = true;
            }

            if (idx2 >= 0 && !goOn) {
              int newidx = (idx1 >= 0) ? idx1 : tmp.length();
              String strAction = tmp.substring(idx2, newidx);

              Action action = getActionDetails(strAction, teams);
              items.add(action);
              tmp = tmp.substring(idx2+tagRowGrayEven.length());
            }

          } while (idx1 >= 0 || idx2 >= 0);

          // Second pass over what is left, for the other row markup, parsed by
          // getActionDetailsEuro2016; on a page in the first markup nothing matches here and the
          // loop stops after one round.
          tagRowGray = "<div class=\"row-gray \"";
          tagRowGrayEven = "<div class=\"row-gray even";

          do {
            goOn = false;
            idx1 = tmp.indexOf(tagRowGray);
            idx2 = tmp.indexOf(tagRowGrayEven);

            if (idx1 >= 0 && (idx1 < idx2 || idx2 <= 0)) {
              int newidx = (idx2 > 0) ? idx2 : tmp.length();
              String strAction = tmp.substring(idx1, newidx);

              Action action = getActionDetailsEuro2016(strAction, teams);
              items.add(action);
              tmp = tmp.substring(idx1+tagRowGray.length());
              goOn = true;
            }

            if (idx2 >= 0 && !goOn) {
              int newidx = (idx1 >= 0) ? idx1 : tmp.length();
              String strAction = tmp.substring(idx2, newidx);

              Action action = getActionDetailsEuro2016(strAction, teams);
              items.add(action);
              tmp = tmp.substring(idx2+tagRowGrayEven.length());
            }
          } while (idx1 >= 0 || idx2 >= 0);
        }
      }
    }

    return items;
  }

  /**
   * Opens a chooser for a mail-type send intent addressed to the email string resource, with the
   * subject taken from the given resource.
   */
  public static void contact(Context ctx, int subjectResource) {
    Intent email = new Intent(Intent.ACTION_SEND);
    email.setType(EMAIL_TYPE);
    email.putExtra(Intent.EXTRA_EMAIL, new String[]{ctx.getString(R.string.email)});
    email.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(subjectResource));

    Intent chooser = Intent.createChooser(email, ctx.getString(R.string.choose_email));
    // Starting an activity from a context that is not an activity requires NEW_TASK on Android.
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    ctx.startActivity(chooser);
  }

  /**
   * Opens the app's page in the store app; if startActivity throws, for instance
   * ActivityNotFoundException when no app handles the scheme, the same page opens over the web. A
   * null context or package name does nothing.
   */
  public static void launchMarketLink(Context ctx, String packagename) {
    if (ctx != null && packagename != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packagename));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      } catch (Exception e) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packagename));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      }
    }
  }

  /**
   * Same store-then-web fallback, for a publisher search.
   */
  public static void searchMarketLink(Context ctx) {
    if (ctx != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Example+Dev&c=apps"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      } catch (Exception e) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=Example+Dev&c=apps"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      }
    }
  }

  /**
   * Same fallback pattern with another store's scheme; the intent carries only data and flags, and
   * CLEAR_TOP is added to NEW_TASK.
   */
  public static void launchSamsungLink(Context ctx, String packagename) {
    if (ctx != null && packagename != null) {
      try {
        Intent intent = new Intent();

        intent.setData(Uri.parse("samsungapps://ProductDetail/"+packagename));

        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;

        // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12, so it is added only on those versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
          flags |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
        }

        intent.addFlags(flags);
        ctx.startActivity(intent);
      } catch (Exception e) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId="+packagename));

        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
          flags |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
        }
        intent.addFlags(flags);
        ctx.startActivity(intent);
      }
    }
  }

  /**
   * Seller page variant of launchSamsungLink, with the same flags and fallback.
   */
  public static void searchSamsungLink(Context ctx) {
    if (ctx != null) {
      try {
        Intent intent = new Intent();

        intent.setData(Uri.parse("samsungapps://SellerDetail/SAMSUNG_SELLER_ID"));

        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
          flags |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
        }

        intent.addFlags(flags);
        ctx.startActivity(intent);
      } catch (Exception e) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=SAMSUNG_SELLER_ID"));

        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
          flags |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
        }

        intent.addFlags(flags);
        ctx.startActivity(intent);
      }
    }
  }

  /**
   * Store-app link with a web fallback, in the same pattern as launchMarketLink.
   */
  public static void launchSlideme(Context ctx, String packagename) {
    if (ctx != null && packagename != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://details?bundleId=SLIDEME_BUNDLE_ID"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      } catch (Exception e) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/application/foot-live-scores"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      }
    }
  }

  /**
   * Same pattern for another store, keyed by package name.
   */
  public static void launchAmazon(Context ctx, String packagename) {
    if (ctx != null && packagename != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p="+packagename));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      } catch (Exception e) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+packagename));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      }
    }
  }

  /**
   * Publisher search in the same store as launchSlideme, with a web fallback.
   */
  public static void searchSlideme(Context ctx) {
    if (ctx != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://search?q=pub:exampledev"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      } catch (Exception e) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/user/exampledev"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      }
    }
  }

  /**
   * Publisher search in the same store as launchAmazon, with a web fallback.
   */
  public static void searchAmazon(Context ctx) {
    if (ctx != null) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?s=Example Dev"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      } catch (Exception e) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?s=Example Dev"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
      }
    }
  }

  /**
   * Returns a Date shifted so that reading it in the device zone gives the current GMT wall-clock
   * time; the instant it holds is not now.
   */
  public static Date gmtDate() {
    Date date = new Date();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);

    // The zone's offset at this instant is subtracted, DST savings only while they are in effect.
    // Example: a zone one hour ahead, in summer time of one hour, moves the clock back two hours.
    long offset =  TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
    calendar.setTimeInMillis(calendar.getTimeInMillis()-offset);

    return calendar.getTime();
  }

  /**
   * Rewrites an hour string made of two leading characters, "HH:mm" and a suffix, such as "  18:45
   * rest", into local time: 18:45 GMT on today's GMT date becomes "  20:45 rest" in a zone two
   * hours ahead. Any failure, such as a short string or a non-numeric hour, returns the input
   * unchanged.
   */
  public static String fixLocalHourForItem(String hourName) {
    String res = hourName;

    try {
      // Characters 2 and 3 hold the hour and 5 and 6 the minutes; index 4 is the separator and is
      // skipped.
      int hour = Integer.parseInt(hourName.substring(2, 4));
      int min = Integer.parseInt(hourName.substring(5, 7));

      // The date part comes from the GMT clock, so near midnight it is the GMT day rather than the
      // local one.
      Date date = gmtDate();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, min);

      // This adds the zone's offset on that day, as gmtDate removes it, so a time given in GMT is
      // shown in the device zone.
      long offset =  TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
      calendar.setTimeInMillis(calendar.getTimeInMillis()+offset);

      date = calendar.getTime();
      res = HOUR_MIN_FORMAT.format(date);
      // The result keeps two leading spaces and everything from index 7 on.
      res = "  "+res+hourName.substring(7, hourName.length());
    } catch (Exception e) { }

    return res;
  }

  /**
   * Collects the table rows between the first gray row and the label row and numbers them from 1
   * in page order through parseRankingRow. Null text gives an empty list; a missing marker makes
   * substring throw.
   */
  public static List<Row> parseRanking(String text) {
    List<Row> rows = new ArrayList<Row>();

    if (text != null) {
      String tmp = text.substring(text.indexOf("<div class=\"ltable table\">"));
      tmp = tmp.substring(tmp.indexOf("<div class=\"row-gray "), tmp.indexOf("<div class=\"row mt4 bb bt\"> <div class=\"label-row\">"));
      // Rows are cut the same way as in parseDetailsDocument: each runs from its marker to the
      // first marker of the other kind.
      String tagRowGray = "<div class=\"row-gray \"";
      String tagRowGrayEven = "<div class=\"row-gray even";

      int idx1 = -1;
      int idx2 = -1;
      boolean goOn = false;
      int rank = 1;

      do {
        goOn = false;
        idx1 = tmp.indexOf(tagRowGray);
        idx2 = tmp.indexOf(tagRowGrayEven);

        if (idx1 >= 0 && (idx1 < idx2 || idx2 <= 0)) {
          int newidx = (idx2 > 0) ? idx2 : tmp.length();
          String strRow = tmp.substring(idx1, newidx);

          Row row = parseRankingRow(rank, strRow);
          // The rank comes from the row's position, not from the page.
          rank++;
          rows.add(row);
          tmp = tmp.substring(idx1+tagRowGray.length());
          goOn = true;
        }

        if (idx2 >= 0 && !goOn) {
          int newidx = (idx1 >= 0) ? idx1 : tmp.length();
          String strRow = tmp.substring(idx2, newidx);

          Row row = parseRankingRow(rank, strRow);
          rank++;
          rows.add(row);
          tmp = tmp.substring(idx2+tagRowGrayEven.length());
        }

      } while (idx1 > 0 || idx2 > 0);
    }

    return rows;
  }

  /**
   * Reads the fields in a fixed order, each step cutting text past the marker just used, so the
   * seven identical "pts" divs map by position to played, win, draw, lose, goals for, goals
   * against and difference. Points come from the "pts tot" div, which the plain "pts" marker,
   * ending in a quote, does not match.
   */
  public static Row parseRankingRow(int rank, String text) {
    Row row = null;

    if (text != null) {
      row = new Row();
      row.rank = ""+rank;

      // Values are kept as raw strings; no tags are stripped and no numbers parsed.
      text = text.substring(text.indexOf("<div class=\"team\">")+ "<div class=\"team\">".length());
      row.name = text.substring(0, text.indexOf("</div>"));

      text = text.substring(text.indexOf("<div class=\"pts\">")+ "<div class=\"pts\">".length());
      row.played = text.substring(0, text.indexOf("</div>"));

      text = text.substring(text.indexOf("<div class=\"pts\">")+ "<div class=\"pts\">".length());
      row.win = text.substring(0, text.indexOf("</div>"));

      text = text.substring(text.indexOf("<div class=\"pts\">")+ "<div class=\"pts\">".length());
      row.draw = text.substring(0, text.indexOf("</div>"));

      text = text.substring(text.indexOf("<div class=\"pts\">")+ "<div class=\"pts\">".length());
      row.lose = text.substring(0, text.indexOf("</div>"));

      text = text.substring(text.indexOf("<div class=\"pts\">")+ "<div class=\"pts\">".length());
      row.goalFor = text.substring(0, text.indexOf("</div>"));

      text = text.substring(text.indexOf("<div class=\"pts\">")+ "<div class=\"pts\">".length());
      row.goalAgainst = text.substring(0, text.indexOf("</div>"));

      text = text.substring(text.indexOf("<div class=\"pts\">")+ "<div class=\"pts\">".length());
      row.goalDifference = text.substring(0, text.indexOf("</div>"));

      text = text.substring(text.indexOf("<div class=\"pts tot\">")+ "<div class=\"pts tot\">".length());
      row.pts = text.substring(0, text.indexOf("</div>"));
    }

    return row;
  }

  /**
   * True while a network is connected or still connecting; getActiveNetworkInfo returns null when
   * there is no default network, which gives false.
   */
  public static boolean isConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

}
