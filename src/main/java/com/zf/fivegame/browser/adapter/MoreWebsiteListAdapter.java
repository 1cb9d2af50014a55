/*
 * Shows website categories as list rows, each holding a grid whose first cell is the category name
 * in corner brackets and whose other cells are site titles tagged with their href. A grid starts
 * with at most numColunms - 1 sites. The arrow image toggles between that collapsed set and the
 * full child array, then has the activity recompute the outer list's height. Tapping a site cell
 * starts WebViewActivity for a result. It passes the cell's href and title, the adapter's typeid,
 * and the category id kept as the grid's tag.
 */
package com.zf.fivegame.browser.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.WebViewActivity;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.HomeGridView;
import com.zf.fivegame.browser.ui.myview.MyListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreWebsiteListAdapter extends BaseAdapter {

    private List<JSONObject> list;
    private BaseActivity baseActivity;
    /**
     * Sizes the collapsed grid as numColunms - 1 sites plus the title cell. For example, 5 gives 4
     * sites and 5 cells.
     */
    private int numColunms;
    public MyListView listView;
    private String split_sign = "#";
    private String typeid;
    private InnerItemMoreClick clickListener;
    private InnerGridItemClick gridItemClickListener;

    public void setInnerItemMoreClick(InnerItemMoreClick clickListener) {
        this.clickListener = clickListener;
    }

    public void setInnerGridItemClick(InnerGridItemClick gridItemClickListener) {
        this.gridItemClickListener = gridItemClickListener;
    }

    public MoreWebsiteListAdapter(BaseActivity baseActivity, List<JSONObject> list, int numColunms, MyListView listView, String typeid) {
        this.list = list;
        this.baseActivity = baseActivity;
        this.numColunms = numColunms;
        this.listView = listView;
        this.typeid = typeid;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // Row views are recycled, but the grid adapter and both listeners are rebuilt on every
        // call, so each row reflects the object at its current position.
        if (convertView == null) {
            LayoutInflater inflater = baseActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.more_websit_cate_list_item, null);
        } else {
            Log.i("info:", "有缓存，不需要重新生成" + pos);
        }
        final HomeGridView myGridView = (HomeGridView) convertView.findViewById(R.id.more_website_cate_item_gridview);
        final JSONObject object = list.get(pos);
        // A fresh SubAdapter on every bind starts collapsed, which is why the arrow tag is reset
        // to "1" at the end of this method.
        final SubAdapter grid_view_adapter = new SubAdapter(object, numColunms);
        myGridView.setAdapter(grid_view_adapter);
        // The category id is stored on the grid so the click handler can pass it as url_extra.
        myGridView.setTag(object.optString("id"));
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the category title cell, whose tag is an empty string, so tapping
                // it opens nothing.
                if (position == 0) {
                    return;
                }
                TextView common = (TextView) view.findViewById(R.id.more_website_cate_item_gridview_item_common);
                final String extra_typeid = myGridView.getTag().toString();
                final String url = common.getTag().toString();
                Intent intent = new Intent(baseActivity, WebViewActivity.class);
                // REORDER_TO_FRONT brings an already running WebViewActivity forward instead of
                // stacking a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("url", url);
                intent.putExtra("url_id", typeid);
                intent.putExtra("url_title", common.getText().toString());
                intent.putExtra("url_extra", extra_typeid);
                // The request code is the ordinal of the MOREWEBSIT_TO_WEBVIEW enum constant, so
                // reordering that enum changes the code the activity receives back.
                baseActivity.startActivityForResult(intent, Constant.RequestCode.MOREWEBSIT_TO_WEBVIEW.ordinal());
            }
        });
        final ImageView show = (ImageView) convertView.findViewById(R.id.more_website_cate_show);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageView im = (ImageView) v;
                //对箭头的处理
                if ("1".equals(v.getTag().toString())) {
                    im.setImageResource(R.drawable.more_website_up_icon);
                    v.setTag("2");
                    //显示所有item
                    grid_view_adapter.update_add();
                    // The outer list height is recomputed through the activity after the grid
                    // changes size, passing 200 when expanding and 0 when collapsing.
                    baseActivity.setListViewHeight(listView, listView.getDividerHeight(), 200);
                } else {
                    im.setImageResource(R.drawable.more_website_down);
                    v.setTag("1");
                    //显示部分item
                    grid_view_adapter.update_delete();
                    baseActivity.setListViewHeight(listView, listView.getDividerHeight(), 0);
                }
            }
        });
        // Every bind starts with tag "1", the collapsed state, matching the SubAdapter that was
        // just created.
        show.setTag("1");
        return convertView;
    }

    /**
     * 注册网格项点击事件
     */
    private void itemClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridItemClickListener.gridItemClick(v);
            }
        });
    }

    public interface InnerGridItemClick {
        void gridItemClick(View v);
    }

    public interface InnerItemMoreClick {
        void moreClick(View v);
    }

    /**
     * Grid adapter for one category. Cell 0 is the title and cell n shows child n - 1, while
     * part_one_list only decides how many cells exist.
     */
    private class SubAdapter extends BaseAdapter {

        private JSONObject itemObj;
        private JSONArray list;
        /**
         * This is the shown set. It starts as the first numColunms - 1 children and is swapped for
         * the full array on expand.
         */
        private JSONArray part_one_list = new JSONArray();
        /**
         * Holds the collapsed array while the grid is expanded, so update_delete can restore it.
         */
        private JSONArray temp_array;

        public SubAdapter(JSONObject object, int numColunms) {
            this.itemObj = object;
            this.list = object.optJSONArray("child");
            // Copies min(numColunms - 1, child count) entries, so 5 columns and 12 children copy
            // 4. If the object has no child array, list is null and the length call throws.
            for (int i = 0; i < Math.min(numColunms - 1, list.length()); i++) {
                try {
                    part_one_list.put(i, list.optJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getCount() {
            // The extra cell is the category title. With 5 columns and 12 children, this gives 5
            // cells collapsed and 13 expanded.
            return part_one_list.length() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            TextView txt_cate;
            if (convertView == null) {
                LayoutInflater inflater = baseActivity.getLayoutInflater();
                if (pos == 0) {
                    txt_cate = (TextView) inflater.inflate(R.layout.more_websit_cate_list_item_gridview_item_title, null);
                    txt_cate.setText("「" + itemObj.optString("cate") + "」");
                    txt_cate.setTag("");
                } else {
                    txt_cate = (TextView) inflater.inflate(R.layout.more_websit_cate_list_item_gridview_item, null);
                    // Text is read from the full child array, not from part_one_list, offset by
                    // one for the title cell.
                    JSONObject tempObj = list.optJSONObject(pos - 1);
                    txt_cate.setText(tempObj.optString("title"));
                    txt_cate.setTag(tempObj.optString("href"));
                }
            } else {
                Log.i("info:", "有缓存，不需要重新生成" + pos);
                // A recycled view is reused only for the title cell. Site cells get a freshly
                // inflated view each time.
                txt_cate = (TextView) convertView;
                if (pos == 0) {
                    txt_cate.setText("「" + itemObj.optString("cate") + "」");
                    txt_cate.setTag("");
                } else {
                    txt_cate = (TextView) baseActivity.getLayoutInflater().inflate(R.layout.more_websit_cate_list_item_gridview_item, null);
                    JSONObject tempObj = list.optJSONObject(pos - 1);
                    txt_cate.setText(tempObj.optString("title"));
                    txt_cate.setTag(tempObj.optString("href"));
                }
            }
            return txt_cate;
        }

        /**
         * Saves the collapsed array in temp_array, points the shown set at the full child array
         * and refreshes the grid.
         */
        public void update_add() {
            temp_array = part_one_list;
            part_one_list = list;
            notifyDataSetChanged();
        }

        /**
         * Relies on update_add having run first, because temp_array starts null. The arrow tag
         * sequence "1" then "2" gives that order.
         */
        public void update_delete() {
            part_one_list = temp_array;
            notifyDataSetChanged();
        }
    }
}
