/*
 * Differs from the SDK's map chiefly in its touch handling, its info windows and its camera, which
 * never tilts or turns.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Maps SDK (see com.google.android.gms.maps.SupportMapFragment): the map's
 * view and state. It keeps the camera (Web Mercator, 256 dp tiles, zoom 2 to 21), draws a plain
 * background and the tile layers, and shows each marker as a view at its position. A tap on a
 * marker goes to the marker listener (then, unless it took the tap, shows the marker's info window
 * and centres the camera on it), a tap on a marker whose info window is shown to the info window
 * listener, a tap elsewhere to the map click listener; a draggable marker follows a finger moved
 * off it and reports the drag. The zoom controls, when enabled, are two buttons.
 */
public final class MapSurface extends FrameLayout {

    public static final float MIN_ZOOM = 2f;
    public static final float MAX_ZOOM = 21f;

    private final float density;
    private final int touchSlop;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private final List<Marker> markers = new ArrayList<>();
    private final List<TileOverlay> overlays = new ArrayList<>();
    private final Map<String, Bitmap> tiles = new HashMap<>();
    private final LinearLayout zoomControls;
    private Marker infoWindowMarker;
    private GoogleMap.OnMarkerClickListener markerClickListener;
    private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;
    private GoogleMap.OnMarkerDragListener markerDragListener;
    private GoogleMap.OnMapClickListener mapClickListener;
    private float downX;
    private float downY;

