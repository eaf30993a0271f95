/*
 * Feeds a RecyclerView grid of wallpaper thumbnails with one native ad row in front of them.
 * Adapter position 0 is always the ad, so a wallpaper at adapter position p is itemData index p -
 * 1, both when binding and in the two click listeners. Tapping a card opens FullWallpaper with the
 * chosen Walls as an extra, and tapping its heart toggles that wallpaper's favorite state. After
 * onFavorites is called the adapter runs in favorites mode, where an un-favorite also removes the
 * item from the shared list and reports an emptied list through FavoritesCallback.
 */
package theme.ideadesigns.backgrounds.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.activities.FullWallpaper;
import theme.ideadesigns.backgrounds.fragments.FavoriteFragment;
import theme.ideadesigns.backgrounds.models.Favorites;
import theme.ideadesigns.backgrounds.models.Walls;
import theme.ideadesigns.backgrounds.utils.Preferences;
import theme.ideadesigns.backgrounds.utils.Utils;

public class WallAdapter extends RecyclerView.Adapter<WallAdapter.ViewHolder> {

    /**
     * Holds the wallpapers only; adapter positions are this list's indices plus one because of the
     * ad row.
     */
    private ArrayList<Walls> itemData;
    private Context mContext;
    private int numColumns;
    private Activity mActivity;
    /**
     * Set only by onFavorites; it switches the heart tap from toggling to removing.
     */
    private boolean favFrag = false;

    /**
     * Null until onFavorites is called, and read only in favorites mode.
     */
    private FavoritesCallback favoritesCallback;
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to choose a layout.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_AD = 2;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface FavoritesCallback {
        void onAllItemsEmpty();
    }

