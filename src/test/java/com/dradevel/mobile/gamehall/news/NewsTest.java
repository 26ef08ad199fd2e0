/*
 * Checks the news screens, a game's news tabs, the article page and the event list against the
 * test server's articles and home data. articles rebuilds from the server data the list of titles
 * a screen should show, filtered and ordered newest first, so each test compares what is on screen
 * with that list. Article and event pages are checked by the URL their WebView loaded, which is
 * PAGE followed by the item's id. Each test starts from a fresh launch.
 */
package com.dradevel.mobile.gamehall.news;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.ListScreens;
import com.dradevel.mobile.gamehall.Screens;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;
import com.dradevel.mobile.gamehall.utils.IntentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.dradevel.mobile.gamehall.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** News, a game's news and the event list, reached from the home tab and the detail page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Prefix of every article and event page URL; the item's id is appended.
	 */
	private static final String PAGE = "http://api.gamehall.example/index.php/AppArticle/article_web?id=";

	private AppHost host;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		host.launch();
	}

	/** Titles of the articles that match, newest first, as the server lists them. */
	private List<String> articles(Predicate<JSONObject> match) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : host.server.data().getJSONArray("articles")) {
			if (match.test((JSONObject) o)) {
				found.add((JSONObject) o);
			}
		}
		// Sorts by updatetime as strings, descending; this matches time order only when the values
		// share one format and width.
		found.sort((a, b) -> b.getString("updatetime").compareTo(a.getString("updatetime")));
		List<String> titles = new ArrayList<String>();
		for (JSONObject a : found) {
			titles.add(a.getString("title"));
		}
		return titles;
	}

	private ListView newsTab(int tab) throws Exception {
		AppHost.find(host.tab(0), R.id.zixun_news).performClick();
		// Opens the news screen from the home tab and returns the list of the given page.
		return ListScreens.pageList(host.open(started()), tab, R.id.news_loading_more_list);
	}

	/** The article page, once its WebView has been pointed at a page. */
	private static WebView page(Activity article) throws Exception {
		WebView web = AppHost.find(article, R.id.newswebview);
		// The WebView is pointed at its URL asynchronously, so callers wait until one has been
		// loaded.
		AppHost.settle(() -> shadowOf(web).getLastLoadedUrl() != null);
		return web;
	}

	@Test
	public void aNewsTabListsItsArticlesAndPages() throws Exception {
		ListView list = newsTab(0);
		// Category 149 is the one shown on the first news tab.
		List<String> expected = articles(a -> a.getIntValue("catid") == 149);
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		// Scrolling to the end loads the next page; waiting for more than 6 rows shows a second
		// page has come before scrolling again.
		ListScreens.scrollToEnd(list);
		AppHost.settle(() -> ListScreens.rows(list) > 6);
		ListScreens.scrollToEnd(list);
		// Stops only when every matching article is listed, so the titles can be compared in full
		// and in order.
		AppHost.settle(() -> ListScreens.rows(list) == expected.size());
		assertEquals(expected, ListScreens.texts(list, R.id.tvnewsTitle));
	}

	@Test
	public void anArticleOpensWithItsTitleAndItsPage() throws Exception {
		ListView list = newsTab(0);
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		ListScreens.row(list, 0).performClick();
		// Tapping a row starts the detail screen with the article as the newsBean extra.
		GeneralItemBean article = (GeneralItemBean) started().getSerializableExtra("newsBean");
		assertEquals(articles(a -> a.getIntValue("catid") == 149).get(0), article.getTitle());
		// The detail screen is started again with that bean so host.open can run it.
		IntentUtils.startNewsDetail(host.main, article);
		assertEquals(PAGE + article.getId(), shadowOf(page(host.open(started()))).getLastLoadedUrl());
	}

	@Test
	public void aGamesNewsOpensItsCategories() throws Exception {
		Activity detail = Screens.openDetail(host, 1);
		AppHost.settle(() -> detail.findViewById(R.id.gdetail_zixunmorebtn).isShown());
		detail.findViewById(R.id.gdetail_zixunmorebtn).performClick();
		Activity news = host.open(started());
		for (int tab : new int[] {1, 2}) {
			ListView list = ListScreens.pageList(news, tab, R.id.news_loading_more_list);
			// Tab 1 shows the game's zixun articles and tab 2 its gonglue articles.
			String category = tab == 1 ? "zixun" : "gonglue";
			List<String> expected = articles(a -> a.getIntValue("gameid") == 1
					&& category.equals(a.getString("category")));
			// Only the first page, at most 6 rows, is expected, and only that many rows are
			// compared, so later rows do not matter.
			expected = expected.subList(0, Math.min(6, expected.size()));
			// A final copy of the size, since expected is reassigned and cannot be used in the
			// lambda.
			int shown = expected.size();
			AppHost.settle(() -> ListScreens.rows(list) >= shown);
			assertEquals(expected, ListScreens.texts(list, R.id.tvnewsTitle).subList(0, shown));
		}
	}

	@Test
	public void anArticlesGameBarWaitsForTheGameAndAClosedArticleAsksNoMoreInstalls() throws Exception {
		GeneralItemBean article = new GeneralItemBean();
		article.setId("5001");
		article.setGameid(1);
		// Delays the server's answers so the game's info has not arrived when the bar is tapped.
		host.server.answerDelayMillis = 2000;
		IntentUtils.startNewsDetail(host.main, article);
		// The page is built from the started intent, so the controller can be handed to
		// installPromptsAfterClosing.
		ActivityController<NewsDetailActivity> page = Robolectric.buildActivity(NewsDetailActivity.class, started()).setup();
		// a tap before the game's info has come does nothing
		AppHost.find(page.get(), R.id.gamedownlayout).performClick();
		host.server.answerDelayMillis = 0;
		String name = GameData.game(host.server, 1).getString("typename");
		// The bar shows the game's name once its info has arrived.
		AppHost.settle(() -> name.equals(((TextView) page.get().findViewById(R.id.gamename_tv)).getText().toString()));
		// only the prompt of the 下载完成自动安装 setting, on by default
		assertEquals(1, Screens.installPromptsAfterClosing(host, page, R.id.gamedownlayout));
	}

	@Test
	public void theEventListOpensAnEventPage() throws Exception {
		Activity home = host.tab(0);
		// The event button is tapped only after the home page's event list has children.
		AppHost.settle(() -> home.findViewById(R.id.homepage_huodonglist) != null
				&& ((ViewGroup) home.findViewById(R.id.homepage_huodonglist)).getChildCount() > 0);
		home.findViewById(R.id.game_huodong).performClick();
		Activity events = host.open(started());
		ViewGroup list = (ViewGroup) events.findViewById(R.id.homepage_huodongcomm);
		JSONObject first = host.server.data().getJSONObject("home").getJSONArray("events").getJSONObject(0);
		list.getChildAt(0).performClick();
		Activity event = host.open(started());
		// The first child of the event list opens the first event of the home data.
		assertEquals(PAGE + first.getString("id"), shadowOf(page(event)).getLastLoadedUrl());
	}
}
