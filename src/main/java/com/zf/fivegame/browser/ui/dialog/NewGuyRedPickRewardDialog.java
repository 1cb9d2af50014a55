/*
 * Shows the new-member reward prompt as a dialog sized to 80% of the screen width and 60% of its
 * height. Tapping the open button hands the click to the registered OnDialogClickListener, which
 * can then call updateImage to show the opened state and reveal the take-money button. Both the
 * take-money button and the image dismiss the dialog.
 */
package com.zf.fivegame.browser.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zf.fivegame.browser.R;

/**
 * 新人奖励提示框
 */
public class NewGuyRedPickRewardDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout new_guy_open_reward_btn;
    private String image_url;
    private OnDialogClickListener listener;
    private ImageView take_money_btn;
    private ImageView new_guy_open_reward_img;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public NewGuyRedPickRewardDialog(@NonNull Context context) {
        super(context);
    }

    public NewGuyRedPickRewardDialog(@NonNull Context context, String image_url) {
        this(context);
        this.image_url = image_url;
    }

    public NewGuyRedPickRewardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewGuyRedPickRewardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowsManager = (WindowManager) getContext()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        double with = windowsManager.getDefaultDisplay().getWidth();
        double height = windowsManager.getDefaultDisplay().getHeight();
        // For example, a 1080 × 1920 display gives content of 864 × 1152 px; the int casts
        // truncate any fraction.
        setContentView(initContentView(), new LinearLayout.LayoutParams((int) (with * 0.8), (int) (height * 0.6)));
    }

    private View initContentView() {
        View new_guy_reward_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_guy_reward, null);
        new_guy_open_reward_btn = new_guy_reward_view.findViewById(R.id.new_guy_open_reward_btn);
        new_guy_open_reward_btn.setOnClickListener(this);
        take_money_btn = new_guy_reward_view.findViewById(R.id.take_money_btn);
        take_money_btn.setOnClickListener(this);
        new_guy_open_reward_img = new_guy_reward_view.findViewById(R.id.new_guy_open_reward_img);
        new_guy_open_reward_img.setOnClickListener(this);
        return new_guy_reward_view;
    }

    /**
     * The views are assigned in initContentView, so this works only after onCreate; 0 means no
     * resource and leaves the dialog unchanged.
     */
    public void updateImage(int img) {
        if (img != 0) {
            new_guy_open_reward_btn.setBackgroundResource(img);
            take_money_btn.setVisibility(View.VISIBLE);
        }
    }
    //此处做一个回调业务
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_guy_open_reward_btn:
                // listener is used without a check, so it must be set before the open button is
                // tapped.
                listener.onDialogClick(view);
                break;
            case R.id.take_money_btn:
                dismiss();
                break;
            case R.id.new_guy_open_reward_img:
                dismiss();
                break;
        }
    }

    public interface OnDialogClickListener {
        void onDialogClick(View view);
    }
}
