/*
 * Binds TBNewDataBean goods to rows of adapter_tao_bao_v1: picture, title, coupon value, sales,
 * price after the coupon and the struck-through original price. setDaWanJiaData replaces the whole
 * list and redraws, turning null into an empty list so getItemCount never sees null. A tapped row
 * hands its bean, not its position, to the listener set with setDawanjiaListener.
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
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大玩家商品 in a two-column grid (TabItemActivity).
 */
public class TaoBaoAdapterV1 extends RecyclerView.Adapter<TaoBaoAdapterV1.ViewHolder> {
    private Context context;
    /**
     * After setDaWanJiaData this holds the caller's list reference, not a copy.
     */
    private List<TBNewDataBean> dataList = new ArrayList<>();
    private OnDawanjiaItemClickListener listener;

    public TaoBaoAdapterV1(Context context) {
        this.context = context;
    }

    public void setDawanjiaListener(OnDawanjiaItemClickListener listener) {
        this.listener = listener;
    }

    public void setDaWanJiaData(List<TBNewDataBean> list) {
        dataList = list == null ? new ArrayList<TBNewDataBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_tao_bao_v1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TBNewDataBean bean = dataList.get(position);
        ImageUtil.showImage(context, bean.getPdtpic(), holder.image);
        holder.title.setText(bean.getPdttitle());
        // The coupon price is cast to int, dropping any fraction: 10.8 shows as 10元券.
        holder.quanZhi.setText((int) bean.getCpnprice() + "元券");
        holder.xiaoLiang.setText("销量" + bean.getPdtsell());
        holder.quanHouJia.setText("¥" + StringUtil.getFormatPrice(bean.getPdtbuy()));
        holder.taoBaoJia.setText("¥" + StringUtil.getFormatPrice(bean.getPdtprice()));
        // The bean is fixed when the row is bound, and taps are ignored while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDawanjiaItemClick(bean);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title, quanZhi, xiaoLiang, quanHouJia, taoBaoJia;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_title);
            quanZhi = (TextView) view.findViewById(R.id.item_quan_zhi);
            xiaoLiang = (TextView) view.findViewById(R.id.item_xiao_liang);
            quanHouJia = (TextView) view.findViewById(R.id.item_quan_hou_jia);
            taoBaoJia = (TextView) view.findViewById(R.id.item_tao_bao_jia);
            // Marks the original price as crossed out.
            taoBaoJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public interface OnDawanjiaItemClickListener {
        void onDawanjiaItemClick(TBNewDataBean bean);
    }
}
