/*
 * The member home screen sizes its header and icons through getCvSizeEntry and shows a locally
 * saved avatar if one exists. It wires icons and rows to the wallet, cash-out, record, invite,
 * password, question, task and profile screens. loadData, run from initMiData and again from
 * onNewIntent, fetches the member's home info. On errno 1001 it fills the nickname, coin, balance
 * and view-time texts, tags the invite icon with the invite type and feeds the carousel paths to
 * the banner. Tapping the avatar opens a photo-or-album dialog; the permission callback starts the
 * camera or album, and onActivityResult closes that dialog.
 */
package com.zf.fivegame.browser.ui.member;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.donkingliang.banner.CustomBanner;
import com.zf.fivegame.browser.Constant;
import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.bean.LogoutBean;
import com.zf.fivegame.browser.permissions.CameraPermission;
import com.zf.fivegame.browser.permissions.PhotoAlbumPermission;
import com.zf.fivegame.browser.ui.activity.MainActivity;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.activity.base.MemberImageBaseActivity;
import com.zf.fivegame.browser.ui.dialog.PhotoOrAlbumDialog;
import com.zf.fivegame.browser.utils.LibDialogUtils;
import com.zf.fivegame.browser.utils.LibImageUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;
import com.zf.fivegame.browser.utils.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity
        extends MemberImageBaseActivity
        implements View.OnClickListener {

    private final static String TAG = "MemberActivity";
    private static final String MEMBER_ICON_NAME = "my_icon.png";
    private RelativeLayout member_setting_panel;
    private ScrollView member_panel_content_scroll;
    private ImageView member_icon;
    private ImageView member_invite_normal_icon;
    private ViewGroup.LayoutParams member_icon_params;
    private LibDialogUtils dialogUtils;
    /**
     * Holds the photo-or-album dialog made by the latest avatar tap, so onActivityResult can
     * dismiss it once the camera or album returns; each tap replaces it with a new dialog.
     */
    private PhotoOrAlbumDialog mDialog;
    /**
     * Becomes true only when a saved avatar file was found and shown in initMiView; while true,
     * loadData does not load the server's avatar over it.
     */
    private boolean isSetMemberIcon = false;
    private CustomBanner<String> mBanner;

    private TextView member_coin_value;
    private TextView member_balance_value;
    private TextView member_view_time_value;
    private TextView member_nickname_value;

    @Override
    protected void initMiParams() {
        // The logout dialog's listeners go through dialogUtils, so it must exist before the logout
        // button can be clicked.
        dialogUtils = new LibDialogUtils(this);
    }

    @Override
    protected void initMiView() {
        setContentView(R.layout.activity_member);

        LinearLayout member_top_layout = (LinearLayout) findViewById(R.id.member_top_layout);
        // Heights are passed as fractions rather than fixed sizes: 0.30F for the top block and
        // 0.125F for the settings bar.
        getCvSizeEntry().setHeight(member_top_layout, 0.30F);

        member_setting_panel = (RelativeLayout) findViewById(R.id.member_setting_panel);
        getCvSizeEntry().setHeight(member_setting_panel, 0.125F);

        member_icon = (ImageView) findViewById(R.id.member_icon);
        // setSquare returns the layout params it applied, and they are kept in member_icon_params.
        member_icon_params = getCvSizeEntry().setSquare(member_icon, 0.17F);

        File file = getMemberIconFile();

        // A null or missing file means there is no local avatar, so isSetMemberIcon stays false
        // and loadData may fetch the server avatar instead.
        if (file != null && file.exists()) {
            Log.i("loadImage", "member image");
            setNativeCircleImage(member_icon, file);
            isSetMemberIcon = true;
        }

        member_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoOrAlbumDialog.Builder builder = new PhotoOrAlbumDialog.Builder(MemberActivity.this);
                // The dialog is kept in mDialog so that onActivityResult can close it after a
                // photo is taken or picked.
                mDialog = builder.setActivity(MemberActivity.this)
                        .setMessage("")
                        .createPhotoOrAlbumDialog();
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
            }
        });

        ImageView member_notify_icon = (ImageView) findViewById(R.id.member_notify_icon);
        getCvSizeEntry().setViewSize(member_notify_icon, 0.08F);

        ImageView member_setting_icon = (ImageView) findViewById(R.id.member_setting_icon);
        getCvSizeEntry().setViewSize(member_setting_icon, 0.08F);

        ImageView member_exchange_normal_icon = (ImageView) findViewById(R.id.member_exchange_normal_icon);
        getCvSizeEntry().setViewSize(member_exchange_normal_icon, 0.15F);

        // Each screen opened for a result uses the ordinal of a Constant.RequestCode value as its
        // int request code.
        member_exchange_normal_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*兑换中心*/
                startActivityForResult(new Intent(MemberActivity.this,
                        TakeCashActivity.class), Constant.RequestCode.MEMBER_TO_TAKE_CASH.ordinal());
            }
        });

        ImageView member_exchange_click_icon = (ImageView) findViewById(R.id.member_exchange_click_icon);
        getCvSizeEntry().setViewSize(member_exchange_click_icon, 0.15F);

        ImageView member_exchange_record_normal_icon = (ImageView) findViewById(R.id.member_exchange_record_normal_icon);
        getCvSizeEntry().setViewSize(member_exchange_record_normal_icon, 0.15F);

        member_exchange_record_normal_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**提现记录*/
                startActivityForResult(new Intent(MemberActivity.this,
                        TakeCashRecordActivity.class), Constant.RequestCode.MEMBER_TO_TAKERECORD.ordinal());
            }
        });

        ImageView member_exchange_record_click_icon = (ImageView) findViewById(R.id.member_exchange_record_click_icon);
        getCvSizeEntry().setViewSize(member_exchange_record_click_icon, 0.15F);

        member_invite_normal_icon = (ImageView) findViewById(R.id.member_invite_normal_icon);
        getCvSizeEntry().setViewSize(member_invite_normal_icon, 0.15F);

        member_invite_normal_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**邀请*/
                Intent intent = new Intent(MemberActivity.this, ShareActivity.class);
                // The invite type comes from the tag that loadData sets from the server's
                // invite_type; until that reply arrives, this class has not set the tag, and the
                // value depends on how LibSysUtils.toInt treats it.
                intent.putExtra("invite_type", LibSysUtils.toInt(member_invite_normal_icon.getTag()));
                startActivityForResult(intent, Constant.RequestCode.MEMBER_TO_INVITE.ordinal());
            }
        });

        ImageView member_invite_click_icon = (ImageView) findViewById(R.id.member_invite_click_icon);
        getCvSizeEntry().setViewSize(member_invite_click_icon, 0.15F);


        ImageView member_wallet_normal_icon = (ImageView) findViewById(R.id.member_wallet_normal_icon);
        getCvSizeEntry().setViewSize(member_wallet_normal_icon, 0.15F);

        member_wallet_normal_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*钱包*/
                startActivityForResult(new Intent(MemberActivity.this, WalletActivity.class), Constant.RequestCode.MEMBER_TO_WALLET.ordinal());
            }
        });

        ImageView member_wallet_click_icon = (ImageView) findViewById(R.id.member_wallet_click_icon);
        getCvSizeEntry().setViewSize(member_wallet_click_icon, 0.15F);

        ImageView more_notify_icon = (ImageView) findViewById(R.id.more_notify_icon);
        getCvSizeEntry().setViewSize(more_notify_icon, 0.04F);

        ImageView more_play_icon = (ImageView) findViewById(R.id.more_play_icon);
        getCvSizeEntry().setViewSize(more_play_icon, 0.04F);

        ImageView more_news_icon = (ImageView) findViewById(R.id.more_news_icon);
        getCvSizeEntry().setViewSize(more_news_icon, 0.04F);

        ImageView save_member_info_icon = (ImageView) findViewById(R.id.save_member_info_icon);
        getCvSizeEntry().setViewSize(save_member_info_icon, 0.04F);

        ImageView more_money_icon = (ImageView) findViewById(R.id.more_money_icon);
        getCvSizeEntry().setViewSize(more_money_icon, 0.04F);


        // The banner gets its pages only later, in setBean, once the carousel data has been
        // loaded.
        mBanner = (CustomBanner) findViewById(R.id.banner);


        Button member_logout_btn = (Button) findViewById(R.id.member_logout_btn);
        member_logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*退出*/
                LogoutBean logout = new LogoutBean();
                logout.setContent("退出登录");
                logout.setCancleText("点错了");
                logout.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogUtils.getDialog().dismiss();
                    }
                });
                logout.setConfirmText("是的");
                logout.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isLogout = logout();
                        if (isLogout) {
                            dialogUtils.getDialog().dismiss();
                            startActivity(new Intent(MemberActivity.this, MainActivity.class));
                            // finish() removes this screen, so Back from MainActivity does not
                            // return to the logged-out member page.
                            finish();
                        }
                    }
                });

                // Both listeners dismiss through dialogUtils.getDialog(), so they rely on this
                // call having created and shown that dialog.
                dialogUtils.showLogoutDialog(logout);
            }
        });


        RelativeLayout member_item_question = (RelativeLayout) findViewById(R.id.member_item_question);
        member_item_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MemberActivity.this, QuestionActivity.class));
            }
        });

        RelativeLayout update_member_info_layout = (RelativeLayout) findViewById(R.id.update_member_info_layout);
        update_member_info_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MemberActivity.this, UpdateMemberActivity.class));
            }
        });

        RelativeLayout member_task_center_layout = (RelativeLayout) findViewById(R.id.member_task_center_layout);
        member_task_center_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MemberActivity.this, TaskMemberActivity.class));
            }
        });

        RelativeLayout member_update_password_layout = (RelativeLayout) findViewById(R.id.member_update_password_layout);
        member_update_password_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MemberActivity.this, UpdatePasswordActivity.class), Constant.RequestCode.MEMBER_TO_UPDATE_PASSWORD.ordinal());
            }
        });

        // These texts stay as the layout defines them until loadData's successful reply fills
        // them.
        member_coin_value = (TextView) findViewById(R.id.member_coin_value);
        member_balance_value = (TextView) findViewById(R.id.member_balance_value);
        member_view_time_value = (TextView) findViewById(R.id.member_view_time_value);
        member_nickname_value = (TextView) findViewById(R.id.member_nickname_value);

        member_panel_content_scroll = (ScrollView) findViewById(R.id.member_panel_content_scroll);

        ((LinearLayout) findViewById(R.id.member_my_cash_layout)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.member_my_gold_layout)).setOnClickListener(this);
    }

    @Override
    protected void initMiData() {
        // The first server fetch runs here, after the views that loadData writes into have been
        // found.
        loadData();
    }

    @Override
    protected ImageView getMiImageView() {
        // Gives the avatar view to the base class, which also loads the circle image and the
        // downloaded avatar into it.
        return member_icon;
    }

    private void loadData() {
        getRequestEntry().getMemberHomeInfo(getApi_token(), new RequestUtils.CallBack() {
            @Override
            public void callBack(JSONObject response) {
                // Only errno 1001 counts as success; a null response or any other code leaves
                // every view unchanged.
                if (response != null && response.optInt("errno") == 1001) {
                    try {
                        JSONObject dataObject = response.getJSONObject("data");
                        if (dataObject != null) {

                            // The server avatar is used only when no local file was shown and the
                            // avatar string is not empty.
                            if (!isSetMemberIcon && !LibSysUtils.isEmpty(dataObject.optString("avatar"))) {
                                loadAndSaveImage(member_icon, dataObject.optString("avatar"));
                            }

                            String nickname = dataObject.optString("nickname");
                            member_nickname_value.setText(nickname);
                            // The nickname is shown here and also passed to the base class through
                            // updateNickName.
                            updateNickName(nickname);

                            // optString returns an empty string for a missing key, so an absent
                            // field blanks its text instead of throwing.
                            member_coin_value.setText(dataObject.optString("coin"));
                            member_balance_value.setText(dataObject.optString("money"));
                            member_view_time_value.setText(dataObject.optString("view_time"));

                            // optInt yields 0 when invite_type is missing, and that 0 is what the
                            // invite click then sends as the extra.
                            member_invite_normal_icon.setTag(dataObject.optInt("invite_type"));

                            ArrayList<String> list = new ArrayList<>();
                            // getJSONArray throws if carousel is missing or not an array; the
                            // catch below then skips the banner, but the texts and tag set above
                            // are kept.
                            JSONArray carousel = dataObject.getJSONArray("carousel");
                            // list and hrefList are filled in step by index: with two carousel
                            // entries, list gets two paths and hrefList two links, so entry i of
                            // each describes the same slide.
                            String[] hrefList = new String[carousel.length()];
                            for (int i = 0; i < carousel.length(); i++) {

                                JSONObject obj = carousel.getJSONObject(i);
                                list.add(obj.optString("path"));
                                hrefList[i] = obj.optString("href");
                            }

                            // The banner only changes here, after the whole carousel has been read
                            // without a JSON error.
                            setBean(list, hrefList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setBean(ArrayList<String> list, final String[] hrefList) {
        // Each page is a new ImageView stretched with FIT_XY, which Glide fills from the path
        // string for its position. The pages turn every 5000 ms.
        mBanner.setPages(new CustomBanner.ViewCreator<String>() {
            @Override
            public View createView(Context context, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                return image;
            }

            @Override
            public void updateUI(Context context, View view, int position, String data) {
                Glide.with(context).load(data).into((ImageView) view);
            }
        }, list)
                .startTurning(5000L)
                .setOnPageClickListener(new CustomBanner.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position, Object data) {

                        // Clicking any page asks the server for the invite type before opening the
                        // share screen. On errno 1001 it opens ShareActivity with that type, and
                        // any other reply opens ShareActivity for a result with the HOME_TO_SHARE
                        // code and no type extra.
                        getRequestEntry().getInviteType(getApi_token(), new RequestUtils.CallBack() {
                            @Override
                            public void callBack(JSONObject response) {
                                if (response != null && response.optInt("errno") == 1001) {

                                    JSONObject dataObject = response.optJSONObject("data");

                                    Intent intent = new Intent(getCurrentActivity(), ShareActivity.class);
                                    intent.putExtra("invite_type", dataObject.optInt("type"));
                                    startActivity(intent);
                                } else {
                                    customStartActivityForResult(new Intent(MemberActivity.this,
                                            ShareActivity.class), Constant.RequestCode.HOME_TO_SHARE.ordinal());
                                }
                            }
                        });
                    }
                })
        ;
    }


    /**
     * Set through setPhotoFile, here with the file that CameraPermission.takePhoto returns after
     * the camera permission is granted.
     */
    private File photo_file;


    @Override
    public void refreshActivity() {
    }


    @Override
    public void setPhotoFile(File photo_file) {
        this.photo_file = photo_file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is closed for every result, whatever the request or result code, because each
        // flow it starts comes back here.
        super.onActivityResult(requestCode, resultCode, data);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Resolves the Uri to a file path with LibImageUtils.getFilePath_below19, then passes the
     * target view and that path to decodeSampleBitmap and shows the bitmap it returns.
     */
    private void setImageResource(Uri imageFileUri, ImageView target) {
        Bitmap rawBitmap = LibImageUtils.decodeSampleBitmap(target,
                LibImageUtils.getFilePath_below19(this, imageFileUri));
        target.setImageBitmap(rawBitmap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the camera permission and 2 is storage. Only the first grant result is
        // checked for each; an interrupted request, with no results, counts as refused.
        if (requestCode == 1) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "需要相机权限", Toast.LENGTH_LONG).show();
            } else {
                CameraPermission cameraPermission = new CameraPermission(this);
                File file = cameraPermission.takePhoto();
                // Keeps the camera's target file so the captured photo can be found when the
                // camera returns.
                setPhotoFile(file);
            }
        }

        if (requestCode == 2) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "需要存储权限", Toast.LENGTH_LONG).show();
            } else {
                PhotoAlbumPermission photoAlbumPermission = new PhotoAlbumPermission(this);
                // With storage access granted, the album picker is launched at once, without a
                // second tap.
                photoAlbumPermission.choosePhoto();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cash and gold rows both open the wallet with the same request code as the wallet
        // icon.
        switch (v.getId()) {
            case R.id.member_my_cash_layout:
            case R.id.member_my_gold_layout:
                startActivityForResult(new Intent(this, WalletActivity.class), Constant.RequestCode.MEMBER_TO_WALLET.ordinal());
                break;
            case R.id.member_icon:
                mDialog = new PhotoOrAlbumDialog.Builder(this)
                        .setActivity(this)
                        .setMessage("")
                        .createPhotoOrAlbumDialog();
                mDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        /*动态重置状态栏高度*/
        LinearLayout.LayoutParams rParams = (LinearLayout.LayoutParams) member_setting_panel.getLayoutParams();
        // The status bar height becomes the settings bar's top margin each time focus changes. The
        // cast requires the bar's parent to be a LinearLayout.
        rParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
        member_setting_panel.setLayoutParams(rParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the home info when this running activity receives a new intent, so the values
        // shown are fetched again from the server.
        loadData();
    }

    @Override
    protected BaseActivity.CustomShareListener getMiCustomShareListener() {
        // No custom share listener is supplied for this screen.
        return null;
    }

    @Override
    protected String getMiTitleName() {
        // No title name is supplied; null is returned to the base class.
        return null;
    }
}
