/*
 * Feeds a list of category rows. Each row shows a thumbnail loaded through Universal Image Loader,
 * a title, and a keyword subtitle chosen only by row position. The list starts empty and is
 * replaced as a whole by setData. getView reuses inflated rows through a Holder stored in each
 * row's tag.
 */
package com.dradevel.mobile.gamehall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.Category;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private Context mContext;

	private List<Category.CatalogBean> categoryList;

	public CategoryAdapter(Context ctx) {
		mContext = ctx;
		categoryList = new ArrayList<Category.CatalogBean>();
	}

	/**
	 * Keeps the given list object itself rather than a copy, and sends no change notification to
	 * observers.
	 */
	public void setData(List<Category.CatalogBean> categorys) {
		categoryList = categorys;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Category.CatalogBean category = (Category.CatalogBean) getItem(position);
		Holder holder;
		// A new row is inflated and its views are looked up once. A recycled row gets the same
		// Holder back from its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_category_category_item, null);
			holder.cicon = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.cname = (TextView) convertView.findViewById(R.id.textView1);
			holder.subtitle = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The thumbnail URL is also stored on the icon's tag before the loader is asked to fill
		// the image.
		holder.cicon.setTag(category.getThumb());
		ImageLoader.getInstance().displayImage(category.getThumb(),
				holder.cicon, ImageConfig.img_list_item_icon);
		holder.cname.setText(category.getTitle());
		// The subtitle depends on the row position, not on the category data.
		setCatDescription(position, holder);

		return convertView;
	}

	@Override
	public int getCount() {
		return categoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they shift whenever the list is replaced or reordered.
		return position;
	}

	class Holder {
		ImageView cicon;
		TextView cname;
		TextView sbuTv;
		TextView subtitle;
	}
	
	// fixed subtitle keywords for each category position
	private void setCatDescription(int position, Holder holder) {
		// Rows 0 to 9 get fixed keyword strings. From position 10 onward the default branch sets
		// nothing, so a recycled row keeps the subtitle it showed before.
		switch (position) {
		case 0:
			holder.subtitle.setText("休闲 消除 音乐 物理 捕鱼 解谜");
			break;
		case 1:
			holder.subtitle.setText("横版 格斗 躲避 跳跃 西游");
			break;
		case 2:
			holder.subtitle.setText("最新 单机 麻将 赢话费  斗地主");
			break;
		case 3:
			holder.subtitle.setText("最新 快跑");
			break;
		case 4:
			holder.subtitle.setText("赛车 摩托 足球 篮球 台球");
			break;
		case 5:
			holder.subtitle.setText("战争 塔防 策略 经营 养成 三国");
			break;
		case 6:
			holder.subtitle.setText("魔幻 历史 仙侠 武侠 回合制");
			break;
		case 7:
			holder.subtitle.setText("射击 狙击 坦克 打飞机 战争");
			break;
		case 8:
			holder.subtitle.setText("最新 益智 学习");
			break;
		case 9:
			holder.subtitle.setText("赛车 3D 速度");
			break;
		default:
			break;
		}
	}
}
