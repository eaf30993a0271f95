/*
 * Keeps the user's favourite wallpapers as one process-wide list. The list is read from Paper
 * storage under a fixed key when the single instance is first created, and written back whole
 * after each add or remove. init and get both create the instance lazily, so whichever runs first
 * loads the list. isFavorite and removeFavorite match entries by URL, ignoring case.
 */
package theme.ideadesigns.backgrounds.models;

import android.content.Context;

import io.paperdb.Paper;

import java.util.ArrayList;

public final class Favorites {

    private static final String FAVORITES_ID = "wallFavs";

    private static Favorites favorites;
    ArrayList<Walls> favoriteList;

    private Favorites(Context context) {
        Paper.init(context);
        favoriteList = Paper.book().read(FAVORITES_ID, new ArrayList<Walls>());
    }

    public static void init(Context context) {
        if (favorites == null) {
            favorites = new Favorites(context);
        }
    }

    public static Favorites get(Context context) {
        if (favorites == null) {
            favorites = new Favorites(context);
        }
        return favorites;
    }

    public ArrayList<Walls> getFavoriteList() {
        return favoriteList;
    }

    private void saveList() {
        Paper.book().write(FAVORITES_ID, favoriteList);
    }

    public boolean isFavorite(Walls wallpaperImage) {
        for (int i = 0; i < favoriteList.size(); i++) {
            if (wallpaperImage.getmUrl().toLowerCase().equals(favoriteList.get(i).getmUrl().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public void addFavorite(Walls wallpaperImage) {
        // There is no duplicate check here, so adding a URL already in the list stores it twice.
        favoriteList.add(wallpaperImage);

        saveList();
    }

    public void removeFavorite(Walls wallpaperImage) {
        for (int i = 0; i < favoriteList.size(); i++) {
            // Matched as isFavorite does, by URL ignoring case.
            if (favoriteList.get(i).getmUrl().toLowerCase().equals(wallpaperImage.getmUrl().toLowerCase())) {
                favoriteList.remove(i);
            }
        }
        saveList();
    }
}
