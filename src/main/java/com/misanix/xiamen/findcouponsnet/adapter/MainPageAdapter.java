/*
 * Lays out a goods list that may start with one header view. When a header is set, every adapter
 * position shifts by one: position 0 is the header and position n maps to dataList index n-1
 * through getRealPosition. The header holder wraps the caller's own View instance, and only
 * ItemHolder rows are bound. A tap reports the data index, not the adapter position, together with
 * the bean.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.graphics.Paint;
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
 * 首页热销列表: an optional header view, then one row a goods.
 */
public class MainPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private View headView;
    /**
     * Never null: refreshData swaps a null list for an empty one, so getItemCount can always call
     * size.
     */
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();
    private OnAdapterItemClickListener listener;

    public MainPageAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnAdapterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the whole list because adding or removing the header shifts every row's position.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
        notifyDataSetChanged();
    }

    public void refreshData(ArrayList<SelfDataBeanV2> list) {
        dataList = list == null ? new ArrayList<SelfDataBeanV2>() : list;
        notifyDataSetChanged();
    }

    private int getRealPosition(int position) {
        // Example: with a header, adapter position 3 is dataList index 2; without one, it is index
        // 3.
        return headView == null ? position : position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return headView != null && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (headView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A header without layout params gets full width and wrapped height, so it spans the
            // list.
            if (headView.getLayoutParams() == null) {
                headView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(headView) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder needs no binding; its content belongs to the caller's view.
        if (!(holder instanceof ItemHolder)) return;
        final int index = getRealPosition(position);
        final SelfDataBeanV2 bean = dataList.get(index);
        ((ItemHolder) holder).bind(context, bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdapterItemClick(index, bean);
                }
            }
        });
    }

    /**
     * A goods row of adapter_goods_item, shared with BaoKuanAdapter.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, quanZhi, xiaoLiang, quanHouJia, taoBaoJia;

        ItemHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_title);
            quanZhi = (TextView) view.findViewById(R.id.item_quan_zhi);
            xiaoLiang = (TextView) view.findViewById(R.id.item_xiao_liang);
            quanHouJia = (TextView) view.findViewById(R.id.item_quan_hou_jia);
            taoBaoJia = (TextView) view.findViewById(R.id.item_tao_bao_jia);
            // Strike-through marks the list price as the crossed-out original.
            taoBaoJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        void bind(Context context, SelfDataBeanV2 bean) {
            ImageUtil.showImage(context, bean.getImageUrl(), image);
            title.setText(bean.getTitle());
            // The coupon value is cast to int, dropping any fraction: 5.9 shows as 5元券.
            quanZhi.setText((int) bean.getCouponPrice() + "元券");
            xiaoLiang.setText("销量" + bean.getSales());
            quanHouJia.setText("¥" + StringUtil.getFormatPrice(bean.getDiscountPrice()));
            taoBaoJia.setText("淘宝价 ¥" + StringUtil.getFormatPrice(bean.getOriginalPrice()));
        }
    }

    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int position, SelfDataBeanV2 bean);
    }
}
