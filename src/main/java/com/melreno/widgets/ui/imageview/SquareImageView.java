package com.melreno.widgets.ui.imageview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

/**
 * ImageView that is always as tall as it is wide, and loads its picture from a URL with Picasso.
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measures as usual, then sets the height to the measured width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }

    /**
     * Loads the image at url into this view. A null or empty url does nothing.
     */
    public void loadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(getContext()).load(url).into(this);
    }
}
