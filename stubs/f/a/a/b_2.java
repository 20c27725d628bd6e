/*
 * Stand-in for the location helper library's tracker (not served). The device's location is not
 * rebuilt: a() reports the platform LocationManager's last known location, with the Geocoder's
 * address line where there is one, to the listener; when there is no location (or no
 * permission) the listener is not called.
 */
package f.a.a;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

public class b_2 {

    /** Receives the location found by a(). */
    public interface a_2 {
        void a(f.a.a.a_2 location);
    }

    private final Context context;
    private final a_2 listener;

    public b_2(Context context, a_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    public void a() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            return;
        }
        String address = best.getLatitude() + "," + best.getLongitude();
        try {
            if (Geocoder.isPresent()) {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                    address = found.get(0).getAddressLine(0);
                }
            }
        } catch (Exception e) {
            // no address for this point: the coordinates stand in for it
        }
        listener.a(new f.a.a.a_2(best.getLatitude(), best.getLongitude(), address));
    }
}
