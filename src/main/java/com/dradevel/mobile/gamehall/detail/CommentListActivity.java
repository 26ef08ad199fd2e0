/*
 * Shows the comment list for one game, whose id comes from the "gameid" intent extra, using the
 * Cyan comment SDK instance held by GameHallApplication. onCreate loads the topic with its hot and
 * regular comments. The post, anonymous-post and next-page buttons get their listeners only after
 * that load succeeds, because each one needs the topic id from the response. Every comment is
 * flattened into a map by getListItemData and appended to listData, which is shared across loads.
 * After each load a new CommentAdapter over that list is set on the ListView.
 */
package com.dradevel.mobile.gamehall.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevel.mobile.gamehall.GameHallApplication;
import com.dradevel.mobile.gamehall.commont.R;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommentListActivity extends Activity {
	private long topicId;
	/**
	 * The next-page listener increments this before each request, so the first click asks for page
	 * 2.
	 */
	private int curPageNo = 1;
	private ImageView back;
	private TextView title;
	private ImageView search;
	private RelativeLayout nav_top_download;
	/**
	 * Collects rows from the initial load and from every next-page load. Nothing clears it, so
	 * each new adapter shows everything loaded so far.
	 */
	private List<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Formats comment times in the device's default locale and time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
			Locale.getDefault());
	private String gameidString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdetail_cycommentinfo_list);
		// Null when the extra is missing; it is passed on unchecked to loadTopic and to each
		// adapter.
		gameidString = getIntent().getStringExtra("gameid");
		final ListView commentListView = (ListView) findViewById(R.id.gdetail_commentLists);

		nav_top_download = (RelativeLayout) findViewById(R.id.nav_top_download);

		nav_top_download.setVisibility(View.GONE);

		search = (ImageView) findViewById(R.id.search);

		search.setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.title);

		title.setText("热门评论");

		back = (ImageView) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommentListActivity.this.finish();
			}
		});
		// 加载话题及评论
		GameHallApplication.getCysdkInstance().loadTopic(gameidString, " ",
				"游戏热评", null, 30, 0, null, "time_desc", 1, 1,
				new CyanRequestListener<TopicLoadResp>() {

					@Override
					public void onRequestSucceeded(TopicLoadResp data) {
						// Saved for the post dialogs and next-page requests created later in this
						// callback.
						topicId = data.topic_id;

						Button post = (Button) findViewById(R.id.comment_post);
						post.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								// 发表评论
								if (GameHallApplication.getCysdkInstance().getAccessToken() == null) {
									Toast.makeText(
											CommentListActivity.this,
											"您还未登录，请先登录再发表评论",
											Toast.LENGTH_SHORT).show();
									
									CysdkLoginDialog cylogin= new CysdkLoginDialog(CommentListActivity.this);
									cylogin.show();
								} else {
									// Posts to the loaded topic. The final false, against true for
									// the anonymous button, is the only argument that differs
									// between the two dialogs.
									CyPostcommentDialog commentDlg = new CyPostcommentDialog(
											CommentListActivity.this, topicId,
											0, "", false);
									commentDlg.show();
								}
							}
						});
						Button post_anonymous = (Button) findViewById(R.id.comment_anonymous);
						post_anonymous.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// 发表评论
								CyPostcommentDialog commentDlg = new CyPostcommentDialog(
										CommentListActivity.this, topicId, 0,
										"", true);
								commentDlg.show();
							}
						});
						
						final Button nextpage = (Button) findViewById(R.id.comment_nextPage);
						nextpage.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Incremented before the request and not restored on failure, so
								// after a failed request the next click asks for the following
								// page.
								curPageNo++;
								GameHallApplication.getCysdkInstance().getTopicComments(
										topicId, 30, curPageNo, null,
										"time_desc", 1, 1,
										new CyanRequestListener<TopicCommentsResp>() {
											@Override
											public void onRequestSucceeded(
													TopicCommentsResp data) {
												List<Comment> allcm = data.comments;

												// Appends each comment and sets a fresh adapter on
												// the list. A page with no comments appends nothing
												// and leaves the current adapter in place.
												for (Comment cmm : allcm) {
													listData.add(getListItemData(cmm));
													CommentAdapter commentAdapter = new CommentAdapter(
															CommentListActivity.this,
															listData, topicId,
															gameidString);
													commentListView.setAdapter(commentAdapter);
												}
											}

											@Override
											public void onRequestFailed(
													CyanException e) {

												Toast.makeText(
														CommentListActivity.this,
														e.error_msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										});

							}
						});
						// Hot comments are added before regular ones, and either list may be null.
						// A comment that appears in both lists is added twice.
						List<Comment> hotsList = data.hots;
						List<Comment> comList = data.comments;
						if (null != hotsList) {
							for (Comment cmm : hotsList) {
								listData.add(getListItemData(cmm));
							}
						}
						if (null != comList) {
							for (Comment cmm : comList) {
								listData.add(getListItemData(cmm));
							}
						}

						// Set even when both lists were null, which gives an empty list view.
						CommentAdapter commentAdapter = new CommentAdapter(
								CommentListActivity.this, listData, topicId,
								gameidString);
						commentListView.setAdapter(commentAdapter);
					}

					@Override
					public void onRequestFailed(CyanException e) {
						Toast.makeText(CommentListActivity.this, e.error_msg,
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Builds the map that CommentAdapter reads: id, nickname, avatar, time and content, plus the
	 * support and oppose counts under "ding" and "cai". cmm.passport must be non-null.
	 */
	private HashMap<String, Object> getListItemData(Comment cmm) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", cmm.comment_id);
		map.put("nickname", cmm.passport.nickname);
		map.put("avatar", cmm.passport.img_url);
		// create_time is passed to Date as epoch milliseconds and then formatted with sdf.
		map.put("time", sdf.format(new Date(cmm.create_time)));
		map.put("content", cmm.content);
		map.put("ding", cmm.support_count);
		map.put("cai", cmm.oppose_count);

		return map;
	}

}
