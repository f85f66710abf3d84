/*
 * Shows recommended goods as rows of adapter_tui_jian under an optional header view. With a
 * header, position 0 is the header and position n is dataList index n-1. When the list uses a
 * GridLayoutManager, onAttachedToRecyclerView installs a span lookup so the header takes a full
 * row and each goods item takes one cell. Tapping a goods row passes its bean to the optional
 * listener.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

/**
 * Recommended goods ("推荐") shown two per row, under an optional header that fills a whole row.
 */
public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * refreshSelfData may store null here; getDataSize treats null as no rows.
     */
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<SelfDataBeanV2>();

    private View mHeadView = null;//头部View
    public final static int TYPE_ITEM = 0;//数据内容类型
    public final static int TYPE_HEADER = 1;//头部ViewType

    private OnItemClickListener onItemClickListener;

    public TuiJianAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeadView(View headView) {
        mHeadView = headView;
        // The header enters at position 0, so existing rows move down by one.
        notifyItemInserted(0);
    }

    public void refreshSelfData(ArrayList<SelfDataBeanV2> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    private int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return mHeadView == null ? getDataSize() : getDataSize() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeadView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header view is wrapped as given rather than inflated.
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeadView);
        }
        return new ViewHolder(mInflater.inflate(R.layout.adapter_tui_jian, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header, position 1 is dataList index 0; without one, position 1 is index
        // 1.
        int pos = mHeadView == null ? position : position - 1;
        final SelfDataBeanV2 selfDataBeanV2 = dataList.get(pos);
        // A null entry is skipped, and the row gets no new content or listener.
        if (selfDataBeanV2 == null) {
            return;
        }
        ImageUtil.showImage(mContext, selfDataBeanV2.getImageUrl(), holder.itemImage);
        holder.itemName.setText(selfDataBeanV2.getTitle());
        holder.itemQuanHouJia.setText("\u00A5" + StringUtil.getFormatPrice(selfDataBeanV2.getDiscountPrice()));//券后价
        holder.itemYuanJia.setText("\u00A5" + StringUtil.getFormatPrice(selfDataBeanV2.getOriginalPrice()));//原价
        // The coupon value is cast to int, dropping any fraction: 20.5 shows as 20元券.
        holder.itemQuanZhi.setText((int) selfDataBeanV2.getCouponPrice() + "元券");//券值
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onTuiJianItemClick(selfDataBeanV2);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup depends on the layout manager present at attach time. A manager set later, or
        // one that is not a grid, gets no span lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Example: with a span count of 2, the header spans 2 and each goods item spans 1, so
            // goods sit two per row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header fills a whole grid row.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemImage;//主图
        private TextView itemName;//标题
        private TextView itemYuanJia;//原价
        private TextView itemQuanHouJia;//券后价
        private TextView itemQuanZhi;//券值

        public ViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            itemName = (TextView) view.findViewById(R.id.item_title);
            itemYuanJia = (TextView) view.findViewById(R.id.item_yuan_jia);
            itemQuanHouJia = (TextView) view.findViewById(R.id.item_quan_hou_jia);
            itemQuanZhi = (TextView) view.findViewById(R.id.item_quan_zhi);
            // The header view also passes through here and holds none of these ids.
            if (itemYuanJia != null) {
                itemYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            }
        }
    }

    public interface OnItemClickListener {
        void onTuiJianItemClick(SelfDataBeanV2 bean);
    }
}
