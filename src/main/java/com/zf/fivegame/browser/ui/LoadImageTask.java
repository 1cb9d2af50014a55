/*
 * Downloads an image on a background thread from the URL given as the first execute argument and
 * shows it on a view on the UI thread. Call setView, or setViewParams, before execute.
 * setViewParams also switches on the custom path: the download can first be saved to savePath,
 * decoding goes through LibFormatTools, and an ImageView gets the image made circular. Without it,
 * BitmapFactory decodes the stream and the bitmap is set as it is. The view and flags are plain
 * fields that both doInBackground and onPostExecute read.
 */
package com.zf.fivegame.browser.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zf.fivegame.browser.utils.LibFileUtils;
import com.zf.fivegame.browser.utils.LibFormatTools;
import com.zf.fivegame.browser.utils.LibImageUtils;
import com.zf.fivegame.browser.utils.LibSysUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LoadImageTask extends AsyncTask {
	private View view;
	private int viewWidth;
	private int viewHeight;
	/**
	 * Stays false until setViewParams is called, and nothing sets it back, so one task instance
	 * keeps whichever decoder and display mode it was given.
	 */
	private boolean isCustom = false;
	private String savePath;
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setViewParams(View view, int viewWidth, int viewHeight, String savePath) {
		this.view = view;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.isCustom = true;
		this.savePath = savePath;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		Bitmap bitmap = null;
		
		// Any object works as the argument because only its toString is used; calling execute with
		// no arguments fails here on params[0].
		String url = params[0].toString();
		try {
			URL mUrl = new URL(url);// URL下载地址
			InputStream mIs;
			URLConnection con = mUrl.openConnection();
			mIs = con.getInputStream();
			
			BufferedInputStream mBis = new BufferedInputStream(mIs);
			
			// The copy is written only when a save path was supplied, which only setViewParams
			// does.
			if(!LibSysUtils.isEmpty(savePath)) {
				LibFileUtils.image2Temp(mBis, savePath);
				// Saving read the download to its end, so the image is decoded from the saved file.
				mBis.close();
				mIs = new FileInputStream(savePath);
				mBis = new BufferedInputStream(mIs);
			}
			
			// The custom decoder is given mIs, which after saving is the FileInputStream on the
			// saved file, while the default decoder reads the buffered stream.
			if(!isCustom) {
				bitmap = BitmapFactory.decodeStream(mBis);
			} else {
				bitmap = LibFormatTools.getInstance().InputStream2Bitmap(mIs);
			}
			
			mIs.close();
			mBis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		
		// A null result from a failed download or decode, or a missing view, leaves the view
		// unchanged.
		if(getView() != null && o != null) {
			if(getView() instanceof ImageView) {
				ImageView mImageView = (ImageView) getView();
				if(!isCustom) mImageView.setImageBitmap((Bitmap)o);
				else mImageView.setImageBitmap(LibImageUtils.createCircleImage((Bitmap)o));
			} else if(getView() instanceof LinearLayout || getView() instanceof RelativeLayout || getView() instanceof TextView) {
				getView().setBackground(LibImageUtils.bitmap2Drawable((Bitmap)o));
			}
		}
	}
}
