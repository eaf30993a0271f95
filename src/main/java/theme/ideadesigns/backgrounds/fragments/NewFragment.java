/*
 * Downloads the wallpaper list from a JSON URL held in a string resource on a background AsyncTask
 * and shows it in a grid. onCreateView shows the progress views, starts the download, sets up a
 * scroll-to-top button and picks a layout manager by orientation. When the task finishes,
 * onPostExecute builds a WallAdapter or a ProWallAdapter depending on the pro preference, or shows
 * the no-connection views on failure. onDestroy cancels the task.
 */
package theme.ideadesigns.backgrounds.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.adapters.ProWallAdapter;
import theme.ideadesigns.backgrounds.adapters.WallAdapter;
import theme.ideadesigns.backgrounds.models.Walls;
import theme.ideadesigns.backgrounds.utils.Preferences;

public class NewFragment extends Fragment {

    private RecyclerView recyclerView;
    public static int numColumns = 2;
    private CoordinatorLayout coordinatorLayout;
    private FloatingActionButton floatingActionButton;

    private Context context;

    private ProgressBar progressBar;
    private TextView textView;
    private WallAdapter wallAdapter;
    private ProWallAdapter proWallAdapter;

    private ImageView noConnection;
    private TextView noConnectionText;

    private ArrayList<Walls> wallpapersList;
    /**
     * Kept so onDestroy can cancel the download.
     */
    private AsyncTask<String, Void, Integer> task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.new_fragment, container, false);

        progressBar = rootView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        textView = rootView.findViewById(R.id.textView);
        textView.setVisibility(View.VISIBLE);

        noConnection = rootView.findViewById(R.id.noConnection);
        noConnection.setVisibility(View.GONE);

        noConnectionText = rootView.findViewById(R.id.noConnectionText);
        noConnectionText.setVisibility(View.GONE);

        floatingActionButton = rootView.findViewById(R.id.scrollTop);
        floatingActionButton.hide();

        coordinatorLayout = rootView.findViewById(R.id.coordinator);

        // The task starts before recyclerView is assigned. onPostExecute runs on the main thread
        // after onCreateView returns, so recyclerView is set by the time it is used.
        task = new asyncTask().execute(getResources().getString(R.string.wallpapers_json));

        recyclerView = rootView.findViewById(R.id.newWalls);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down shows the button and scrolling up hides it; the click listener is
                // re-set on every downward scroll event.
                if (dy > 0) {
                    floatingActionButton.show();
                    floatingActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    });
                } else if (dy < 0) {
                    floatingActionButton.hide();
                }
            }
        });

        // The adapter set here is replaced in onPostExecute once a download succeeds.
        if (Preferences.getPro(getActivity())) {
            recyclerView.setAdapter(proWallAdapter);
            GridLayoutManager layoutManager;
            // Portrait uses one column and landscape uses two.
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager = new GridLayoutManager(getActivity(),1);
            } else {
                layoutManager = new GridLayoutManager(getActivity(),2);
            }
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setAdapter(wallAdapter);
            GridLayoutManager layoutManager;
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager = new GridLayoutManager(getActivity(),1);
            } else {
                layoutManager = new GridLayoutManager(getActivity(),2);
                // Position 0 is WallAdapter's ad row, so it spans both columns and the wallpapers
                // pair up from position 1.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == 0) ? 2 : 1;
                    }
                });
            }
            recyclerView.setLayoutManager(layoutManager);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts a running download, and a cancelled AsyncTask skips
        // onPostExecute, so the fragment's views are not touched after destroy.
        task.cancel(true);
    }

    /**
     * Downloads and parses the wallpaper JSON. Returns 1 on HTTP 200 with valid JSON and 0
     * otherwise.
     */
    public class asyncTask extends AsyncTask<String, Void, Integer> {

        /**
         * The task's own list, filled by parseResult and handed to the adapter; it is a separate
         * list from the fragment field of the same name.
         */
        ArrayList<Walls> wallpapersList = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            getActivity().setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Stays 0 on a non-200 response or on any exception.
            Integer result = 0;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(strings[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                int statusCode = urlConnection.getResponseCode();
                if(statusCode == HttpURLConnection.HTTP_OK) {
                    // Lines are joined without separators; newlines are only whitespace in JSON,
                    // so dropping them does not change the parse.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }
                    bufferedReader.close();
                    // A JSONException from parseResult leaves result 0, so malformed JSON shows
                    // the no-connection views.
                    parseResult(response.toString());
                    result = 1;
                } else {
                    result = 0;
                }
            } catch (Exception e) {
                // Every failure is logged and swallowed here; String.valueOf keeps a null message
                // from throwing.
                Log.d("JSON Test", String.valueOf(e.getLocalizedMessage()));
            } finally {
                // Disconnects on success and failure alike.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            if(wallpapersList != null) {
                if(result == 1) {
                    if (Preferences.getPro(getActivity())) {
                        // Passing 1 as the column count makes each thumbnail as wide as the
                        // screen, even in the two-column landscape grid.
                        proWallAdapter = new ProWallAdapter(wallpapersList, getActivity(), 1, getActivity());
                        recyclerView.setAdapter(proWallAdapter);
                    } else {
                        wallAdapter = new WallAdapter(wallpapersList, getActivity(), 1, getActivity());
                        recyclerView.setAdapter(wallAdapter);
                    }
                } else {
                    // Shown for any failure, including a bad status and a parse error.
                    noConnection.setVisibility(View.VISIBLE);
                    noConnectionText.setVisibility(View.VISIBLE);
                }
            }
        }

        private void parseResult(String result) throws JSONException {
            try {
                JSONObject response = new JSONObject(result);
                // Expects a top-level object holding an "All" array of objects with "name",
                // "author" and "url". A missing key throws, and the whole download then fails.
                JSONArray posts = response.getJSONArray("All");
                Log.d("JsonTask", "Posts size " + posts.length());
                for (int i = 0; i < posts.length(); i++) {
                    // optJSONObject yields null for an entry that is not an object; the getString
                    // call then throws a NullPointerException, which doInBackground catches, so
                    // the result stays 0.
                    JSONObject post = posts.optJSONObject(i);
                    Walls wallpapersInfo = new Walls();
                    wallpapersInfo.setmName(post.getString("name"));
                    wallpapersInfo.setmAuthor(post.getString("author"));
                    wallpapersInfo.setmUrl(post.getString("url"));
                    // The preference is read for each entry and the list is reshuffled after every
                    // add, so the final order is shuffled.
                    if(Preferences.getRandomize(getActivity())) {
                        wallpapersList.add(wallpapersInfo);
                        Collections.shuffle(wallpapersList);
                    } else
                        wallpapersList.add(wallpapersInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Rethrown so doInBackground skips setting result to 1.
                throw e;
            }
        }
    }
}
