/*
 * Lets the user crop an image passed as the Intent's data URI and uploads the crop as the account
 * avatar. initParams reads the URI into a Drawable, and initView hands it to CropImageView. On
 * confirm, the crop is sent base64-encoded with the API token, and the server reply decides the
 * result. Cancel finishes with result code 5.
 */
package com.zf.fivegame.browser.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.zf.fivegame.browser.R;
import com.zf.fivegame.browser.RequestUtils;
import com.zf.fivegame.browser.photo.CropImageView;
import com.zf.fivegame.browser.ui.activity.base.BaseActivity;
import com.zf.fivegame.browser.ui.member.MemberActivity;
import com.zf.fivegame.browser.utils.LibImageUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CropImageActivity extends BaseActivity {

	private CropImageView mView;
	private Drawable image_drawable;
	private Uri crop_image_uri;
	
	@Override
	protected String getTitleName() {
		return null;
	}

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		// Without a data URI the activity finishes at once and image_drawable is never loaded.
		if(intent.getData() == null) {
			finish();
			return;
		}
		
		crop_image_uri = intent.getData();

		try {
			InputStream in = getContentResolver().openInputStream(crop_image_uri);
			image_drawable = Drawable.createFromStream(in, null);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_crop_image);

		Button sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The crop is taken once per tap, and the same bitmap is both uploaded and, on
				// success, saved.
				Bitmap mBitmap = mView.getCropImage();

				getRequestEntry().updateAvatar(getApi_token(), LibImageUtils.bitmapToBase64(mBitmap), new RequestUtils.CallBack() {
					@Override
					public void callBack(JSONObject object) {
						// Only the extras of this intent matter to the caller; setResult returns
						// it as result data and does not start MemberActivity.
						Intent intent = new Intent(CropImageActivity.this, MemberActivity.class);
						// The crop is saved and its path returned with RESULT_OK only when the
						// reply has errno 1001. Any other reply, or none, gives RESULT_CANCELED.
						if(object != null && object.optInt("errno") == 1001) {
							intent.putExtra("image_path", LibImageUtils.saveBitmap(CropImageActivity.this, mBitmap));
							setResult(RESULT_OK, intent);
						} else {
							setResult(RESULT_CANCELED, intent);
						}
						finish();
					}
				});
			}
		});
		
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 5 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
				// tell a cancel tap apart from a failed upload.
				setResult(5);
				finish();
			}
		});

		mView = (CropImageView) findViewById(R.id.cropimage);

		// This depends on initParams having already loaded image_drawable from the URI.
		mView.setDrawable(image_drawable, 300, 300);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected CustomShareListener getUMShareListener() {
		return null;
	}

	@Override
	public void refreshActivity() {

	}
}
