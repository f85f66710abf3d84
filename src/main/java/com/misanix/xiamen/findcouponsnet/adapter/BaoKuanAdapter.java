/*
 * Lists goods with the shared goods-row layout and MainPageAdapter's ItemHolder, so each row looks
 * like a row on the main page. The constructor keeps the caller's list reference as is. A tapped
 * row reports its position and bean to the registered listener.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;

import java.util.ArrayList;

/**
 * 爆款弹窗的商品列表 (DialogBaoKuan with two or more goods).
 */
public class BaoKuanAdapter extends RecyclerView.Adapter<MainPageAdapter.ItemHolder> {
    private Context context;
    /**
     * Used directly, so it must not be null; getItemCount calls size on it.
     */
    private ArrayList<SelfDataBeanV2> dataList;
    private OnItemClickListener listener;

    public BaoKuanAdapter(Context context, ArrayList<SelfDataBeanV2> list) {
        this.context = context;
        this.dataList = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MainPageAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_item, parent, false);
        return new MainPageAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MainPageAdapter.ItemHolder holder, final int position) {
        final SelfDataBeanV2 bean = dataList.get(position);
        holder.bind(context, bean);
        // Position and bean are fixed when the row is bound, and taps do nothing while no listener
        // is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnBaoKuanItemClick(position, bean);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void OnBaoKuanItemClick(int position, SelfDataBeanV2 bean);
    }
}
