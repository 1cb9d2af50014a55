/*
 * Loads the game list with page set to -1, maps each element of data.content to a GameBean with
 * Gson, and binds the result to the grid through HomeGameAdapter. Clicks are handled by the grid's
 * own item listener, which reads the link and the title from the tapped row and opens
 * WebViewActivity for a result. Nothing is bound when the result is null, its errno is not 1001,
 * the content array is missing, or the array is empty.
 */
package com.zf.fivegame.browser.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.home.adapter.HomeGameAdapter;
import com.zf.fivegame.browser.ui.home.bean.GameBean;
import com.zf.fivegame.browser.ui.myview.CustomScrollViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewGameFragment extends BaseGridColumnNum1Fragment {


    public NewGameFragment(CustomScrollViewPager slideViewPager) {
        super(slideViewPager);
    }

    @Override
    public String getPageTitle() {
        return "游戏";
    }

    @Override
    public int getPosition() {
        // This page's index is 3.
        return 3;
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

        getRequest().getGames(jsonObject, null, new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject result) {
                // checkNetworkError is given the raw result, null included, before the errno gate
                // is checked.
                checkNetworkError(result);
                if(result!=null&&result.optInt("errno")==1001){
                    try {
                        final JSONObject data=result.optJSONObject("data");
                        // The id under data is captured as final so the click listener can send it
                        // as url_id.
                        final String typeid=data.optString("id");
                        // getJSONArray throws when content is absent. Control then jumps to the
                        // catch and the grid stays unbound.
                        JSONArray contents=data.getJSONArray("content");
                        Gson gson=new Gson();
                        // A TypeToken over the non-generic GameBean yields the same Type as
                        // GameBean.class.
                        Type type=new TypeToken<GameBean>(){}.getType();
                        List<GameBean>gamesList=null;
                        if (contents.length()>0){
                            gamesList=new ArrayList<>();
                            for(int i=0;i<contents.length();i++){
                                JSONObject object=contents.getJSONObject(i);
                                // Each element is turned back into a string and parsed by Gson. A
                                // Gson parse failure is a runtime exception, so the JSONException
                                // handler below does not catch it.
                                gamesList.add(gson.fromJson(object.toString(),type));
                            }
                            getGridView().setAdapter(new HomeGameAdapter(getParentActivity(),gamesList,R.layout.home_game_list_item));
                            // This page uses the grid's OnItemClickListener rather than the
                            // adapter's inner-item listener used on the list pages.
                            getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //跳转到新的webview中绘制数据
                                    TextView hrefText=(TextView)view.findViewById(R.id.game_href);
                                    TextView titleText=(TextView)view.findViewById(R.id.game_title);
                                    // The link sits in the game_href view's tag, not in its text,
                                    // and the title is the text of game_title. No url_extra is
                                    // sent for games.
                                    String gameHref=hrefText.getTag().toString();
                                    Intent intent=new Intent(getParentActivity(), WebViewActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("url",gameHref);
                                    intent.putExtra("url_id",typeid);
                                    intent.putExtra("url_title",titleText.getText().toString());
                                    // The request code is the ordinal of HOME_TO_WEBVIEW, the same
                                    // value the other home pages use.
                                    getParentActivity().startActivityForResult(intent, Constant.RequestCode.HOME_TO_WEBVIEW.ordinal());

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
