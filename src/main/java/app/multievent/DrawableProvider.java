package app.multievent;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.selbero.azimov.model.ResourceLoader;

import res2.ColorRes;
import res2.IntegerRes;

/**
 * Supplies theme colours and images. Each call reads resources again and nothing is cached.
 */
public class DrawableProvider {

  /**
   * Gets the actionbar background drawable from resources, falling back to the primary color.
   */
  public Drawable getActionBarBackground(Context context) {
    Drawable drawable = ResourceLoader.getDrawable(
        context,
        "actionbar_me_bg"
    );
    // If the "actionbar_me_bg" drawable is missing, this falls back to the primary colour, so the
    // result is never null.
    if (drawable == null) {
      drawable = new ColorDrawable(
          ContextCompat.getColor(
              context,
              ColorRes.primary
          )
      );
    }
    return drawable;
  }

  /**
   * Gets the primary color from resources.
   */
  public int getPrimaryColor(Context context) {
    return ContextCompat.getColor(
        context,
        ColorRes.primary
    );
  }

  /**
   * Gets the icon drawable from resources.
   */
  public Drawable getIconDrawable(Context context) {
    // No fallback is applied here, unlike the action bar background.
    return ResourceLoader.getDrawable(
        context,
        "multievent_icon"
    );
  }

  /**
   * Gets the number of columns from an integer resource.
   */
  public int getColumnCount(Context context) {
    return context.getResources().getInteger(IntegerRes.columnCount);
  }

  /**
   * Gets the accent color.
   */
  public int getAccentColor(Context context) {
    return ContextCompat.getColor(context, ColorRes.accent);
  }

  /**
   * Gets the secondary color.
   */
  public int getSecondaryColor(Context context) {
    return ContextCompat.getColor(context, ColorRes.secondary);
  }
}
