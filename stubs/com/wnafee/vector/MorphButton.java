/*
 * Stand-in for vector-compat's MorphButton, which no registry serves: just the members that
 * the app calls. It shows its drawable upright in the START state and turned upside down in
 * the END state, turning over in an animation when asked.
 */
package com.wnafee.vector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MorphButton extends ImageView {

    public enum MorphState {
        START,
        END
    }

    private MorphState mState = MorphState.START;

    public MorphButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MorphState getState() {
        return mState;
    }

    public void setState(MorphState state, boolean animate) {
        mState = state;
        float rotation = (state == MorphState.END) ? 180f : 0f;
        animate().cancel();
        if (animate) {
            animate().rotation(rotation);
        } else {
            setRotation(rotation);
        }
    }
}
