/*
 * A pop-up MV panel that inflates a layout holding a video player, four buttons (full screen,
 * collect, next, random) and a station grid, and routes remote-control keys between them. Focus
 * lives in one of two modules chosen by focusState. In the player module, focusIndex 0–3 picks a
 * button and 4 picks the player; otherwise the station view receives every key-down event.
 * setMvData loads an item and starts playback in the fixed popSize window. While the player is in
 * scale mode, the arrow, enter and menu keys are forwarded to it. PlayerEventListener,
 * StationEventListener and HideHandler use this view's package-private fields to react to player
 * events, hand focus back and hide the hint after a delay.
 */
package com.quadarix.baseView.mv;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.app.TerminalHelper;
import com.quadarix.app.UserSettings;
import com.quadarix.baseView.playcontrol.PlayerBounds;
import com.quadarix.baseView.playcontrol.VodPlayListener;
import com.quadarix.baseView.playcontrol.VodPlayView;
import com.quadarix.data.ProgramItem;
import com.quadarix.data.VideoState;
import com.quadarix.mv.R;

import java.util.ArrayList;
import java.util.List;

public class MvPopView extends RelativeLayout {
    private View rootView = null;
    private ProgramItem item;
    TvStationCustomView stationView = null;

    int focusState = -1; //当前焦点在哪个模块（播放器模块还是换台模块）初始状态为-1 播放器获得焦点为0 换台获得焦点为1
    private boolean playerModuleFocus;//播放器模块是否获得焦点，可能是四个按钮获得焦点也可能是播放器获得焦点
    public int defaultWidth = 360;
    public int defaultHeight = 90;
    MvPopListener listener;
    private Context context;
    private PlayerBounds popSize;
    /**
     * Built by a field initializer, so it exists before the constructor body runs and bindViews
     * can attach it to the player.
     */
    private VodPlayListener playerListener = new PlayerEventListener(this);
    private final int initialFocus = 0;
    /**
     * Position in this list must equal focusIndex: bindViews adds screen 0, collect 1, next 2,
     * random 3 and player 4, and setPlayerModuleFocus selects the entry at focusIndex.
     */
    private ArrayList focusables = new ArrayList();// 可获得焦点的控件列表

    private CustomButton screenButton = null;// 全屏
    CustomButton collectButton = null;// 收藏
    private CustomButton nextButton = null;// 下一个
    CustomButton randomButton = null;// 随机
    private VodPlayView playView = null;

    /**
     * Overlay frames that are shown and hidden together with screenIconView, only while the player
     * entry is selected or when scale mode ends with the player focused.
     */
    View selectView = null;
    View focusView = null;
    TextView screenIconView = null;// 提示按确定键切换全屏

    private TextView nameView = null;
    private TextView durationView = null;

    private final int hideDelayMs = 2000;// 提示显示后多少毫秒自动隐藏
    int focusIndex = 4;// 当前焦点所在的按钮序号，4为播放器
    /**
     * Button restored by DOWN after UP moved focus to the player. It starts at 0, so a DOWN before
     * any UP lands on the full-screen button.
     */
    private int lastFocusIndex = 0;
    private String title = null;
    private int[] screenIcons = new int[4];// 四个按钮的四个状态的背景引用
    private int[] collectIcons = new int[4];
    private int[] nextIcons = new int[4];
    private int[] randomIcons = new int[4];

    public MvPopView(Context context) {
        super(context);

        this.context = context;
        focusables.clear();

        init();
    }

    /**
     * 绑定容器 控件
     * 设置控件宽度
     */
    private void init() {
        // With attachToRoot true, the inflater adds the layout's children to this view and returns
        // this view, so rootView is the MvPopView itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.mv_pop_view, this, true);

        // Window the player is drawn in, scaled from a fixed base by the screen factor. The int
        // casts truncate: with scale 1.5, left 77 becomes 115 and width 662 becomes 993.
        popSize = new PlayerBounds();
        popSize.left = (int)(77 * ScreenScaler.getInstance(context).getScale());
        popSize.top = (int)(202 * ScreenScaler.getInstance(context).getScale());
        popSize.height = (int)(372 * ScreenScaler.getInstance(context).getScale());
        popSize.width = (int)(662 * ScreenScaler.getInstance(context).getScale());

        bindViews();
    }

