/*
 * Runs the withdrawal screen. initData fetches the balance and the list of amount options and
 * fills the grid; a grid tap stores the chosen item's view and its tag as the amount, and the two
 * radio buttons set the payout type. The confirm button checks the stored balance against the
 * amount, then posts type, amount, spec and token, and refreshes the balance from the reply. These
 * callbacks share state only through the fields below, and they write into views that initView
 * must already have looked up.
 */
package com.zf.fivegame.browser.ui.member;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zf.fivegame.browser.ui.member.e.TakeMoneyType;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.adapter.TakeCashAdapter;
import com.zf.fivegame.browser.ui.member.bean.TakeCashBean;
import com.zf.fivegame.browser.ui.myview.HomeGridView;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要提现界面
 *
 */
public class TakeCashActivity extends BaseActivity {

    //提现方式，默认支付宝
    private int withDrawType = TakeMoneyType.ALIPAY.ordinal();

    /**
     * Value view of the last tapped grid item; stays null until the first tap, and its tag is sent
     * as "spec" on withdrawal.
     */
    private TextView select_view_tv;  //选中的控件

    /**
     * Amount to withdraw. It is preset to the first option's money when the list loads, then
     * replaced by the tapped item's tag.
     */
    private double take_money = 0;
    //当前余额
    private double current_balance = 0;

    //提现成功信息
    private static final String TAKE_CASH_SUCCESS_MESSAGE = "成功提现{1}元";
    //提现失败信息
    private static final String TAKE_CASH_ERROR_MESSAGE = "余额不足，无法提现";

    private HomeGridView take_cash_grid_view;
    private TextView take_cash_balance_tv;
    //提示布局
    private LinearLayout take_cash_error_summary;

