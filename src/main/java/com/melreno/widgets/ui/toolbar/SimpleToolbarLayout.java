package com.melreno.widgets.ui.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreno.widgets.R;

/**
 * Toolbar with a left button, a centred title and a right button. Create it through
 * SimpleToolbarLayout_, which inflates simple_toolbar_layout and binds the views before calling
 * afterViews. It sets no click listeners: the activities attach their own to R.id.buttonLeft and
 * R.id.buttonRight.
 */
public class SimpleToolbarLayout extends RelativeLayout {

    Button buttonLeft;
    Button buttonRight;
    TextView tvToolbarTitle;

    /**
     * Button texts from the buttonLeftText and buttonRightText attributes; null when absent.
     */
    private String buttonLeftText;
    private String buttonRightText;

    public SimpleToolbarLayout(Context context) {
        this(context, null);
    }

    public SimpleToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleToolbarLayout, defStyle, 0);
            try {
                buttonLeftText = a.getString(R.styleable.SimpleToolbarLayout_buttonLeftText);
                buttonRightText = a.getString(R.styleable.SimpleToolbarLayout_buttonRightText);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Called by the subclass once the views are bound. A button whose text attribute is absent or
     * empty is hidden (GONE).
     */
    void afterViews() {
        setupButton(buttonLeft, buttonLeftText);
        setupButton(buttonRight, buttonRightText);
    }

    private static void setupButton(Button button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        tvToolbarTitle.setText(title);
    }

    public String getTitle() {
        return tvToolbarTitle.getText().toString();
    }
}