    public MapSurface(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDA));
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton("+", 1));
        zoomControls.addView(zoomButton("-", -1));
        zoomControls.setVisibility(GONE);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    private Button zoomButton(String text, int step) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> setCamera(new CameraPosition(camera.target, camera.zoom + step, camera.tilt, camera.bearing)));
        return button;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public void setCamera(CameraPosition position) {
        // Tilt and bearing are stored but never used in drawing, unlike the SDK, which tilts and
        // turns the map by them.
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)), position.tilt, position.bearing);
        requestLayout();
        invalidate();
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setListeners(GoogleMap.OnMarkerClickListener markerClick, GoogleMap.OnInfoWindowClickListener infoWindowClick,
                             GoogleMap.OnMarkerDragListener markerDrag, GoogleMap.OnMapClickListener mapClick) {
        markerClickListener = markerClick;
        infoWindowClickListener = infoWindowClick;
        markerDragListener = markerDrag;
        mapClickListener = mapClick;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextColor(Color.BLACK);
        view.setTextSize(12);
        view.setText(options.getTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon(options.getIcon()), null, null);
        Marker marker = new Marker(this, options, view);
        view.setOnTouchListener((v, event) -> onMarkerTouch(marker, event));
        view.setOnClickListener(v -> onMarkerTap(marker));
        markers.add(marker);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        int at = 0;
        while (at < overlays.size() && overlays.get(at).options.getZIndex() <= options.getZIndex()) {
            at++;
        }
        overlays.add(at, overlay);
        invalidate();
        return overlay;
    }

    /** The visible part of the world: its south-west and north-east corners. */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreen(0, getHeight()), fromScreen(getWidth(), 0)));
    }

    void remove(Marker marker) {
        markers.remove(marker);
        removeView(marker.view);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
    }

    void remove(TileOverlay overlay) {
        overlays.remove(overlay);
        invalidate();
    }

    /**
     * A shown info window is only a white background behind the marker's title, with no snippet,
     * unlike the SDK's bubble above the marker showing both.
     */
    void showInfoWindow(Marker marker) {
        if (infoWindowMarker != null) {
            infoWindowMarker.view.setBackground(null);
        }
        infoWindowMarker = marker;
        marker.view.setBackgroundColor(Color.WHITE);
    }

    private Drawable icon(BitmapDescriptor descriptor) {
        if (descriptor != null && descriptor.bitmap != null) {
            return new BitmapDrawable(getResources(), descriptor.bitmap);
        }
        if (descriptor != null && descriptor.resourceId != 0) {
            return getContext().getDrawable(descriptor.resourceId);
        }
        GradientDrawable pin = new GradientDrawable();
        pin.setShape(GradientDrawable.OVAL);
        pin.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        pin.setSize((int) (16 * density), (int) (16 * density));
        return pin;
    }

    private boolean onMarkerTouch(Marker marker, MotionEvent event) {
        float x = marker.view.getLeft() + event.getX();
        float y = marker.view.getTop() + event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                marker.dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts once the finger moves past the touch slop, unlike the SDK, where a
                // draggable marker is picked up by a long press.
                if (!marker.dragging && marker.isDraggable() && Math.hypot(x - downX, y - downY) > touchSlop) {
                    marker.dragging = true;
                    if (markerDragListener != null) {
                        markerDragListener.onMarkerDragStart(marker);
                    }
                }
                if (marker.dragging) {
                    marker.setPosition(fromScreen(x, y));
                    if (markerDragListener != null) {
                        markerDragListener.onMarkerDrag(marker);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (marker.dragging) {
                    marker.dragging = false;
                    if (markerDragListener != null) {
                        markerDragListener.onMarkerDragEnd(marker);
                    }
                } else {
                    marker.view.performClick();
                }
                return true;
            default:
                return true;
        }
    }

    private void onMarkerTap(Marker marker) {
        // A tap on the marker whose info window is shown stands for a tap on that window, which
        // this stub does not draw apart; in the SDK it goes to the marker listener.
        if (infoWindowMarker == marker && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        } else if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
            setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing));
        }
    }

    /**
     * Drags never pan the map and there is no pinch zoom, unlike the SDK; only a short tap counts,
     * reported as a map click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop && mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Marker marker : markers) {
            // the icon's bottom centre stands on the marker's position
            PointF at = toScreen(marker.getPosition());
            Drawable icon = marker.view.getCompoundDrawables()[1];
            int iconBottom = marker.view.getPaddingTop() + (icon != null ? icon.getBounds().height() : 0);
            int x = Math.round(at.x) - marker.view.getMeasuredWidth() / 2;
            int y = Math.round(at.y) - iconBottom;
            marker.view.layout(x, y, x + marker.view.getMeasuredWidth(), y + marker.view.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int zoom = (int) Math.floor(camera.zoom);
        double tileSize = 256 * density * Math.pow(2, camera.zoom - zoom);
        double[] centre = world(camera.target);
        double left = centre[0] - getWidth() / 2.0;
        double top = centre[1] - getHeight() / 2.0;
        int count = 1 << zoom;
        for (TileOverlay overlay : overlays) {
            for (int x = (int) Math.floor(left / tileSize); x * tileSize < left + getWidth(); x++) {
                for (int y = Math.max(0, (int) Math.floor(top / tileSize)); y < count && y * tileSize < top + getHeight(); y++) {
                    Bitmap bitmap = tile(overlay, ((x % count) + count) % count, y, zoom);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, null, new RectF((float) (x * tileSize - left), (float) (y * tileSize - top),
                                (float) ((x + 1) * tileSize - left), (float) ((y + 1) * tileSize - top)), null);
                    }
                }
            }
        }
    }

    private Bitmap tile(TileOverlay overlay, int x, int y, int zoom) {
        String key = System.identityHashCode(overlay) + "/" + zoom + "/" + x + "/" + y;
        if (tiles.containsKey(key)) {
            return tiles.get(key);
        }
        Tile tile = overlay.options.getTileProvider().getTile(x, y, zoom);
        if (tile == null) {
            return null;
        }
        Bitmap bitmap = tile.data == null ? null : BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
        tiles.put(key, bitmap);
        return bitmap;
    }

    /** The point's position in pixels on the world map at the camera's zoom. */
    private double[] world(LatLng point) {
        double size = 256 * density * Math.pow(2, camera.zoom);
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return new double[]{(point.longitude + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    private PointF toScreen(LatLng point) {
        double[] at = world(point);
        double[] centre = world(camera.target);
        return new PointF((float) (at[0] - centre[0] + getWidth() / 2.0), (float) (at[1] - centre[1] + getHeight() / 2.0));
    }

    private LatLng fromScreen(float x, float y) {
        double size = 256 * density * Math.pow(2, camera.zoom);
        double[] centre = world(camera.target);
        double worldX = centre[0] + x - getWidth() / 2.0;
        double worldY = centre[1] + y - getHeight() / 2.0;
        double n = Math.PI - 2 * Math.PI * worldY / size;
        // The longitude is not wrapped into -180 to 180, here or by this LatLng, unlike the SDK's
        // LatLng, which wraps it.
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), worldX / size * 360 - 180);
    }
}