    private void bindViews() {
        screenButton = (CustomButton) rootView.findViewById(R.id.player_view_screen);
        // Slots 2 and 3 repeat the normal and selected drawables for the full-screen and next
        // buttons, so those two show no separate pressed look. Collect and random have their own
        // pressed images.
        screenIcons[0] = R.drawable.screen_normal;
        screenIcons[1] = R.drawable.screen_selected;
        screenIcons[2] = R.drawable.screen_normal;
        screenIcons[3] = R.drawable.screen_selected;
        screenButton.setData(screenIcons);

        collectButton = (CustomButton) rootView.findViewById(R.id.player_view_collect);
        collectIcons[0] = R.drawable.collect_normal;
        collectIcons[1] = R.drawable.collect_selected;
        collectIcons[2] = R.drawable.collect_pressed;
        collectIcons[3] = R.drawable.collect_pressed_focus;
        collectButton.setData(collectIcons);

        nextButton = (CustomButton) rootView.findViewById(R.id.player_view_next);
        nextIcons[0] = R.drawable.next_normal;
        nextIcons[1] = R.drawable.next_selected;
        nextIcons[2] = R.drawable.next_normal;
        nextIcons[3] = R.drawable.next_selected;
        nextButton.setData(nextIcons);

        randomButton = (CustomButton) rootView.findViewById(R.id.player_view_random);
        randomIcons[0] = R.drawable.random_normal;
        randomIcons[1] = R.drawable.random_selected;
        randomIcons[2] = R.drawable.random_pressed;
        randomIcons[3] = R.drawable.random_pressed_focus;
        randomButton.setData(randomIcons);

        playView = (VodPlayView) rootView.findViewById(R.id.player_view);

        // Added in focusIndex order. The player must stay last so that index 4 means the player.
        focusables.add(screenButton);
        focusables.add(collectButton);
        focusables.add(nextButton);
        focusables.add(randomButton);
        focusables.add(playView);
        playView.setListener(playerListener);

        selectView = (RelativeLayout) rootView.findViewById(R.id.player_select);
        focusView = (RelativeLayout) rootView.findViewById(R.id.player_focus);

        screenIconView = (TextView) rootView.findViewById(R.id.screen_icon_view);
        screenIconView.setText(Html.fromHtml("按<font color='#efefef'>‘确定键’</font>切换全屏"));

        nameView = (TextView) rootView.findViewById(R.id.mv_pop_name);
        durationView = (TextView) rootView.findViewById(R.id.mv_pop_duration);

        stationView = (TvStationCustomView) rootView.findViewById(R.id.tv_station_custom_view);
        // Registered here so station callbacks reach this view through StationEventListener from
        // the start.
        setStationListener();

        stationView.setGridSize(6, 2);
    }

    /**
     * Drops the selected look of the collect and random buttons. It runs after new data or
     * stations are loaded.
     */
    private void clearSelection() {
        collectButton.setSelected(false);
        randomButton.setSelected(false);
    }

    /**
     * A collected item uses the pressed flag, set only while focus is on collect (index 1); an
     * uncollected item uses the selected flag instead. The random button is touched only when
     * UserSettings has a nonzero pending count, and is pressed only when it holds focus (index 3)
     * while the player module is focused.
     */
    private void updateButtonStates() {
        if (item != null && UserSettings.getInstance().isCollected(item.sid)) {
            if (this.focusIndex != 1) {
                collectButton.setPressed(false);
            } else {
                collectButton.setPressed(true);
            }
        } else {
            if (this.focusIndex == 1) {
                collectButton.setSelected(true);
            } else {
                collectButton.setSelected(false);
            }
        }
        if (UserSettings.getInstance().getPendingCount() != 0) {
            if (this.focusIndex != 3) {
                randomButton.setPressed(false);
            } else {
                randomButton.setPressed(this.playerModuleFocus);
            }
        }
    }

    /**
     * 设置播放器模块的焦点
     * @param focus true 获取焦点
     */
    final void setPlayerModuleFocus(boolean focus) {
        playerModuleFocus = focus;
        if (focus) {
            // Only the entry at focusIndex is selected; for example, focusIndex 2 selects the next
            // button and clears the rest. With focus false, every entry is cleared.
            for (int i = 0; i < focusables.size(); i++) {
                if (i == focusIndex) {
                    ((View) focusables.get(i)).setSelected(true);
                } else {
                    ((View) focusables.get(i)).setSelected(false);
                }
            }
        } else {
            for (int i = 0; i < focusables.size(); i++) {
                ((View) focusables.get(i)).setSelected(false);
            }
        }
        // After the loop, the player reads as selected when focusIndex is 4 and focus is true.
        // That brings up the overlay and the full-screen hint.
        if (playView.isSelected()) {
            selectView.setVisibility(View.VISIBLE);
            focusView.setVisibility(View.VISIBLE);
            screenIconView.setVisibility(View.VISIBLE);
            // Removing pending message 0 first makes each call restart the 2000 ms countdown, so
            // an older message cannot hide the hint early.
            hideHandler.removeMessages(0);
            hideHandler.sendEmptyMessageDelayed(0, hideDelayMs);
            nameView.requestFocus();
        } else {
            selectView.setVisibility(View.INVISIBLE);
            focusView.setVisibility(View.INVISIBLE);
            screenIconView.setVisibility(View.INVISIBLE);
            this.nameView.clearFocus();
        }
        // Runs last so the collect and random states are reapplied after the loop above reset
        // their selected flags.
        updateButtonStates();
    }

