/*
 * Opens the system gallery to pick a JPEG image, first requesting write-storage permission if it
 * is missing. choosePhoto returns nothing. When permission is absent, only the request is made,
 * under code 2, and the caller must call again after a grant. The chosen image arrives in the
 * activity's onActivityResult under request code 2.
 */
package com.zf.fivegame.browser.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PhotoAlbumPermission {

    private Activity mActivity;
    private String mTempPhotoPath;
    private Uri imageUri;

    public PhotoAlbumPermission(Activity mActivity) {
        this.mActivity = mActivity;
    }

    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            _choosePhoto();
        }
    }

    private void _choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Restricted to "image/jpeg", so the picker offers JPEG images only.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        mActivity.startActivityForResult(intent, 2);
    }


    public void choosePhoto() {
        checkPermission();
    }

}