    /**
     * Undoes the ad offset, so the card at adapter position 3 opens itemData index 2. mActivity
     * must be non-null for the transition call.
     */
    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent wallIntent = new Intent(mContext, FullWallpaper.class);
            wallIntent.putExtra("URL_OF_WALLPAPER", itemData.get(position -1));
            mContext.startActivity(wallIntent);
            mActivity.overridePendingTransition(R.anim.slide_up,R.anim.stay);
        }
    };

    OnItemClickListener onFavClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Walls wallpaperImage = itemData.get(position -1);
            // In favorites mode a tap only removes; a wallpaper that is not a favorite is left
            // alone.
            if (favFrag) {
                // We are in the Favorites Fragment
                if (Favorites.get(mContext).isFavorite(wallpaperImage)) {
                    Favorites.get(mContext).removeFavorite(wallpaperImage);
                    // Remove Wallpaper from list
                    itemData.remove(wallpaperImage);
                    // Adapter positions are offset by the ad header at position 0
                    notifyItemRemoved(position);

                    // favoritesCallback is non-null here because favFrag is only set together with
                    // it in onFavorites.
                    if (itemData.isEmpty()) {
                        favoritesCallback.onAllItemsEmpty();
                    }
                    Utils.showSnackBar(mActivity, ContextCompat.getColor(mContext, R.color.colorPrimaryDark), R.id.coordinatorLayout, "Wall removed from favorites", Snackbar.LENGTH_SHORT);
                    FavoriteFragment.update();
                }
            } else {
                // Outside favorites mode the heart icon on the clicked view is swapped in place
                // rather than rebinding the row.
                if (Preferences.isFavorite(mContext, wallpaperImage)) {
                    // Remove from favorites here
                    Preferences.removeFavorite(mContext, wallpaperImage);
                    // view is the clicked heart holder, so the lookup searches only that holder's
                    // subtree.
                    ImageView image = view.findViewById(R.id.favoriteImage);
                    image.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    FavoriteFragment.update();
                    Utils.showSnackBar(mActivity, ContextCompat.getColor(mContext, R.color.colorPrimaryDark), R.id.coordinatorLayout, "Wall removed from favorites", Snackbar.LENGTH_SHORT);
                    Log.d("Wall Adapter", "Favorite Removed");
                } else {
                    // Add to favorites here
                    Preferences.addFavorite(mContext, wallpaperImage);
                    ImageView image = view.findViewById(R.id.favoriteImage);
                    image.setImageResource(R.drawable.ic_favorite_white_24dp);
                    FavoriteFragment.update();
                    Utils.showSnackBar(mActivity, ContextCompat.getColor(mContext, R.color.colorPrimaryDark), R.id.coordinatorLayout, "Wall added to favorites", Snackbar.LENGTH_SHORT);
                    Log.d("Wall Adapter", "Favorite Added");
                }
            }
        }
    };

    /**
     * numColumns sizes each thumbnail as screen width / numColumns, so it must not be zero. itemData
     * is kept as the same list, so removals in favorites mode also change the caller's list.
     */
    public WallAdapter (ArrayList<Walls> itemData, Context context, int numColumns, Activity activity) {
        this.itemData = itemData;
        mContext = context;
        this.numColumns = numColumns;
        mActivity = activity;
    }

    /**
     * Returns this so it can be chained after the constructor. It reports an empty list at once,
     * so the caller's empty-state views appear before any removal happens.
     */
    public WallAdapter onFavorites(FavoritesCallback callback)
    {
        favFrag = true;
        favoritesCallback = callback;
        if(itemData.isEmpty()) favoritesCallback.onAllItemsEmpty();
        notifyDataSetChanged();
        return this;
    }

    /**
     * Takes a raw itemData index, not an adapter position; no minus-one offset is applied here.
     */
    public Walls getItemPosition(int pos) {
        return  itemData.get(pos);
    }

    @Override
    public WallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view;
        ViewHolder holder;

        // Ad holders get null listeners, so taps on the ad row are ignored.
        if(viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.wallitem, parent, false);
            holder = new ViewHolder(view, onItemClickListener, onFavClickListener);
        } else if (viewType == TYPE_AD) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.native_ad_item, parent, false);
            holder = new ViewHolder(view, null, null);
        } else {
            // getItemViewType only returns the two known types, so this branch throws only if a
            // new type is added without a layout.
            throw new RuntimeException("There is no type that matches the type "
            + viewType + " + make sure your using types    correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Position 0 loads an ad; every other position binds a wallpaper.
        if(!isPositionHeader(position)) {
            Context context = holder.imageView.getContext();
            Walls jsonData = itemData.get(position - 1);
            // The thumbnail side is screen width divided by numColumns: a 1080 px wide screen with
            // numColumns 2 gives 540 px, and with 1 gives 1080 px.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int imageWidth = width / numColumns;

            holder.wallName.setText(jsonData.getmName());
            holder.authorName.setText(jsonData.getmAuthor());

            String wallURL = jsonData.getmUrl();

            // Resizing to a square and then center-cropping makes every thumbnail fill exactly
            // imageWidth by imageWidth.
            Picasso.with(mContext)
                    .load(wallURL)
                    .resize(imageWidth, imageWidth)
                    .centerCrop()
                    .into(holder.imageView);

            // The icon state is read from the Favorites store on every bind, so recycled rows
            // never keep a stale heart.
            if (Favorites.get(mContext).isFavorite(jsonData))
                holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_white_24dp);
            else
                holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        } else {
            // A fresh ad request is built each time the header row is bound.
            AdRequest request = new AdRequest.Builder().addTestDevice("ED55BF8065D9F9F2DE0EDFD7A9812025").build();
            holder.nativeExpressAdView.loadAd(request);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the ad row, so an empty or null list still yields a count of 1.
        return getWallItemCount() + 1;
    }

    public int getWallItemCount() {
        // Null-safe count; the bind and click paths assume itemData is non-null.
        return (itemData != null ? itemData.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_AD : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * One holder class serves both layouts; views missing from the inflated layout are left null
     * by findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        LinearLayout titleBackground;
        TextView wallName;
        TextView authorName;
        ImageView favoriteIcon;
        RelativeLayout favHolder;
        NativeExpressAdView nativeExpressAdView;

        OnItemClickListener onItemClickListener;
        OnItemClickListener onFavClickListener;

        /**
         * Reads getAdapterPosition at click time, so the index follows any insertions or removals
         * since binding.
         */
        public View.OnClickListener onFavListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onFavClickListener != null)
                    onFavClickListener.onItemClick(v, getAdapterPosition());

            }
        };

        public ViewHolder(View itemView, OnItemClickListener clickListener, OnItemClickListener favListener) {
            super(itemView);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            imageView = itemView.findViewById(R.id.wallPaper);
            titleBackground = itemView.findViewById(R.id.titlebg);
            wallName = itemView.findViewById(R.id.name);
            favoriteIcon = itemView.findViewById(R.id.favoriteImage);
            favHolder = itemView.findViewById(R.id.favImageHolder);
            authorName = itemView.findViewById(R.id.author);
            nativeExpressAdView = itemView.findViewById(R.id.adView);


            onItemClickListener = clickListener;
            onFavClickListener = favListener;

            // Ad holders pass a null favListener, so their favHolder is never touched.
            if(onFavClickListener != null)
                favHolder.setOnClickListener(onFavListener);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, not when the row was bound.
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }

        }
    }
}
