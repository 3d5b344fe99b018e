package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import io.reactivex.Observable;

/** One fix of the device's location from its location service (GPS, else the network provider). */
public class LocationClient {

    private final Context context;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Emits the current location once (nothing when the device has none or its location is off)
     * and completes. Fails with a SecurityException carrying the rationale when location
     * permission is missing.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> requestLocation(Activity activity, String rationale) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Observable.error(new SecurityException(rationale));
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!manager.isProviderEnabled(provider)) {
            return Observable.empty();
        }
        return Observable.create(emitter -> LocationManagerCompat.getCurrentLocation(manager, provider,
                (android.os.CancellationSignal) null, ContextCompat.getMainExecutor(context), location -> {
                    if (location != null) {
                        emitter.onNext(location);
                    }
                    emitter.onComplete();
                }));
    }
}
