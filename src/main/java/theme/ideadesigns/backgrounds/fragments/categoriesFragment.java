/*
 * Shows wallpaper categories in a grid. onCreateView shows the loading spinner and text, then
 * starts CategoriesAsyncTask with the category JSON address from resources. The task downloads and
 * parses that JSON on a background thread into its own list. Its onPostExecute, on the UI thread,
 * hides the loading views and then either sets a new CategoryAdapter on the RecyclerView or shows
 * the no-connection image. The view fields are shared between the fragment and its inner task, so
 * the task relies on onCreateView having assigned them.
 */
package theme.ideadesigns.backgrounds.fragments;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.adapters.CategoryAdapter;
import theme.ideadesigns.backgrounds.models.Categories;

public class categoriesFragment extends Fragment {

    /**
     * Null until the task succeeds, when onPostExecute builds it from the parsed list.
     */
    CategoryAdapter categoryAdapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    GridLayoutManager categoryManager;
    TextView textView;
    ImageView noCon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View categoryView = inflater.inflate(R.layout.fragment_categories, container, false);

        progressBar = categoryView.findViewById(R.id.categoryLoading);
        progressBar.setVisibility(View.VISIBLE);

        textView = categoryView.findViewById(R.id.LoadingTextview);
        textView.setVisibility(View.VISIBLE);

        noCon = categoryView.findViewById(R.id.noConnectionCategories);
        // Hidden at start; only onPostExecute shows it, when the result is anything but 1.
        noCon.setVisibility(View.INVISIBLE);

        // recyclerView is assigned only after this call, which still works because onPostExecute
        // runs on the UI thread after onCreateView returns.
        new CategoriesAsyncTask().execute(getResources().getString(R.string.categories_json));

        // Define RecyclerView
        recyclerView = categoryView.findViewById(R.id.categories);
        // On first creation categoryAdapter is still null here, so the list stays empty until
        // onPostExecute sets a real adapter.
        recyclerView.setAdapter(categoryAdapter);

        //Create Grid

        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait gives a single column; any other orientation gives two.
            categoryManager = new GridLayoutManager(getActivity(), 1);
        } else {
            categoryManager = new GridLayoutManager(getActivity(), 2);
        }


        recyclerView.setLayoutManager(categoryManager);

        return categoryView;
    }

    /**
     * The Integer result is a flag: 1 when an HTTP 200 body was read and parsed, 0 otherwise.
     */
    public class CategoriesAsyncTask extends AsyncTask<String, Void, Integer> {

        /**
         * Filled by parseResult on the background thread and read only in onPostExecute, after
         * doInBackground has finished.
         */
        ArrayList<Categories> categoriesArrayList = new ArrayList<Categories>();

        @Override
        protected void onPreExecute() {
            getActivity().setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Stays 0 unless every step through parsing succeeds, because any exception is caught
            // below before result is set to 1.
            Integer result = 0;
            HttpURLConnection urlConnection = null;
            try {
                // Only the first argument is used: the address passed in from onCreateView.
                URL url = new URL(strings[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                int statusCode = urlConnection.getResponseCode();

                if (statusCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader r = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so lines are joined with none, which JSON does
                    // not need between tokens.
                    while ((line = r.readLine()) != null) {
                        response.append(line);
                    }
                    r.close();
                    // A JSONException from parseResult leaves result 0, so a malformed body shows
                    // the no-connection image.
                    parseResult(response.toString());
                    result = 1; // Successful
                } else {
                    result = 0; //failed
                }

            } catch (Exception e) {
                // Every failure is logged and swallowed, so onPostExecute sees only result 0.
                Log.d("JSON Test", String.valueOf(e.getLocalizedMessage()));
            } finally {
                if (urlConnection != null) {
                    // Runs after both success and failure, so the connection is always released.
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Download complete. Let us update UI
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            // Example: a 404 response, or a body without the "Categories" array, gives 0 and shows
            // the no-connection image.
            if (result == 1) {
                categoryAdapter = new CategoryAdapter(categoriesArrayList, getActivity());
                recyclerView.setAdapter(categoryAdapter);
            } else {
                noCon.setVisibility(View.VISIBLE);

            }
        }

        private void parseResult(String result) throws JSONException {
            try {
                JSONObject response = new JSONObject(result);
                // Expects a top-level object with a "Categories" array. Each entry needs
                // "category_name" and "category_url". A missing key throws, and the whole download
                // then fails.
                JSONArray posts = response.getJSONArray("Categories");
                Log.d("JsonTask", "Posts size " + posts.length());

                for (int i = 0; i < posts.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object, and the
                    // getString below then throws a NullPointerException, which doInBackground
                    // catches, failing the whole load.
                    JSONObject post = posts.optJSONObject(i);

                    Categories categoriesInfo = new Categories();
                    categoriesInfo.setCategoryName(post.getString("category_name"));
                    categoriesInfo.setCategoryImage(post.getString("category_url"));
                    categoriesArrayList.add(categoriesInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Rethrown after printing so that doInBackground never reaches result = 1.
                throw e;
            }
        }

    }
}
