package com.syrovex.soundboard.widgets;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout as tall as it is wide, for the cells of the sound grid.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
