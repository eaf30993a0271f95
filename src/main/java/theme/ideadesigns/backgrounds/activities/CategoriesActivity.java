/*
 * Shows the wallpapers of one category, which arrives as a serialized Categories extra, in a grid.
 * onCreate builds the toolbar, shows the loading views and starts asyncTask on the URL from the
 * wallpapers_json string resource. The task downloads the JSON in the background, and parseResult
 * turns the array keyed by the category name into Walls objects in the task's own list.
 * onPostExecute then hides the loading views and installs a WallAdapter or ProWallAdapter over
 * that list, depending on Preferences.getPro. If anything fails it shows a snackbar instead.
 */
package theme.ideadesigns.backgrounds.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import theme.ideadesigns.backgrounds.models.Categories;
import theme.ideadesigns.backgrounds.models.Walls;
import theme.ideadesigns.backgrounds.utils.Preferences;
import theme.ideadesigns.backgrounds.utils.Utils;

public class CategoriesActivity extends AppCompatActivity {

    Categories categoriesList;

    private boolean AdapterChange = true;
    private TextView textView;
    private RecyclerView recyclerView;
    private WallAdapter wallAdapter;
    private ProWallAdapter proWallAdapter;
    private GridLayoutManager layoutManager;
    private ArrayList<Walls> wallpapersList;
    private RelativeLayout coordinatorLayout;
    private ProgressBar progressBar;
    public static int numColumns = 2;

    private Context context;

    /**
     * Extra key under which the launching Intent must put the Categories object; onCreate reads it
     * unconditionally, so a missing extras bundle throws there.
     */
    public static final String CATEGORIES = "CATEGORIES_OPEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the toolbar is set up, because the category name becomes the title and later
        // selects the JSON array in parseResult.
        categoriesList = (Categories) getIntent().getExtras().getSerializable(CATEGORIES);
        setContentView(R.layout.activity_categories);

        Toolbar categoryToolbar = findViewById(R.id.categoryToolbar);
        setSupportActionBar(categoryToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(categoriesList.getCategoryName());

        progressBar = findViewById(R.id.categoryProgressBar);
        progressBar.setVisibility(View.VISIBLE);

        textView = findViewById(R.id.categoryTextView);
        textView.setVisibility(View.VISIBLE);

        // The download starts before the RecyclerView is configured. Its result is only applied in
        // onPostExecute on the UI thread, by which time onCreate has finished setting the layout
        // manager.
        new asyncTask().execute(getResources().getString(R.string.wallpapers_json));

        recyclerView = findViewById(R.id.categoryWalls);
        // Neither adapter field has been assigned yet, so a null adapter is set here and the grid
        // stays empty until onPostExecute installs a real one. The pro flag is read again there,
        // so both places must agree.
        if (Preferences.getPro(this)){
            recyclerView.setAdapter(proWallAdapter);
            // Pro users get a plain grid, 2 columns in portrait and 3 in landscape, with every
            // item one cell wide.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                layoutManager = new GridLayoutManager(this, 2);
            else
                layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
        }
        else{
            recyclerView.setAdapter(wallAdapter);
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager = new GridLayoutManager(this, 2);
                // For non-pro users the first item takes the full row width. In portrait, item 0
                // fills row one alone, items 1 and 2 share row two, items 3 and 4 row three, and
                // so on.
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == 0 ? 2 : 1);
                    }
                });
            }
            else {
                // Landscape uses 3 columns, so position 0 must return 3 to stay full width; the
                // span returned must match the column count passed to the manager.
                layoutManager = new GridLayoutManager(this, 3);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == 0 ? 3 : 1);
                    }
                });
            }
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back; other items go to the superclass, whose result is returned.
        boolean ret = false;
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Runs on a background thread and reports 1 for success or 0 for failure. It fills its own
     * wallpapersList rather than the activity's field of the same name, and that is the list
     * passed to the adapter.
     */
    public class asyncTask extends AsyncTask<String, Void, Integer>{

        ArrayList<Walls> wallpapersList = new ArrayList<>();

        @Override
        protected void onPreExecute(){
            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected Integer doInBackground(String... args){

            // Starts as 0 so that any exception, including a JSONException rethrown by
            // parseResult, leaves the task reporting failure.
            Integer result = 0;
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(args[0]);

                // Create the urlConnection
                urlConnection = (HttpURLConnection) url.openConnection();

                int httpStatusCode = urlConnection.getResponseCode();

                // 200 represents HTTP OK
                if (httpStatusCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder stringBuilder = new StringBuilder();

                    String line;

                    // Lines are joined without separators; this is fine for JSON, because line
                    // breaks are only whitespace between tokens.
                    while ((line = bufferedReader.readLine()) != null) {

                        stringBuilder.append(line);

                    }
                    bufferedReader.close();

                    // Parsing runs here on the background thread, so the list is complete before
                    // onPostExecute reads it. If it throws partway through, result stays 0 and the
                    // partial list is never shown.
                    parseResult(stringBuilder.toString());

                    result = 1; // Successful
                }
                else

                {
                    result = 0; // Failed
                }
            }
            catch(Exception e)

            {
                Log.d("JSON Test", String.valueOf(e.getLocalizedMessage()));
            }
            finally
            {
                // The connection is released whether the request succeeded, returned a non-200
                // status or threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return result;

        }

        @Override
        protected void onPostExecute (Integer result){

            // The loading indicators are hidden on both outcomes, so on failure only the snackbar
            // is left.
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);

            // A fresh adapter is built over the parsed list on every success, replacing the null
            // one set in onCreate.
            if (result == 1) {
                if (Preferences.getPro(CategoriesActivity.this)) {
                    proWallAdapter = new ProWallAdapter(wallpapersList, CategoriesActivity.this, 2, CategoriesActivity.this);
                    recyclerView.setAdapter(proWallAdapter);
                }else {
                    wallAdapter = new WallAdapter(wallpapersList, CategoriesActivity.this, 2, CategoriesActivity.this);
                    recyclerView.setAdapter(wallAdapter);
                }
            }
            else {
                Utils.showSnackBar(CategoriesActivity.this, ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark), R.id.coordinatorLayout, "Failed to get wallpapers, check internet", Snackbar.LENGTH_INDEFINITE);
            }
        }

        /**
         * Expects a top-level object whose key equals the category name. A missing key makes
         * getJSONArray throw, so the task returns 0 and the failure snackbar appears.
         */
        private void parseResult(String result) throws JSONException{
            try{

                JSONObject response = new JSONObject(result);
                JSONArray posts = response.getJSONArray(categoriesList.getCategoryName());

                Log.d("JsonTask", "Posts size " + posts.length());

                for ( int i = 0; i < posts.length(); i++){
                    // Each element must be an object with name, author and url strings; a missing
                    // field throws and fails the whole load.
                    JSONObject post = posts.optJSONObject(i);

                    Walls wallpapersInfo = new Walls();
                    wallpapersInfo.setmName(post.getString("name"));
                    wallpapersInfo.setmAuthor(post.getString("author"));
                    wallpapersInfo.setmUrl(post.getString("url"));

                    // With randomize on, the whole list is reshuffled after each add, so the final
                    // order is random. With it off, the order follows the JSON array.
                    if(Preferences.getRandomize(getApplicationContext())){
                        wallpapersList.add(wallpapersInfo);
                        Collections.shuffle(wallpapersList);
                    } else {
                        wallpapersList.add(wallpapersInfo);
                    }
                }

            }catch(JSONException e){
                e.printStackTrace();
                // Rethrown after logging so doInBackground's catch sees it and keeps the result at
                // 0.
                throw e;
            }
        }
    }
}
