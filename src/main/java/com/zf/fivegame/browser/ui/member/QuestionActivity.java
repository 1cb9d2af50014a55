/*
 * Builds a question-and-answer screen with five sections, keyed newguys, gold, takemoney, invite
 * and account in question.json, each a MyListView of QuestionBean rows. initView must run before
 * initData, since initData attaches adapters and click handlers to the list views that initView
 * looks up. readJSON in turn needs the five lists that initData creates just before calling it.
 * Tapping a row flips the bean's flug between "1" and "2", shows or hides its answer and resizes
 * that list. Five radio buttons split across two RadioGroups scroll the outer ScrollView to their
 * section and clear the other group.
 */
package com.zf.fivegame.browser.ui.member;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zf.fivegame.browser.QuestionListAdapter;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.bean.QuestionBean;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.myview.MyListView;
import com.zf.fivegame.browser.utils.LibReadJsonFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Button last_selected_btn;
    private MyListView new_guy_list_view;
    private MyListView money_list_view;
    private MyListView take_money_list_view;
    private MyListView invite_list_view;
    private MyListView login_no_list_view;
    private LinearLayout question_new_guy_item_layout;
    private LinearLayout question_money_item_layout;
    private LinearLayout question_invite_friend_item_layout;
    private LinearLayout take_money_item_layout;
    private LinearLayout question_login_no_item_layout;

    private QuestionListAdapter new_guy_adapter;
    private QuestionListAdapter money_adapter;
    private QuestionListAdapter take_money_adapter;
    private QuestionListAdapter invite_adapter;
    private QuestionListAdapter login_no_adapter;

    /**
     * Each list is shared with its adapter, and the click handlers edit the beans in place, so the
     * adapter sees a new flug without being rebuilt.
     */
    private List<QuestionBean> new_guy_list;
    private List<QuestionBean> money_list;
    private List<QuestionBean> take_money_list;
    private List<QuestionBean> invite_list;
    private List<QuestionBean> login_no_list;

    /**
     * The two groups are kept apart by onCheckedChanged, which clears one group whenever a button
     * it ties to the other group is checked.
     */
    private RadioGroup question_rg_one;
    private RadioGroup question_rg_two;
    private ScrollView question_scroll_view;

    @Override
    protected String getTitleName() {
        return "常见问题";
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    protected void initParams() {

    }

    /**
     * Loads question.json through LibReadJsonFile and turns every object in each section's content
     * array into a QuestionBean, appended to the matching list in file order. getJSONObject and
     * getJSONArray throw JSONException when a key is missing. The single catch then prints the
     * trace and skips every later section, so lists filled earlier keep their rows and the rest
     * stay empty.
     */
    private void readJSON() {
        try {
            JSONObject json_data = LibReadJsonFile.readAssetsFile2JSON(
                    QuestionActivity.this, "question.json");

            JSONObject new_guys_jsonObject = json_data.getJSONObject("newguys");
            String new_guys_title = new_guys_jsonObject.optString("title");
            JSONArray new_guys_array = new_guys_jsonObject.getJSONArray("content");
            Gson gson = new Gson();
            for (int i = 0; i < new_guys_array.length(); i++) {
                // Each element is written back to a JSON string so Gson can map its fields onto
                // QuestionBean; the one Gson instance is reused for all five sections.
                QuestionBean q_data = gson.fromJson(new_guys_array.optJSONObject(i).toString(), QuestionBean.class);
                new_guy_list.add(q_data);
            }

            // 金币
            JSONObject money_jsonObject = json_data.getJSONObject("gold");
            String money_title = json_data.optString("title");
            JSONArray money_array = money_jsonObject.getJSONArray("content");
            for (int i = 0; i < money_array.length(); i++) {
                QuestionBean q_data = gson.fromJson(money_array.optJSONObject(i).toString(), QuestionBean.class);
                money_list.add(q_data);
            }

            // 提现
            JSONObject take_money_jsonObject = json_data.getJSONObject("takemoney");
            String take_money_title = json_data.optString("title");
            JSONArray take_money_array = take_money_jsonObject.getJSONArray("content");
            for (int i = 0; i < take_money_array.length(); i++) {
                QuestionBean q_data = gson.fromJson(take_money_array.optJSONObject(i).toString(), QuestionBean.class);
                take_money_list.add(q_data);
            }

            // 邀请
            JSONObject invite_jsonObject = json_data.getJSONObject("invite");
            String invite_title = json_data.optString("title");
            JSONArray invite_array = invite_jsonObject.getJSONArray("content");
            for (int i = 0; i < invite_array.length(); i++) {
                QuestionBean q_data = gson.fromJson(invite_array.optJSONObject(i).toString(), QuestionBean.class);
                invite_list.add(q_data);
            }

            // 注册账号
            JSONObject account_jsonObject = json_data.getJSONObject("account");
            String account_title = json_data.optString("title");
            JSONArray account_array = account_jsonObject.getJSONArray("content");
            for (int i = 0; i < account_array.length(); i++) {
                QuestionBean q_data = gson.fromJson(account_array.optJSONObject(i).toString(), QuestionBean.class);
                login_no_list.add(q_data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The lists must exist before readJSON appends to them and before the adapters below wrap
        // them; a repeated initData starts again from new, empty lists.
        new_guy_list = new ArrayList<>();
        money_list = new ArrayList<>();
        take_money_list = new ArrayList<>();
        invite_list = new ArrayList<>();
        login_no_list = new ArrayList<>();

        readJSON();

        // Every section follows the same order: adapter over its list, setAdapter, click handler,
        // then a height pass. The height pass needs the adapter in place, because
        // setListViewHeightBasedOnChildren returns early without one.
        new_guy_adapter = new QuestionListAdapter(new_guy_list);
        new_guy_list_view.setAdapter(new_guy_adapter);
        new_guy_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The icon and answer views are looked up inside the tapped row, so changeIcon can
                // update that row's views along with its bean.
                ImageView question_down_icon = (ImageView) view.findViewById(R.id.question_down_icon);
                TextView answer_txt = (TextView) view.findViewById(R.id.answer);
                changeIcon(question_down_icon, answer_txt, new_guy_list, i, new_guy_list_view);
            }
        });
        setListViewHeightBasedOnChildren(new_guy_list_view);

        money_adapter = new QuestionListAdapter(money_list);
        money_list_view.setAdapter(money_adapter);
        money_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // parent.getChildAt(i) takes the list's child view at index i, and the lookup
                // treats it as the tapped row.
                ImageView question_down_icon = (ImageView) parent.getChildAt(i).findViewById(R.id.question_down_icon);
                TextView answer_txt = (TextView) parent.getChildAt(i).findViewById(R.id.answer);
                changeIcon(question_down_icon, answer_txt, money_list, i, money_list_view);
            }
        });
        setListViewHeightBasedOnChildren(money_list_view);

        take_money_adapter = new QuestionListAdapter(take_money_list);
        take_money_list_view.setAdapter(take_money_adapter);
        take_money_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                ImageView question_down_icon = (ImageView) parent.getChildAt(i).findViewById(R.id.question_down_icon);
                TextView answer_txt = (TextView) parent.getChildAt(i).findViewById(R.id.answer);
                changeIcon(question_down_icon, answer_txt, take_money_list, i, take_money_list_view);
            }
        });
        setListViewHeightBasedOnChildren(take_money_list_view);

        invite_adapter = new QuestionListAdapter(invite_list);
        invite_list_view.setAdapter(invite_adapter);
        invite_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                ImageView question_down_icon = (ImageView) parent.getChildAt(i).findViewById(R.id.question_down_icon);
                TextView answer_txt = (TextView) parent.getChildAt(i).findViewById(R.id.answer);
                changeIcon(question_down_icon, answer_txt, invite_list, i, invite_list_view);
            }
        });
        setListViewHeightBasedOnChildren(invite_list_view);

        login_no_adapter = new QuestionListAdapter(login_no_list);
        login_no_list_view.setAdapter(login_no_adapter);
        login_no_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                ImageView question_down_icon = (ImageView) parent.getChildAt(i).findViewById(R.id.question_down_icon);
                TextView answer_txt = (TextView) parent.getChildAt(i).findViewById(R.id.answer);
                changeIcon(question_down_icon, answer_txt, login_no_list, i, login_no_list_view);
            }
        });
        setListViewHeightBasedOnChildren(login_no_list_view);
    }

    /**
     * Toggles one row. Flug "1" means the answer is showing, so the row gets down_icon, hides the
     * answer and becomes "2"; "2" does the reverse and becomes "1". Any other value, null
     * included, matches neither branch and is written back unchanged, with the views untouched.
     * For example, a bean with flug "2" tapped once ends with up_icon, a visible answer and flug
     * "1".
     */
    private void changeIcon(ImageView question_down_icon, TextView answer_txt, List<QuestionBean> list, int i,
            ListView listView) {
        String flug = list.get(i).getFlug();
        if ("1".equals(flug)) {
            question_down_icon.setImageResource(R.drawable.down_icon);
            flug = "2";
            answer_txt.setVisibility(View.GONE);
        } else if ("2".equals(flug)) {
            question_down_icon.setImageResource(R.drawable.up_icon);
            flug = "1";
            answer_txt.setVisibility(View.VISIBLE);
        }
        list.get(i).setFlug(flug);
        // The inherited setListViewHeight is run on the list after the row's answer has been shown
        // or hidden.
        setListViewHeight(listView);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // Every view field is assigned here, and initData relies on these assignments.
        setContentView(R.layout.activity_question);

        new_guy_list_view = (MyListView) findViewById(R.id.new_guy_list_view);
        // These handlers flip flug and treat null like "2", so a bean that has no flug becomes "1"
        // on its first tap. notifyDataSetChanged then has the adapter redraw rows from the beans,
        // and the height is recomputed for the new row sizes.
        new_guy_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (new_guy_list.get(position).getFlug() == null || new_guy_list.get(position).getFlug().equals("2")) {
                    new_guy_list.get(position).setFlug("1");
                } else {
                    new_guy_list.get(position).setFlug("2");
                }
                new_guy_adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(new_guy_list_view);
            }
        });
        money_list_view = (MyListView) findViewById(R.id.money_list_view);
        money_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (money_list.get(position).getFlug() == null || money_list.get(position).getFlug().equals("2")) {
                    money_list.get(position).setFlug("1");
                } else {
                    money_list.get(position).setFlug("2");
                }
                money_adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(money_list_view);
            }
        });
        take_money_list_view = (MyListView) findViewById(R.id.take_money_list_view);
        take_money_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (take_money_list.get(position).getFlug() == null || take_money_list.get(position).getFlug().equals("2")) {
                    take_money_list.get(position).setFlug("1");
                } else {
                    take_money_list.get(position).setFlug("2");
                }
                take_money_adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(take_money_list_view);
            }
        });
        invite_list_view = (MyListView) findViewById(R.id.invite_list_view);
        invite_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (invite_list.get(position).getFlug() == null || invite_list.get(position).getFlug().equals("2")) {
                    invite_list.get(position).setFlug("1");
                } else {
                    invite_list.get(position).setFlug("2");
                }
                invite_adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(invite_list_view);
            }
        });
        login_no_list_view = (MyListView) findViewById(R.id.login_no_list_view);
        login_no_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (login_no_list.get(position).getFlug() == null || login_no_list.get(position).getFlug().equals("2")) {
                    login_no_list.get(position).setFlug("1");
                } else {
                    login_no_list.get(position).setFlug("2");
                }
                login_no_adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(login_no_list_view);
            }
        });

        question_rg_one = (RadioGroup) findViewById(R.id.question_rg_one);
        question_rg_two = (RadioGroup) findViewById(R.id.question_rg_two);

        // The scroll view and the five section layouts below are the scroll targets used by
        // onCheckedChanged.
        question_scroll_view = (ScrollView) findViewById(R.id.question_scroll_view);
        // All five buttons share this activity as their listener; onCheckedChanged tells them
        // apart by view id.
        RadioButton new_guy_btn = (RadioButton) findViewById(R.id.new_guy_btn);
        new_guy_btn.setOnCheckedChangeListener(this);
        RadioButton money_btn = (RadioButton) findViewById(R.id.money_btn);
        money_btn.setOnCheckedChangeListener(this);
        RadioButton invite_friend_btn = (RadioButton) findViewById(R.id.invite_friend_btn);
        invite_friend_btn.setOnCheckedChangeListener(this);
        RadioButton login_no_btn = (RadioButton) findViewById(R.id.login_no_btn);
        login_no_btn.setOnCheckedChangeListener(this);
        RadioButton take_money_btn = (RadioButton) findViewById(R.id.take_money_btn);
        take_money_btn.setOnCheckedChangeListener(this);

        question_new_guy_item_layout = (LinearLayout) findViewById(R.id.question_new_guy_item_layout);
        question_money_item_layout = (LinearLayout) findViewById(R.id.question_money_item_layout);
        question_invite_friend_item_layout = (LinearLayout) findViewById(R.id.question_invite_friend_item_layout);
        take_money_item_layout = (LinearLayout) findViewById(R.id.take_money_item_layout);
        question_login_no_item_layout = (LinearLayout) findViewById(R.id.question_login_no_item_layout);

    }

    /**
     * Sets a list's height to the sum of all its rows plus the dividers between them, so every row
     * is laid out at once. Scrolling is then left to the outer ScrollView.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // 计算子项View 的宽高
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for width and height, so each new row
            // view from getView(i, null, listView) reports its natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Changing the list's current LayoutParams and setting them back makes the list lay out
        // again at the computed height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. For example, 3 rows of 40 px with a 1
        // px divider give 120 + 1 × 2 = 122 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Runs on both checking and unchecking, and only the checked case acts. That also ignores
        // the unchecked callbacks that clearCheck produces on the other group's buttons. Checking
        // new_guy, money or invite_friend clears question_rg_two, and checking login_no or
        // take_money clears question_rg_one, so at most one button stays checked across both
        // groups.
        switch (button.getId()) {

        case R.id.new_guy_btn:
            if (isChecked) {
                question_rg_two.clearCheck();
                // getTop gives the section layout's top edge within its parent, and scrollTo jumps
                // the scroll view to that offset without animation.
                question_scroll_view.scrollTo(0, question_new_guy_item_layout.getTop());
            }
            break;
        case R.id.money_btn:
            if (isChecked) {
                question_rg_two.clearCheck();
                question_scroll_view.scrollTo(0, question_money_item_layout.getTop());
            }
            break;
        case R.id.invite_friend_btn:
            if (isChecked) {
                question_rg_two.clearCheck();
                question_scroll_view.scrollTo(0, question_invite_friend_item_layout.getTop());
            }
            break;
        case R.id.login_no_btn:
            if (isChecked) {
                question_rg_one.clearCheck();
                question_scroll_view.scrollTo(0, question_login_no_item_layout.getTop());
            }
            break;
        case R.id.take_money_btn:
            if (isChecked) {
                question_rg_one.clearCheck();
                question_scroll_view.scrollTo(0, take_money_item_layout.getTop());
            }
            break;
        default:
            break;
        }
    }

    /**
     * No share listener is supplied for this screen.
     */
    @Override
    protected CustomShareListener getUMShareListener() {
        return null;
    }

}
