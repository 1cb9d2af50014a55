/*
 * Loads novels with page set to -1, builds a NovelBean for each element of data.content, and shows
 * them through HomeNovelAdapter. Gson fills the plain fields, and each element's tag array is
 * copied into its bean from the raw JSON. The adapter's inner-item listener opens WebViewActivity
 * with the link and title read from the tapped row. Unlike the other list pages, this one has no
 * empty-array check, so an empty content array still sets an adapter with no rows.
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
import com.zf.fivegame.browser.ui.home.adapter.HomeNovelAdapter;
import com.zf.fivegame.browser.ui.home.bean.NovelBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewNovelFragment extends BaseGridColumnNum1Fragment{


    @SuppressLint("ValidFragment")
    public NewNovelFragment(CustomScrollViewPager slideViewPager) {
        super(slideViewPager);
    }

    @Override
    public String getPageTitle() {
        return "小说";
    }

    @Override
    public int getPosition() {
        // This page's index is 1.
        return 1;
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

        getRequest().getNovel(jsonObject, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                // checkNetworkError receives every response, null included, before the errno gate.
                checkNetworkError(result);
                if (result!=null&&result.optInt("errno")==1001) {

                    try {
                        // The list is created before parsing starts, so when content holds zero
                        // elements the loop is skipped and an empty adapter is bound.
                        List<NovelBean>novelList=new ArrayList<>();
                        final JSONObject data=result.optJSONObject("data");
                        final String typeid=data.optString("id");
                        // A missing content array throws here, which skips everything below and
                        // leaves the grid unbound.
                        JSONArray contents=data.getJSONArray("content");
                        Gson gson=new Gson();
                        for(int i=0;i<contents.length();i++){
                            JSONObject object=contents.getJSONObject(i);
                            NovelBean bean=gson.fromJson(object.toString(),NovelBean.class);
                            // An element without a "tag" array throws. The catch sits outside the
                            // loop, so the whole list is dropped and no adapter is set.
                            bean.setTagList(object.getJSONArray("tag"));
                            novelList.add(bean);
                        }
                        final HomeNovelAdapter adapter=new HomeNovelAdapter(getParentActivity(),novelList,R.layout.home_novel_list_item);
                        adapter.setInnerItemListener(new HomeBaseAdapter.InnerItemOnClickListener(){

                            @Override
                            public void onItemClick(View view) {
                                //跳转到新的webview中绘制数据
                                TextView hrefText=(TextView)view.findViewById(R.id.novel_name);
                                // The tag of novel_name holds the link and its text holds the
                                // title. The tag must be non-null or toString throws.
                                String novelHref=hrefText.getTag().toString();
                                Intent intent=new Intent(getParentActivity(), WebViewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("url",novelHref);
                                intent.putExtra("url_id",typeid);
                                intent.putExtra("url_title",hrefText.getText().toString());
                                // The request code is the ordinal of HOME_TO_WEBVIEW.
                                getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
                            }
                        });
                        getGridView().setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

}
