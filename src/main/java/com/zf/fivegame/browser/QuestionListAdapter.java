/*
 * Adapts a list of FAQ beans to a list view, and inflates question_list_item only when no recycled
 * row is given. Whether a row is open is kept in each bean's flug, not in the row. A row opens or
 * closes by changing its bean's flug and binding again.
 */
package com.zf.fivegame.browser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.fivegame.browser.bean.QuestionBean;

import java.util.List;

/**
 * FAQ rows: the question, and the answer shown with the up icon while the bean's flug is "1"
 * (expanded), hidden with the down icon otherwise.
 */
public class QuestionListAdapter extends BaseAdapter {

    private List<QuestionBean> list;

    public QuestionListAdapter(List<QuestionBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_list_item, parent, false);
        }
        QuestionBean bean = list.get(position);
        // Any flug other than "1", including null, counts as collapsed; calling equals on the
        // literal keeps a null flug from throwing.
        boolean expanded = "1".equals(bean.getFlug());
        ((TextView) convertView.findViewById(R.id.question)).setText(bean.getQuestion());
        TextView answer = (TextView) convertView.findViewById(R.id.answer);
        answer.setText(bean.getAnswer());
        // Visibility and icon are both set on every bind, so a recycled row never keeps another
        // question's open or closed state.
        answer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        ((ImageView) convertView.findViewById(R.id.question_down_icon))
                .setImageResource(expanded ? R.drawable.up_icon : R.drawable.down_icon);
        return convertView;
    }
}
