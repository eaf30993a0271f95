/*
 * Drives the app end to end with native rendering. It opens MainActivity and waits, through
 * AppTestBase.waitFor, for the New list and the category thumbnails to finish loading. It then
 * reads the toolbar title, tab titles and category names and prints them. Finally it draws the
 * window's decor view into an ARGB bitmap saved as PNG.
 */
package theme.ideadesigns.backgrounds;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import theme.ideadesigns.backgrounds.activities.MainActivity;
import theme.ideadesigns.backgrounds.adapters.CategoryAdapter;

/**
 * The start, not a test (it stays out of the default run): `mvn test -Dtest=AppStart` serves
 * stubs/feed, launches MainActivity under Robolectric, waits for the feeds, prints what the screen
 * shows and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        List<String> walls = wallNames(activity, R.id.newWalls);
        RecyclerView categories = activity.findViewById(R.id.categories);
        // A category row counts as loaded only when its catprogressBar is GONE, not merely when
        // the row exists, so the picture shows thumbnails rather than spinners.
        waitFor(() -> categories.getChildCount() > 0
                && categories.getChildAt(0).findViewById(R.id.catprogressBar).getVisibility() == View.GONE);
        List<String> categoryNames = new ArrayList<>();
        // Names come from the adapter rather than the visible rows, so categories scrolled out of
        // view are still listed.
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            categoryNames.add(((CategoryAdapter) categories.getAdapter()).getItemPosition(i).getCategoryName());
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<CharSequence> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(tabs.getTabAt(i).getText());
        }
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Tabs: " + tabTitles);
        System.out.println("Categories: " + categoryNames);
        System.out.println("New: " + walls);

        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out by setup; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
