/*
 * Binds each MyGameBean to an item_mygame row showing the name with its channel, the type and the
 * size, plus an icon that Universal Image Loader loads asynchronously. Rows are recycled through a
 * ViewHolder kept in the view's tag, so findViewById runs only when a row is first inflated. The
 * install button builds a GeneralItemBean from the row's bean and hands it to DeviceUtils.run.
 */
package com.dradevel.mobile.gamehall.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyGameListAdapter extends BaseAdapter {
	private LayoutInflater mInflater; // 提供底层的layout creation
	private Context context;
	private ArrayList<MyGameBean> mList;

	private ImageLoader imageLoader; // 异步加载图片

	/**
	 * The list is held by reference, so getCount and getView read the caller's list at the time
	 * the ListView asks.
	 */
	public MyGameListAdapter(Context context, ArrayList<MyGameBean> list) {
		this.context = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.item_mygame, null);
				holder.icon = (ImageView) v.findViewById(R.id.icon);
				holder.nameTxt = (TextView) v.findViewById(R.id.nameTxt);
				holder.typeTxt = (TextView) v.findViewById(R.id.typeTxt);
				holder.sizeTxt = (TextView) v.findViewById(R.id.sizeTxt);
				holder.installBtn = (TextView) v.findViewById(R.id.installBtn);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final MyGameBean bean = mList.get(position);
			// The channel must contain " V", and the text before it becomes the edition label:
			// "Android V2.1" gives "(Android版)". If " V" is absent, indexOf returns -1 and
			// substring throws.
			String channel = "("
					+ bean.getChannel().substring(0,
							bean.getChannel().indexOf(" V")) + "版)";
			holder.nameTxt.setText(bean.getTypename() + channel);
			holder.typeTxt.setText("类型:" + bean.getGametype());
			holder.sizeTxt.setText("大小:" + bean.getSize() + "M");
			// A new listener is attached on every bind, so a recycled row's button acts on the
			// bean now at this position.
			holder.installBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GeneralItemBean gameInfo = new GeneralItemBean();
					gameInfo.setDefaultUrl(bean.getDownload_addr());
					gameInfo.setApkname(bean.getApkpackage());
					gameInfo.setSize(bean.getSize());
					// The game id string must parse as an int, or Integer.valueOf throws
					// NumberFormatException when the button is tapped.
					gameInfo.setGameid(Integer.valueOf(bean.getGameid()));
					gameInfo.setTypename(bean.getTypename());
					gameInfo.setChanSelected("assign");
					DeviceUtils.run(gameInfo);
				}
			});

			imageLoader.displayImage(bean.getThumb(), holder.icon,
					ImageConfig.img_list_item_icon);
			
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
			
		return v;
	}

	private class ViewHolder {
		ImageView icon;
		TextView nameTxt;
		TextView typeTxt;
		TextView sizeTxt;
		TextView installBtn;
		TextView tipBtn;
	}
}
