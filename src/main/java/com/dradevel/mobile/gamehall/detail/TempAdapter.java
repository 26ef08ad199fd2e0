/*
 * Supplies preview image URLs to an adapter view, with one item layout per URL. Each image is
 * loaded by Universal Image Loader using the full-screen option from ImageConfig. rotatebm is a
 * separate static helper that scales and turns landscape bitmaps.
 */
package com.dradevel.mobile.gamehall.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TempAdapter extends BaseAdapter {

	private List<String> mPreviews;
	private Context mContext;
	ImageLoader mImageLoader;

	public TempAdapter(Context context) {
		mContext = context;
		mPreviews = new ArrayList<String>();
		mImageLoader = ImageLoader.getInstance();
	}

	public void setDatas(List<String> mPreviewUrls) {
		// The list is kept by reference and no change notification is sent here, so the caller
		// triggers any refresh.
		mPreviews = mPreviewUrls;
	}

	@Override
	public int getCount() {
		return mPreviews.size();
	}

	@Override
	public Object getItem(int position) {
		return mPreviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	public static Bitmap rotatebm(Bitmap bitmap, int degrees) {

		int[] data = new int[2];
		data[0] = bitmap.getWidth();
		data[1] = bitmap.getHeight();

		// Only bitmaps wider than they are tall are transformed, so a square bitmap is returned as
		// it is.
		if (data[0] > data[1]) {
			Matrix matrix = new Matrix();
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int newWidth = 158;
			// Width is scaled to 158 and height to 316 * height / width before a 90-degree turn.
			// An 800x600 bitmap becomes 158x237, then 237x158 after the turn.
			int newHeight = (int) (316.00 * height / width);
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			matrix.postRotate(90);
			// Landscape input comes back scaled and rotated; portrait input comes back unchanged.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
	class ViewHolder {
		FocePortraitImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// New rows inflate the item layout and store the image view in a ViewHolder tag, which
		// recycled rows reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gdetail_previews_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (FocePortraitImageView)convertView.findViewById(R.id.gdetail_previews_mini);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();

		}
		String url = mPreviews.get(position);

		// The image view is tagged with its URL, so a recycled view carries the URL of the row it
		// now shows.
		viewHolder.imageView.setTag(mPreviews.get(position));
		mImageLoader.displayImage(url,viewHolder.imageView, ImageConfig.image_option_fullscreen);

		return convertView;
	}
}
