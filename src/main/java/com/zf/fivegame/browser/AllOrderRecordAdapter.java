/*
 * Binds withdraw-order beans to rows of the layout the base adapter has already inflated. Each
 * text view is looked up by id on every bind. The money text is the currency-unit string followed
 * by the bean's money, so a unit string U and money "5.00" show as "U5.00".
 */
package com.zf.fivegame.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zf.fivegame.browser.bean.OrderRecordItemBean;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeBaseAdapter;
import com.zf.fivegame.browser.ui.myview.BaseViewHolder;

import java.util.List;

/**
 * Withdraw-order rows. A null bean is the single row of the empty layout and is shown as inflated.
 */
public class AllOrderRecordAdapter extends HomeBaseAdapter<OrderRecordItemBean> {

    public AllOrderRecordAdapter(BaseActivity activity, List<OrderRecordItemBean> beanList, int layoutId) {
        super(activity, beanList, layoutId);
    }

    @Override
    protected View getSimpleView(int position, View convertView, ViewGroup parent, boolean hasCache) {
        // convertView arrives already inflated from layoutId, and hasCache is not read here.
        OrderRecordItemBean bean = getBeanList().get(position);
        if (bean != null) {
            ((TextView) convertView.findViewById(R.id.take_money_record_item_title)).setText(bean.getTitle());
            ((TextView) convertView.findViewById(R.id.take_money_record_item_money))
                    .setText(getActivity().getString(R.string.money_unit_icon) + bean.getMoney());
            ((TextView) convertView.findViewById(R.id.take_money_record_item_desc)).setText(bean.getDesc());
            ((TextView) convertView.findViewById(R.id.take_money_record_item_time)).setText(bean.getTime());
        }
        return convertView;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        // No holder is supplied, so every bind repeats the findViewById lookups.
        return null;
    }
}
