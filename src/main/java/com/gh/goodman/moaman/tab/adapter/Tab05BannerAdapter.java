/*
 * Shows banner images in a ViewPager2 and opens a banner's link in Tab05WebViewActivity when it is
 * tapped. The adapter keeps the list it was given. Each time the last position is bound, it posts
 * a runnable on the pager that doubles that list and refreshes, so the pages keep going as the
 * user swipes. Glide loads each image into the holder's ImageView, and the click handler reads the
 * link from the same list by adapter position.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab05WebViewActivity;
import com.gh.goodman.moaman.tab.model.Tab05BannerModel;

import java.util.ArrayList;
import java.util.List;

public class Tab05BannerAdapter extends RecyclerView.Adapter<Tab05BannerAdapter.ItemViewHolder> {

    private List<Tab05BannerModel> itemList = new ArrayList<>();
    private ViewPager2 mViewPager2;
    private Intent intent;
    private Context context;
    // Appends the list to itself so the banner pager keeps scrolling past the last item
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            itemList.addAll(itemList);
            notifyDataSetChanged();
        }
    };

    public Tab05BannerAdapter(ViewPager2 viewPager2, List<Tab05BannerModel> itemList, NewMoacallmanInfo info) {
        // Keeps a reference to the caller's list rather than a copy, so each doubling in the
        // runnable grows that same list object.
        this.itemList = itemList;
        this.mViewPager2 = viewPager2;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Stored for the click handler, which needs a Context to start the web view activity, so
        // the field is null until the first holder is created.
        this.context = parent.getContext();
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_item_setting_banner, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageBanner;

        public ItemViewHolder(View view) {
            super(view);
            imageBanner = view.findViewById(R.id.setting_image_banner);
            imageBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the page only when the banner has a non-null, non-empty link; the
                    // extras "urlType" and "url" tell the activity what to load.
                    if (itemList.get(getAdapterPosition()%itemList.size()).getBanner_link() != null &&
                            !itemList.get(getAdapterPosition()).getBanner_link().equals("")) {
                        intent = new Intent(context, Tab05WebViewActivity.class);
                        intent.putExtra("urlType", "banner");
                        intent.putExtra("url", itemList.get(getAdapterPosition()%itemList.size()).getBanner_link());
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // Guards the get below when the list is empty; with no items there is no last position, so
        // nothing is posted.
        if (itemList.size() == 0)
            return;

        // Reaching the last position triggers growth. For example, with 3 banners, binding
        // position 2 makes the list 6 long, and binding position 5 later makes it 12. Posting runs
        // the runnable later on the pager's message queue, so the data change and
        // notifyDataSetChanged happen outside the bind pass in progress.
        if (position == itemList.size()-1){
            mViewPager2.post(runnable);
        }

        Tab05BannerModel model = itemList.get(position);

        // Shows the gray placeholder while loading and the black color on failure, draws a 10
        // percent size thumbnail first, and caches both the source and the resized image on disk.
        Glide.with(holder.itemView.getContext())
                .load(model.getBanner_image())
                .placeholder(R.color.backgroundGray)
                .error(R.color.setting_txt_black)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .into(holder.imageBanner);

    }

    @Override
    public int getItemCount() {

        // The count grows with every doubling, so the pager has more pages after each refresh.
        return itemList.size();
    }

}
