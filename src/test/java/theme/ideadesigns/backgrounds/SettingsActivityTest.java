/*
 * Robolectric tests that start SettingsActivity, click one of its rows and check what the click
 * left behind: a launched activity, a dialog, a stored preference or files on disk. Each test
 * builds its own activity; click reads the launch a click recorded, and latestDialog reads the
 * dialog it showed. Without pro, the pro rows lead to ProActivity. After becomePro, the folder
 * chooser and randomize work, and randomize then shows in MainActivity's list order.
 */
package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import theme.ideadesigns.backgrounds.activities.AboutActivity;
import theme.ideadesigns.backgrounds.activities.MainActivity;
import theme.ideadesigns.backgrounds.activities.ProActivity;
import theme.ideadesigns.backgrounds.activities.SettingsActivity;
import theme.ideadesigns.backgrounds.fragments.DesignerFragment;
import theme.ideadesigns.backgrounds.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTestBase {

    /**
     * Clicks synchronously and returns the next activity launch the shadow recorded, or null if
     * the click launched none; getNextStartedActivity takes that launch off the queue, so each
     * call sees a new one.
     */
    private static Intent click(SettingsActivity settings, int rowId) {
        settings.findViewById(rowId).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void notProRowsLeadToTheProScreen() {
        // A new activity for each row, since a click on either one finishes the activity.
        for (int row : new int[]{R.id.saveLocation, R.id.randomize}) {
            SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
            assertEquals("1.3", ((TextView) settings.findViewById(R.id.appVersion)).getText());
            assertFalse(settings.findViewById(R.id.randomizeCheckbox).isEnabled());
            assertEquals(ProActivity.class.getName(), click(settings, row).getComponent().getClassName());
            assertTrue(settings.isFinishing());
        }
        // Neither click changed the stored randomize flag, so without pro the randomize row only
        // redirects.
        assertFalse(Preferences.getRandomize(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void proChoosesTheSaveFolderAndRandomizesTheLists() throws Exception {
        becomePro();
        // Granted before the activity starts, so the click is expected to open the folder chooser
        // rather than ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.saveLocation).performClick();
        // The chooser fragment appears after the click returns, so the test polls for its tag
        // before reading its dialog.
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("optional-identifier") != null);
        DialogFragment chooser = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("optional-identifier");
        ((MaterialDialog) chooser.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the chooser without moving keeps its starting folder, which is both stored
        // and shown in the location row.
        assertEquals("/sdcard", Preferences.getPath(settings));
        assertEquals("/sdcard", ((TextView) settings.findViewById(R.id.locationText)).getText());

        // With pro, a click on the row turns randomize on, and the label switches to the first
        // randomize text.
        settings.findViewById(R.id.randomize).performClick();
        assertTrue(Preferences.getRandomize(settings));
        assertEquals(settings.getString(R.string.randomize_text_1), ((TextView) settings.findViewById(R.id.randomizeTextView)).getText());

        // The feed's own order is one of 720, so a few loads show the shuffle for sure
        List<String> feed = Arrays.asList("Forest", "Lake", "Skyline", "Tower", "Galaxy", "Moon");
        List<String> names = feed;
        // Up to five new MainActivity loads, stopping at the first order that differs; all five
        // matching the feed by chance has odds of 1 in 720 to the fifth, about 5 in 10^15.
        for (int i = 0; i < 5 && names.equals(feed); i++) {
            names = wallNames(Robolectric.setupActivity(MainActivity.class), R.id.newWalls);
        }
        assertNotEquals(feed, names);
        // Same names in a new order: the lists are shuffled, not filtered or changed.
        assertEquals(new HashSet<>(feed), new HashSet<>(names));
    }

    @Test
    public void changelogShowsInADialog() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.changelog).performClick();
        assertEquals("Changelog", latestDialog().getTitleView().getText().toString());
        assertTrue(latestDialog().getContentView().getText().toString().contains("Randomize walls"));
    }

    @Test
    public void feedbackOffersAMailWithTheDeviceLines() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.feedBack).performClick();
        // The feedback row shows a dialog, and its positive button starts the mail.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:support@backgrounds.example"), mail.getData());
        assertEquals("Backgrounds feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The version sits on its own line of the mail body, hence the leading newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nApp Version Name: 1.3"));
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent rate = click(Robolectric.setupActivity(SettingsActivity.class), R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=theme.ideadesigns.backgrounds", rate.getDataString());
    }

    @Test
    public void clearDataEmptiesTheDataFolderButLib() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // The app's data folder, found as the parent of its cache folder.
        File data = settings.getCacheDir().getParentFile();
        File lib = new File(data, "lib/native.so");
        File saved = new File(data, "files/walls/forest.png");
        // mkdirs returns false if the folder already exists, so these asserts need lib and
        // files/walls not yet created.
        assertTrue(lib.getParentFile().mkdirs() && lib.createNewFile());
        assertTrue(saved.getParentFile().mkdirs() && saved.createNewFile());
        settings.findViewById(R.id.clearData).performClick();
        assertTrue(lib.exists());
        assertFalse(saved.exists());
        assertEquals("The app cache data is cleared successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheDesignerPage() throws Exception {
        Intent intent = click(Robolectric.setupActivity(SettingsActivity.class), R.id.about);
        // The launch intent is handed on, so AboutActivity starts as Settings launched it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        android.support.design.widget.TabLayout tabs = about.findViewById(R.id.aboutTabs);
        assertEquals("Designer", tabs.getTabAt(0).getText());
        assertTrue(about.getSupportFragmentManager().getFragments().get(0) instanceof DesignerFragment);
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }
}
