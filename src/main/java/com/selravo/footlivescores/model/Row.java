/*
 * Plain holder for one standings row: rank, team name, games played, wins, draws, losses, goals
 * for and against, goal difference and points. All are kept as strings that RankingAdapter sets
 * directly as view text.
 */
package com.selravo.footlivescores.model;

public class Row {
    public String rank;
    public String name;
    public String played;
    public String win;
    public String draw;
    public String lose;
    public String goalFor;
    public String goalAgainst;
    public String goalDifference;
    public String pts;

    public Row() {}

    public Row(String rank, String name, String played, String win, String draw, String lose, String goalFor, String goalAgainst, String goalDifference, String pts) {
        this.rank = rank;
        this.name = name;
        this.played = played;
        this.win = win;
        this.draw = draw;
        this.lose = lose;
        this.goalFor = goalFor;
        this.goalAgainst = goalAgainst;
        this.goalDifference = goalDifference;
        this.pts = pts;
    }
}
