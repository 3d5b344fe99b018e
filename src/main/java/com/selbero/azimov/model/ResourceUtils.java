package com.selbero.azimov.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selbero.azimov.Controller;

/**
 * Small helpers on the app's resources.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Shows the string resource as a short toast.
     */
    public static void showToast(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Tints the drawable in place with the colour resource; a null drawable is left alone. */
    public static void tintDrawable(Context context, Drawable drawable, int colorRes) {
        if (drawable != null) {
            DrawableCompat.setTint(drawable.mutate(), getColor(context, colorRes));
        }
    }

    public static void tint(Context context, Drawable drawable, int colorRes) {
        tintDrawable(context, drawable, colorRes);
    }

    /** A dimension resource in whole pixels. */
    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * A text size in sp: the dimension resource of that name if the app has one, else the given
     * one.
     */
    public static float getTextSize(String name, int dimenRes) {
        Resources resources = Controller.getContext().getResources();
        int named = ResourceLookup.getIdentifier("dimen", name);
        float pixels = resources.getDimension(named != 0 ? named : dimenRes);
        return pixels / resources.getDisplayMetrics().scaledDensity;
    }

    /** The app's drawable resource. */
    public static Drawable loadDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * The drawable resource of that name, or null when the app has none; with mutate, a copy whose
     * state (tint, bounds) is not shared with other users of that drawable.
     */
    public static Drawable getDrawableByName(String name, boolean mutate) {
        int named = ResourceLookup.getIdentifier("drawable", name);
        if (named == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(Controller.getContext(), named);
        return drawable != null && mutate ? drawable.mutate() : drawable;
    }

    /** See {@link #getDrawableByName(String, boolean)}. */
    public static Drawable getDrawable(String name, boolean mutate) {
        return getDrawableByName(name, mutate);
    }

    /**
     * An integer resource: {@code Resolver.with(context).resolve(integerRes).asInt()}.
     */
    public static final class Resolver {
        private final Context context;
        private int id;

        private Resolver(Context context) {
            this.context = context;
        }

        public static Resolver with(Context context) {
            return new Resolver(context);
        }

        public Resolver resolve(int id) {
            this.id = id;
            return this;
        }

        public int asInt() {
            return context.getResources().getInteger(id);
        }
    }

    /**
     * A dimension resource in pixels: {@code Dimension.from(context).get(dimenRes).value()}.
     */
    public static final class Dimension {
        private final Context context;
        private final int dimenRes;

        private Dimension(Context context, int dimenRes) {
            this.context = context;
            this.dimenRes = dimenRes;
        }

        public static Dimension from(Context context) {
            return new Dimension(context, 0);
        }

        public Dimension get(int dimenRes) {
            return new Dimension(context, dimenRes);
        }

        public float value() {
            return context.getResources().getDimension(dimenRes);
        }
    }

    /**
     * A file or display name as a resource name: lower case, with every character that a resource
     * name can't hold (other than the dot before an extension) turned into "_".
     */
    public static String toResourceName(String name) {
        return name.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9_.]", "_");
    }

    /**
     * A background from a colour ("#RRGGBB", "#AARRGGBB") or, failing that, from the drawable
     * resource of that name; null for an empty or unknown value.
     */
    public static Drawable createBackground(String value, boolean mutate) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        if (value.startsWith("#")) {
            try {
                return new android.graphics.drawable.ColorDrawable(android.graphics.Color.parseColor(value));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return getDrawableByName(value, mutate);
    }

    /**
     * The integer resource of that name if the app has one, else the given one.
     */
    public static int getInteger(String name, int integerRes) {
        int named = ResourceLookup.getIdentifier("integer", name);
        return Controller.getContext().getResources().getInteger(named != 0 ? named : integerRes);
    }

    /**
     * The integer resource of that name if the app has one, else the given default.
     */
    public static int getInt(String name, int defaultValue) {
        int named = ResourceLookup.getIdentifier("integer", name);
        return named != 0 ? Controller.getContext().getResources().getInteger(named) : defaultValue;
    }

    /**
     * Builds a fresh drawable from a drawable resource of the app.
     */
    public static final class DrawableBuilder {
        private final int drawableRes;

        private DrawableBuilder(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        public static DrawableBuilder fromResource(int drawableRes) {
            return new DrawableBuilder(drawableRes);
        }

        /** The app's drawables: {@code from(context).resource(drawableRes).build()}. */
        public static DrawableBuilder from(Context context) {
            return new DrawableBuilder(0);
        }

        public DrawableBuilder resource(int drawableRes) {
            return new DrawableBuilder(drawableRes);
        }

        /** A new, unshared copy of the drawable, so callers may change it. */
        public Drawable build() {
            Drawable drawable = ContextCompat.getDrawable(Controller.getContext(), drawableRes);
            return drawable == null ? null : drawable.mutate();
        }
    }

    /**
     * The colour the event's settings give under this name ("#RRGGBB" or "#AARRGGBB", "#" may be
     * left out); when they give none and fromResources is set, the app's colour resource of that
     * name. Null when neither has it.
     */
    public static Integer getColorByName(Context context, String name, boolean fromResources) {
        String configured = app.res2.ConfigReader.getOptionalString(name);
        if (configured != null && !configured.trim().isEmpty()) {
            String hex = configured.trim();
            try {
                return android.graphics.Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
            } catch (IllegalArgumentException e) {
                // not a colour: fall through to the resource
            }
        }
        if (!fromResources || name == null) {
            return null;
        }
        int named = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return named != 0 ? ContextCompat.getColor(context, named) : null;
    }

    /** The entry name of a resource of the app ("text_color" for R.color.text_color). */
    public static String getResourceName(int resId) {
        return Controller.getContext().getResources().getResourceEntryName(resId);
    }

    /** Resolves a colour attribute of a context's theme. */
    public static final class ColorLookup {
        private final Context context;
        private int attr;

        private ColorLookup(Context context) {
            this.context = context;
        }

        public static ColorLookup of(Context context) {
            return new ColorLookup(context);
        }

        public ColorLookup attr(int attr) {
            this.attr = attr;
            return this;
        }

        /** The theme's colour for the attribute, or null when the theme sets none. */
        public Integer get() {
            android.util.TypedValue value = new android.util.TypedValue();
            if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
                return null;
            }
            if (value.resourceId != 0) {
                return ContextCompat.getColor(context, value.resourceId);
            }
            return value.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT ? value.data : null;
        }
    }

    /** Loads a drawable resource of a context; null when it is defined as {@code @null} or missing. */
    /** An icon of the app, looked up by its drawable name. */
    public static final class Icons {
        private final String name;

        private Icons(String name) {
            this.name = name;
        }

        public static Icons get(String name) {
            return new Icons(name);
        }

        /** A copy of the icon that may be tinted; null when the app has no drawable of that name. */
        public Drawable load() {
            return getDrawableByName(name, true);
        }
    }

    public static final class Drawables {
        private final Context context;
        private int drawableRes;

        private Drawables(Context context) {
            this.context = context;
        }

        public static Drawables from(Context context) {
            return new Drawables(context);
        }

        public Drawables resource(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public Drawable get() {
            try {
                return ContextCompat.getDrawable(context, drawableRes);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

    /**
     * Loads a colour resource of a context; null when it is missing or fully transparent, the
     * value the app's colour resources use for "not set".
     */
    public static final class Colors {
        private final Context context;
        private int colorRes;

        private Colors(Context context) {
            this.context = context;
        }

        public static Colors from(Context context) {
            return new Colors(context);
        }

        public Colors resource(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Integer get() {
            try {
                int color = ContextCompat.getColor(context, colorRes);
                return android.graphics.Color.alpha(color) == 0 ? null : color;
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

    /** Resolves colours of a context's theme. */
    public static final class Theme {
        private final Context context;

        private Theme(Context context) {
            this.context = context;
        }

        public static Theme from(Context context) {
            return new Theme(context);
        }

        public ThemeColor getColor(int attr) {
            return new ThemeColor(context, attr);
        }
    }

    /** A colour attribute of a theme. */
    public static final class ThemeColor {
        private final Context context;
        private final int attr;

        private ThemeColor(Context context, int attr) {
            this.context = context;
            this.attr = attr;
        }

        /** The theme's colour for the attribute; when the theme sets none, its primary text colour. */
        public int resolve() {
            Integer color = ColorLookup.of(context).attr(attr).get();
            if (color == null) {
                color = ColorLookup.of(context).attr(android.R.attr.textColorPrimary).get();
            }
            return color != null ? color : android.graphics.Color.BLACK;
        }
    }
}
