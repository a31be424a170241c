/*
 * Holds one list entry with display text, a flag marking it as a title, a link and a competition,
 * and is Serializable. teams() parses the text of non-title entries into two short team tags.
 */
package com.selravo.footlivescores.model;

import com.selravo.footlivescores.utils.Utils;

import java.io.Serializable;

public class Item implements Serializable {

    public static final String PARAM_NAME ="Item";

    public String text;
    public boolean title;
    public String link;
    public String competition;

    public Item() {
    }

    public Item(String text, boolean title, String link) {
        this.text = text;
        this.title = title;
        this.link = link;
    }

    public Item(String text, boolean title, String link, String competition) {
        this.text = text;
        this.title = title;
        this.link = link;
        this.competition = competition;
    }

    // Extracts capitalized three-letter abbreviations of both teams from the match text, or null
    public String[] teams() {
        // Stays null for empty text, for title items, for text that doesn't match the expected
        // shape, and when any exception is thrown during parsing.
        String[] teams = null;
        if (text != null && !"".equals(text)) {
            if (!title) {
                try {
                    String team1;
                    String team2;
                    String tmp = text.trim();
                    // The first space-separated token is dropped and the next token becomes team1.
                    // For example, "15:00 Rovers 2 - 1 United" gives tmp "Rovers 2 - 1 United" and
                    // team1 "Rovers".
                    int index = tmp.indexOf(" ");
                    if (index > 0) {
                        tmp = tmp.substring(index).trim();
                        index = tmp.indexOf(" ");
                        if (index > 0) {
                            team1 = tmp.substring(0, index);
                            // Only the first " - " counts; in the example, tmp becomes " - 1
                            // United".
                            index = tmp.indexOf(" - ");
                            if (index > 0) {
                                tmp = tmp.substring(index);
                                // skip to the first letter after the separator
                                char c = '0';
                                // size is incremented before charAt, so index 0 (the separator's
                                // space) is never tested. In the example the loop stops at size 5
                                // on 'U', leaving "United".
                                int size = 0;
                                // With no letter after the separator, charAt eventually reads past
                                // the end, and the catch leaves teams null.
                                while (!(Character.isLetter(c)) && size < tmp.length()) {
                                    ++size;
                                    c = tmp.charAt(size);
                                }
                                if (size != tmp.length()) {
                                    tmp = tmp.substring(size);
                                    team2 = tmp;
                                    // Both names are cut to at most three characters before
                                    // Utils.capitalize, so "Rovers" and "United" become "Rov" and
                                    // "Uni". team2 is everything after its first letter, including
                                    // any later words, before the cut.
                                    team1 = team1.substring(0, team1.length() < 3 ? team1.length() : 3);
                                    team1 = Utils.capitalize(team1);
                                    team2 = team2.substring(0, team2.length() < 3 ? team2.length() : 3);
                                    team2 = Utils.capitalize(team2);
                                    teams = new String[] {team1,team2};
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return teams;
    }
}
