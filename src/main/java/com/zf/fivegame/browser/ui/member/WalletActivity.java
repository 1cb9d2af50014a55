/*
 * Shows the member's wallet: current coins, balance and total reward, a weekly chart, and a record
 * list, with two tabs that switch between a coin view and a cash view. initData fetches the
 * summary plus the coin chart and coin records. Tapping a tab toggles which chart and list are
 * visible and refetches that tab's data. Every request goes through getRequestEntry with the
 * api_token and is handled in a RequestUtils.CallBack that acts only on errno 1001. The screen
 * also starts a share of a reward link and reports finished shares back to the server through
 * mShareListener.
 */
package com.zf.fivegame.browser.ui.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.adapter.WalletCashAdapter;
import com.zf.fivegame.browser.ui.member.adapter.WalletGoldAdapter;
import com.zf.fivegame.browser.ui.member.bean.WalletRecordBean;
import com.zf.fivegame.browser.ui.member.e.ShareType;
import com.zf.fivegame.browser.ui.myview.ChartView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity {
    private ChartView wallet_reward_chart_view;//金币图表
    private ChartView wallet_reward_cash_chart_view;//金额图表
    private TextView wallet_current_gold;
    private TextView wallet_current_balance;
    private List<Map<ScrollView, String>> gridViewList;
    private LinearLayout wallet_gold_layout;
    private LinearLayout wallet_money_layout;
    private ListView wallet_gold_list_view;
    private ListView wallet_cash_list_view;
    private TextView wallet_gold_txt;
    private TextView wallet_money_txt;
    private TextView wallet_money_under_line;
    private TextView wallet_gold_under_line;
    private ShareAction mShareAction;
    private TextView wallet_total_reward;
    private TextView chart_title;
    private List<WalletRecordBean> gold_list;
    private List<WalletRecordBean> cash_list;
    private LinearLayout wallet_news_layout;
    /**
     * 友盟分享回调
     */
    private CustomShareListener mShareListener;
    @Override
    protected String getTitleName() {
        return "我的钱包";
    }

    @Override
    protected CustomShareListener getUMShareListener() {
        // mShareListener is assigned only in initView, so this returns null if called before
        // initView has run.
        return mShareListener;
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    protected void initParams() {
        gridViewList = new ArrayList<>();
        gold_list=new ArrayList<>();
        cash_list=new ArrayList<>();
    }

    /**
     * Fills the three summary labels from data.coin, data.money and data.sum. optString yields an
     * empty string for a missing key, so an absent value blanks its label instead of throwing.
     */
    private void loadWalletInfo(){
        getRequestEntry().getWalletInfo(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (jsonObject!=null && jsonObject.optInt("errno")==1001){
                    JSONObject data=null;
                    try {
                        data=jsonObject.getJSONObject("data");
                        wallet_current_gold.setText(data.optString("coin"));
                        wallet_current_balance.setText(data.optString("money"));
                        wallet_total_reward.setText(data.optString("sum"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    protected void initData() {
        // Only coin data loads here; the cash chart and records are fetched the first time the
        // cash tab is tapped.
        loadWalletInfo();
        loadGoldChart();
        loadGoldDetail();
    }
    //加载金额明细
    private void loadCashDetail(){
        // The token travels in a JSON body passed as the first argument, with null as the second.
        // The reply's data array goes to setListViewData with isCash true, so WalletCashAdapter
        // renders it.
        JSONObject jo=new JSONObject();
        try {
            jo.put("api_token",getApi_token());
            getRequestEntry().getWalletCashDetail(jo,null, new RequestUtils.CallBack() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    if (jsonObject!=null && jsonObject.optInt("errno")==1001){
                        JSONArray ja=null;
                        try {
                            ja=jsonObject.getJSONArray("data");
                            setListViewData(ja,wallet_cash_list_view,true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //加载金币明细
    private void loadGoldDetail(){
        JSONObject jo=new JSONObject();
        try {
            jo.put("api_token",getApi_token());
            // Same request shape as loadCashDetail, but with isCash false so the coin records get
            // WalletGoldAdapter.
            getRequestEntry().getWalletGoldDetail(jo,null, new RequestUtils.CallBack() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    if (jsonObject!=null && jsonObject.optInt("errno")==1001){
                        JSONArray ja=null;
                        try {
                            ja=jsonObject.getJSONArray("data");
                            setListViewData(ja,wallet_gold_list_view,false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void initView() {
        // Listeners registered below read fields such as wallet_money_txt and
        // wallet_gold_list_view that are assigned later in this method. This works because clicks
        // are handled only after initView returns.
        setContentView(R.layout.activity_wallet);
        wallet_reward_chart_view = (ChartView) findViewById(R.id.wallet_reward_chart_view);
        wallet_reward_cash_chart_view = (ChartView) findViewById(R.id.wallet_reward_cash_chart_view);
        wallet_current_gold = (TextView) findViewById(R.id.wallet_current_gold);
        wallet_current_balance = (TextView) findViewById(R.id.wallet_current_balance);
        wallet_total_reward = (TextView) findViewById(R.id.wallet_total_reward);
        wallet_gold_layout = (LinearLayout) findViewById(R.id.wallet_gold_layout);
        wallet_gold_under_line = (TextView) findViewById(R.id.wallet_gold_under_line);
        wallet_gold_txt = (TextView) findViewById(R.id.wallet_gold_txt);

        // Tapping the coin tab highlights its label and underline, resets the cash ones to black,
        // shows the coin chart and list, and hides the cash pair. It then reloads both coin
        // requests, so every tap refetches even when the coin tab is already showing.
        wallet_gold_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            public void onClick(View v) {
                wallet_money_txt.setTextColor(getResources().getColorStateList(android.R.color.black));
                wallet_money_under_line.setVisibility(View.GONE);
                wallet_gold_txt.setTextColor(getResources().getColorStateList(R.color.wallet_switch_front_color));
                wallet_gold_under_line.setVisibility(View.VISIBLE);
                wallet_gold_list_view.setVisibility(View.VISIBLE);
                wallet_cash_list_view.setVisibility(View.GONE);
                wallet_reward_chart_view.setVisibility(View.VISIBLE);
                wallet_reward_cash_chart_view.setVisibility(View.GONE);
                loadGoldChart();
                loadGoldDetail();
            }
        });
        wallet_money_layout = (LinearLayout) findViewById(R.id.wallet_money_layout);
        wallet_money_under_line = (TextView) findViewById(R.id.wallet_money_under_line);
        wallet_money_txt = (TextView) findViewById(R.id.wallet_money_txt);
        // Mirror of the coin tab with the roles swapped, ending with loadCashChart and
        // loadCashDetail.
        wallet_money_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            public void onClick(View v) {
                wallet_money_txt.setTextColor(getResources().getColorStateList(R.color.wallet_switch_front_color));
                wallet_money_under_line.setVisibility(View.VISIBLE);
                wallet_gold_txt.setTextColor(getResources().getColorStateList(android.R.color.black));
                wallet_gold_under_line.setVisibility(View.GONE);
                wallet_gold_list_view.setVisibility(View.GONE);
                wallet_cash_list_view.setVisibility(View.VISIBLE);
                wallet_reward_chart_view.setVisibility(View.GONE);
                wallet_reward_cash_chart_view.setVisibility(View.VISIBLE);
                loadCashChart();
                loadCashDetail();
            }
        });
        wallet_gold_list_view=(ListView) findViewById(R.id.wallet_gold_list_view);
        wallet_cash_list_view=(ListView) findViewById(R.id.wallet_money_list_view);
        /**
         * 排行榜跳转
         */
        LinearLayout wallet_reward_rank = (LinearLayout) findViewById(R.id.wallet_reward_rank);
        wallet_reward_rank.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request code is the ordinal of WALLET_TO_RANK, so reordering that enum
                // changes the code this screen sends.
                startActivityForResult(new Intent(WalletActivity.this,RewardRankActivity.class), Constant.RequestCode.WALLET_TO_RANK.ordinal());
            }
        });
        LinearLayout wallet_share_btn = (LinearLayout) findViewById(R.id.wallet_share_btn);
        wallet_share_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks the server for a share link of type SHARE_REWARD, sent as an ordinal in the
                // second argument. On errno 1001, data.url is passed to getShareQRImage and the
                // result is handed to UMShareCommon.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("api_token", getApi_token());
                    jo.put("type", ShareType.SHARE_REWARD.ordinal());
                    getRequestEntry().getShareUrl(null, jo, new RequestUtils.CallBack() {
                        @Override
                        public void callBack(JSONObject jsonObject) {
                            if (jsonObject != null && jsonObject.optInt("errno") == 1001) {
                                String url = jsonObject.optJSONObject("data").optString("url");
                                UMShareCommon(getShareQRImage(url));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener is built on each initView and returned by getUMShareListener. onResult is
        // the only callback that adds behaviour beyond calling the base class.
        mShareListener = new CustomShareListener(this) {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                super.onStart(share_media);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                super.onResult(platform);
                // A WEIXIN_FAVORITE result only toasts locally. Platforms in the exclusion list
                // below report nothing, and every other platform triggers a shareSuccess request.
                if (platform.name().equals("WEIXIN_FAVORITE")) {
                    Toast.makeText(WalletActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
                } else {
                    if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                            && platform != SHARE_MEDIA.EMAIL
                            && platform != SHARE_MEDIA.FLICKR
                            && platform != SHARE_MEDIA.FOURSQUARE
                            && platform != SHARE_MEDIA.TUMBLR
                            && platform != SHARE_MEDIA.POCKET
                            && platform != SHARE_MEDIA.PINTEREST

                            && platform != SHARE_MEDIA.INSTAGRAM
                            && platform != SHARE_MEDIA.GOOGLEPLUS
                            && platform != SHARE_MEDIA.YNOTE
                            && platform != SHARE_MEDIA.EVERNOTE) {

                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("api_token", getApi_token());
                            jo.put("type", ShareType.SHARE_REWARD.ordinal());
                            // Reports the share with the same token and SHARE_REWARD type used to
                            // fetch the link. For any non-null reply the server's message is
                            // toasted whatever its errno, and a null reply shows nothing.
                            getRequestEntry().shareSuccess(null, jo, new RequestUtils.CallBack() {
                                @Override
                                public void callBack(JSONObject jsonObject) {
                                    final String toast;
                                    if (jsonObject != null) {

                                        JSONObject jo = jsonObject.optJSONObject("data");
                                        double coin = 0;
                                        if (jsonObject.optInt("errno") == 1001) {
                                            coin = jo.optDouble("coin");
                                        } else {
                                            jsonObject.optInt("errno");
                                        }

                                        toast = jsonObject.optString("message");
                                        Toast.makeText(WalletActivity.this, toast, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                super.onError(platform, t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                super.onCancel(platform);
            }
        };
        chart_title=(TextView) findViewById(R.id.chart_title);
        wallet_news_layout=(LinearLayout) findViewById(R.id.wallet_news_layout);
        wallet_news_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, TaskMemberActivity.class));
            }
        });
    }

    //加载金币图表
    private void loadGoldChart(){
        // chart_title is shared by both charts, so each loader sets its own title before sending
        // the request, even if the reply later fails.
        chart_title.setText(getString(R.string.wallet_last_week_title_txt));
        getRequestEntry().getGoldChart(getApi_token(),new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (jsonObject!=null && jsonObject.optInt("errno")==1001){
                    JSONObject data=null;
                    try {
                        data=jsonObject.getJSONObject("data");
                        // Coin values get the pattern ### here and cash values get ###.00 in
                        // loadCashChart; setChart passes the pattern to the chart unchanged.
                        setChart(data,wallet_reward_chart_view,"###");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    //加载现金图表
    private void loadCashChart(){
        chart_title.setText(getString(R.string.wallet_last_week_money_title_txt));
        getRequestEntry().getCashChart(getApi_token(),new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject jsonObject) {
                if (jsonObject!=null && jsonObject.optInt("errno")==1001){
                    JSONObject data=null;
                    try {
                        data=jsonObject.getJSONObject("data");
                        setChart(data,wallet_reward_cash_chart_view,"###.00");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Converts each array element to a WalletRecordBean by turning it back into a string for Gson.
     * It then sets a new adapter chosen by isCash and resizes the list with setListViewHeight. An
     * empty array skips all of this, so the list keeps its previous adapter. A JSONException
     * partway through stops the loop before any adapter is set.
     */
    private void setListViewData(JSONArray ja,ListView listView,boolean isCash){
        try {

            if (ja.length()>0){
                Gson gson=new Gson();
                List<WalletRecordBean> list=new ArrayList<WalletRecordBean>();
                for(int x=0;x<ja.length();x++){
                   list.add(gson.fromJson(ja.getJSONObject(x).toString(),WalletRecordBean.class));
                }
                if (isCash){
                    listView.setAdapter(new WalletCashAdapter(list,this));
                }else {
                    listView.setAdapter(new WalletGoldAdapter(list,this));
                }
                setListViewHeight(listView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Splits the object into two parallel arrays sized by its key count, pairing each key with its
     * value by a shared index in key iteration order. For example, {"k1":"5","k2":"8"} gives
     * xLabels [k1, k2] and data [5, 8].
     */
    private void setChart(JSONObject jo,ChartView chartView,String format){
        Iterator<String> it=jo.keys();
        String[] xLabels=new String[jo.length()];
        String[] data=new String[jo.length()];
        int x=0;
        while(it.hasNext()){
            xLabels[x]=it.next();
            // optString turns numeric values into text, so the chart always receives strings.
            data[x]=jo.optString(xLabels[x]);
            x++;
        }
        chartView.setxLabel(xLabels);
        chartView.setData(data);
        chartView.setFormatBit(format);
        chartView.fresh();
    }
}
