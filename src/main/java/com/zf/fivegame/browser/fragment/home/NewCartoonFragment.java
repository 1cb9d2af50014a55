/*
 * Loads the comic categories for this home page, turns the nested category and comic JSON into
 * CartoonBean objects that each hold a list of CartoonItemBean, and shows them in the base class's
 * grid through a HomeCartoonAdapter. loadData sends a request whose body carries page set to -1.
 * Its callback hands the content array to setCartoonData, which appends every parsed category to
 * all_data, and then builds the adapter on all_data. Tapping a row reads the link, name and extra
 * value from that row's views and opens WebViewActivity for a result. After binding, the list
 * height is recalculated and the pager's resetHeight is called with this page's position, 0.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeBaseAdapter;
import com.zf.fivegame.browser.ui.home.adapter.HomeCartoonAdapter;
import com.zf.fivegame.browser.ui.home.bean.CartoonBean;
import com.zf.fivegame.browser.ui.home.bean.CartoonItemBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewCartoonFragment extends BaseGridColumnNum1Fragment {

    private Drawable mDrawableProgress;
    private List<CartoonBean> all_data = new ArrayList<>();
    private CustomScrollViewPager viewPager;
    private RecyclerView recyclerView;
    private static boolean isFirstEnter = true;

    @SuppressLint("ValidFragment")
    public NewCartoonFragment(CustomScrollViewPager customScrollViewPager) {
        super(customScrollViewPager);
        viewPager=customScrollViewPager;
    }


    @Override
    public String getPageTitle() {
        return "漫画";
    }

    @Override
    protected View initSubView(View convertView) {
        return convertView;
    }

    @Override
    public void loadData() {
        //获取漫画数据
        JSONObject jsonObject=new JSONObject();
        try {
            // The request body is only {"page":-1}, and the catch is there only because put
            // declares a checked JSONException.
            jsonObject.put("page",-1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getRequest().getCartoon(jsonObject, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                // checkNetworkError receives every response, null included, before the errno gate
                // runs. Only errno 1001 goes on, so a null result or any other code leaves the
                // grid as it was.
                checkNetworkError(result);
                if (result!=null&&result.optInt("errno")==1001){
                    final JSONObject data=result.optJSONObject("data");
                    // The id under data is captured as final so that every row's click handler
                    // sends the same value as url_id.
                    final String typeid=data.optString("id");
                    JSONArray contents=data.optJSONArray("content");
                    // Parsing fills all_data as a side effect, and the adapter built next reads
                    // all_data.
                    setCartoonData(contents);

                    //设置适配器
                    HomeCartoonAdapter adapter=new HomeCartoonAdapter(getParentActivity(),all_data,R.layout.home_cartoon_list_item);
                    adapter.setInnerItemListener(new HomeBaseAdapter.InnerItemOnClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            Log.i("system time", "click Time: "+System.currentTimeMillis());
                            //跳转到新的webview中绘制数据
                            TextView nameText=(TextView)view.findViewById(R.id.cartoon_name);
                            TextView hrefText=(TextView) view.findViewById(R.id.cartoon_href);
                            // The link is the text of the row's cartoon_href view. url_extra below
                            // comes from the name view's tag, which must be non-null or toString
                            // throws.
                            String cartoonHref=hrefText.getText().toString();
                            Intent intent=new Intent(getParentActivity(), WebViewActivity.class);
                            // REORDER_TO_FRONT brings a WebViewActivity that is already in the
                            // task to the front instead of stacking another one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("url",cartoonHref);
                            intent.putExtra("url_id",typeid);
                            intent.putExtra("url_title",nameText.getText().toString());
                            intent.putExtra("url_extra",nameText.getTag().toString());
                            // The request code is the ordinal of HOME_TO_WEBVIEW, so reordering
                            // that enum changes the code the parent activity receives with the
                            // result.
                            getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());
                        }
                    });
                    getGridView().setAdapter(adapter);
                    // Both height calls come after setAdapter, so they act on the grid once the
                    // new rows are in it.
                    getParentActivity().setListViewHeight(getGridView(), 0, 0);
                    viewPager.resetHeight(getPosition());
                }
            }
        });

    }

    @Override
    public int getPosition() {
        // Index 0 of this page, which loadData passes to viewPager.resetHeight.
        return 0;
    }

    /**
     * 设置漫画数据
     */
    private List<CartoonBean> setCartoonData(JSONArray contents) {

        // An empty content array returns null and adds nothing to all_data.
        if (contents.length()>0){

            List<CartoonBean>cartoonList=new ArrayList<>();
            // This is declared outside the loop and given a new list for each category, so a
            // category with an empty comic array gets an empty list.
            List<CartoonItemBean>cartoonItemBeen=null;
            for(int i=0;i<contents.length();i++){
                try {
                    JSONObject object=contents.getJSONObject(i);
                    CartoonBean bean=new CartoonBean();
                    // optInt and optString fall back to 0 and "" for missing keys, so an entry
                    // with missing fields is still kept.
                    bean.setId(object.optInt("id"));
                    bean.setTitle(object.optString("title"));
                    // getJSONArray throws when a category has no "comic" array. The catch inside
                    // the loop drops only that category, and parsing goes on with the next one.
                    JSONArray comicArray=object.getJSONArray("comic");
                    cartoonItemBeen=new ArrayList<>();
                    if (comicArray.length()>0) {
                        for (int j=0;j<comicArray.length();j++){
                            JSONObject comicObject=comicArray.getJSONObject(j);
                            CartoonItemBean itemBean=new CartoonItemBean();
                            itemBean.setId(comicObject.optInt("id"));
                            itemBean.setHref(comicObject.optString("href"));
                            itemBean.setImg(comicObject.optString("img"));
                            itemBean.setName(comicObject.optString("name"));
                            cartoonItemBeen.add(itemBean);
                        }
                    }
                    bean.setItemBeanList(cartoonItemBeen);
                    // Only categories whose index is below DEFAULT_LOADING_NUM go into the
                    // returned list, while every category goes into all_data. For example, with a
                    // limit of 3 and five categories, the return holds indices 0 to 2 and all_data
                    // gets all five.
                    if(i<Constant.DEFAULT_LOADING_NUM) {
                        cartoonList.add(bean);
                    }
                    all_data.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return cartoonList;
        }else{
            return null;
        }
    }


}