    /**
     * Field initializers run before the constructor body, so this handler is ready even though it
     * is declared below methods that use it.
     */
    Handler hideHandler = new HideHandler(this);

    /**
     * 换台按键监听
     */
    public void setStationListener(){
        stationView.setListener(new StationEventListener(this));
    }

    /**
     * Requires a non-null item and state. state is changed in place (imageUrl cleared, sid set to
     * the item's) before it is handed to the player with the popSize window.
     */
    public void setMvData(ProgramItem item, VideoState state) {
        this.item = item;
        if (item.actor != null) {
            // With an actor, the title becomes HTML: title A and actor B give A followed by " - B"
            // in a smaller translucent font. Without an actor, the plain title is used.
            this.title = String.format("%s<font color='#7FEFEFEF' style='font-size:22px'>%s</font>", item.title, " - " + item.actor);
        } else {
            this.title = item.title;
        }
        nameView.setText(Html.fromHtml(this.title));
        // A duration of 0 or less blanks the label instead of showing a formatted zero.
        if (item.duration > 0) {
            durationView.setText(TerminalHelper.formatTime(2, item.duration));
        } else {
            durationView.setText("");
        }
        state.imageUrl = "";
        state.sid = item.sid;
        playView.play(state, popSize);
        // introShown stays false until the player's first scale change, and becomes false again
        // after release, so each fresh session starts with scale mode off.
        if (!introShown) {
            playView.setScaleMode(false);
        }
        clearSelection();
        // Refreshes collect and random for the new item, whose collected state may differ from the
        // previous one.
        updateButtonStates();
    }

    /**
     * Updates only the two labels, with the same formatting as setMvData. Playback, the item and
     * button states are left untouched.
     */
    public void setNameAndDuration(String name,String singer,int duration){
        String title = null;
        if (singer != null) {
            title = String.format("%s<font color='#7FEFEFEF' style='font-size:22px'>%s</font>", name, " - " + singer);
        } else {
            title = name;
        }
        nameView.setText(Html.fromHtml(title));
        if (duration > 0) {
            durationView.setText(TerminalHelper.formatTime(2, duration));
        } else {
            durationView.setText("");
        }
    }

    public void setStationList(List list, int position) {
        stationView.setStations(list, position);
        clearSelection();
    }

    /**
     * Forwards the flag to playView.setStarted; does nothing if the player view was not found.
     */
    public void setScaleMode(boolean fullscreen) {
        if (playView != null)
            playView.setStarted(fullscreen);
    }

    public void release() {
        if (playView != null) {
            playView.setListener(null);
            playView.release();
            // Resetting introShown makes the next setMvData turn scale mode off again, and makes
            // the next first scale change be ignored again.
            if (introShown) {
                introShown = false;
            }
        }
    }

