/*
 * Checks the signed-in main screen. Its header shows the saved nickname and phone, and its right
 * button opens MyRecordActivity. With fine location granted, a fix simulated on the device's
 * LocationManager reaches the application's static latLng_locate while the activity is open.
 */
package com.galvovo.ecar_operation.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.galvovo.ecar_operation.AppTestBase;
import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.activity.record.MyRecordActivity;
import com.galvovo.ecar_operation.application.ThisEcarOperateApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsWhoIsSignedInAndOpensTheRecords() {
        signIn("u1", PHONE_WITH_SHEETS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "nick" is the nickname signIn saves; it is joined to the phone number by one space.
        assertEquals("nick " + PHONE_WITH_SHEETS, ((TextView) main.findViewById(R.id.text_user)).getText().toString());
        TextView right = main.findViewById(R.id.header_right_btn);
        assertEquals(main.getString(R.string.title_record), right.getText().toString());
        right.performClick();
        next(main, MyRecordActivity.class);
    }

    @Test
    public void aFixFromTheDeviceReachesTheAppWhileOpen() {
        // The permission is granted before the activity starts. AppTestBase clears latLng_locate
        // before each test, so a value read later can only come from this fix.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("u1", PHONE_WITH_SHEETS);
        Robolectric.buildActivity(MainActivity.class).setup();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix is delivered through the main looper, so the looper is idled before the field is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(39.98, ThisEcarOperateApplication.latLng_locate.latitude, 1e-9);
        assertEquals(116.31, ThisEcarOperateApplication.latLng_locate.longitude, 1e-9);
    }
}
