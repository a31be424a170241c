/*
 * Feeds a list of Action events to a RecyclerView: onCreateViewHolder inflates the row layout into
 * a PropertyViewHolder, and onBindViewHolder fills its title with Action.txt() and its image with
 * the drawable chosen by Action.image().
 */
package com.selravo.footlivescores.helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.footlivescores.R;
import com.selravo.footlivescores.model.Action;

import java.util.List;

public class PropertyAdapter extends
        RecyclerView.Adapter<PropertyViewHolder> {

    private List<Action> list;
    private Context context;

    public PropertyAdapter(Context context, List<Action> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter of the change for the
     * RecyclerView to redraw.
     */
    public void setProperties(List<Action> properties) {
        this.list = properties;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(PropertyViewHolder propertyViewHolder, int i) {
        Action property = list.get(i);
        propertyViewHolder.title.setText(property.txt());
        int image = property.image();
        // image() returns -1 for actions without an icon, such as HALFTIME, and in that case the
        // image view is left untouched.
        if (image != -1) {
            // goal_miss_layer is loaded as a Drawable from the context's resources, while every
            // other icon goes through setImageResource.
            if (image == R.drawable.goal_miss_layer) {
                propertyViewHolder.img.setImageDrawable(context.getResources().getDrawable(image));
            } else {
                propertyViewHolder.img.setImageResource(image);
            }
        }
    }

    @Override
    public PropertyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.row, viewGroup, false);

        return new PropertyViewHolder(itemView);
    }
}
