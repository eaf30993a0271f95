/*
 * Shows wallpapers from a list of Walls as square tiles with name and author; tapping a tile opens
 * FullWallpaper and tapping the heart toggles a favorite. Each holder gets two adapter listeners:
 * onItemClickListener for the tile and onFavClickListener for the heart holder. The favFrag flag,
 * switched on by onFavorites, decides how a heart tap behaves. In that mode a favorite is removed
 * through the Favorites store and its tile is dropped from the list. Otherwise Preferences adds or
 * removes the favorite and only the icon changes.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.activities.FullWallpaper;
import theme.ideadesigns.backgrounds.fragments.FavoriteFragment;
import theme.ideadesigns.backgrounds.models.Favorites;
import theme.ideadesigns.backgrounds.models.Walls;
import theme.ideadesigns.backgrounds.utils.Preferences;
import theme.ideadesigns.backgrounds.utils.Utils;

public class ProWallAdapter extends RecyclerView.Adapter<ProWallAdapter.ViewHolder> {

    private ArrayList<Walls> itemData;
    private Context mContext;
    private Activity mActivity;
    private int numColumns;
    /**
     * False until onFavorites is called, which is also when favoritesCallback is set, so the
     * removal path that uses the callback runs only after onFavorites.
     */
    private boolean favFrag = false;
    private FavoritesCallback favoritesCallback;

    public ProWallAdapter(ArrayList<Walls> itemData,Context context,int numColumns,Activity mActivity) {
        this.itemData = itemData;
        this.mContext = context;
        this.numColumns = numColumns;
        this.mActivity = mActivity;
    }

    /**
     * Switches the adapter into favorites mode and returns it for chaining. An already empty list
     * reports onAllItemsEmpty at once, and notifyDataSetChanged rebinds the rows.
     */
    public ProWallAdapter onFavorites(final FavoritesCallback favoritesCallback) {
        this.favFrag = true;
        this.favoritesCallback = favoritesCallback;
        if (itemData.isEmpty()) this.favoritesCallback.onAllItemsEmpty();
        notifyDataSetChanged();
        return this;
    }

    public Walls getItemPosition(int pos){
        return itemData.get(pos);
    }

    @Override
    public ProWallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallitem, parent, false);

        // Both adapter listeners go to every holder: the first for tile taps, the second for heart
        // taps.
        return new ProWallAdapter.ViewHolder(view,onItemClickListener,onFavClickListener);
    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent wallIntent = new Intent(mContext, FullWallpaper.class);
            // Walls travels as a Serializable extra. FullWallpaper receives it under
            // "URL_OF_WALLPAPER".
            wallIntent.putExtra("URL_OF_WALLPAPER", itemData.get(position));
            mContext.startActivity(wallIntent);
            // overridePendingTransition is an Activity method, which is why mActivity is kept
            // beside mContext.
            mActivity.overridePendingTransition(R.anim.slide_up, R.anim.stay);
        }
    };

    OnItemClickListener onFavClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Walls wallpaperImage = itemData.get(position);
            // In favorites mode a heart tap can only remove: a tap on a wall that is not a
            // favorite changes nothing here.
            if (favFrag) {
                if (Favorites.get(mContext).isFavorite(wallpaperImage)) {
                    Favorites.get(mContext).removeFavorite(wallpaperImage);
                    // The item leaves itemData before notifyItemRemoved, so the adapter's count
                    // already matches; the empty check then lets the callback react to the last
                    // removal.
                    itemData.remove(wallpaperImage);
                    notifyItemRemoved(position);
                    if (itemData.isEmpty()) {
                        favoritesCallback.onAllItemsEmpty();
                    }
                    Utils.showSnackBar(mActivity,ContextCompat.getColor(mActivity, R.color.colorPrimaryDark),R.id.coordinatorLayout,"Wall removed from favorites",Snackbar.LENGTH_SHORT);
                    FavoriteFragment.update();
                }
            } else {
                // Outside favorites mode the heart toggles the Preferences entry; the tile stays
                // in the list and only its icon and the snackbar change.
                if (Preferences.isFavorite(mContext, wallpaperImage)) {
                    Preferences.removeFavorite(mContext, wallpaperImage);
                    // view is the heart holder that was tapped, so the icon is looked up inside
                    // that tile only.
                    ImageView favImage = view.findViewById(R.id.favoriteImage);
                    favImage.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                    FavoriteFragment.update();
                    Utils.showSnackBar(mActivity,ContextCompat.getColor(mActivity,R.color.colorPrimaryDark),R.id.coordinatorLayout,"Wall removed from favorites",Snackbar.LENGTH_SHORT);
                    Log.d("Wall Adapter", "Favorite Removed");
                } else {
                    Preferences.addFavorite(mContext, wallpaperImage);
                    ImageView favImage = view.findViewById(R.id.favoriteImage);
                    favImage.setImageResource(R.drawable.ic_favorite_white_24dp);
                    FavoriteFragment.update();
                    Utils.showSnackBar(mActivity,ContextCompat.getColor(mActivity,R.color.colorPrimaryDark),R.id.coordinatorLayout,"Wall added to favorites",Snackbar.LENGTH_SHORT);
                    Log.d("Wall Adapter", "Favorite Added");
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Context context = holder.imageView.getContext();

        Walls jsonData = itemData.get(position);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // The tile side is the screen width divided by numColumns, for example 1080 / 3 = 360
        // pixels; numColumns must be nonzero or the division throws ArithmeticException.
        final int imageWidth = width / numColumns;

        holder.wallName.setText(jsonData.getmName());
        holder.authorName.setText(jsonData.getmAuthor());

        final String wallURL = jsonData.getmUrl();

        Picasso.with(mContext).load(wallURL).resize(imageWidth,imageWidth)
                .centerCrop().into(holder.imageView);

        // The icon is set from the Favorites store at bind time, so a rebind shows that store's
        // current state.
        if (Favorites.get(mContext).isFavorite(jsonData)){
            holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_white_24dp);
        } else{
            holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemData != null ? itemData.size(): 0;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Not static, so onFavListener can reach the adapter's mContext to load the shake animation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        LinearLayout titleBackground;
        TextView wallName;
        ImageView favoriteIcon;
        TextView authorName;
        RelativeLayout favHolder;
        OnItemClickListener onItemClickListener, onFavClickListener;

        public View.OnClickListener onFavListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder whose item is being removed has no position; its taps are ignored.
                if (onFavClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onFavClickListener.onItemClick(view, getAdapterPosition());
                }
                // The shake plays on every heart tap, including one skipped by the position check
                // above.
                Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                favoriteIcon.startAnimation(shakeAnim);
            }
        };



        public ViewHolder(View itemView, OnItemClickListener mClickListener, OnItemClickListener onFavClickListener) {
            super(itemView);

            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            this.imageView = itemView.findViewById(R.id.wallPaper);
            this.titleBackground = itemView.findViewById(R.id.titlebg);
            this.wallName = itemView.findViewById(R.id.name);
            this.favoriteIcon = itemView.findViewById(R.id.favoriteImage);
            this.authorName = itemView.findViewById(R.id.author);
            this.favHolder = itemView.findViewById(R.id.favImageHolder);
            this.onItemClickListener = mClickListener;
            this.onFavClickListener = onFavClickListener;
            // Only the heart holder gets onFavListener; taps elsewhere on the tile go to onClick
            // and open the wallpaper.
            favHolder.setOnClickListener(onFavListener);
        }

        @Override
        public void onClick(View v) {
            // Tile taps pass the same position check before the full wallpaper opens.
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface FavoritesCallback {
        void onAllItemsEmpty();
    }
}
