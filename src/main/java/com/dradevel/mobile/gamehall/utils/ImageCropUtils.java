package com.dradevel.mobile.gamehall.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dradevel.mobile.gamehall.mine.UserUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 用户头像：从选中的图片裁出居中的正方形，保存为当前用户的头像文件
 */
public class ImageCropUtils {

	private static final int HEAD_SIZE = 200;

	private Activity activity;

	public ImageCropUtils(Activity activity) {
		this.activity = activity;
	}

	/** 头像目录，以 "/" 结尾 */
	public String createDirectory() {
		File dir = new File(activity.getFilesDir(), "head");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** 当前用户的头像文件名 */
	public String createNewPhotoName() {
		return "head_" + UserUtils.getUser().getUserid() + ".png";
	}

	/**
	 * 裁剪并保存选中的图片，返回头像文件；读不出图片时返回 null
	 */
	public File saveCropped(Uri image) {
		try {
			InputStream in = activity.getContentResolver().openInputStream(image);
			Bitmap source = BitmapFactory.decodeStream(in);
			in.close();
			if (source == null) {
				return null;
			}
			int side = Math.min(source.getWidth(), source.getHeight());
			Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
					(source.getHeight() - side) / 2, side, side);
			File head = new File(createDirectory() + createNewPhotoName());
			FileOutputStream out = new FileOutputStream(head);
			Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return head;
		} catch (Exception e) {
			return null;
		}
	}
}
