/*
 * Static expand/collapse indicator: onInit inflates an ImageView layout into the host and stores
 * it, and setExpandedState swaps its icon. onInit must run first.
 */
package com.selravo.footlivescores.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.selravo.footlivescores.R;

class ExpandableItemIndicatorImplNoAnim extends ExpandableItemIndicator.Impl {
    private ImageView mImageView;

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thiz) {
        mImageView = (ImageView) 
            LayoutInflater.from(context).inflate(
                    R.layout.widget_expandable_item_indicator_no_anim, thiz, true
            ).findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        // The animate flag is ignored, so the icon changes at once on every call.
        mImageView.setImageResource(isExpanded? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
    }
}
