/*
 * Turns a list of Row standings into list-view rows: getView inflates row_ranking only when no
 * recycled view is offered, caches the lookups of its eleven child views in a RowRankingViewHolder
 * stored as the view's tag, then copies the ten Row strings into the text views and shades the row
 * by position parity. The list passed to the constructor is what getItem reads from.
 */
package com.selravo.footlivescores.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selravo.footlivescores.R;
import com.selravo.footlivescores.model.Row;

import java.util.List;

public class RankingAdapter extends ArrayAdapter<Row> {

    public RankingAdapter(Context context, List<Row> rowRanking) {
        // The resource id 0 is never used for inflation, because getView is overridden and
        // inflates its own layout.
        super(context, 0, rowRanking);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_ranking, parent, false);
        }
        // A recycled view already carries its holder as its tag, so findViewById runs only once
        // per inflated view; a fresh view has no tag and gets a new holder below.
        RowRankingViewHolder viewHolder = (RowRankingViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new RowRankingViewHolder();
            viewHolder.row = convertView.findViewById(R.id.row);
            viewHolder.rank = (TextView) convertView.findViewById(R.id.rank);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.played = (TextView) convertView.findViewById(R.id.played);
            viewHolder.win = (TextView) convertView.findViewById(R.id.win);
            viewHolder.draw = (TextView) convertView.findViewById(R.id.draw);
            viewHolder.lose = (TextView) convertView.findViewById(R.id.lose);
            viewHolder.goalFor = (TextView) convertView.findViewById(R.id.goalFor);
            viewHolder.goalAgainst = (TextView) convertView.findViewById(R.id.goalAgainst);
            viewHolder.goalDifference = (TextView) convertView.findViewById(R.id.goalDifference);
            viewHolder.pts = (TextView) convertView.findViewById(R.id.pts);
            convertView.setTag(viewHolder);
        }
        Row rowRanking = getItem(position);
        // A null item leaves the view with whatever text and background it had from earlier use.
        if (rowRanking != null) {
            viewHolder.rank.setText(rowRanking.rank);
            viewHolder.name.setText(rowRanking.name);
            viewHolder.played.setText(rowRanking.played);
            viewHolder.win.setText(rowRanking.win);
            viewHolder.draw.setText(rowRanking.draw);
            viewHolder.lose.setText(rowRanking.lose);
            viewHolder.goalFor.setText(rowRanking.goalFor);
            viewHolder.goalAgainst.setText(rowRanking.goalAgainst);
            viewHolder.goalDifference.setText(rowRanking.goalDifference);
            viewHolder.pts.setText(rowRanking.pts);

            // Even positions use row1 and odd ones row2: position 3 gives 3 % 2 = 1 and so row2.
            // The colour is set on every bind because recycled views move between positions.
            viewHolder.row.setBackgroundColor((position % 2 == 0) ? ContextCompat.getColor(getContext(), R.color.row1) : ContextCompat.getColor(getContext(), R.color.row2));

        }
        return convertView;
    }

    /**
     * Holds references to the inflated row's child views; row is the container whose background
     * takes the stripe colour.
     */
    private class RowRankingViewHolder {
        public View row;
        public TextView rank;
        public TextView name;
        public TextView played;
        public TextView win;
        public TextView draw;
        public TextView lose;
        public TextView goalFor;
        public TextView goalAgainst;
        public TextView goalDifference;
        public TextView pts;
    }
}
