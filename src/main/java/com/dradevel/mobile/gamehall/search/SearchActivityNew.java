/*
 * Search screen built from an AutoCompleteTextView and a two-page ViewPager: page 0 shows hot
 * words (SearchFragmentBefore) and page 1 shows results (SearchFragmentAfter). Typing fetches hint
 * suggestions into the drop-down. A search from the button, the keyboard action, a hint tap or a
 * hot-word tap always ends in searchWord(), which passes the box text to the results fragment and
 * switches to page 1. The searchBtn label doubles as state: it reads "搜索" while the box has text
 * and "取消" when the box is empty or just tapped, and onClick branches on it.
 */
package com.dradevel.mobile.gamehall.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.dradevel.mobile.gamehall.adapter.ControlFragamentAdapter;
import com.dradevel.mobile.gamehall.bean.BeanParent;
import com.dradevel.mobile.gamehall.bean.DownloadItem;
import com.dradevel.mobile.gamehall.bean.GeneralDataList;
import com.dradevel.mobile.gamehall.bean.GeneralItemBean;
import com.dradevel.mobile.gamehall.commont.R;
import com.dradevel.mobile.gamehall.listener.OnLoadMoreListener;
import com.dradevel.mobile.gamehall.net.apk.OnDownloadListener;
import com.dradevel.mobile.gamehall.network.Anqu_HttpClient;
import com.dradevel.mobile.gamehall.network.Anqu_HttpListener;
import com.dradevel.mobile.gamehall.utils.AndroidUtils;
import com.dradevel.mobile.gamehall.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivityNew extends FragmentActivity implements
		OnLoadMoreListener, View.OnClickListener, OnDownloadListener,
		Message_Fragmet_Activity, ResizeLayout.OnResizeListener, TextView.OnEditorActionListener,
		TextWatcher {
	private AutoCompleteTextView editText;
	List<Fragment> list;
	TextView searchBtn;
	Context mcontext = this;
	private View delBtn;
	private String searchWord;
	ViewPager viewPager;
	ResizeLayout resizeLayout;
	ControlFragamentAdapter pagerAdapter;
	SearchFragmentAfter searchAfterFragment;
	/**
	 * Hint suggestions cached for this screen. They are fetched only while the list is empty, so
	 * after one successful response later keystrokes reuse them. Cleared in onDestroy.
	 */
	private List<GeneralItemBean.GameHint> keyWordFullList = new ArrayList<GeneralItemBean.GameHint>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivitynew);
		initBackButton();
		initView();
		// Starts the screen with the soft keyboard hidden rather than opened for the search box.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private void initBackButton() {
		Intent intent = getIntent();
		// The back arrow is shown and wired only when the intent marks this as a sub search page;
		// otherwise it keeps its layout visibility.
		if (IntentUtils.isSubSearchPage(intent)) {
			// 初始化页面
			findViewById(R.id.nav_top_back).setVisibility(View.VISIBLE);
			findViewById(R.id.nav_top_back).setOnClickListener(this);
		}
	}

	public void hideKeyInputMethod() {
		InputMethodManager inputMethod = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethod.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void initView() {

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		resizeLayout.setOnResizeListener(this);
		searchBtn = (TextView) findViewById(R.id.nav_top_search_btn);
		searchBtn.setOnClickListener(this);

		delBtn = findViewById(R.id.nav_top_search_clear);
		delBtn.setOnClickListener(this);

		searchBtn.setVisibility(View.GONE);
		delBtn.setVisibility(View.GONE);

		editText = (AutoCompleteTextView) findViewById(R.id.nav_top_search);

		// The hint drop-down spans the full width and half the screen height, e.g. 640 px tall on
		// a 1280 px screen.
		editText.setDropDownHeight(AndroidUtils.getDeviceScreenHeight(mcontext) / 2);
		editText.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		editText.setOnClickListener(this);

		// Page order matters: searchWord() switches to index 1, so the results fragment must stay
		// second.
		list = new ArrayList<Fragment>();
		SearchFragmentBefore fragmentBefore = new SearchFragmentBefore();
		// Must be set before any hot word is tapped, since the fragment calls messageWord on this
		// reference.
		fragmentBefore.setMessage_Fragmet_Activity(this);
		searchAfterFragment = new SearchFragmentAfter();

		list.add(fragmentBefore);
		list.add(searchAfterFragment);

		pagerAdapter = new ControlFragamentAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(pagerAdapter);

		editText.setOnEditorActionListener(this);
		editText.addTextChangedListener(this);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onHasupdata() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nav_top_search_btn) {
			
			// The label "搜索" means the box has text (set in onTextChanged), so the click runs a
			// search. "取消" only hides the keyboard, the button and the drop-down.
			if (searchBtn.getText().equals("搜索")) {

				hideKeyInputMethod();
				searchWord();
				editText.dismissDropDown();
				}
			if(searchBtn.getText().equals("取消")){
				hideKeyInputMethod();
				searchBtn.setVisibility(View.GONE);
				editText.dismissDropDown();
			}
		}
		if (v.getId() == R.id.nav_top_search_clear) {
			// Clearing the text triggers onTextChanged, which hides delBtn and relabels searchBtn
			// before the button is hidden here.
			editText.setText("");
			hideKeyInputMethod();
			searchBtn.setVisibility(View.GONE);
		}
		if (v.getId() == R.id.nav_top_back) {
			finish();
			// Same exit path as the back key in onKeyDown.
			IntentUtils.endSubActivity(this);
		}
		// Tapping the box shows the button as cancel even when text is present; the next keystroke
		// relabels it.
		if (v.getId() == R.id.nav_top_search) {
			searchBtn.setVisibility(View.VISIBLE);
			searchBtn.setText("取消");
		}

	}

	@Override
	public void onDownloading(DownloadItem item) {

	}

	private void getKeyWordFullList() {
		searchWord = editText.getText().toString();
		try {

			// The encoded form is stored in searchWord and sent with the hint request; the
			// plain-text reads in onEditorAction later overwrite it.
			searchWord = URLEncoder.encode(searchWord, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (keyWordFullList == null || keyWordFullList.size() <= 0) {
			// Asynchronous: the callback fills keyWordFullList later, while showSearchList below
			// runs at once with whatever the list holds now, possibly nothing on the first
			// keystroke.
			Anqu_HttpClient.searchHint(new Anqu_HttpListener() {
				@Override
				public void onResult(BeanParent bean) {
					// Responses that arrive after the activity starts finishing are ignored, so
					// the list is not refilled.
					if (isFinishing())
						return;
					if (bean.isSucess()) {
						GeneralDataList.GamesListSearchHint hints = (GeneralDataList.GamesListSearchHint) bean;
						if (hints != null && hints.getResult() != null) {
							keyWordFullList.clear();
							keyWordFullList.addAll(hints.getResult());
						}
					}
				}
			}, searchWord);
		}
		if (keyWordFullList != null || keyWordFullList.size() > 0) {
			showSearchList(keyWordFullList, searchWord);
		}

	}

	private void showSearchList(final List<GeneralItemBean.GameHint> list, final String s) {

		// A new adapter and item listener are installed on each keystroke that reaches here; the
		// listener reads the tapped hint's typename from the same list passed in.
		SearchHintAdapter hintAdapter = new SearchHintAdapter(mcontext, list);
		editText.setAdapter(hintAdapter);
		hintAdapter.notifyDataSetChanged();
		editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String keyword = list.get(position).getTypename();
				editText.setText(keyword);
				searchWord();
				hideKeyInputMethod();
			}
		});
	}

	private void searchWord() {
		// Setting the words resets the results fragment's data, then page 1 is shown and the caret
		// moves to the end of the text.
		searchAfterFragment.setWords(editText.getText().toString());
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(1);
		editText.setSelection(editText.getText().length());
	}

	@Override
	public void messageWord(String words) {
		editText.setText(words);
		searchWord();
		editText.dismissDropDown();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event of a press closes the screen, and only when this activity
		// isn't hosted inside a parent; other events get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				&& (!isChild())) {
			finish();
			IntentUtils.endSubActivity(this);
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnResize(int w, int h, int oldw, int oldh) {
		// Any resize reported by ResizeLayout closes the hint drop-down.
		editText.dismissDropDown();

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done and Search keys behave alike: empty text does nothing, otherwise a search runs and
		// the keyboard and drop-down close. Returning true consumes every editor action, including
		// other action ids.
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			searchWord = editText.getText().toString();
			if (!searchWord.equals("")) {
				searchWord();
				editText.dismissDropDown();
				hideKeyInputMethod();
			}
		} else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchWord = editText.getText().toString();
			if (!searchWord.equals("")) {
				searchWord();
				hideKeyInputMethod();
				editText.dismissDropDown();
			}
		}
		editText.setSelection(editText.getText().length());
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text hides the delete button and labels the button cancel; non-empty text shows
		// both, labels it search and refreshes hints.
		if (editText.getText().toString().equals("")) {
			delBtn.setVisibility(View.GONE);
			searchBtn.setText("取消");
		} else{
			delBtn.setVisibility(View.VISIBLE);
			searchBtn.setVisibility(View.VISIBLE);
			searchBtn.setText("搜索");
			getKeyWordFullList();
		}

	}
	
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	protected void onResume() {
		// Umeng page tracking; the start and end calls are paired across onResume and onPause.
		MobclickAgent.onPageStart("搜索");
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("搜索");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		keyWordFullList.clear();
		super.onDestroy();
	}
}
