/*
 * Shows one news article in a single NewsdetailFragment. The news bean is taken from the intent,
 * either as a serialized extra or as JSON from a push message. Its game id is handed to the
 * fragment. The host also ties the fragment to one channel's download bar and text, and grays out
 * the channels the game does not offer. When the launch came from a push notification, its opening
 * is reported to JPush.
 */
package com.dradevel.mobile.gamehall.news;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.FastJsonHelper;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.fm.SubActivityFragment;
import com.dradevel.mobile.gamehall.utils.AnquLog;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import java.util.ArrayList;

/**
 * 资讯详情activity
 * 
 */
public class NewsDetailActivity extends SubActivityFragment {
	private final String TAG = NewsDetailActivity.class.getSimpleName();
	private NewsdetailFragment detailFragment;
	private GeneralItemBean mnewsBean = null;

	@Override
	public void initFraments(ArrayList<Fragment> listFragments, ArrayList<String> tagLists) {
		// Called before anything else in the setup.
		notUseSate();
		detailFragment = new NewsdetailFragment();// 资讯详情fragment
		showSearch(false);
		showShare(true);
		try {
			mnewsBean = (GeneralItemBean) this.getIntent().getSerializableExtra("newsBean");
			if (null == mnewsBean) {
				// Fallback for launches that carry the bean as JSON rather than a Serializable
				// extra, as push launches do.
				String newsJson = IntentUtils.getGiftBean(this.getIntent());
				if (!TextUtils.isEmpty(newsJson)) {
					mnewsBean = FastJsonHelper.getObject(newsJson, GeneralItemBean.class);
					AnquLog.Log_V(TAG, "--From 推送，newsbean==" + mnewsBean.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed parse leaves mnewsBean null; the page then has no article and no game.
			mnewsBean = null;
		}

		// Receives null when neither source yielded a bean, or when parsing threw.
		setNewsBeantobe(mnewsBean);
		if (mnewsBean != null) {
			detailFragment.setGameId(mnewsBean.getGameid());
		}
		tagLists.add("资讯详情");
		listFragments.add(detailFragment);
		bindTitle("资讯详情");
		// The open is reported only when the intent carries a push message id.
		String id = IntentUtils.getJpushMsgId(this.getIntent());
		if (!TextUtils.isEmpty(id))
			JPushInterface.reportNotificationOpened(this, id);
	}

	/**
	 * 在主线程设置下载按钮对应的游戏
	 */
	public void setDownloadBtn(final GeneralItemBean game) {
		// Posted to the handler so the download button is changed on the main thread even when
		// called from a worker thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				setDownloadingGame(game);
			}
		});
	}

	@Override
	public void onDownloading(DownloadItem item) {
		super.onDownloading(item);
	};

	/**
	 * Two passes: the default channel chooses which progress bar and text the fragment follows,
	 * then every channel missing from getChannelCompound is grayed and made unclickable. A channel
	 * name matching none of the listed strings links no bar; "MM V" can be linked in the first
	 * pass but is not checked in the second.
	 */
	public void setGameinfo(GeneralItemBean gameInfo) {

		if ((gameInfo != null) && (gameInfo.getDefaultChannel() != null)) {

			if (gameInfo.getDefaultChannel().equals("360 V")) {

				detailFragment.setRelatedDownbar(mDownloadProcess360);

				detailFragment.setRelatedDowntxt(mDownloadTxt360);

			} else if (gameInfo.getDefaultChannel().equals("Baidu V")) {

				detailFragment.setRelatedDownbar(mDownloadProcessbaidu);

				detailFragment.setRelatedDowntxt(mDownloadTxtbaidu);

			} else if (gameInfo.getDefaultChannel().equals("Anqu V")) {

				detailFragment.setRelatedDownbar(mDownloadProcessAnqu);

				detailFragment.setRelatedDowntxt(mDownloadTxtAnqu);

			} else if (gameInfo.getDefaultChannel().equals("官方 V")) {

				detailFragment.setRelatedDownbar(mDownloadProcessFormal);

				detailFragment.setRelatedDowntxt(mDownloadTxtFormal);

			} else if (gameInfo.getDefaultChannel().equals("MM V")) {

				detailFragment.setRelatedDownbar(mDownloadProcessMM);

				detailFragment.setRelatedDowntxt(mDownloadTxtMM);

			}

		}

		// contains() matches substrings of the compound channel string.
		if ((gameInfo != null) && (gameInfo.getChannelCompound() != null)) {

			if (!gameInfo.getChannelCompound().contains("360 V")) {

				mDownloadProcess360.setProgressDrawable(getResources().getDrawable(R.drawable.anqu4));

				mDownloadTxt360.setTextColor(Color.GRAY);

				mDownloadTxt360.setClickable(false);

				mDownloadProcess360.setClickable(false);

			}

			if (!gameInfo.getChannelCompound().contains("Baidu V")) {

				mDownloadProcessbaidu.setProgressDrawable(getResources().getDrawable(R.drawable.anqu4));

				mDownloadTxtbaidu.setTextColor(Color.GRAY);

				mDownloadTxtbaidu.setClickable(false);

				mDownloadProcessbaidu.setClickable(false);

			}

			if (!gameInfo.getChannelCompound().contains("Anqu V")) {

				mDownloadProcessAnqu.setProgressDrawable(getResources().getDrawable(R.drawable.anqu4));

				mDownloadTxtAnqu.setTextColor(Color.GRAY);

				mDownloadTxtAnqu.setClickable(false);

				mDownloadProcessAnqu.setClickable(false);

			}

			if (!gameInfo.getChannelCompound().contains("官方 V")) {

				mDownloadProcessFormal.setProgressDrawable(getResources().getDrawable(R.drawable.anqu4));

				mDownloadTxtFormal.setTextColor(Color.GRAY);

				mDownloadTxtFormal.setClickable(false);

				mDownloadProcessFormal.setClickable(false);

			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the first back press finishes the screen and runs endSubActivity; repeated key
		// events fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			IntentUtils.endSubActivity(this);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
