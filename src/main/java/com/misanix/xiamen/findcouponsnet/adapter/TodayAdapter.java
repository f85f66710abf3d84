/*
 * Fills rows of adapter_today with SelfDataBeanV2 goods: picture, title and price after the
 * coupon. refreshData swaps in a new list, turning null into an empty one, and redraws everything.
 * A tap reports only the row position, so the listener has to look the goods up in the same list
 * it passed to refreshData.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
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
 * 首页今日必抢: the horizontal list of today's goods.
 */
public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.ViewHolder> {
    private Context context;
    /**
     * Never null, so getItemCount can call size directly.
     */
    private ArrayList<SelfDataBeanV2> dataList = new ArrayList<>();
    private OnItemClickListener listener;

    public TodayAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refreshData(ArrayList<SelfDataBeanV2> list) {
        dataList = list == null ? new ArrayList<SelfDataBeanV2>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_today, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SelfDataBeanV2 bean = dataList.get(position);
        ImageUtil.showImage(context, bean.getImageUrl(), holder.image);
        holder.title.setText(bean.getTitle());
        holder.quanHouJia.setText("¥" + StringUtil.getFormatPrice(bean.getDiscountPrice()));
        // The position is fixed at bind time, and taps do nothing without a listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnTodayItemClick(position);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, quanHouJia;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_title);
            quanHouJia = (TextView) view.findViewById(R.id.item_quan_hou_jia);
        }
    }

    /**
     * Callers receive an index into the adapter's current list, not the bean.
     */
    public interface OnItemClickListener {
        void OnTodayItemClick(int position);
    }
}
