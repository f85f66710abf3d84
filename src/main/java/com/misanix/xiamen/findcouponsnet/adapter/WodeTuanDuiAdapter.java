/*
 * Shows a list of team members in a RecyclerView, one row per AgentTeamBean with its phone number,
 * join time and budget. The list comes in through the constructor and is swapped whole by
 * refreshData. getItemCount and onBindViewHolder both read that same reference, so a null list
 * shows no rows. Row clicks go to an optional OnItemClickListener with the bound position and
 * bean.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.AgentTeamBean;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

/**
 * 团队成员列表：手机号、加入时间、贡献收益。
 */
public class WodeTuanDuiAdapter extends RecyclerView.Adapter<WodeTuanDuiAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    /**
     * Held by reference, not copied; refreshData replaces it, and a null value counts as empty.
     */
    private ArrayList<AgentTeamBean> dataList;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, AgentTeamBean data);
    }

    public WodeTuanDuiAdapter(Context context, ArrayList<AgentTeamBean> dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Redraws every row, because notifyDataSetChanged does not say which items changed.
     */
    public void refreshData(ArrayList<AgentTeamBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_wode_tuan_dui, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int pos = position;
        // Read again on every bind, so a recycled row always shows the bean at its new position.
        final AgentTeamBean bean = dataList.get(position);
        holder.phoneTv.setText(bean.getPhoneNumber());
        holder.timeTv.setText(bean.getCreateTime());
        holder.budgetTv.setText("¥" + StringUtil.getFormatPrice(bean.getTotalBudget()));
        // A new listener on each bind captures this row's pos and bean; with no listener set, a
        // click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos, bean);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView phoneTv;
        TextView timeTv;
        TextView budgetTv;

        ViewHolder(View itemView) {
            super(itemView);
            phoneTv = (TextView) itemView.findViewById(R.id.item_phone);
            timeTv = (TextView) itemView.findViewById(R.id.item_time);
            budgetTv = (TextView) itemView.findViewById(R.id.item_budget);
        }
    }
}
