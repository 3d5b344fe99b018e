package location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import io.reactivex.Observable;

/** One fix of the device's location through the fused location provider. */
public class LocationClient {

    private final Context context;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Emits the current location once (nothing when the device has none) and completes. Fails
     * with a SecurityException carrying the rationale when location permission is missing.
     */
    @SuppressLint("MissingPermission")
    public Observable<Location> requestLocation(Activity activity, String rationale) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Observable.error(new SecurityException(rationale));
        }
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity != null ? activity : context);
        return Observable.create(emitter -> client
                .getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        emitter.onNext(location);
                    }
                    emitter.onComplete();
                })
                .addOnFailureListener(emitter::onError));
    }
}