    //提现方式
    private RadioButton take_cash_type_alipay;
    private RadioButton take_cash_type_wx;
    private TextView take_message_title;
    private TextView take_message_content;
    //提现按钮
    private TextView take_sure_tv;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_take_cash);

        TextView take_cash_attention_one = (TextView) findViewById(R.id.take_cash_attention_one);
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.take_cash_attention_content_one_txt));
        // Colors characters at indices 8 to 12 of the string resource red; setSpan throws
        // IndexOutOfBoundsException if that text is shorter than 13 characters.
        style.setSpan(new ForegroundColorSpan(Color.RED), 8, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//setSpan(CharacterStyle what,int start,int end,int flags);
        take_cash_attention_one.setText(style);

        take_sure_tv = (TextView) findViewById(R.id.take_sure_tv);

        take_cash_balance_tv = (TextView) findViewById(R.id.take_cash_balance_value);

        //提现金额选项
        take_cash_grid_view = (HomeGridView) findViewById(R.id.take_cash_grid_view);
        //提示控件
        take_cash_error_summary = (LinearLayout) findViewById(R.id.take_cash_error_summary);
        take_cash_type_wx = (RadioButton) findViewById(R.id.take_cash_type_wx);
        take_cash_type_alipay = (RadioButton) findViewById(R.id.take_cash_type_alipay);
        // Each button unchecks the other. When the user checks WeChat, its listener unchecks
        // Alipay first, which runs this listener and sets ALIPAY. The outer listener then sets
        // WECHAT after that nested call returns, so the last assignment matches the checked
        // button. The nested setChecked(true) on the already-checked button does not fire again,
        // because CompoundButton only notifies on a real change.
        take_cash_type_alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                take_cash_type_wx.setChecked(!isChecked);
                withDrawType = TakeMoneyType.ALIPAY.ordinal();
            }
        });
        take_cash_type_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                take_cash_type_alipay.setChecked(!isChecked);
                withDrawType = TakeMoneyType.WECHAT.ordinal();
            }
        });

        //提示标题
        take_message_title = (TextView) findViewById(R.id.take_message_title);
        take_message_content = (TextView) findViewById(R.id.take_message_content);


        //注册事件
        initEvent();

    }

    /**
     * Binds the confirm button. Its request uses whatever take_money, withDrawType and
     * select_view_tv hold at the moment of the click.
     */
    private void initEvent() {
        take_sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked against the last balance from the server, and refused until an option is
                // selected; the server reply still decides the outcome.
                if (select_view_tv != null && current_balance >= take_money) {
                    JSONObject params = new JSONObject();
                    try {
                        // The type is sent as the enum ordinal, so reordering TakeMoneyType
                        // constants changes the value the server receives.
                        params.put("type", withDrawType);
                        params.put("money", take_money);
                        params.put("spec", select_view_tv.getTag());
                        params.put("api_token", getApi_token());
                        // The reply arrives through this callback. A null result or any other
                        // errno leaves the screen unchanged.
                        getRequestEntry().withDraw(null, params, new RequestUtils.CallBack() {
                            @Override
                            public void callBack(JSONObject result) {
                                if (result != null) {
                                    final int errno = result.optInt("errno");
                                    // With errno 0 only the server's message is shown, and the
                                    // stored balance is not touched.
                                    if (errno == 0) {
                                        Toast.makeText(TakeCashActivity.this, result.optString("message"), Toast.LENGTH_LONG).show();
                                    } else if (errno == 1001) {
                                        // With errno 1001 the new balance is read from data.money;
                                        // it is stored for the next click's check and shown, then
                                        // the local success text is formatted with take_money.
                                        final JSONObject data = result.optJSONObject("data");
                                        current_balance = data.optDouble("money");
                                        take_cash_balance_tv.setText(LibSysUtils.toMoney(data.optDouble("money")));
                                        Toast.makeText(TakeCashActivity.this, LibSysUtils.FormatString(TAKE_CASH_SUCCESS_MESSAGE, take_money), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(TakeCashActivity.this, TAKE_CASH_ERROR_MESSAGE, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initData() {
        // Loads the balance and the withdrawal options; the grid and its click handler are set up
        // only when errno is 1001 and data is present.
        getRequestEntry().getWithDrawData(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                if (result != null) {
                    final int errno = result.optInt("errno");
                    if (errno == 1001) {
                        final JSONObject data = result.optJSONObject("data");
                        if (data != null) {
                            //当前余额
                            current_balance = data.optDouble("money");
                            take_cash_balance_tv.setText(LibSysUtils.toMoney(current_balance));

                            double startValue = current_balance;

                            Gson gson = new Gson();
                            final JSONArray withdraw = data.optJSONArray("withdraw");
                            List<TakeCashBean> list = new ArrayList<TakeCashBean>();
                            // Each option object is converted to TakeCashBean by passing its JSON
                            // text through Gson, keeping the server's order.
                            for (int i = 0, count = withdraw.length(); i < count; i++) {
                                final JSONObject item = withdraw.optJSONObject(i);
                                final TakeCashBean takeBean = gson.fromJson(item.toString(), TakeCashBean.class);
                                list.add(takeBean);
                            }
                            // Presets the amount to the first option. select_view_tv stays null
                            // until a tap, so a click before then is still refused.
                            if (list.size() > 0)
                                take_money = LibSysUtils.toDouble(list.get(0).getMoney());
                            final TakeCashAdapter adapter = new TakeCashAdapter(TakeCashActivity.this, list, R.layout.take_cash_grid_view_item);
                            take_cash_grid_view.setAdapter(adapter);
                            // A tap shows the item's tip title and text in the summary layout when
                            // its tip is non-empty and hides the layout otherwise. It then records
                            // the tapped value view and its tagged amount and lets the adapter
                            // mark the position.
                            take_cash_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    final TextView value = (TextView) view.findViewById(R.id.take_cash_value);
                                    final TextView tip = (TextView) view.findViewById(R.id.take_cash_tip);
                                    final String tipText = tip.getText().toString();
                                    if (!LibSysUtils.isEmpty(tipText)) {
                                        final TextView tip_title = (TextView) view.findViewById(R.id.take_cash_tip_title);
                                        take_message_content.setText(tip.getText().toString());
                                        take_message_title.setText(tip_title.getText().toString());
                                        take_cash_error_summary.setVisibility(View.VISIBLE);
                                    } else {
                                        take_cash_error_summary.setVisibility(View.GONE);
                                    }
                                    //选中的金额
                                    select_view_tv = value;

                                    // The amount comes from the view's tag, not its displayed
                                    // text, so the adapter must tag take_cash_value with the
                                    // amount.
                                    take_money = LibSysUtils.toDouble(value.getTag());

                                    adapter.changeState(position);
                                }
                            });

                        }

                    }
                }
            }
        });
    }

    @Override
    protected BaseActivity.CustomShareListener getUMShareListener() {
        return null;
    }

    @Override
    protected String getTitleName() {
        return "我要提现";
    }

    @Override
    public void refreshActivity() {

    }

    /**
     * 手动设置GridView的高度
     *
     * @param girdView
     * @param numColumns
     */
    private void setGridViewHeight(GridView girdView, int numColumns) {
        // Sizes the grid to show every row at once. The row count is the ceiling of items over
        // columns: for 5 items in 3 columns, 5/3 gives 1, and the remainder 2 adds a row, giving
        // 2. The first count item views are each measured unconstrained as one row's height.
        ListAdapter listAdapter = girdView.getAdapter();

        int totalHeight = 0;
        // 行数
        int count = listAdapter.getCount() / numColumns;
        if (listAdapter.getCount() % numColumns > 0)
            count++;
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, girdView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计全部子项的总高度
        }

        ViewGroup.LayoutParams params = girdView.getLayoutParams();
        // Adds the vertical spacing between rows, which is one less than the number of rows; for 2
        // rows of 100 px with 10 px spacing the height is 210.
        params.height = totalHeight + (girdView.getVerticalSpacing() * (count - 1));// 设置高度
        girdView.setLayoutParams(params);
    }

    /**
     * Lets outside code, such as an adapter, set the selected value view. The confirm button then
     * treats that view as a chosen option.
     */
    public void setSelectView(TextView value) {
        this.select_view_tv = value;
    }

}
