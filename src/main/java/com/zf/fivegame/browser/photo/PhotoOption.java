/*
 * Starts the three system image flows used for a member avatar: camera capture, gallery pick and
 * square crop. Each launches an activity on the held Activity with its own request code (1, 2 and
 * 3), so the caller's onActivityResult tells them apart by code. A typical order is to capture or
 * pick first, then pass the resulting Uri to cutPhoto. No permission checks are made here.
 */
package com.zf.fivegame.browser.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PhotoOption {

    private Activity mActivity;
    private Intent intent;
    private String member_photo_file_name;

    public PhotoOption(Activity mActivity) {
        this.mActivity = mActivity;
        // A fixed name, so every capture overwrites the same file.
        member_photo_file_name = "temp_myicon";
    }

    public File takePhoto() {
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String member_photo_file = Environment.getExternalStorageDirectory() + File.separator + member_photo_file_name + ".png";
        File file = new File(member_photo_file);
        // 指定拍照后照片的存储位置
        Uri ur = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".my.provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ur);
        mActivity.startActivityForResult(intent, 1);
        return file;
    }

    /**
     * 说明：从相册获取
     */
    public void choicePhoto() {
        // 激活系统图库，选择一张图片
        intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, 2);
    }

    public void cutPhoto2() {
    }

    /**
     * 说明：裁剪图片
     *
     * @param imageUri 要裁剪的照片，也是裁剪结果的输出位置
     */
    public void cutPhoto(Uri imageUri) {
        // 调用系统中自带的图片剪裁
        intent = new Intent("com.android.camera.action.CROP");
        // The crop source and output are the same Uri, so the cropped image replaces the original.
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A 1:1 aspect ratio with a 200 by 200 output gives a square avatar-sized image.
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // With return-data false, the result is written to the output Uri instead of being
        // returned as a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        mActivity.startActivityForResult(intent, 3);
    }

}
