package theme.ideadesigns.backgrounds.muzei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import theme.ideadesigns.backgrounds.AppTestBase;
import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class GlazeRemoteSourceTest extends AppTestBase {

    /** Asks the source for an update as Muzei does, and waits for the next update to be scheduled. */
    private GlazeRemoteSource update() throws Exception {
        Intent intent = new Intent(RemoteMuzeiArtSource.ACTION_UPDATE)
                .putExtra(RemoteMuzeiArtSource.EXTRA_REASON, RemoteMuzeiArtSource.UPDATE_REASON_SCHEDULED);
        GlazeRemoteSource source = Robolectric.buildService(GlazeRemoteSource.class, intent).create().startCommand(0, 1).get();
        // onHandleIntent runs on the IntentService worker, so startCommand returns before the
        // update ends; both a publish and a retry end by setting an alarm, which is what this
        // waits for.
        waitFor(() -> alarms().peekNextScheduledAlarm() != null);
        return source;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void publishesAWallOfTheFeedAndSchedulesTheNextUpdate() throws Exception {
        GlazeRemoteSource source = update();
        Artwork artwork = source.getCurrentArtwork();
        // The title's index in the feed picks the byline expected at the same index.
        int i = Arrays.asList("Forest", "Lake", "Skyline", "Tower", "Galaxy", "Moon").indexOf(artwork.getTitle());
        String url = "http://localhost:18642/images/" + artwork.getTitle().toLowerCase() + ".png";
        assertTrue(i >= 0);
        assertEquals(Arrays.asList("Ana Ruiz", "Ben Okafor", "Chen Wei", "Dara Kim", "Eli Novak", "Fay Larsen").get(i), artwork.getByline());
        // Image, token and view intent all carry one URL built from the lower-cased title.
        assertEquals(url, artwork.getImageUri().toString());
        assertEquals(url, artwork.getToken());
        assertEquals(url, artwork.getViewIntent().getDataString());
        long due = alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // The alarm was set 30 minutes (1 800 000 ms) ahead of a moment just before this read, so
        // due is at most that and falls short by the time elapsed, which may be up to one minute.
        assertTrue(due > 1800000 - 60000 && due <= 1800000);

        // Every later update, here the user's "next", publishes another artwork
        source.onStartCommand(new Intent().putExtra("service", "next"), 0, 2);
        // Waits for a different Artwork object; != compares references, so a new artwork with the
        // same title also passes.
        waitFor(() -> source.getCurrentArtwork() != artwork);
    }

    @Test
    public void retriesWhenTheFeedIsDown() throws Exception {
        stopFeed();
        assertNull(update().getCurrentArtwork());
        long due = alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(due > 0 && due < 1800000);
    }

    @Test
    public void refreshIntervalChosenInSettingsDrivesTheSchedule() throws Exception {
        MuzeiSettings settings = Robolectric.setupActivity(MuzeiSettings.class);
        settings.findViewById(R.id.refreshWalls).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getItems().size());
        dialog.setSelectedIndex(2);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Index 2 of the five choices stores 21 600 000 ms, six hours, as a string.
        assertEquals("21600000", Preferences.getRefreshTime(settings));

        update();
        long due = alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // The next update follows the chosen six hours, with the same one-minute allowance.
        assertTrue(due > 21600000 - 60000 && due <= 21600000);
    }
}
