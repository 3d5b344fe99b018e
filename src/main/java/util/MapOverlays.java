/*
 * addFileOverlay answers each tile request by reading the matching PNG from disk into memory, and
 * returns NO_TILE when the file is missing or cannot be read. addBaseOverlay builds one flat grey
 * tile once and returns that same tile for every coordinate. The region layer gets zIndex 1 and
 * the base layer zIndex 0, so region tiles draw over the base wherever both have a tile.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import map.MapHelper;

/**
 * Tile layers of region maps: the unpacked tiles of a region (files z/x/y.png under its
 * directory), and a plain base layer under them.
 */
public final class MapOverlays {

    /**
     * Each Tile is declared 256 by 256 pixels, whatever the file's own pixel size.
     */
    private static final int TILE_SIZE = 256;
    private static final int BASE_COLOR = Color.rgb(0xF2, 0xF2, 0xF2);

    private MapOverlays() {
    }

    public static TileOverlay addFileOverlay(MapHelper map, String directory) {
        TileProvider provider = (x, y, zoom) -> {
            // For zoom 3, x 5 and y 2 this reads directory/3/5/2.png.
            File file = new File(directory, zoom + File.separator + x + File.separator + y + ".png");
            if (!file.isFile()) {
                return TileProvider.NO_TILE;
            }
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new Tile(TILE_SIZE, TILE_SIZE, out.toByteArray());
            } catch (IOException e) {
                return TileProvider.NO_TILE;
            }
        };
        return map.addTileOverlay(new TileOverlayOptions().tileProvider(provider).zIndex(1));
    }

    /** A plain background layer below the region tiles (the map type shows no base map then). */
    public static TileOverlay addBaseOverlay(MapHelper map) {
        // Built once per call; the lambda below returns this same Tile for every x, y and zoom.
        Bitmap bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BASE_COLOR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Tile tile = new Tile(TILE_SIZE, TILE_SIZE, out.toByteArray());
        TileProvider provider = (x, y, zoom) -> tile;
        return map.addTileOverlay(new TileOverlayOptions().tileProvider(provider).zIndex(0));
    }
}
