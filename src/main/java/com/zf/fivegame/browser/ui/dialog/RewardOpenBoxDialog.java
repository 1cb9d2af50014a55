/*
 * Shows the reward from an opened box, with a close image and a share button whose taps are passed
 * through onClick to an OnDialogClickListener. onCreate inflates the layout, sets it as the
 * content at 80% of the display width, and then initView looks up the same ids on the installed
 * content and binds them again. OpenBoxRewardBean is a plain holder for a reward amount, its
 * description and the share text. Because it is a non-static inner class, each bean needs an
 * enclosing dialog instance. The listener must be set before the share button is tapped.
 */
package com.zf.fivegame.browser.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zf.fivegame.browser.R;

public class RewardOpenBoxDialog extends Dialog implements View.OnClickListener {
    private OnDialogClickListener listener;
    private String image_url;

    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.listener = listener;
    }

    /**
     * Chains to the one-argument constructor, so the dialog uses the default theme. The URL is
     * only stored in a field.
     */
    public RewardOpenBoxDialog(@NonNull Context context, String image_url) {
        this(context);
        this.image_url = image_url;
    }

    public RewardOpenBoxDialog(@NonNull Context context) {
        super(context);
    }

    public RewardOpenBoxDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RewardOpenBoxDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager manager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Only the width is scaled, and the height wraps the content: a 720-pixel-wide display
        // gives a 576-pixel-wide dialog.
        double width = manager.getDefaultDisplay().getWidth();
        View view = initContentView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (0.8 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
        // Must run after setContentView, because the dialog's findViewById searches only the
        // installed content and would return null before it. The listeners it sets replace the
        // identical ones set in initContentView.
        initView();
    }

    private void initView() {
        ImageView dialog_close = (ImageView) findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView open_box_reward_value = (TextView) findViewById(R.id.open_box_reward_value);
        TextView share_reward_summary = (TextView) findViewById(R.id.share_reward_summary);
        // The summary text is a fixed string set here, not a value taken from OpenBoxRewardBean.
        share_reward_summary.setText("参与分享可赚55金币，赶紧分享吧~");
        TextView share_reward_summary_second = (TextView) findViewById(R.id.share_reward_summary_second);
        LinearLayout share_btn = (LinearLayout) findViewById(R.id.share_btn);
        share_btn.setOnClickListener(this);

    }

    private View initContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_reward_open_box, null);
        ImageView dialog_close = (ImageView) view.findViewById(R.id.dialog_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView open_box_reward_value = (TextView) view.findViewById(R.id.open_box_reward_value);
        TextView share_reward_summary = (TextView) view.findViewById(R.id.share_reward_summary);
        share_reward_summary.setText("参与分享可赚55金币，赶紧分享吧~");
        TextView share_reward_summary_second = (TextView) view.findViewById(R.id.share_reward_summary_second);

        LinearLayout share_btn = (LinearLayout) view.findViewById(R.id.share_btn);
        share_btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
       // Only the share button is passed on, and the dialog stays open after the listener runs.
       if(v.getId() == R.id.share_btn){
           listener.onDialogClick(v);
       }
    }

    //  开宝箱获得的金币及对应的描述
    public class OpenBoxRewardBean {
        //  金币值
        private float reward_value;
        //  获得金币对应的描述
        private String reward_summary;
        //  分享的话
        private String reward_share_summary;

        public float getReward_value() {
            return reward_value;
        }

        public void setReward_value(float reward_value) {
            this.reward_value = reward_value;
        }

        public String getReward_summary() {
            return reward_summary;
        }

        public void setReward_summary(String reward_summary) {
            this.reward_summary = reward_summary;
        }

        public String getReward_share_summary() {
            return reward_share_summary;
        }

        public void setReward_share_summary(String reward_share_summary) {
            this.reward_share_summary = reward_share_summary;
        }
    }

    /**
     * Receives the clicked share view, so the caller can read its id or context.
     */
    public interface OnDialogClickListener {
        void onDialogClick(View view);
    }
}
