/*
 * Stand-in for the Changyan comments SDK (no registry serves it). Topics and comments live in
 * memory for the life of the process, so a posted comment is listed and counted; the sign-in is a
 * plain stand-in that signs the user in as soon as it is asked. Answers arrive on the main thread,
 * after the call returns, as the real service's do.
 */
package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {

	public enum CommentActionType {
		DING, CAI
	}

	/** The service's picture for accounts that have none. */
	private static final String DEFAULT_AVATAR = "http://cdn.example/avatar/default.png";

	private static CyanSdk instance;

	private final Handler main = new Handler(Looper.getMainLooper());
	/** Topic id by source id. */
	private final Map<String, Long> topics = new HashMap<String, Long>();
	/** Comments by topic id, newest first. */
	private final Map<Long, List<Comment>> comments = new HashMap<Long, List<Comment>>();
	private long nextId = 1;
	private AccountInfo account;
	private String accessToken;

	public static void register(Context context, String appId, String appKey, String redirectUrl,
			Config config) throws CyanException {
		if (appId == null || appKey == null) {
			throw new CyanException("appId and appKey are required");
		}
		instance = new CyanSdk();
	}

	public static CyanSdk getInstance(Context context) {
		return instance;
	}

	public synchronized void loadTopic(String sourceId, String url, String title, String categoryId,
			int pageSize, int hotSize, String topicParams, String orderBy, int style, int depth,
			CyanRequestListener<TopicLoadResp> listener) {
		Long topicId = topics.get(sourceId);
		if (topicId == null) {
			topicId = nextId++;
			topics.put(sourceId, topicId);
			comments.put(topicId, new ArrayList<Comment>());
		}
		TopicLoadResp resp = new TopicLoadResp();
		resp.topic_id = topicId;
		List<Comment> all = comments.get(topicId);
		resp.comments = page(all, pageSize, 1);
		List<Comment> hots = new ArrayList<Comment>(all);
		Collections.sort(hots, new Comparator<Comment>() {
			@Override
			public int compare(Comment a, Comment b) {
				return b.support_count - a.support_count;
			}
		});
		resp.hots = new ArrayList<Comment>();
		for (Comment c : hots) {
			if (resp.hots.size() < hotSize && c.support_count > 0) {
				resp.hots.add(c);
			}
		}
		succeed(listener, resp);
	}

	public synchronized void getTopicComments(long topicId, int pageSize, int pageNo,
			String subIds, String orderBy, int style, int depth,
			CyanRequestListener<TopicCommentsResp> listener) {
		List<Comment> all = comments.get(topicId);
		if (all == null) {
			fail(listener, "话题不存在");
			return;
		}
		TopicCommentsResp resp = new TopicCommentsResp();
		resp.comments = page(all, pageSize, pageNo);
		succeed(listener, resp);
	}

	public synchronized void getCommentCount(String url, String sourceId, long topicId,
			CyanRequestListener<TopicCountResp> listener) {
		List<Comment> all = comments.get(topicId);
		TopicCountResp resp = new TopicCountResp();
		resp.count = all == null ? 0 : all.size();
		succeed(listener, resp);
	}

	/** Votes for the comment (ding or cai), as the service's comment action does, and answers the new count. */
	public synchronized void commentAction(long topicId, long commentId, CommentActionType type,
			CyanRequestListener<CommentActionResp> listener) {
		Comment comment = find(topicId, commentId);
		if (comment == null) {
			fail(listener, "评论不存在");
			return;
		}
		CommentActionResp resp = new CommentActionResp();
		resp.count = type == CommentActionType.DING ? ++comment.support_count : ++comment.oppose_count;
		succeed(listener, resp);
	}

	public void submitComment(long topicId, String content, long replyId, String attachment,
			int from, float score, String metadata, CyanRequestListener<SubmitResp> listener)
			throws CyanException {
		if (accessToken == null) {
			throw new CyanException("请先登录");
		}
		add(topicId, content, account, listener);
	}

	public void anonymousSubmitComment(long topicId, String content, long replyId,
			String attachment, int from, float score, String metadata, String token,
			CyanRequestListener<SubmitResp> listener) throws CyanException {
		AccountInfo anonymous = new AccountInfo();
		anonymous.nickname = "匿名用户";
		add(topicId, content, anonymous, listener);
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** Sign-in stand-in: the user is signed in at once with the platform's guest account. */
	public void startAuthorize(int platform, Activity activity) {
		AccountInfo info = new AccountInfo();
		info.isv_refer_id = "platform" + platform;
		info.nickname = "用户" + platform;
		signIn(info);
	}

	public void setAccountInfo(AccountInfo info, final CallBack callBack) {
		signIn(info);
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.success();
			}
		});
	}

	/** Adds a bar under the article showing the topic's comment count. */
	public synchronized void addCommentToolbar(ViewGroup parent, String sourceId, String title,
			String url) {
		Long topicId = topics.get(sourceId);
		TextView bar = new TextView(parent.getContext());
		bar.setText("评论 (" + (topicId == null ? 0 : comments.get(topicId).size()) + ")");
		parent.addView(bar);
	}

	private synchronized void signIn(AccountInfo info) {
		account = info;
		accessToken = "token-" + info.isv_refer_id;
	}

	private synchronized void add(long topicId, String content, AccountInfo author,
			CyanRequestListener<SubmitResp> listener) {
		List<Comment> all = comments.get(topicId);
		if (all == null) {
			fail(listener, "话题不存在");
			return;
		}
		Comment comment = new Comment();
		comment.comment_id = nextId++;
		comment.passport = new AccountInfo();
		comment.passport.nickname = author.nickname;
		comment.passport.img_url = author.img_url != null ? author.img_url : DEFAULT_AVATAR;
		comment.create_time = System.currentTimeMillis();
		comment.content = content;
		all.add(0, comment);
		SubmitResp resp = new SubmitResp();
		resp.id = comment.comment_id;
		succeed(listener, resp);
	}

	private Comment find(long topicId, long commentId) {
		List<Comment> all = comments.get(topicId);
		if (all != null) {
			for (Comment c : all) {
				if (c.comment_id == commentId) {
					return c;
				}
			}
		}
		return null;
	}

	private static List<Comment> page(List<Comment> all, int pageSize, int pageNo) {
		int from = Math.min(all.size(), Math.max(0, (pageNo - 1) * pageSize));
		return new ArrayList<Comment>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	private <T> void succeed(final CyanRequestListener<T> listener, final T data) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestSucceeded(data);
			}
		});
	}

	private void fail(final CyanRequestListener<?> listener, final String message) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(new CyanException(message));
			}
		});
	}
}
