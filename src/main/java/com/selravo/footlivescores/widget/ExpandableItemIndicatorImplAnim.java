/*
 * Animated expand/collapse indicator: onInit inflates a layout into the host
 * ExpandableItemIndicator and keeps its MorphButton, and setExpandedState morphs it between start
 * and end. onInit must run first, since the field stays null until then.
 */
package com.selravo.footlivescores.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.selravo.footlivescores.R;
import com.wnafee.vector.MorphButton;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class ExpandableItemIndicatorImplAnim extends ExpandableItemIndicator.Impl { 
    private MorphButton mMorphButton;

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator thiz) {
        // With attachToRoot true, inflate returns the host itself, so the lookup searches the
        // host's children.
        mMorphButton = (MorphButton) 
            LayoutInflater.from(context).inflate(
                    R.layout.widget_expandable_item_indicator_anim, thiz, true).findViewById(R.id.morph_button
            );
    }

    @Override
    public void setExpandedState(boolean isExpanded, boolean animate) {
        // Expanded maps to END, collapsed to START.
        MorphButton.MorphState state = (isExpanded) ? 
            MorphButton.MorphState.END : MorphButton.MorphState.START;

        // Repeated calls with an unchanged state leave the button alone.
        if (mMorphButton.getState() != state) {
            mMorphButton.setState(state, animate);
        }
    }
}
