/*
 * Fragment that lists the signed-in user's order records with the WAIT status, with a count line
 * and a total above the list. onCreateView finds the views, builds a RequestUtils on the host
 * activity and calls loadData at once; the reply callback fills the header texts and sets a fresh
 * adapter. The host has to be a BaseActivity, because it is cast to one and provides the api
 * token.
 */
package com.zf.fivegame.browser.fragment.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.AllOrderRecordAdapter;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.bean.OrderRecordItemBean;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.e.OrderStatusType;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitOrderRecordFragment extends Fragment {
    private BaseActivity baseActivity;
    private ListView listView;
    private TextView take_money_record_item_quantity;//数量
    private TextView take_money_record_total_amount;//总额度
    private RequestUtils request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.take_cash_record_list_layout, container, false);
        baseActivity = ((BaseActivity) getActivity());
        this.listView = (ListView) view.findViewById(R.id.take_money_list_view);
        this.take_money_record_item_quantity = (TextView) view.findViewById(R.id.take_money_record_item_quantity);
        this.take_money_record_total_amount = (TextView) view.findViewById(R.id.take_money_record_total_amount);
        request = new RequestUtils(baseActivity);
        loadData();

        return view;
    }

    /**
     * Sends the api token and the ordinal of status WAIT; only errno 1001 changes the screen, and
     * a null or any other reply leaves everything as it was. A JSONException while building the
     * request object is caught before any request is sent.
     */
    protected void loadData() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("api_token", baseActivity.getApi_token());
            obj.put("status", OrderStatusType.WAIT.ordinal());

            request.getOrderList(null, obj, new RequestUtils.CallBack() {
                @Override
                public void callBack(JSONObject response) {
                    if (response != null && response.optInt("errno") == 1001) {
                        JSONObject data = response.optJSONObject("data");
                        List<OrderRecordItemBean> DataList = new ArrayList<OrderRecordItemBean>();

                        JSONArray jsonArray = data.optJSONArray("list");
                        int layout = 0;

                        if (jsonArray.length() > 0) {
                            layout = R.layout.take_money_record_item;
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                OrderRecordItemBean b = gson.fromJson(jsonArray.optJSONObject(i).toString(), OrderRecordItemBean.class);
                                DataList.add(b);
                            }
                        } else {
                            // With no records, a single null entry and the empty layout make the
                            // adapter show one placeholder row instead of a blank list.
                            DataList.add(null);
                            layout = R.layout.take_money_record_empty;
                        }
                        // Both branches reach this point, so the header updates whether or not
                        // there are records. The "num" value is placed into the quantity template,
                        // and "sum" is prefixed with the currency unit string.
                        take_money_record_item_quantity.setText(LibSysUtils.FormatString(baseActivity.getString(R.string.take_money_record_item_quantity), data.optString("num")));
                        take_money_record_total_amount.setText(baseActivity.getString(R.string.money_unit_icon) + data.optString("sum"));

                        // A new adapter is built on each load, so the previous rows are replaced
                        // rather than extended.
                        listView.setAdapter(new AllOrderRecordAdapter(baseActivity, DataList, layout));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
