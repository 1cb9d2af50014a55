/*
 * Shows a reward dialog sized from the display, with a collect button that calls an
 * IConfirmListener and a close image that dismisses the dialog. onCreate builds the view and
 * applies the size when the dialog is first created. setConfirmListener must be called before the
 * collect button is tapped, because the click handler calls the listener directly.
 */
package com.zf.fivegame.browser.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zf.fivegame.browser.R;

public class RedPickRewardDialog extends Dialog {

    private ImageView take_money_btn;
    private ImageView red_pick_reward_close_img;
    private IConfirmListener listener;

    public void setConfirmListener(IConfirmListener listener){
        this.listener = listener;
    }

    public RedPickRewardDialog(@NonNull Context context) {
        super(context);
    }

    public RedPickRewardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RedPickRewardDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager manager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The size comes from the full default display. For example, 1080x1920 gives an 864x1152
        // dialog (80% wide, 60% tall).
        double width = manager.getDefaultDisplay().getWidth();
        double height = manager.getDefaultDisplay().getHeight();
        View view = initContentView();
        // The casts truncate the fractions: a 1366-pixel height gives 0.6 × 1366 = 819.6, so the
        // dialog is 819 pixels tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (0.8 * width), (int) (0.6 * height));
        setContentView(view, params);
    }

    @SuppressLint("WrongViewCast")
    private View initContentView() {
        // Inflated with no parent, so only the layout params passed to setContentView in onCreate
        // set the dialog's size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red_reward, null);
        take_money_btn = (ImageView)view.findViewById(R.id.take_money_btn);
        take_money_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not dismiss the dialog, so it stays open unless the listener
                // closes it.
                listener.confirm();
            }
        });

        red_pick_reward_close_img = (ImageView) view.findViewById(R.id.red_pick_reward_close_img);
        red_pick_reward_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }


    /**
     * Receives taps on the collect button. The dialog passes no data with the call.
     */
    public interface IConfirmListener{
        void confirm();
    }
}