    boolean introShown = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are routed by focusState. Key-up events go to the player only in
        // scale mode. Anything unhandled reaches the default dispatch, including every key while
        // focusState is still -1.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (focusState == 0) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // In scale mode the player handles the arrow, enter and menu keys itself.
                        if (playView.getScaleMode()) {
                            return playView.dispatchKeyEvent(event);
                        } else {
                            // RIGHT walks from 0 to 3 across the buttons. From the random button
                            // (3), or from the player (4), focus leaves the module for the station
                            // view.
                            if (focusIndex < 3) {
                                focusIndex++;
                                setFocus(true);
                                break;
                            } else {
                                // focusState changes first so later key events go to the station
                                // view. The player module is cleared before the station view gains
                                // focus.
                                focusState = 1;
                                setPlayerModuleFocus(false);
                                stationView.setFocus(true); //焦点传递给换台控件
                                break;
                            }
                        }
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (playView.getScaleMode()) {
                            return playView.dispatchKeyEvent(event);
                        } else {
                            // LEFT moves only between buttons 1 and 3. On the full-screen button
                            // or on the player it does nothing here.
                            if (focusIndex > 0 && focusIndex < 4) {
                                focusIndex--;
                                setFocus(true);
                                break;
                            }
                            break;
                        }
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (playView.getScaleMode()) {
                            return playView.dispatchKeyEvent(event);
                        } else {
                            // UP from a button remembers that button and jumps to the player; from
                            // collect (1), lastFocusIndex becomes 1 and focusIndex becomes 4. UP
                            // on the player asks the listener to exit, so a listener must be set.
                            if (this.focusIndex < 4) {
                                lastFocusIndex = focusIndex;
                                focusIndex = 4;
                                setFocus(true);
                                break;
                            } else {
                                listener.onExit();
                                break;
                            }
                        }
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (playView.getScaleMode()) {
                            return playView.dispatchKeyEvent(event);
                        } else {
                            // DOWN from the player returns to the remembered button. On a button
                            // it does nothing.
                            if (focusIndex == 4) {
                                focusIndex = lastFocusIndex;
                                setFocus(true);
                                break;
                            }
                            break;
                        }
                    case KeyEvent.KEYCODE_BACK:
                        // BACK goes to the player in every mode, after the button states are
                        // refreshed.
                        updateButtonStates();
                        return playView.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (playView.getScaleMode()) {
                            return playView.dispatchKeyEvent(event);
                        } else {
                            // Enter acts on the entry at focusIndex: 0 toggles scale, 1 toggles
                            // collect, 2 asks for next, 3 asks for random and 4 toggles scale from
                            // the player.
                            if (focusIndex == 0) {
                                playView.toggleScale();
                            } else if (focusIndex == 1) {
                                if (item != null) {
                                    // Collect toggles through UserSettings. When the item is not
                                    // collected, reportPlay is called and the button is shown
                                    // pressed; when it is collected, reportStop is called and the
                                    // button is shown selected.
                                    if (!UserSettings.getInstance().isCollected(item.sid)) {
                                        collectButton.setPressed(true);
                                        UserSettings.getInstance().reportPlay(item);
                                    } else {
                                        UserSettings.getInstance().reportStop(item);
                                        collectButton.setSelected(true);
                                    }
                                }
                            } else if (focusIndex == 2) {
                                if (item != null) {
                                    // "next" is sent only when an item is loaded, but both
                                    // selections are cleared either way.
                                    listener.onButtonAction("next");
                                }
                                collectButton.setSelected(false);
                                randomButton.setSelected(false);
                            } else if (focusIndex == 3) {
                                // The random button shows selected when UserSettings has a nonzero
                                // pending count and pressed otherwise. The "random" action is sent
                                // in both cases.
                                if (UserSettings.getInstance().getPendingCount() != 0) {
                                    randomButton.setSelected(true);
                                } else {
                                    randomButton.setPressed(true);
                                }
                                listener.onButtonAction("random");
                            } else if (focusIndex == 4) {
                                // Overlay and hint are hidden before the toggle.
                                // PlayerEventListener shows them again when it reports a
                                // non-fullscreen change while focusIndex is 4.
                                selectView.setVisibility(View.INVISIBLE);
                                focusView.setVisibility(View.INVISIBLE);
                                screenIconView.setVisibility(View.INVISIBLE);
                                playView.toggleScale();
                            }
                        }
                        // Handled keys still fall through to the default dispatch below instead of
                        // returning true.
                        break;
                    case KeyEvent.KEYCODE_MENU:
                        if (playView.getScaleMode()) {
                            return playView.dispatchKeyEvent(event);
                        }
                        break;
                }
            } else if (focusState == 1) { //换台有焦点
                // While the station view has focus, it receives every key-down event. It hands
                // focus back through StationEventListener.onEdgeReached.
                return stationView.dispatchKeyEvent(event);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (playView != null) {
                if (playView.getScaleMode()) {
                    return playView.dispatchKeyEvent(event);
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * True while the player is in scale mode; false when no player was found.
     */
    public boolean getKeyProtect() {
        if (playView == null) {
            return false;
        } else {
            return playView.getScaleMode();
        }
    }

    /**
     * focusState -1 means the view has never been focused, so the first setFocus(true) enters the
     * player module at focusIndex 4. Later calls restore whichever module last had focus.
     * setFocus(false) before the first focus does nothing.
     */
    public void setFocus(boolean hasFocus) {
        if (hasFocus) {
            if (focusState == -1) {
                focusState = 0;
                this.setPlayerModuleFocus(true);
            } else if (focusState == 0) {
                setPlayerModuleFocus(true);
            } else if (focusState == 1) {
                stationView.setFocus(true);
            }
        } else {
            if (focusState != -1) {
                if (focusState == 0) {
                    this.setPlayerModuleFocus(false);
                } else if (focusState == 1) {
                    stationView.setFocus(false);
                }
            }
        }
    }

    public void setListener(MvPopListener listener) {
        this.listener = listener;
    }

    /**
     * Lets callers stop player events from reaching this view without releasing the player; true
     * reattaches the same listener.
     */
    public void setPlayerListener(boolean enable) {
        if (playView != null) {
            if (enable) {
                playView.setListener(playerListener);
            } else {
                playView.setListener(null);
            }
        }
    }
}
