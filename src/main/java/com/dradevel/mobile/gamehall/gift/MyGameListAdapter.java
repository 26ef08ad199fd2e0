/*
 * Adapts a list of MyGameBean records into ListView rows, inflating one item_mygame row per bean.
 * getView reuses recycled rows through a ViewHolder stored as the row's tag, and fills the name,
 * type, size and icon from the bean at that position. It also wires the install button to build a
 * GameBeans.Game from the same bean and pass it to DeviceUtils.run. The adapter holds the caller's
 * list by reference, so getCount and getView always read its current contents.
 */
package com.dradevel.mobile.gamehall.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.GameBeans;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.DeviceUtils;
import com.dradevel.mobile.gamehall.utils.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyGameListAdapter extends BaseAdapter {
	private ArrayList<MyGameBean> mList;
	private LayoutInflater mInflater;
	private Context context;
	private ImageLoader imageLoader;
	private SharedPreferencesUtil sharedUtil;

	public MyGameListAdapter(Context context, ArrayList<MyGameBean> mList) {
		this.context = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		sharedUtil = new SharedPreferencesUtil(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when no recycled row is offered; a recycled row carries
		// the holder set as its tag below, so the cast back assumes the row was made by this
		// adapter.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mygame, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			holder.typeTxt = (TextView) convertView.findViewById(R.id.typeTxt);
			holder.sizeTxt = (TextView) convertView.findViewById(R.id.sizeTxt);
			holder.installBtn = (TextView) convertView.findViewById(R.id.installBtn);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		final MyGameBean bean = mList.get(position);
		// Keeps the channel text before the first " V", so "Foo V1.2" yields "Foo" and the row
		// reads "Name(Foo版)"; the channel must contain " V", since indexOf would return -1 and
		// substring(0, -1) throws.
		String channel=bean.getChannel().substring(0, bean.getChannel().indexOf(" V"));
		String chanName = "(" + channel + "版)";
		holder.nameTxt.setText(bean.getTypename() + chanName);
		holder.typeTxt.setText("类型:" + bean.getGametype());
		holder.sizeTxt.setText("大小:" + bean.getSize() + "M");
		// The listener is replaced on every bind, so a recycled row installs the bean of its
		// current position, which the final bean captures.
		holder.installBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GameBeans.Game gameInfo = new GameBeans.Game();
				gameInfo.setDefaultUrl(bean.getDownload_addr());
				gameInfo.setApkname(bean.getApkpackage());
				gameInfo.setDefaultSize(bean.getSize());
				// The game id is held as a string on the bean and parsed only when tapped; a
				// non-numeric id throws NumberFormatException at that moment.
				gameInfo.setGameid(Integer.valueOf(bean.getGameid()));
				gameInfo.setTypename(bean.getTypename());
				gameInfo.setChanSelected("assign");
				DeviceUtils.run(gameInfo);
			}
		});
		// The icon is loaded through the shared ImageLoader instance with the list-item icon
		// options and bound to holder.icon, so a recycled row gets the new thumbnail URL.
		imageLoader.displayImage(bean.getThumb(), holder.icon, ImageConfig.img_list_item_icon);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView typeTxt;
		TextView nameTxt;
		TextView sizeTxt;
		TextView installBtn;
		TextView tipBtn;

	}
}
