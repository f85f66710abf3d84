/*
 * Shows an array of image URLs as a vertical list, one picture per row, each loaded through
 * ImageUtil into the row's ImageView. refreshData swaps in a new array and redraws every row.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;

/**
 * The goods' detail pictures on the detail page, one full-width picture a row. The array may be
 * null until the pictures arrive.
 */
public class DetailImageAdapter extends RecyclerView.Adapter<DetailImageAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private Context mContext;

    private String[] images;

    public DetailImageAdapter(Context context, String[] images) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.images = images;
    }

    /**
     * Keeps the given array reference; a null array empties the list.
     */
    public void refreshData(String[] images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, so onBindViewHolder is never reached for it.
        return images == null ? 0 : images.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_detail_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position always falls inside the array because the row count comes from its length.
        ImageUtil.showImage(mContext, images[position], holder.picture);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView picture;//详情图

        public ViewHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.detail_picture);
        }
    }
}
