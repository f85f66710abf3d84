/*
 * Shows a grid of share-background images, each overlaid with the same QR code generated from the
 * adapter's url and with a mark that is selected only for the row whose data index equals
 * clickPosition. An optional header view takes position 0, so data rows are read at layout
 * position minus one, and in a GridLayoutManager the header spans the whole row. The first main
 * image to be laid out measures its own height, and setParam derives from it one shared size for
 * every row's main image, then redraws all rows. Taps send the data index and bean to the
 * registered listener, which decides what clickPosition becomes.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.ShareBackgroundBean;
import com.misanix.xiamen.findcouponsnet.utils.ContextUtil;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.QRCodeUtil;

import java.util.ArrayList;

public class ShareImageAdapter extends RecyclerView.Adapter<ShareImageAdapter.ViewHolder> {

    private static final String TAG = "ShareImageAdapter";

    private LayoutInflater mInflater;

    private Context context;

    private ArrayList<ShareBackgroundBean> dataList;

    private OnAdapterItemClickListener adapterItemClickListener;

    /**
     * Shared size for every main image, null until a laid-out holder reports a height; while it is
     * null, each new holder registers a layout listener to supply it.
     */
    private RelativeLayout.LayoutParams mainImageParam;

    /**
     * Index into dataList, not a layout position, so the header never changes which row is marked.
     */
    private int clickPosition;

    /**
     * Text encoded into each row's QR code; setUrl redraws all rows so every QR code is
     * regenerated from the new value.
     */
    private String url;

    public void refreshData(ArrayList<ShareBackgroundBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setUrl(String url) {
        this.url = url;
        notifyDataSetChanged();
    }

    public ShareImageAdapter(Context context, String url) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.url = url;
    }

    public void setHeadView(View headView) {
        mHeadView = headView;
        // TYPE_HEADER is 0, so this announces an insertion at position 0, where getItemViewType
        // places the header.
        notifyItemInserted(TYPE_HEADER);
    }

    private View mHeadView = null;//头部View
    public final static int TYPE_HEADER = 0;//头部View类型
    public final static int TYPE_ITEM = 1;//数据View类型

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null or empty data yields zero rows without a header, or only the header row with one.
        if (mHeadView == null) {
            return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
        } else {
            return dataList != null && dataList.size() > 0 ? dataList.size() + 1 : 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView == null) {
            return TYPE_ITEM;
        } else {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    /**
     * 这个方法，获取到排除HeadView的position
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeadView == null ? position : position - 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeadView);
        }
        return new ViewHolder(mInflater.inflate(R.layout.adapter_share_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // The data index comes from the holder's layout position, not the position argument; with
        // a header, layout position 3 reads dataList index 2.
        final int pos = getRelalPosition(holder);
        final ShareBackgroundBean bean = dataList.get(pos);
        if (mainImageParam != null) {
            holder.shareMainImage.setLayoutParams(mainImageParam);
        }
        ImageUtil.showImage(context, bean.getImageUrl(), holder.shareMainImage, R.mipmap.icon_share_image_default);
        setImage(holder.shareQRImage);
        if (clickPosition == pos) {
            holder.shareImageMark.setImageResource(R.mipmap.icon_item_selected);
        } else {
            holder.shareImageMark.setImageResource(R.mipmap.icon_item_normal);
        }
        // pos and bean are captured on each bind, so a recycled view reports the values from its
        // latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterItemClickListener != null) {
                    adapterItemClickListener.onAdapterItemClick(pos, bean);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Without this lookup the header would fill one cell like a data row; here it takes
            // the full span count.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView shareMainImage;//图片内容
        private ImageView shareImageMark;//选中按钮
        private ImageView shareQRImage;//二维码

        public ViewHolder(View view) {
            super(view);
            shareMainImage = (ImageView) view.findViewById(R.id.share_main_image);
            shareImageMark = (ImageView) view.findViewById(R.id.share_image_mark);
            shareQRImage = (ImageView) view.findViewById(R.id.qr_code_image);
            // Only holders created before mainImageParam exists measure; the listener removes
            // itself after its first layout, so setParam runs once per such holder.
            if (mainImageParam == null) {
                shareMainImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int imageH = shareMainImage.getHeight();
                        setParam(imageH);
                        shareMainImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    public void setAdapterListener(OnAdapterItemClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    @SuppressWarnings("all")
    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int pos, ShareBackgroundBean bean);//点击事件
    }

    /**
     * Width keeps a 452:723 ratio to the measured height in integer arithmetic: height 1000 gives
     * 452000 / 723 = 625 after truncation. notifyDataSetChanged then rebinds all rows so
     * onBindViewHolder applies these params.
     */
    private void setParam(int imageH) {
        int viewW = imageH * 452 / 723;
        mainImageParam = new RelativeLayout.LayoutParams(viewW, imageH);
        notifyDataSetChanged();
    }

    private void setImage(ImageView qrImageView) {
        // The x180 dimension is read in pixels, truncated to int, passed through dip2px, and used
        // as both sides of a square QR bitmap built from url on every bind.
        int sizeInt = (int) (context.getResources().getDimension(R.dimen.x180));
        qrImageView.setImageBitmap(QRCodeUtil.createImage(url, ContextUtil.dip2px(context, sizeInt), ContextUtil.dip2px(context, sizeInt), null));
    }
}
