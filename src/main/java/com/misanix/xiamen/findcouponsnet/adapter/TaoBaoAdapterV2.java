/*
 * Shows SelfDataBeanV2 goods as rows of adapter_tao_bao_v2, with an optional footer view in the
 * last position. With a footer, getItemCount is the data size plus one and getItemViewType marks
 * the last position as TYPE_FOOTER. Because the footer comes after the data, every other position
 * is also the index into selfDataList. The footer holder wraps the caller's view and is never
 * bound.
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
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBItemBean;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-column goods list with an optional footer at the last position. Rows are the goods given
 * to setSelfData; a tapped row goes to the OnSelfDataItemClickListener.
 */
public class TaoBaoAdapterV2 extends RecyclerView.Adapter<TaoBaoAdapterV2.ViewHolder> {

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * setSelfData may store null here; getDataSize counts null as zero rows.
     */
    private List<SelfDataBeanV2> selfDataList = new ArrayList<SelfDataBeanV2>();

    private View mFooterView = null;//尾部View
    public final static int TYPE_ITEM = 0;//数据内容类型
    /**
     * Any value different from TYPE_ITEM works, since only equality is checked.
     */
    public final static int TYPE_FOOTER = 2;//尾部ViewType

    private OnDawanjiaItemClickListener dawanjiaListener;
    private OnSelfDataItemClickListener selfDataListener;
    private OnTaobaoItemClickListener taobaoListener;

    public TaoBaoAdapterV2(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDawanjiaListener(OnDawanjiaItemClickListener dawanjiaListener) {
        this.dawanjiaListener = dawanjiaListener;
    }

    public void setSelfDataListener(OnSelfDataItemClickListener selfDataListener) {
        this.selfDataListener = selfDataListener;
    }

    public void setTaobaoListener(OnTaobaoItemClickListener taobaoListener) {
        this.taobaoListener = taobaoListener;
    }

    /**
     * Keeps the given list reference and redraws all rows.
     */
    public void setSelfData(List<SelfDataBeanV2> dataList) {
        this.selfDataList = dataList;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        // Only the first footer is kept, so the same view is never attached twice.
        if (mFooterView != null) {
            return;
        }
        mFooterView = footerView;
        // The footer is stored first, so getItemCount already includes it and count minus one is
        // the footer's position. Example: 3 goods give 4 items and an insert at position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    private int getDataSize() {
        return selfDataList == null ? 0 : selfDataList.size();
    }

    @Override
    public int getItemCount() {
        return mFooterView == null ? getDataSize() : getDataSize() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 goods plus a footer make 6 items, and only position 5 is the footer.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer view is wrapped as given rather than inflated.
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        return new ViewHolder(mInflater.inflate(R.layout.adapter_tao_bao_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // No offset is needed, because the footer sits after all data rows.
        final SelfDataBeanV2 selfDataBeanV2 = selfDataList.get(position);
        // A null entry is skipped, so no text, image or click listener is set on the row.
        if (selfDataBeanV2 == null) {
            return;
        }
        ImageUtil.showImage(mContext, selfDataBeanV2.getImageUrl(), holder.itemImage);
        holder.itemName.setText(selfDataBeanV2.getTitle());
        holder.itemQuanHouJia.setText("\u00A5" + StringUtil.getFormatPrice(selfDataBeanV2.getDiscountPrice()));//券后价
        holder.itemYuanJia.setText("淘宝价 \u00A5" + StringUtil.getFormatPrice(selfDataBeanV2.getOriginalPrice()));//原价
        holder.itemXiaoLiang.setText("销量" + selfDataBeanV2.getSales());//销量
        // Goods without a coupon show no coupon tag.
        int couponValueInt = (int) selfDataBeanV2.getCouponPrice();
        // Truncation happens before the check, so a coupon of 0.5 becomes 0 and hides the tag.
        holder.itemQuanZhi.setVisibility(couponValueInt > 0 ? View.VISIBLE : View.GONE);
        holder.itemQuanZhi.setText(couponValueInt + "元券");//券值
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setSelfDataListener supplies a listener.
                if (selfDataListener != null) {
                    selfDataListener.onSelfDataItemClick(selfDataBeanV2);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemImage;//主图
        private TextView itemName;//标题
        private TextView itemYuanJia;//原价
        private TextView itemXiaoLiang;//销量
        private TextView itemQuanHouJia;//券后价
        private TextView itemQuanZhi;//券值

        public ViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            itemName = (TextView) view.findViewById(R.id.item_title);
            itemYuanJia = (TextView) view.findViewById(R.id.item_yuan_jia);
            itemXiaoLiang = (TextView) view.findViewById(R.id.item_xiao_liang);
            itemQuanHouJia = (TextView) view.findViewById(R.id.item_quan_hou_jia);
            itemQuanZhi = (TextView) view.findViewById(R.id.item_quan_zhi);
            // The footer view also passes through here and holds none of these ids.
            if (itemYuanJia != null) {
                itemYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            }
        }
    }

    public interface OnDawanjiaItemClickListener {
        void onDawanjiaItemClick(TBNewDataBean bean);
    }

    public interface OnSelfDataItemClickListener {
        void onSelfDataItemClick(SelfDataBeanV2 bean);
    }

    public interface OnTaobaoItemClickListener {
        void onTaobaoItemClick(TBItemBean bean);
    }
}
