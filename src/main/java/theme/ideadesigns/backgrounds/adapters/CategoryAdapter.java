/*
 * Adapts a list of Categories into rows that show each category's name in a monospace font and a
 * square image, opening CategoriesActivity when a row is tapped. Every ViewHolder receives the
 * adapter's single onItemClickListener. A tap passes the holder's adapter position back to that
 * listener, so the matching Categories is put in the intent. Images are tried from Picasso's cache
 * first and fetched over the network only if that fails.
 */
package theme.ideadesigns.backgrounds.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import theme.ideadesigns.backgrounds.R;
import theme.ideadesigns.backgrounds.activities.CategoriesActivity;
import theme.ideadesigns.backgrounds.models.Categories;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Indexed directly by adapter position in binding, clicks and getItemPosition, so it must stay
     * in step with the rows shown.
     */
    private ArrayList<Categories> categoryList;
    private Context mContext;

    public CategoryAdapter(ArrayList<Categories> categoryList, Context mContext) {
        this.categoryList = categoryList;
        this.mContext = mContext;
    }

    /**
     * Returns the Categories at pos; an index outside the list throws IndexOutOfBoundsException.
     */
    public Categories getItemPosition(int pos){
        return categoryList.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categoryitem, parent, false);
        // Each new holder is handed the shared click listener, which is how a row tap reaches
        // categoryList.
        return new CategoryAdapter.ViewHolder(view,onItemClickListener);

    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Intent categoriesIntent = new Intent(mContext, CategoriesActivity.class);
            // Categories travels as a Serializable extra under the key that CategoriesActivity
            // reads.
            categoriesIntent.putExtra(CategoriesActivity.CATEGORIES, categoryList.get(position));
            mContext.startActivity(categoriesIntent);
        }
    };

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

       final Categories categoriesData = categoryList.get(position);

        // A null entry is skipped, leaving the holder's views as they were.
        if (categoriesData != null) {
            // The font is loaded from assets on every bind of a non-null item.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto-mono-regular.ttf");
            holder.categoryName.setText(categoriesData.getCategoryName());
            holder.categoryName.setTypeface(font);

            WindowManager wm = (WindowManager) holder.categoryImage.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            final int width = size.x;

            // Images are square at half the screen width, for example 540 by 540 pixels on a
            // display 1080 pixels wide.
            final int imageWidth = width / 2;

            final String imageUrl = categoriesData.getCategoryImage();

            // NetworkPolicy.OFFLINE limits this first attempt to cached copies; its onError falls
            // back to a normal load.
            Picasso.with(mContext).load(imageUrl).resize(imageWidth,imageWidth).centerCrop().networkPolicy(NetworkPolicy.OFFLINE).into(holder.categoryImage,new Callback() {

                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // The network load uses the same size and crop, so cached and fetched images
                    // look alike.
                    Picasso.with(mContext).load(imageUrl).resize(imageWidth,imageWidth).centerCrop().into(holder.categoryImage, new Callback() {

                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        // If this load also fails, nothing is done and the progress bar stays
                        // visible.
                        @Override
                        public void onError() {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView categoryName;
        ImageView categoryImage;
        ProgressBar progressBar;
        OnItemClickListener onItemClickListener;
        public ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            categoryName = itemView.findViewById(R.id.categoryName);
            categoryImage = itemView.findViewById(R.id.categoryImage);
            progressBar = itemView.findViewById(R.id.catprogressBar);
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            // The listener gets getAdapterPosition() at tap time, so it indexes the list as the
            // adapter currently sees it.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
