/*
 * Supplies wallpapers to Muzei as a remote art source, picking a random entry from a downloaded
 * JSON list. onCreate sets up an empty list and registers the built-in next-artwork command. Each
 * onTryUpdate, run by the base class on its worker thread, downloads and parses the list only
 * while the list is empty. It then publishes a random entry and schedules the next update from the
 * user's refresh time. onStartCommand turns any intent with a "service" extra into a user-next
 * update, so that same path runs at once.
 */
package theme.ideadesigns.backgrounds.muzei;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.google.android.apps.muzei.api.UserCommand;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.utils.Preferences;

public class GlazeRemoteSource extends RemoteMuzeiArtSource {

    private static final String JSON_URL = "https://content.example/walls/Walls.js";
    private static final int ROTATE_TIME_MILLIS = 30 * 60 * 1000; // 30 minutes
    /**
     * Kept for the life of the service and refilled only when empty, so new server entries appear
     * only after the service is recreated.
     */
    private ArrayList<WallsInfo> wallsArrayList;


    public GlazeRemoteSource() {
        super(GlazeRemoteSource.class.getSimpleName());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Any intent carrying a "service" extra forces an immediate switch to the next artwork.
        // It is handed to the worker thread as an update, since onTryUpdate uses the network.
        String action = intent.getStringExtra("service");
        if (action != null) {
            intent.setAction(ACTION_UPDATE).putExtra(EXTRA_REASON, UPDATE_REASON_USER_NEXT);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        wallsArrayList = new ArrayList<WallsInfo>();
        ArrayList<UserCommand> commands = new ArrayList<UserCommand>();
        commands.add(new UserCommand(BUILTIN_COMMAND_ID_NEXT_ARTWORK));
        setUserCommands(commands);
    }


    @Override
    protected void onTryUpdate(int reason) throws RemoteMuzeiArtSource.RetryException {

        // Fetches only while the list is empty, so most updates make no network call.
        if (wallsArrayList.size() == 0) {
            getWallpapersFromUrl(getResources().getString(R.string.wallpapers_json));
        }
        // Nothing could be loaded; let Muzei retry later
        if (wallsArrayList.size() == 0) {
            throw new RetryException();
        }
        // Example: with 10 entries this is an index from 0 to 9.
        int i = getRandomInt();
        // The wallpaper URL serves as the token, the image URI and the view link.
        String currentToken = wallsArrayList.get(i).getWallURL();
        publishArtwork(new Artwork.Builder()
                .title(wallsArrayList.get(i).getWallName())
                .byline(wallsArrayList.get(i).getWallAuthor())
                .imageUri(Uri.parse(wallsArrayList.get(i).getWallURL()))
                .token(currentToken)
                .viewIntent(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(wallsArrayList.get(i).getWallURL())))
                .build());

        // The stored refresh time is a string of milliseconds, parsed here; the 30-minute choice
        // stores 1800000, so the next update comes half an hour from now. A value that is not a
        // number makes parseInt throw.
        scheduleUpdate(System.currentTimeMillis() + Integer.parseInt(Preferences.getRefreshTime(getApplicationContext())));
    }

    private int getRandomInt() {
        Random rn = new Random();
        return rn.nextInt(wallsArrayList.size());
    }

    private void getWallpapersFromUrl(String urlName) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlName);
            urlConnection = (HttpURLConnection) url.openConnection();
            int statusCode = urlConnection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    response.append(line);
                }
                r.close();
                parseResult(response.toString());
            } else {
                Log.d("Muzei Source", "Failed to get Data");
            }
        } catch (Exception e) {
            // Failures are only logged, leaving whatever the list already held; if it is still
            // empty, onTryUpdate throws RetryException.
            Log.d("Wallpapers", Log.getStackTraceString(e));
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private void parseResult(String result) {

        try {
            JSONObject response = new JSONObject(result);
            JSONArray posts = response.getJSONArray("All");
            // Cleared only after the "All" array is found, so a body without that array keeps the
            // old list. A missing key in an entry throws midway, leaving only the entries added
            // before it.
            wallsArrayList.clear();
            Log.d("JsonTask", "Posts size " + posts.length());

            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                WallsInfo wallpapersInfo = new WallsInfo(
                        post.getString("name"),
                        post.getString("author"),
                        post.getString("url"));
                wallsArrayList.add(wallpapersInfo);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

    }
}
