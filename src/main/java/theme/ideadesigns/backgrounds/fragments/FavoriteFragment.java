/*
 * Shows the saved favorites in a two-column grid backed by ProWallAdapter in favorites mode, with
 * the list taken from the Favorites store. The views and the adapter sit in static fields so that
 * the static update() can refresh the grid and the empty-state views without a reference to the
 * fragment. update works only after onCreateView has set those fields. The empty-state views start
 * hidden and are then shown either by the adapter's immediate callback during setup or by update.
 */
package theme.ideadesigns.backgrounds.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.adapters.ProWallAdapter;
import theme.ideadesigns.backgrounds.models.Favorites;

public class FavoriteFragment extends Fragment implements ProWallAdapter.FavoritesCallback {

    private static ImageView favImage;
    private static TextView favoriteText;
    @SuppressLint("StaticFieldLeak")
    private static ProWallAdapter proWallAdapter;
    private static Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup favoriteView = (ViewGroup) inflater.inflate(R.layout.favorites_fragment, container, false);

        favImage = favoriteView.findViewById(R.id.favHolder);
        // The empty-state views must be found and hidden before onFavorites runs, because
        // onFavorites may call onAllItemsEmpty at once, and that call uses them.
        favImage.setVisibility(View.GONE);
        favoriteText = favoriteView.findViewById(R.id.favoriteText);
        favoriteText.setVisibility(View.GONE);

        RecyclerView recyclerView = favoriteView.findViewById(R.id.favoritesWalls);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        // onFavorites both switches the adapter to favorites mode and returns it, so the chained
        // result can be stored and set on the list.
        proWallAdapter = new ProWallAdapter(Favorites.get(getContext()).getFavoriteList(), getContext(), 2, getActivity()).onFavorites(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(proWallAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        return favoriteView;
    }

    public static void update() {
        // Refreshes the whole grid, because the caller does not say which favorite changed.
        proWallAdapter.notifyDataSetChanged();
        // The empty-state views show exactly when no favorite is left.
        int emptyState = Favorites.get(context).getFavoriteList().isEmpty() ? View.VISIBLE : View.GONE;
        favImage.setVisibility(emptyState);
        favoriteText.setVisibility(emptyState);
    }

    @Override
    public void onAllItemsEmpty() {
        favImage.setVisibility(View.VISIBLE);
        favoriteText.setVisibility(View.VISIBLE);
    }
}
