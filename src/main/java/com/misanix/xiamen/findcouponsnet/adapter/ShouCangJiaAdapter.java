/*
 * Lists saved goods in a grid with square main images, prices and a selection icon, between an
 * optional header at position 0 and an optional footer at the last position. Item count, view type
 * and the data index all shift to account for these extra rows, and in a GridLayoutManager both of
 * them span the full row. Each data row draws its selection icon from the bean's own isSelect
 * flag; the adapter only reports taps, sending row taps and selection-icon taps to two separate
 * listener methods with the data index and bean. For the icon to change, the caller has to update
 * the bean and refresh.
 */
package com.misanix.xiamen.findcouponsnet.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanix.xiamen.findcouponsnet.R;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.utils.ImageUtil;
import com.misanix.xiamen.findcouponsnet.utils.ScreenUtil;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ShouCangJiaAdapter extends RecyclerView.Adapter<ShouCangJiaAdapter.ViewHolder> {

    private static final String TAG = "TaoBaoAdapter";

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Starts empty so binding works before refreshData; refreshData keeps the caller's list
     * reference rather than copying it.
     */
    private List<SelfDataBeanV2> dataList = new ArrayList<SelfDataBeanV2>();

    public void refreshData(List<SelfDataBeanV2> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    private OnAdapterItemClickListener onAdapterItemClickListener;

    public void setListener(OnAdapterItemClickListener onAdapterItemClickListener) {
        this.onAdapterItemClickListener = onAdapterItemClickListener;
    }

    public ShouCangJiaAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        int widthPixel = ScreenUtil.getScreenWidth(context);
        //图片宽度
        float pxPixel = mContext.getResources().getDimension(R.dimen.x150);
        // Three square images share the screen width left after subtracting the x150 dimension:
        // with a 1080 px screen and x150 at 150 px, each side is 930 / 3 = 310 px. This one
        // LayoutParams object is applied to every row.
        int imageWidth = (int) ((widthPixel - pxPixel) / 3.0f);
        params = new FrameLayout.LayoutParams(imageWidth, imageWidth);
    }

    private View mHeadView = null;//头部View
    private View mFooterView = null;//尾部View
    public final static int TYPE_ITEM = 0;//数据内容类型
    public final static int TYPE_HEADER = 1;//头部ViewType
    public final static int TYPE_FOOTER = 2;//尾部ViewType
    private FrameLayout.LayoutParams params;

    public void setHeadView(View headView) {
        mHeadView = headView;
        // Position 0 is the header slot in getItemViewType.
        notifyItemInserted(0);
    }

    public void setFooterView(View footerView) {
        // A second footer is ignored, so the first one set stays.
        if (mFooterView != null) {
            return;
        }
        mFooterView = footerView;
        // getItemCount already counts the new footer at this point, so getItemCount() - 1 is the
        // footer's position.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // Each present header or footer adds one row; null or empty data leaves just those rows,
        // or none.
        if (mHeadView == null && mFooterView == null) {
            return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
        } else if (mHeadView == null && mFooterView != null) {
            return dataList != null && dataList.size() > 0 ? dataList.size() + 1 : 1;
        } else if (mHeadView != null && mFooterView == null) {
            return dataList != null && dataList.size() > 0 ? dataList.size() + 1 : 1;
        } else {
            return dataList != null && dataList.size() > 0 ? dataList.size() + 2 : 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, a footer and 5 beans the count is 7: position 0 is the header, 6 is the
        // footer, and 1 to 5 are data rows.
        if (mHeadView != null) {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (mFooterView != null) {
                if (position == getItemCount() - 1) {
                    return TYPE_FOOTER;
                }
                return TYPE_ITEM;
            }
            return TYPE_ITEM;
        } else if (mFooterView != null) {
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }
        return TYPE_ITEM;
    }

    /**
     * 这个方法，获取到排除HeadView的position
     */
    public int getRelalPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Only the header shifts indexes; the footer sits after all data rows and is never bound,
        // so no adjustment is needed at the end.
        return mHeadView == null ? position : position - 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeadView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeadView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        return new ViewHolder(mInflater.inflate(R.layout.adapter_shou_cang_jia, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header and footer are caller-supplied views with nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        final int pos = getRelalPosition(holder);
        final SelfDataBeanV2 selfDataBeanV2 = dataList.get(pos);
        // A null entry returns early, so the recycled view keeps whatever it last bound, including
        // its old click listeners.
        if (selfDataBeanV2 == null) {
            return;
        }
        if (selfDataBeanV2.isSelect()) {
            holder.itemSelectState.setImageResource(R.mipmap.icon_item_selected);
        } else {
            holder.itemSelectState.setImageResource(R.mipmap.icon_item_normal);
        }
        //设置宽高
        holder.itemImage.setLayoutParams(params);
        ImageUtil.showImage(mContext
                , selfDataBeanV2.getImageUrl(), holder.itemImage);
        holder.itemName.setText(selfDataBeanV2.getTitle());
        String quanHouPriceStr = StringUtil.getFormatPrice(selfDataBeanV2.getDiscountPrice());
        holder.itemQuanHouJia.setText("\u00A5" + quanHouPriceStr);//券后价
        String yuanJiaStr = StringUtil.getFormatPrice(selfDataBeanV2.getOriginalPrice());
        holder.itemYuanJia.setText("淘宝价 \u00A5" + yuanJiaStr);//原价
        holder.itemXiaoLiang.setText("销量" + selfDataBeanV2.getSales());//销量
        // The int cast drops any fractional part of the coupon value before it is shown with the 元
        // suffix.
        int couponValueInt = (int) selfDataBeanV2.getCouponPrice();
        holder.itemQuanZhi.setText(couponValueInt + "元");//券值
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onAdapterItemClick(pos, selfDataBeanV2);
                }
            }
        });
        // The select icon has its own listener, so tapping it reports onSelectButtonClick instead
        // of the row's onAdapterItemClick.
        holder.itemSelectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onSelectButtonClick(pos, selfDataBeanV2);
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
            // Header and footer take the full span count; data rows take one cell each.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemSelectState;
        private ImageView itemImage;//主图
        private TextView itemName;//标题
        private TextView itemYuanJia;//原价
        private TextView itemXiaoLiang;//销量
        private TextView itemQuanHouJia;//券后价
        private TextView itemQuanZhi;//券值

        public ViewHolder(View view) {
            super(view);
            itemSelectState = (ImageView) view.findViewById(R.id.select_state);
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            itemName = (TextView) view.findViewById(R.id.item_title);
            itemYuanJia = (TextView) view.findViewById(R.id.item_yuan_jia);
            itemXiaoLiang = (TextView) view.findViewById(R.id.item_xiao_liang);
            itemQuanHouJia = (TextView) view.findViewById(R.id.item_quan_hou_jia);
            itemQuanZhi = (TextView) view.findViewById(R.id.item_quan_zhi);
            // The null check lets holders built from views that lack this id, such as the caller's
            // header and footer, be created without failing.
            if (itemYuanJia != null) {
                itemYuanJia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            }
        }
    }

    @SuppressWarnings("all")
    public interface OnAdapterItemClickListener {
        void onAdapterItemClick(int pos, SelfDataBeanV2 selfDataBeanV2);

        void onSelectButtonClick(int pos, SelfDataBeanV2 selfDataBeanV2);//选中按钮
    }
}
