package com.selravo.footlivescores.helpers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.footlivescores.R;

/**
 * Holds the views of one R.layout.row: the action text and its icon.
 */
public class PropertyViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView img;

    public PropertyViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        img = (ImageView) itemView.findViewById(R.id.img);
    }
}
