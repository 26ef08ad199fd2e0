/*
 * Feeds CommentBean entries to a list view, and each row shows the commenter's nickname, message
 * and avatar. Every getView call inflates a fresh row instead of reusing convertView. The avatar
 * is loaded through the shared ImageLoader instance with the list-icon display options.
 */
package com.dradevel.mobile.gamehall.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.bean.CommentBean;
import com.dradevel.mobile.gamehall.comment.ImageConfig;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.utils.SettingsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists the comments on a detail page. comments must be non-null, because getCount reads its
 * size directly.
 */
public class DetailCommentAdapter extends BaseAdapter {
	Context  mcontext;
	List<CommentBean> comments=null;
	ImageLoader imageLoader;
	public DetailCommentAdapter(Context context,List<CommentBean> comments){
		mcontext=context;
		this.comments=comments;
		imageLoader = ImageLoader.getInstance();

	}
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a comment only while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated with a null parent, so the row root's layout params are not resolved against
		// the list.
		View view = LayoutInflater.from(mcontext).
				inflate(R.layout.datafragment_two_adaput_pinglun, null);

		TextView tVname=(TextView) view.findViewById(R.id.tVname);
		TextView tVcontent=(TextView) view.findViewById(R.id.tVcontent);
		tVname.setText(comments.get(position).getNickname());
		tVcontent.setText(comments.get(position).getMessage());
		ImageView imageView=(ImageView) view.findViewById(R.id.imageView1_pinglun);

		// The avatar address is stored twice: under the key R.id.imageView1_pinglun and as the
		// plain view tag.
		imageView.setTag(R.id.imageView1_pinglun,
				comments.get(position).getAvatar());
		imageView.setTag(comments.get(position).getAvatar());
		// The real avatar address reaches the loader only when SettingsUtil.isShowNotification()
		// returns true. Otherwise an empty string is passed in its place.
		if (!SettingsUtil.isShowNotification()) {
			imageLoader.displayImage("", imageView,
					ImageConfig.img_list_item_icon);
		} else {
			imageLoader.displayImage(comments.get(position).getAvatar(),
					imageView, ImageConfig.img_list_item_icon);
		}
		return view;
	}


}
