/*
 * Loads jokes with page set to -1, builds a JokeAndNewsBean for each element of data.content, and
 * shows them through HomeJokeAndNewsAdapter. Gson fills the plain fields, and the images array is
 * copied into each bean separately from the raw JSON. A tap on a row reaches the adapter's
 * inner-item listener, which opens WebViewActivity with the row's link and title. Nothing is bound
 * for a null result, an errno other than 1001, a missing content array or an empty one.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeBaseAdapter;
import com.zf.fivegame.browser.ui.home.adapter.HomeJokeAndNewsAdapter;
import com.zf.fivegame.browser.ui.home.bean.JokeAndNewsBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewJokeFragment extends BaseGridColumnNum1Fragment {


    public NewJokeFragment(CustomScrollViewPager slideViewPager) {
        super(slideViewPager);
    }

    @Override
    public String getPageTitle() {
        return "笑话";
    }

    @Override
    public int getPosition() {
        // This page's index is 5.
        return 5;
    }

    @Override
    protected View initSubView(View convertView) {
        return convertView;
    }

    @Override
    protected void loadData() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("page",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getRequest().getJoke(jsonObject, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                // checkNetworkError runs on every response, null included, before the errno gate.
                checkNetworkError(result);
                if(result!=null&&result.optInt("errno")==1001){
                    try {
                        final JSONObject data=result.optJSONObject("data");
                        final String typeid=data.optString("id");
                        // A missing content array throws here, and the catch leaves the grid
                        // unbound.
                        JSONArray contents=data.getJSONArray("content");
                        Gson gson=new Gson();
                        List<JokeAndNewsBean>jokeAndNewsList=null;
                        if (contents.length()>0){
                            jokeAndNewsList=new ArrayList<>();
                            for(int i=0;i<contents.length();i++){
                                JSONObject object=contents.getJSONObject(i);
                                JokeAndNewsBean bean=gson.fromJson(object.toString(),JokeAndNewsBean.class);
                                // getJSONArray throws when an element has no "images" array. The
                                // catch sits outside the loop, so that one element makes the whole
                                // list be dropped and no adapter is set.
                                bean.setImagesList(object.getJSONArray("images"));
                                jokeAndNewsList.add(bean);
                            }
                            HomeJokeAndNewsAdapter adapter=new HomeJokeAndNewsAdapter(getParentActivity(),jokeAndNewsList,R.layout.home_joke_and_news_list_item);
                            adapter.setInnerItemListener(new HomeBaseAdapter.InnerItemOnClickListener() {
                                @Override
                                public void onItemClick(View view) {
                                    //跳转到新的webview中绘制数据
                                    TextView hrefText=(TextView)view.findViewById(R.id.joke_and_news_title);
                                    String jokeAndNewsHref=hrefText.getTag().toString();
                                    Intent intent=new Intent(getParentActivity(), WebViewActivity.class);
                                    // REORDER_TO_FRONT reuses a WebViewActivity that is already in
                                    // the task instead of starting another.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("url",jokeAndNewsHref);
                                    intent.putExtra("url_id",typeid);
                                    intent.putExtra("url_title",hrefText.getText().toString());
                                    // The request code is the ordinal of HOME_TO_WEBVIEW.
                                    getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
                                }
                            });
                            // The adapter is set only after all elements parse, so a JSONException
                            // partway through leaves the grid as it was.
                            getGridView().setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
