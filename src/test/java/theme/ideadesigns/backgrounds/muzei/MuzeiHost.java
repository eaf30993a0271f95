/*
 * Runs one scheduled update through GlazeRemoteSource the same way GlazeRemoteSourceTest does and
 * waits for the alarm that ends it. It then writes each artwork field and the alarm time to
 * standard output, asserting nothing.
 */
package theme.ideadesigns.backgrounds.muzei;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import theme.ideadesigns.backgrounds.AppTestBase;

/**
 * Plays Muzei's part, not a test (it stays out of the default run): `mvn test -Dtest=MuzeiHost`
 * serves stubs/feed, asks GlazeRemoteSource for an update as Muzei does, and prints the artwork it
 * published and when its next update is due.
 */
@RunWith(RobolectricTestRunner.class)
public class MuzeiHost extends AppTestBase {

    @Test
    public void update() throws Exception {
        Intent intent = new Intent(RemoteMuzeiArtSource.ACTION_UPDATE)
                .putExtra(RemoteMuzeiArtSource.EXTRA_REASON, RemoteMuzeiArtSource.UPDATE_REASON_SCHEDULED);
        // Flags 0 and start id 1, as for a first start by the host.
        GlazeRemoteSource source = Robolectric.buildService(GlazeRemoteSource.class, intent).create().startCommand(0, 1).get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) source.getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // A failed update publishes nothing, so this is null and the print lines after it throw.
        Artwork artwork = source.getCurrentArtwork();
        System.out.println("Title: " + artwork.getTitle());
        System.out.println("Byline: " + artwork.getByline());
        System.out.println("Image: " + artwork.getImageUri());
        System.out.println("Token: " + artwork.getToken());
        System.out.println("View: " + artwork.getViewIntent().getDataString());
        // Date prints the alarm's epoch milliseconds in the default time zone.
        System.out.println("Next update: " + new Date(alarms.peekNextScheduledAlarm().triggerAtTime));
    }
}
