/*
 * Holds static view-styling helpers that tint compound drawables and clear list-item backgrounds,
 * reading colours through the application instance.
 */
package com.syrovex.soundboard.helper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.syrovex.soundboard.App_;
import com.syrovex.soundboard.R;

public class UIHelper {
  /**
   * Read once when the class initialises, so the application instance must already exist when
   * UIHelper is first used.
   */
  private static int colorFrom =  App_.getInstance().getResources().getColor(R.color.colorAccent);
  private static int colorTo = Color.WHITE;
  private static int duration = 1000;

  /* Resets the background color of a list view item to transparent
    * @view - view root view of each list view item
    * */
  public static void backgroundColorAnimator(View view) {
    if (view != null) {
      view.setBackgroundColor(ContextCompat.getColor(App_.getInstance(), R.color.transparent));
    }
  }

  /**
   * color is a colour resource id, resolved here. SRC_IN keeps each drawable's shape and fills it
   * with that colour. Empty slots among the four compound drawables (left, top, right, bottom) are
   * skipped.
   */
  public static void setTextViewDrawableColor(TextView textView, int color) {
    Drawable[] drawables = textView.getCompoundDrawables();
    for (Drawable drawable : drawables) {
      if (drawable != null) {
        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(App_.getInstance(), color), PorterDuff.Mode.SRC_IN));
      }
    }
  }
}
