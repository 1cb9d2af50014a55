/*
 * Lets a member pick an avatar from the camera or gallery, crops it, stores it at a fixed
 * external-storage path and shows it as a circle. Subclasses supply the title, share listener,
 * image view and their own setup through the abstract Mi hooks, which the overridden lifecycle
 * methods call. After a camera or gallery result, the picture goes to CropImageActivity. The
 * cropped file is then copied to the icon path and drawn into the view taken in initView. Remote
 * icons go either through LoadImageTask or through loadAndSaveImage, which loads on a worker
 * thread, saves the bitmap and sets it on the UI thread.
 */
package com.zf.fivegame.browser.ui.activity.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zf.fivegame.browser.photo.GlideCircleTransform;
import com.zf.fivegame.browser.ui.LoadImageTask;
import com.zf.fivegame.browser.ui.activity.CropImageActivity;
import com.zf.fivegame.browser.utils.LibFileUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MemberImageBaseActivity extends BaseActivity {

    /**
     * 调用照相机返回
     */
    private static final int CODE_CAMERA_REQUEST = 1;
    /**
     * 调用相册返回
     */
    private static final int CODE_GALLERY_REQUEST = 2;

    /**
     * 裁剪图片返回
     */
    private static final int CROP_REQUEST = 3;

    /**
     * The view that a finished crop is drawn into; it comes from getMiImageView in initView, so it
     * is null until then.
     */
    private ImageView imageView;
    /**
     * Fixed location of the saved icon; it and the temp path are set in initParams, so both are
     * null before that runs.
     */
    private String MEMBER_ICON_PATH ;
    /**
     * Only stored and returned through the accessors; no code here reads it.
     */
    private boolean isSetMemberIcon;
    private String MEMBER_ICON_TEMP_NAME = "temp_myicon.png";
    /**
     * Where the camera result is expected; the camera-result branch builds a content URI for this
     * file and passes it to the cropper.
     */
    private String MEMBER_ICON_TEMP_PATH;

    public boolean isSetMemberIcon() {
        return isSetMemberIcon;
    }

    public void setSetMemberIcon(boolean setMemberIcon) {
        isSetMemberIcon = setMemberIcon;
    }

    public String getMemberIconPath() {
        return MEMBER_ICON_PATH;
    }

    @Override
    protected CustomShareListener getUMShareListener() {
        return getMiCustomShareListener();
    }

    @Override
    protected String getTitleName() {
        return getMiTitleName();
    }

    @Override
    protected void initParams() {
        // Both paths sit directly in the external storage root, so each crop result replaces the
        // same my_icon.png.
        MEMBER_ICON_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "my_icon.png";
        MEMBER_ICON_TEMP_PATH =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MEMBER_ICON_TEMP_NAME;
        // Subclass setup runs after the paths are set, so it may use getMemberIconPath.
        initMiParams();
    }

    @Override
    protected void initView() {
        initMiView();
        // Fetched after initMiView so the subclass has already created its views.
        imageView = getMiImageView();
    }

    @Override
    protected void initData() {
        initMiData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode==RESULT_OK){
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    Intent cropIntent = new Intent(this,CropImageActivity.class);
                    File file = new File(MEMBER_ICON_TEMP_PATH);
                    // The authority is the package name plus ".my.provider", which must match a
                    // FileProvider declared for the app, or getUriForFile throws
                    // IllegalArgumentException.
                    cropIntent.setData(FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".my.provider", file));
                    startActivityForResult(cropIntent, CROP_REQUEST);
                    break;
                case CODE_GALLERY_REQUEST:
                    Intent cropIntent_gallery = new Intent(this,CropImageActivity.class);
                    // For the gallery, the URI of the picked item is passed straight on, so data
                    // must be non-null here.
                    cropIntent_gallery.setData(data.getData());//data.getData()返回的是一个uri
                    startActivityForResult(cropIntent_gallery, CROP_REQUEST);
                    break;
                case CROP_REQUEST:
                    String image_path = data.getStringExtra("image_path");//拿到裁剪后图片的路径
                    // An empty path from the cropper leaves the current icon and view unchanged.
                    if (!LibSysUtils.isEmpty(image_path)){
                        File old_file = new File(image_path);
                        // The crop is copied to the fixed icon path and the cropper's file is
                        // deleted, so only my_icon.png remains before it is shown.
                        File new_file = LibFileUtils.createFile(MEMBER_ICON_PATH,"");
                        LibFileUtils.copyFile(old_file,new_file);
                        LibFileUtils.deleteFile(old_file);
                        setNativeCircleImage(imageView,new_file);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public File getMemberIconFile(){
        return new File(getMemberIconPath());
    }


    /**
     * Passes the view, default icon, clear flag and icon path to LoadImageTask and runs it on the
     * URL; the returned flag is never changed from false.
     */
    public boolean setMemberIcon(ImageView member_image_view, String memberIconUrl, int defaultIcon, int needClear) {

        File file = new File(MEMBER_ICON_PATH);
        boolean isFirstLoad = false;

        LoadImageTask loadImageTask = new LoadImageTask();
        loadImageTask.setViewParams(member_image_view, defaultIcon, needClear, MEMBER_ICON_PATH);
        loadImageTask.execute(memberIconUrl);

        return isFirstLoad;
    }


     /**
      * Glide's get() blocks, so the load runs on a new thread, and only the view update is posted
      * back to the UI thread. Any exception, including a failed load, is printed and the view is
      * left as it was.
      */
     public void loadAndSaveImage(final ImageView member_image_view, final String url) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The image is centre-cropped and then made circular, and Integer.MIN_VALUE
                    // for both sizes asks Glide for its original dimensions.
                    final Bitmap bitmap = Glide.with(getCurrentActivity())
                            .load(url)
                            .asBitmap()
                            .transform(new BitmapTransformation[]{new CenterCrop(getCurrentActivity()), new GlideCircleTransform(getCurrentActivity())})
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();

                    Log.i("loadImage", "加载并显示图片");
                    if (bitmap != null) {
                        saveImageToGallery(bitmap);
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                member_image_view.setImageBitmap(bitmap);
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Writes the bitmap to the icon path only when no file exists there yet; if one exists, it is
     * kept and the bitmap is not saved. The stream is closed in the finally block whether or not
     * compression succeeded.
     */
    public void saveImageToGallery(Bitmap bitmap) {
        // The numbered log messages mark which branch of the save ran.
        Log.i("saveImage", "0");
        Log.i("saveImage", getMemberIconPath());
        File file = new File(getMemberIconPath());
        if (!file.exists()) {
            try {
                Log.i("saveImage", "1");
                // createNewFile returns false if the file appeared in the meantime, and then
                // nothing is written.
                boolean newFile = file.createNewFile();
                if (newFile) {
                    FileOutputStream fos = null;
                    try {
                        Log.i("saveImage", "2");
                        fos = new FileOutputStream(file);
                        // Compressed as PNG, which keeps the transparent corners of the circle.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        Log.i("saveImage", "8");
                    } catch (FileNotFoundException e) {
                        Log.i("saveImage", "3");
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.i("saveImage", "4");
                        e.printStackTrace();
                    } finally {
                        try {
                            Log.i("saveImage", "5");
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            Log.i("saveImage", "6");
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                Log.i("saveImage", "7");
                e.printStackTrace();
            }

        }

    }


    /**
     * Replaces the nickname inside the member_info JSON kept in preferences; if the stored text is
     * not valid JSON, the exception is printed and nothing is saved.
     */
    protected void updateNickName(String nickName) {
        try {
            JSONObject member_info_json = new JSONObject(getPreferencesUtils().getInfo("member_info"));
            member_info_json.put("nickname", nickName);
            getPreferencesUtils().putInfo("member_info", member_info_json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a local file as a centre-cropped circle, fading in. Both Glide caches are skipped
     * because the icon is kept at one path, so a cached copy could show the previous picture.
     */
    public void setNativeCircleImage(ImageView mImageView, File file) {
        Glide.with(this)
                .load(file)
                // 先居中裁剪，再裁成圆形
                .transform(new BitmapTransformation[]{new CenterCrop(this), new GlideCircleTransform(this)})
                // 淡入显示
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mImageView);
    }

    /**
     * Hooks for subclasses, called from the lifecycle overrides above.
     */
    protected abstract String getMiTitleName();

    protected abstract CustomShareListener getMiCustomShareListener();

    protected abstract void initMiParams();

    protected abstract void initMiView();

    protected abstract ImageView getMiImageView();

    protected abstract void initMiData();


}
