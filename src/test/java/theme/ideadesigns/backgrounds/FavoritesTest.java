/*
 * Tests the heart on wall rows and checks that the Favorites tab follows it within one
 * MainActivity. tapHeart scrolls a list to an adapter position, waits for the row to be bound,
 * clicks favImageHolder and returns favoriteImage. The resource id of that image's drawable tells
 * the filled heart from the outlined one. assertEmptyState checks both empty-state views together.
 * restartProcess makes a second MainActivity read favourites from storage alone.
 */
package theme.ideadesigns.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import theme.ideadesigns.backgrounds.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppTestBase {

    /** Taps the heart of the wall at the adapter position of a list, and gives its icon. */
    private static ImageView tapHeart(MainActivity activity, int recyclerId, int position) throws Exception {
        RecyclerView walls = activity.findViewById(recyclerId);
        // Scrolling first gives the row a view holder; an off-screen position would otherwise find
        // none.
        walls.scrollToPosition(position);
        waitFor(() -> walls.findViewHolderForAdapterPosition(position) != null);
        View item = walls.findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(R.id.favImageHolder).performClick();
        return item.findViewById(R.id.favoriteImage);
    }

    private static int icon(ImageView image) {
        // Robolectric records the resource a drawable was created from, which tells the two heart
        // icons apart by id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static void assertEmptyState(MainActivity activity, int visibility) {
        assertEquals(visibility, activity.findViewById(R.id.favHolder).getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.favoriteText).getVisibility());
    }

    @Test
    public void heartInTheNewTabAddsAndRemovesAndTheFavoritesTabFollows() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits for the New list to load; the ad row at adapter position 0 puts Forest at 1 and
        // Lake at 2.
        wallNames(activity, R.id.newWalls);
        assertEmptyState(activity, View.VISIBLE);

        ImageView heart = tapHeart(activity, R.id.newWalls, 1);
        assertEquals(R.drawable.ic_favorite_white_24dp, icon(heart));
        assertEquals("Wall added to favorites", snackbarText(activity));
        // Checked without switching tabs, because the Favorites page already exists and the tap
        // alone updates it.
        assertEquals(Collections.singletonList("Forest"), wallNames(activity, R.id.favoritesWalls));
        assertEmptyState(activity, View.GONE);

        heart = tapHeart(activity, R.id.newWalls, 1);
        assertEquals(R.drawable.ic_favorite_border_black_24dp, icon(heart));
        assertEquals(Collections.emptyList(), wallNames(activity, R.id.favoritesWalls));
        assertEmptyState(activity, View.VISIBLE);
    }

    @Test
    public void favoritesSurviveARestart() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        wallNames(activity, R.id.newWalls);
        tapHeart(activity, R.id.newWalls, 1);
        tapHeart(activity, R.id.newWalls, 2);

        // Without this, the second activity could show favourites still held in memory and pass
        // even if nothing had been stored.
        restartProcess();
        MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
        // Stored in tapping order: Forest first, then Lake.
        assertEquals(Arrays.asList("Forest", "Lake"), wallNames(restarted, R.id.favoritesWalls));
        assertEmptyState(restarted, View.GONE);
        // The restarted New list must finish loading before a row can be tapped; position 2 is
        // Lake.
        wallNames(restarted, R.id.newWalls);
        // Tapping a stored favourite removes it
        assertEquals(R.drawable.ic_favorite_border_black_24dp, icon(tapHeart(restarted, R.id.newWalls, 2)));
        assertEquals(Collections.singletonList("Forest"), wallNames(restarted, R.id.favoritesWalls));
    }

    @Test
    public void removingTheLastFavoriteInTheFavoritesTabShowsTheEmptyState() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        wallNames(activity, R.id.newWalls);
        tapHeart(activity, R.id.newWalls, 2);
        assertEmptyState(activity, View.GONE);

        // Position 0 of the Favorites list is the Lake row, the only favourite.
        ImageView heart = tapHeart(activity, R.id.favoritesWalls, 0);
        // A quick second tap while it is being removed
        ((View) heart.getParent()).performClick();
        assertEquals(Collections.emptyList(), wallNames(activity, R.id.favoritesWalls));
        assertEmptyState(activity, View.VISIBLE);
        assertEquals("Wall removed from favorites", snackbarText(activity));
    }
}
