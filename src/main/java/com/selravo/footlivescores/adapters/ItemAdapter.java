/*
 * Keeps the full day in items and derives shown, the rows actually displayed, by dropping matches
 * whose competition title is in collapsed. Every change goes through update, which rebuilds shown
 * and notifies the ListView. Competition rows stay visible at all times, and each of the two row
 * kinds has its own layout and view type.
 */
package com.selravo.footlivescores.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravo.footlivescores.R;
import com.selravo.footlivescores.model.Item;
import com.selravo.footlivescores.utils.Utils;
import com.selravo.footlivescores.widget.ExpandableItemIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists a day: each competition row heads its matches, which it hides or shows again on a tap.
 */
public class ItemAdapter extends BaseAdapter {
    /**
     * View types must lie in 0..getViewTypeCount()-1, hence 0 and 1.
     */
    private static final int TYPE_COMPETITION = 0;
    private static final int TYPE_MATCH = 1;

    private final Context context;

    private List<Item> items = new ArrayList<>();
    /**
     * All position-based methods read this list, not items.
     */
    private List<Item> shown = new ArrayList<>();

    /**
     * Titles of the competitions whose matches are hidden.
     */
    private final Set<String> collapsed = new HashSet<>();

    public ItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * A new day starts with every competition expanded.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        collapsed.clear();
        update();
    }

    /**
     * Collapses or expands the matches of a competition, animating the indicator of its row.
     */
    public void toggle(Item competition, View row) {
        // remove returns true only if the competition was collapsed, which makes this tap an
        // expand. On a first tap remove gives false, so the title is added and expand is false; a
        // second tap removes it and expand is true.
        boolean expand = collapsed.remove(competition.text);
        if (!expand) {
            collapsed.add(competition.text);
        }
        ((ExpandableItemIndicator) row.findViewById(R.id.indicator)).setExpandedState(expand, true);
        update();
    }

    private void update() {
        shown = new ArrayList<>();
        for (Item item : items) {
            // A match is matched to its header by comparing item.competition with the title row's
            // text, so those two strings must be equal for folding to work.
            if (item.title || !collapsed.contains(item.competition)) {
                shown.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Item getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in shown, so they change whenever a competition is toggled.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).title ? TYPE_COMPETITION : TYPE_MATCH;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        if (item.title) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_competition, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(item.text);
            ((ExpandableItemIndicator) convertView.findViewById(R.id.indicator))
                    .setExpandedState(!collapsed.contains(item.text), false);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_match, parent, false);
            }
            ((TextView) convertView).setText(Utils.fixLocalHourForItem(item.text));
        }
        return convertView;
    }
}
