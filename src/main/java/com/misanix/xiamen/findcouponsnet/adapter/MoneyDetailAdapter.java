/*
 * Lists balance log entries, one row per entry showing the title, creation time, signed amount and
 * the balance after the change. The list passed to the constructor or to refreshData is kept as is
 * and may be null, which gives zero rows. A tapped row reports its adapter position to the
 * optional listener.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.MoneyLogBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;

/**
 * 余额明细列表：说明、时间、金额（收入为正，提现为负）和变动后的余额。
 */
public class MoneyDetailAdapter extends RecyclerView.Adapter<MoneyDetailAdapter.ViewHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * May be null; getItemCount treats null as empty.
     */
    private ArrayList<MoneyLogBeanV2> dataList;

    private OnItemClickListener onItemClickListener;

    /**
     * Receives the tapped row's index into the current list.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public MoneyDetailAdapter(Context context, ArrayList<MoneyLogBeanV2> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void refreshData(ArrayList<MoneyLogBeanV2> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.adapter_money_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MoneyLogBeanV2 bean = dataList.get(position);
        holder.titleTv.setText(bean.getTitle());
        holder.timeTv.setText(bean.getCreateTime());
        double amount = bean.getAmount();
        // Negative amounts are formatted from their absolute value with a leading minus and drawn
        // black. Zero and positive amounts get a plus and are drawn red. Example: -12.5 shows as a
        // minus followed by 12.5 formatted, and 0 shows as a plus followed by 0 formatted.
        if (amount < 0) {
            holder.amountTv.setText("-" + StringUtil.getFormatPrice(-amount));
            holder.amountTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
        } else {
            holder.amountTv.setText("+" + StringUtil.getFormatPrice(amount));
            holder.amountTv.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        holder.balanceTv.setText("余额 " + StringUtil.getFormatPrice(bean.getBalanceMoney()));
        // The position is captured at bind time, so it is the row's index in dataList when the row
        // was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView amountTv;
        TextView balanceTv;

        ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.item_title);
            timeTv = (TextView) itemView.findViewById(R.id.item_time);
            amountTv = (TextView) itemView.findViewById(R.id.item_amount);
            balanceTv = (TextView) itemView.findViewById(R.id.item_balance);
        }
    }
}
