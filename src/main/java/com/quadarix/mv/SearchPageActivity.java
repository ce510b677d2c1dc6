/*
 * Runs a search screen with a keypad on the left and, on the right, one of three panels: the
 * other-searching list, the result frame or the empty page. focusedView holds the view that gets
 * keys first. dispatchKeyEvent takes over all key handling: it plays a key sound, forwards
 * key-down events to focusedView, moves focus between the keypad and the visible right panel on
 * left and right, and closes the screen on back. showSearchResult reads the latest PageResult from
 * RequestManager and switches the panels and focus to match.
 */
package com.quadarix.mv;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadarix.app.ActivityHelper;
import com.quadarix.app.RequestManager;
import com.quadarix.app.ScreenScaler;
import com.quadarix.app.SoundHelper;
import com.quadarix.app.UserSettings;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.searchPage.SearchEmptyPage;
import com.quadarix.baseView.searchPage.SearchPageKeyPadView;
import com.quadarix.baseView.searchPage.SearchPageOtherSearchingList;
import com.quadarix.baseView.searchPage.SearchResultFrame;
import com.quadarix.data.PageResult;
import com.quadarix.data.VideoState;

public class SearchPageActivity extends BaseActivity {
	SearchPageOtherSearchingList otherSearchingList;
	private TextView otherSearchingTitle;
	SearchEmptyPage emptyPage;
	SearchPageKeyPadView keyPad;
	SearchResultFrame resultFrame;
	private int resultPageIndex = 1;
	private int resultPageCount = 1;
	View focusedView;
	String keyword = "";

	/**
	 * Built with this, so the handler can work on the activity's fields.
	 */
	public Handler handler2 = new SearchMessageHandler(this);

	/**
	 * Nothing happens while keyword is empty. On an empty result, focus returns to the keypad.
	 * Otherwise it moves to the result frame only if it was on the other-searching list, which is
	 * then hidden, so focus never stays on a hidden panel.
	 */
	final void showSearchResult() {
		if (!TextUtils.isEmpty(keyword)) {
			PageResult p = RequestManager.getInstance(getApplicationContext()).getSearchResultList();
			if (p.empty) { // 搜索无结果 切换到空页面搜索
				Log.e("search", "search empty!!!");
				emptyPage.setVisibility(View.VISIBLE);
				emptyPage.setKeyWord(keyword);
				resultFrame.setVisibility(View.GONE);
				otherSearchingList.setVisibility(View.GONE);
				focusedView = keyPad;
				resultFrame.setFocus(false);
				otherSearchingList.setFocus(false);
				keyPad.setFocus(true);
			} else {
				resultFrame.setVisibility(View.VISIBLE);
				if (focusedView == otherSearchingList) {
					resultFrame.setFocus(true);
					focusedView = resultFrame;
				}
				otherSearchingList.setVisibility(View.GONE);
				emptyPage.setVisibility(View.GONE);
				resultFrame.showResult(p, keyword);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key-up events are consumed without any action. Only other actions reach the sound and
		// the forwarding below.
		if (event.getAction() != KeyEvent.ACTION_UP) {
			// When key audio is on, the D-pad keys play sound 0 and every other key plays sound 1.
			if (UserSettings.getInstance().isKeyAudio()) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					SoundHelper.getInstance(this).play(0);
					break;
				default:
					SoundHelper.getInstance(this).play(1);
					break;
				}
			}
			// The focused view gets the first chance. The focus moves below run only if it does
			// not consume the key.
			if (focusedView != null && focusedView.dispatchKeyEvent(event)) {
				return true;
			}
		} else {
			return true;
		}
		if (focusedView == keyPad && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// While the other-searching list is visible, right is consumed even when the list
			// cannot take focus.
			if (otherSearchingList.getVisibility() == View.VISIBLE) {
				if (otherSearchingList.canFocus()) {
					focusedView = otherSearchingList;
					otherSearchingList.setFocus(true);
					keyPad.setFocus(false);
				}
				return true;
			} else if (resultFrame.getVisibility() == View.VISIBLE && resultFrame.canFocus()) {
				focusedView = resultFrame;
				resultFrame.setFocus(true);
				keyPad.setFocus(false);
				return true;
			} else if (emptyPage.getVisibility() == View.VISIBLE) {
				focusedView = keyPad;
				keyPad.setFocus(true);
				return true;
			}
		} else if ((focusedView == otherSearchingList || focusedView == resultFrame || focusedView == emptyPage)
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Left from any right panel returns focus to the keypad.
			focusedView = keyPad;
			resultFrame.setFocus(false);
			otherSearchingList.setFocus(false);
			keyPad.setFocus(true);
			return true;
		}
		// Back, or key code 45, goes to the keypad first when it has focus. If the keypad does not
		// consume it, the activity is finished.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == 45) {
			if (focusedView == keyPad && keyPad.dispatchKeyEvent(event)) {
				return true;
			}
			ActivityHelper.getInstance().finishActivity(this);
			return true;
		}
		// Every other key is consumed, so none reach the base class.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View main = inflater.inflate(R.layout.search_page_layout, null);
		// The tree is scaled before setContentView. The findViewById lookups after it depend on
		// that content view being set.
		ScreenScaler.getInstance(getApplicationContext()).scaleView(main, true);
		setContentView(main);

		otherSearchingList = (SearchPageOtherSearchingList) findViewById(R.id.search_other_searching_frame);
		VideoState s = ActivityHelper.getInstance().currentParams();
		// Without current params, the program type and default type are both "".
		otherSearchingList.setProgramType(s != null ? s.title : "");
		otherSearchingList.setEchoCodeListener(new SearchSelectListener(this));
		resultFrame = (SearchResultFrame) findViewById(R.id.search_result_frame);
		resultFrame.setActivityContext(this);
		resultFrame.setDefaultType(s != null ? s.title : "");
		otherSearchingTitle = (TextView) findViewById(R.id.search_page_other_searching);
		keyPad = (SearchPageKeyPadView) findViewById(R.id.search_page_keyboard_frame);
		keyPad.setEchoListener(new SearchInputListener(this));
		emptyPage = (SearchEmptyPage) findViewById(R.id.search_page_empty_id);
		emptyPage.setActivityContext(this);
		// Focus starts on the keypad.
		focusedView = keyPad;
	}

}
