/*
 * Builds a dialog that asks the user whether to take a photo or pick one from the album, and
 * passes the choice to the host activity. The Builder inflates and attaches the layout in its
 * constructor and collects settings through chained setters. createPhotoOrAlbumDialog then wires
 * the close image and the radio group and sets the content view and cancel rules. Picking an
 * option calls into the activity given to setActivity, so that must be set before the user picks.
 * setDuration posts a delayed message to the dialog's handler, which dismisses the dialog if it is
 * still showing.
 */
package com.zf.fivegame.browser.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;

public class PhotoOrAlbumDialog extends Dialog {

    /**
     * The instance the handler dismisses; setDuration points it at the dialog itself through
     * setDialog.
     */
    private PhotoOrAlbumDialog mDialog;

    private final int CLOSE_ALERTDIALOG = 0x00;

    private final int CLOSE_SAMPLE_VIEW = 0x01;

    private BaseActivity activity;

    /**
     * The handler is bound to the looper of the thread that builds the dialog. The close message
     * dismisses mDialog only while this dialog is showing, so a delayed close that arrives after a
     * manual dismiss does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_ALERTDIALOG:
                    if (isShowing()) {
                        mDialog.dismiss();
                    }
                    break;

                case CLOSE_SAMPLE_VIEW:
                    break;
                default:
                    break;
            }
        }
    };


    public PhotoOrAlbumDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The Builder always uses this constructor with R.style.myDialog, and the cast means the
     * context must be a BaseActivity.
     */
    public PhotoOrAlbumDialog(Context context, int darkScreen) {
        super(context, darkScreen);
        activity = (BaseActivity) context;
    }

    public void setDialog(PhotoOrAlbumDialog mDialog) {
        this.mDialog = mDialog;
    }

    public static class Builder {
        private String message;
        private PhotoListener callBack;
        private View contentView;
        private View layout;
        private PhotoOrAlbumDialog dialog;
        private boolean imageFlag;
        private boolean usedImageFlag = false;

        private String positiveButtonText;
        private String negativeButtonText;
        private String singleButtonText;

        private View.OnClickListener positiveButtonClickListener;
        private View.OnClickListener negativeButtonClickListener;
        private View.OnClickListener singleButtonClickListener;
        private BaseActivity mActivity;

        public Builder(Context context) {
            // Inflated with no parent and added at full width and wrapped height, so the radio
            // group and close image exist on the dialog before any setter or the create step looks
            // them up.
            dialog = new PhotoOrAlbumDialog(context, R.style.myDialog);
            // 获取LayoutInflater对象
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 根据自定义样式文件，装载布局，获取布局
            layout = inflater.inflate(R.layout.photo_or_album_dialog, null);

            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setCallBack(PhotoListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The radio listener uses this activity, not the dialog's context, for the photo and album
         * actions, and the cast requires a BaseActivity.
         */
        public Builder setActivity(Activity activity) {
            this.mActivity = (BaseActivity) activity;
            return this;
        }

        /**
         * 延时自动关闭
         */
        public Builder setDuration(int delayMillis) {
            // The delay counts from this call, not from show(): setDuration(3000) followed by
            // show() one second later leaves the dialog visible for about two seconds.
            dialog.setDialog(dialog);
            dialog.mHandler.sendEmptyMessageDelayed(dialog.CLOSE_ALERTDIALOG, delayMillis);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setImage(boolean flag) {
            imageFlag = flag;
            usedImageFlag = true;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         View.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         View.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setSingleButton(String singleButtonText,
                                       android.view.View.OnClickListener listener) {
            this.singleButtonText = singleButtonText;
            this.singleButtonClickListener = listener;
            return this;
        }

        /**
         * The views are looked up on the layout attached in the constructor, and create then sets
         * that same layout as the content view. The returned dialog is not shown yet, so the
         * caller still calls show().
         */
        public PhotoOrAlbumDialog createPhotoOrAlbumDialog() {

            hideButton();

            showImage();

            create();

            return dialog;
        }

        private void create() {

            dialog.setContentView(layout);
            // The back key cancels the dialog, but touches outside it do not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

        }

        private void hideButton() {
        }

        private void showTwoButton() {
            showImage();
        }

        private void showSingleButton() {
            showImage();
        }

        // 关闭按钮与拍照/相册选项
        private void showImage() {
            usedImageFlag = true;
            if (usedImageFlag) {
                // These lookups go through the dialog, so they find the views of the layout the
                // constructor added.
                RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group_panel);
                ImageView img = (ImageView) dialog
                        .findViewById(R.id.dialog_close);

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }


                });

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // RadioGroup reports only changes, so tapping the option that is already
                        // checked triggers nothing. Ids other than the two options are ignored.
                        switch (checkedId) {
                            case R.id.take_photo:
                                // The value returned by takePhoto is handed back to the activity
                                // through setPhotoFile.
                                mActivity.setPhotoFile(mActivity.getOpo().takePhoto());
                                break;
                            case R.id.take_album:
                                mActivity.getOpo().choicePhoto();
                                break;
                        }
                    }
                });

            }
        }

        public void hideImage() {
            usedImageFlag = false;
        }
    }
}
