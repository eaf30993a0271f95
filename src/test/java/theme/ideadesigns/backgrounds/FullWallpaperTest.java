/*
 * Tests FullWallpaper against the test feed. openFromNewTab taps the Forest row in MainActivity's
 * New list, takes the Intent that the tap started and builds FullWallpaper from it, so the Walls
 * extra is the one the app itself sends. Each test presses a button and waits for the toast from
 * the background task. Where bytes were written, they are compared with the Forest image file.
 */
package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import theme.ideadesigns.backgrounds.activities.FullWallpaper;
import theme.ideadesigns.backgrounds.activities.MainActivity;
import theme.ideadesigns.backgrounds.models.Walls;
import theme.ideadesigns.backgrounds.utils.Preferences;
import wallpaper.DeviceWallpaper;

@RunWith(RobolectricTestRunner.class)
public class FullWallpaperTest extends AppTestBase {

    /**
     * The file the feed serves for Forest; the saved file and the device wallpaper are compared
     * with it byte for byte.
     */
    private static final File FOREST = new File("stubs/feed/images/forest.png");

    /** Opens the first wall of the New tab as a tap does. */
    private static FullWallpaper openFromNewTab() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView walls = activity.findViewById(R.id.newWalls);
        wallNames(activity, R.id.newWalls);
        // Position 1, past the ad row, is Forest.
        waitFor(() -> walls.findViewHolderForAdapterPosition(1) != null);
        walls.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records startActivity without launching anything, so the Intent is taken
        // from the shadow and the activity is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(FullWallpaper.class, intent).setup().get();
    }

    private static String toastAfterClick(FullWallpaper activity, int buttonId) throws Exception {
        activity.findViewById(buttonId).performClick();
        // The latest toast text is null until a toast is shown, so this waits until onPostExecute
        // has run.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheTappedWallAndSavesItUnderTheStoredPath() throws Exception {
        FullWallpaper activity = openFromNewTab();
        assertEquals("Forest", ((TextView) activity.findViewById(R.id.fullName)).getText());
        assertEquals("Ana Ruiz", ((TextView) activity.findViewById(R.id.fullAuthor)).getText());

        // Built the way the task names the file: the folder from Preferences.getPath plus the
        // URL's last segment.
        File saved = new File(Preferences.getPath(activity), "forest.png");
        assertEquals("Saved to " + saved.getAbsolutePath(), toastAfterClick(activity, R.id.saveWall));
        assertArrayEquals(Files.readAllBytes(FOREST.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void setsTheWallAsTheDeviceWallpaper() throws Exception {
        FullWallpaper activity = openFromNewTab();
        assertEquals("Wallpaper set", toastAfterClick(activity, R.id.setWall));
        // The test expects DeviceWallpaper.wallpaper to hold exactly the image bytes.
        assertArrayEquals(Files.readAllBytes(FOREST.toPath()), DeviceWallpaper.wallpaper);
    }

    @Test
    public void aWallThatCannotBeFetchedEndsInAMessage() throws Exception {
        Walls gone = new Walls();
        gone.setmName("Gone");
        gone.setmAuthor("Nobody");
        // A URL that cannot be fetched, so the task fails and returns null, and the generic
        // failure toast shows.
        gone.setmUrl("http://localhost:18642/images/gone.png");
        Intent intent = new Intent().putExtra("URL_OF_WALLPAPER", gone);
        FullWallpaper activity = Robolectric.buildActivity(FullWallpaper.class, intent).setup().get();
        assertEquals("Failed to get wallpaper, check internet", toastAfterClick(activity, R.id.saveWall));
    }
}
