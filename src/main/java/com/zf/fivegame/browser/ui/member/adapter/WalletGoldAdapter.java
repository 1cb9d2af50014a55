/*
 * Shows wallet gold records in a list view, one row per WalletRecordBean in the list passed to the
 * constructor. It binds rows exactly as the cash record adapter does, with the same row layout and
 * the same four text fields. The only difference is the amount suffix, which comes from the
 * wallet_gold_title_txt string instead of the money unit. The list is kept by reference, so
 * getCount reflects its current size.
 */
package com.zf.fivegame.browser.ui.member.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.bean.WalletRecordBean;

import java.util.List;

public class WalletGoldAdapter extends BaseAdapter {

    private List<WalletRecordBean> bean_list;
    /**
     * Holds the bean of the row being bound. Each getView call replaces it, so between calls it
     * holds the last row that was bound.
     */
    private WalletRecordBean bean;
    
    private BaseActivity mBaseActivity;

    public WalletGoldAdapter(List<WalletRecordBean> bean_list, BaseActivity activity) {

        this.bean_list = bean_list;
        this.mBaseActivity = activity;
    }

    @Override
    public int getCount() {
        // The list must be non-null. The count comes from the caller's list, not from a copy.
        return bean_list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A row layout is inflated only when there is no recycled view. Recycled rows are
            // refilled field by field below, so no old values stay visible.
            convertView = mBaseActivity.getLayoutInflater().inflate(
                    R.layout.wallet_record_item, null);
        } else {
            Log.i("info:", "有缓存，不需要重新生成" + position);
        }
        // For example, a bean whose getMoney() gives 30 shows "30" followed directly by the
        // wallet_gold_title_txt text, with no space between them.
        bean = bean_list.get(position);

        ((TextView) convertView.findViewById(R.id.wallet_record_item_title))
                .setText(bean.getTitle());

        ((TextView) convertView.findViewById(R.id.wallet_record_item_value))
                .setText(bean.getMoney()+mBaseActivity.getString(R.string.wallet_gold_title_txt));

        ((TextView) convertView.findViewById(R.id.wallet_record_item_summary))
                .setText(bean.getDesc());

        ((TextView) convertView.findViewById(R.id.wallet_record_item_time))
                .setText(bean.getTime());

        return convertView;
    }

}
