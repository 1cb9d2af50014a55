/*
 * Starts the system camera so it saves a photo to a new timestamped file on external storage, once
 * camera permission has been granted. takePhoto either requests the permission and returns null,
 * or launches the capture and returns the target File at once. The caller must call takePhoto
 * again after a grant and must wait for result code 1 before reading the file.
 */
package com.zf.fivegame.browser.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CameraPermission {

    private Activity mActivity;
    private String mTempPhotoPath; //拍照产生的图片的临时存放位置
    private Uri imageUri;

    public CameraPermission(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Permission request and capture both use code 1, so the activity has to tell them apart by
     * callback type: onRequestPermissionsResult or onActivityResult.
     */
    private File checkPermission() {
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            return _takePhoto();
        }
        return null;
    }

    public File takePhoto() {
        return checkPermission();
    }

    private File _takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Current milliseconds make each shot a new .png file at the root of external storage.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".png";
        File output = new File(mTempPhotoPath);
        // The authority is the package name plus ".my.provider", which must match a FileProvider
        // declared in the manifest or getUriForFile throws.
        imageUri = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".my.provider", output);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        mActivity.startActivityForResult(intent, 1);
        return output;
    }

}
