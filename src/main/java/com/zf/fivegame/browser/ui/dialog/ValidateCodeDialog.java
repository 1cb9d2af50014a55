/*
 * Shows a dialog that asks for a validation code and passes the trimmed, non-empty text to an
 * OnDialogClickListener. Each constructor keeps the context, and onCreate uses it to reach the
 * window service before it sets the layout. initView sizes the content container through
 * CalculateViewSize and binds the submit button and the close image. Submitting does not dismiss
 * the dialog, so the listener decides whether it closes. The listener must be set before submit is
 * tapped.
 */
package com.zf.fivegame.browser.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zf.fivegame.browser.CalculateViewSize;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.utils.LibSysUtils;

public class ValidateCodeDialog extends Dialog implements View.OnClickListener {

    private OnDialogClickListener listener;

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    private Context context;
    private RelativeLayout validate_code_layout;
    private EditText validate_code_value;

    public ValidateCodeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ValidateCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ValidateCodeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        double width = manager.getDefaultDisplay().getWidth();
        setContentView(R.layout.dialog_validate_code);
        initView();
    }

    /**
     * The return value is discarded by onCreate. It is the main layout when the id is found, and
     * null otherwise.
     */
    private RelativeLayout initView() {

        // 改变布局大小
        RelativeLayout view = (RelativeLayout) findViewById(R.id.validate_code_layout_content);
        CalculateViewSize calculateViewSize = new CalculateViewSize(getContext());
        // The fractions 0.80 and 0.60 are passed to CalculateViewSize, whose implementation
        // decides the final pixel size of this container.
        calculateViewSize.setWidthHeight(view, 0.80f, 0.60f);

        validate_code_value = (EditText) findViewById(R.id.validate_code_value);

        Button btn = (Button) findViewById(R.id.validate_code_btn);
        btn.setOnClickListener(this);

        ImageView close = (ImageView) findViewById(R.id.validate_code_close_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // return layout
        if (null != (validate_code_layout = (RelativeLayout) findViewById(R.id.validate_code_layout_main)))
            return validate_code_layout;
        else
            return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.validate_code_btn:
                // 提交非空的验证码
                if (!LibSysUtils.isEmpty(validate_code_value.getText().toString().trim())) {
                    // The text is trimmed before the check and again when it is sent, so an input
                    // of "  1234 " is sent as "1234", and an input of only spaces sends nothing.
                    listener.onDialogClick(validate_code_value.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Receives the trimmed code exactly as typed, with no check of its format or length.
     */
    public interface OnDialogClickListener {
        void onDialogClick(String correct);
    }


}
