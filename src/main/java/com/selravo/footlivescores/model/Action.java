/*
 * Models one match event (goal, missed penalty, card or half-time) and turns it into the line
 * shown in the event list. image() maps the event type to a drawable id or -1, and txt() assembles
 * minute, players, team tags and score. Both read actionType, which every constructor but the
 * empty one assigns.
 */
package com.selravo.footlivescores.model;

import com.selravo.footlivescores.R;

public class Action {

    public String minutes;
    public String score;
    public String player1;
    public String player2;
    public String team1;
    public String team2;
    public ActionType actionType;
    public boolean autoGoal1;
    public boolean autoGoal2;

    public Action() {}
    public Action(String score) {
        this.score = score;
        this.actionType = ActionType.HALFTIME;
    }
    /**
     * teams is used only when it holds at least two entries, like the pair Item.teams() returns;
     * otherwise team1 and team2 stay null and txt() prints no team tags.
     */
    public Action(String minutes, String player1, String score, String player2,
                  ActionType actionType, boolean autoGoal1, boolean autoGoal2, String[] teams) {
        this.minutes = minutes;
        this.player1 = player1;
        this.score = score;
        this.player2 = player2;
        this.actionType = actionType;
        this.autoGoal1 = autoGoal1;
        this.autoGoal2 = autoGoal2;
        if (teams != null && teams.length >= 2) {
            this.team1 = teams[0];
            this.team2 = teams[1];
        }
    }

    public enum ActionType {
        GOAL,
        GOAL_MISS,
        YELLOWCARD,
        REDCARD,
        HALFTIME;
    }

    public int image() {
        int id;
        // Switching on a null actionType throws a NullPointerException.
        switch (actionType) {
            case GOAL_MISS:
                id = R.drawable.goal_miss_layer;
                break;
            case GOAL :
                id = R.drawable.goal;
                break;
            case REDCARD:
                id = R.drawable.redcard;
                break;
            case YELLOWCARD:
                id = R.drawable.yellowcard;
                break;
            // HALFTIME falls here, so it has no icon.
            default:
                id = -1;
                break;
        }
        return id;
    }

    /**
     * minutes is trimmed without a null check, so it must be non-null here. With minutes "45'",
     * player1 "Scorer", team1 "Rov", a GOAL with score "1-0" and a blank player2, the result is "
     * 45' - Scorer (Rov) 1-0".
     */
    public String txt() {
        StringBuilder tmp = new StringBuilder();
        tmp.append(" ");
        tmp.append(minutes.trim());
        tmp.append(" - ");
        if (autoGoal1) {
            tmp.append(" (o.g.) ");
        }
        // A null or blank player name is skipped together with its team tag.
        if (player1 != null && !"".equals(player1.trim())) {
            tmp.append(player1);
            tmp.append(" ");
            if (team1 != null) {
                tmp.append("(").append(team1).append(") ");
            }
        }
        // The score appears only for GOAL and GOAL_MISS; cards and half-time show no score.
        if (ActionType.GOAL.equals(actionType)) {
            tmp.append(score);
        } else if (ActionType.GOAL_MISS.equals(actionType)) {
            tmp.append(score).append(" (pen.) ");
        }
        if (autoGoal2) {
            tmp.append(" (o.g.) ");
        }
        if (player2 != null && !"".equals(player2.trim())) {
            tmp.append(player2);
            tmp.append(" ");
            if (team2 != null) {
                tmp.append("(").append(team2).append(") ");
            }
        }
        return tmp.toString();
    }

    @Override
    public String toString() {
        return this.minutes + " - " + (autoGoal1 ? " (o.g.) " : "") + this.player1 + " " + this.score + " " + (autoGoal2 ? " (o.g.) " : "") + this.player2 + " - " + this.actionType;

    }
}
