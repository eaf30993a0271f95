/*
 * Opens one wallpaper full screen, where it can be saved to disk or made the device wallpaper.
 * onCreate reads the Walls extra, fills the name and author, and loads the image with Picasso.
 * Each of the two buttons starts a WallTask on the same URL; the tasks differ only in the save
 * flag. The task downloads off the main thread and hands a message to onPostExecute, which shows
 * it as a toast. Up and back leave with the stay and slide_down animations.
 */
package theme.ideadesigns.backgrounds.activities;

import android.app.WallpaperManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.models.Walls;
import theme.ideadesigns.backgrounds.utils.Preferences;

/**
 * Full-screen view of the Walls passed as "URL_OF_WALLPAPER": saves it into the folder of
 * Preferences.getPath, or sets it as the device wallpaper.
 */
public class FullWallpaper extends AppCompatActivity {

    private Walls wall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set, because the labels and both click listeners use this
        // object; the cast requires that the extra was put as a Walls.
        wall = (Walls) getIntent().getSerializableExtra("URL_OF_WALLPAPER");
        setContentView(R.layout.activity_full_wallpaper);

        Toolbar toolbar = findViewById(R.id.fullToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears the action bar title, so only the name and author views label the wall.
        setTitle(null);

        TextView name = findViewById(R.id.fullName);
        name.setText(wall.getmName());
        TextView author = findViewById(R.id.fullAuthor);
        author.setText(wall.getmAuthor());

        ImageView image = findViewById(R.id.fullWall);
        Picasso.with(this).load(wall.getmUrl()).into(image);

        findViewById(R.id.saveWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click gets a new task because an AsyncTask instance can execute only once,
                // so two quick taps start two downloads.
                new WallTask(true).execute(wall.getmUrl());
            }
        });
        findViewById(R.id.setWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WallTask(false).execute(wall.getmUrl());
            }
        });
    }

    /**
     * Fetches the image and either saves it or sets it as the wallpaper. The result is the message
     * to show, or null when the image could not be fetched or written.
     */
    private class WallTask extends AsyncTask<String, Void, String> {

        /**
         * Fixed per task: true copies the bytes into a file, false streams them to
         * WallpaperManager.
         */
        private final boolean save;

        WallTask(boolean save) {
            this.save = save;
        }

        @Override
        protected String doInBackground(String... urls) {
            // urls[0] is the wall URL, and try-with-resources closes the stream on every path,
            // including the early return after the wallpaper is set.
            try (InputStream in = new URL(urls[0]).openStream()) {
                if (!save) {
                    WallpaperManager.getInstance(getApplicationContext()).setStream(in);
                    return "Wallpaper set";
                }
                File folder = new File(Preferences.getPath(getApplicationContext()));
                folder.mkdirs();
                // The file is named by the URL's last path segment, so .../images/forest.png
                // becomes forest.png, and FileOutputStream overwrites an earlier file with that
                // name.
                File file = new File(folder, Uri.parse(urls[0]).getLastPathSegment());
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8192-byte chunks and writes only the count read, so a 10000-byte
                    // image goes out as 8192 bytes and then 1808.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                return "Saved to " + file.getAbsolutePath();
            } catch (IOException e) {
                // An IOException from the connection, the wallpaper call or the file write ends as
                // null, and onPostExecute turns null into the failure toast.
                Log.d("FullWallpaper", Log.getStackTraceString(e));
                return null;
            }
        }

        @Override
        protected void onPostExecute(String message) {
            Toast.makeText(FullWallpaper.this, message != null ? message : "Failed to get wallpaper, check internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }
}
