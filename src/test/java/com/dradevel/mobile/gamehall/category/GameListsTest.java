/*
 * Drives the ranking, category and search screens through host and compares what their lists show
 * with lists built from host.server.data(), so the expected values follow whatever data the server
 * holds. Each test gets a fresh AppHost from launch. The list checks wait for a first page, scroll
 * to the end to pull in later pages, and settle until the row count matches the expected size
 * before comparing names in order. The private helpers open search from the home tab, submit a
 * word through the editor action, and rebuild the expected game lists by filtering and sorting the
 * games array.
 */
package com.dradevel.mobile.gamehall.category;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dradevel.mobile.gamehall.GameData;
import com.dradevel.mobile.gamehall.ListScreens;
import com.dradevel.mobile.gamehall.Screens;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rankings, categories and search, reached from MainActivity's tabs and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest {

	private AppHost host;

	@Before
	public void launch() throws Exception {
		host = new AppHost();
		host.launch();
	}

	/**
	 * Call this right after the tap: Screens.started() takes the next started intent off
	 * Robolectric's queue, so a second call would not return the same screen.
	 */
	private Activity opened() throws Exception {
		return host.open(Screens.started());
	}

	@Test
	public void theHotRankingListsItsGamesInOrderAndLoadsPageTwo() throws Exception {
		Activity ranking = host.tab(2);
		ListView list = ListScreens.pageList(ranking, 0);
		List<String> rank = GameData.rankNames(host.server, "45");
		// scrollToEnd can only reach a last row once the first page has arrived.
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		ListScreens.scrollToEnd(list);
		AppHost.settle(() -> ListScreens.rows(list) == rank.size());
		assertEquals(rank, ListScreens.names(list));
		// Pages hold six games, so the second page is asked for at offset 6.
		assertTrue(host.server.requests().contains("GET /APP/GameRank/id/45/limit/6/offset/6"));
	}

	@Test
	public void aCategoryOpensItsListAndAThemeTagNarrowsIt() throws Exception {
		Activity categories = host.tab(1);
		GridView grid = AppHost.find(categories, R.id.category_gcategory_gridview);
		// The grid is clicked only once all ten cells are in. Position 6 must be the 角色扮演
		// category, because the list that opens is compared with that type's games.
		AppHost.settle(() -> grid.getAdapter().getCount() == 10);
		grid.performItemClick(null, 6, 6);
		Activity sub = opened();
		ListView list = ListScreens.pageList(sub, 0);
		List<String> all = games("角色扮演", null);
		AppHost.settle(() -> ListScreens.rows(list) > 0);
		ListScreens.scrollToEnd(list);
		AppHost.settle(() -> ListScreens.rows(list) == all.size());
		assertEquals(all, ListScreens.names(list));

		// tagNamed searches the whole window, and the first view reading 三国 is the one tapped.
		// After the tap, the same ListView must hold only that theme's games.
		View tag = tagNamed(sub.getWindow().getDecorView(), "三国");
		tag.performClick();
		List<String> sanguo = games("角色扮演", "三国");
		AppHost.settle(() -> ListScreens.rows(list) == sanguo.size());
		assertEquals(sanguo, ListScreens.names(list));
	}

	@Test
	public void threeHotGamesShowAsHotWordsAndTheirEmptyPagerIgnoresATap() throws Exception {
		JSONArray hot = host.server.data().getJSONObject("ranks").getJSONArray("46");
		// Keeps only the first three ids of ranking 46, edited in place before the search screen
		// asks for its hot words.
		hot.subList(3, hot.size()).clear();
		Activity search = openSearch();
		ViewPager pages = AppHost.find(search, R.id.viewpage_search);
		AppHost.settle(() -> pages.getAdapter() != null);
		assertEquals(3, ((ViewGroup) search.findViewById(R.id.search_content)).getChildCount());
		assertEquals(0, pages.getAdapter().getCount()); // no full page of four
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point make a tap. The test passes as long as dispatching it
		// to the empty pager throws nothing.
		pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void aSearchWordListsTheMatchingGamesAndAnUnknownOneShowsTheEmptyState() throws Exception {
		Activity search = openSearch();
		// Results are on page 1 of the search pager, and the same ListView is reused for the
		// second word.
		ListView results = ListScreens.pageList(search, 1);
		search("山道", search);
		AppHost.settle(() -> ListScreens.rows(results) > 0);
		assertEquals(gamesNamed("山道"), ListScreens.names(results));

		search("没有这个游戏", search);
		// The list is looked up again and its root view is searched for the empty-state view,
		// which must become visible when the word matches no game.
		AppHost.settle(() -> ListScreens.pageList(search, 1).getRootView()
				.findViewById(R.id.nt_list_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void anEmptyWordSendsNoRequest() throws Exception {
		Activity search = openSearch();
		search("", search);
		// Gives any request time to go out before the log is checked; the search button must still
		// read 取消.
		AppHost.idle(500);
		for (String request : host.server.requests()) {
			assertFalse(request, request.contains("searchgame"));
		}
		assertEquals("取消", ((TextView) search.findViewById(R.id.nav_top_search_btn)).getText().toString());
	}

	private Activity openSearch() throws Exception {
		AppHost.find(host.tab(0), R.id.head_search).performClick();
		return opened();
	}

	/**
	 * Sets the word, then fires the keyboard's search action, as pressing search does.
	 */
	private static void search(String word, Activity search) {
		AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.nav_top_search);
		field.setText(word);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The category's games, most downloaded first, as the server orders them. */
	private List<String> games(String type, String theme) {
		// Pairs each matching game's cnt with its name; a null theme matches every theme.
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object o : host.server.data().getJSONArray("games")) {
			com.alibaba.fastjson.JSONObject g = (com.alibaba.fastjson.JSONObject) o;
			if (type.equals(g.getString("game_type")) && (theme == null || theme.equals(g.getString("theme")))) {
				found.add(new Object[] {g.getIntValue("cnt"), g.getString("typename")});
			}
		}
		// Orders by cnt, largest first: counts 50, 30 and 80 give 80, 50, 30. List.sort is stable,
		// so games with equal counts keep their order in the data.
		found.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
		List<String> names = new ArrayList<String>();
		for (Object[] f : found) {
			names.add((String) f[1]);
		}
		return names;
	}

	/**
	 * Substring match on the name, kept in data order, which the results list must repeat.
	 */
	private List<String> gamesNamed(String word) {
		List<String> names = new ArrayList<String>();
		for (Object o : host.server.data().getJSONArray("games")) {
			String name = ((com.alibaba.fastjson.JSONObject) o).getString("typename");
			if (name.contains(word)) {
				names.add(name);
			}
		}
		return names;
	}

	/**
	 * Depth-first, starting with view itself. Returns the first TextView whose whole text equals
	 * text, or null when none does.
	 */
	private static View tagNamed(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = tagNamed(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
