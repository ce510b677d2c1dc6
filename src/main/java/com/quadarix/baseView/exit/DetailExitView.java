/*
 * Builds and runs the exit panel shown on a video detail screen. It has an exit button on top and,
 * below it, either a praise/tread pair or a next-episode button. configure must run before any key
 * reaches dispatchKeyEvent, because it creates the child views that updateFocus and the key
 * handling use. Focus is tracked by index, not by Android focus: 0 is exit, 1 is praise (or next
 * when rating is off), and 2 is tread. dispatchKeyEvent moves that index with the D-pad, restyles
 * through updateFocus, and reports Enter presses to the ExitActionListener.
 */
package com.quadarix.baseView.exit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.mv.R;

public class DetailExitView extends RelativeLayout {
    private LinearLayout praiseLayout;
    /**
     * Index of the highlighted control: 0 is exit, 1 is praise or next, 2 is tread.
     */
    private int focusIndex;
    /**
     * Always set to the target index just before updateFocus, which then copies it into
     * focusIndex.
     */
    private int pendingIndex;
    private ImageView praiseIcon;
    private TextView praiseText;
    private TextView nextButton;
    private TextView exitButton;
    private RelativeLayout.LayoutParams nextParams;
    private RelativeLayout.LayoutParams praiseParams;
    private LinearLayout treadLayout;
    private ImageView treadIcon;
    private TextView treadText;
    /**
     * Fixed IDs so the rating and next controls can position themselves relative to the exit
     * button with RelativeLayout rules.
     */
    private final int exitId = 16916752;
    private final int praiseId = 16916753;
    private RelativeLayout.LayoutParams treadParams;
    private RelativeLayout.LayoutParams exitParams;
    /**
     * Chooses what index 1 means and whether index 2 exists at all.
     */
    private boolean ratingEnabled = true;
    /**
     * When true and rating is off, no next button is added, and down from exit does nothing.
     */
    private boolean isLast = false;
    /**
     * -1 means no vote has been made in this view yet, 0 means praised and 1 means trodden. Once
     * set, it stays set for the life of the view.
     */
    private int praisedState = -1;
    private ExitActionListener listener;

    public DetailExitView(Context context) {
        super(context);
    }

    public DetailExitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailExitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Restyles the control at fromIndex as normal and the one at toIndex as focused, then records
     * toIndex. An index with no control behind it is skipped, for example 1 with rating off on the
     * last episode, or 2 without rating.
     */
    public void updateFocus(int fromIndex, int toIndex) {
        switch (fromIndex) {
            case 0:
                exitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_exit_btn_normal));
                exitButton.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                break;
            case 1:
                // Index 1 means the praise button when rating is on, and the next button only when
                // rating is off and this is not the last episode.
                if (ratingEnabled) {
                    praiseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_btn_normal));
                    praiseIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_normal));
                    praiseText.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                } else if (!isLast) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_exit_btn_normal));
                    nextButton.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                }
                break;

            case 2:
                if (ratingEnabled) {
                    treadLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_btn_normal));
                    treadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tread_normal));
                    treadText.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                }
                break;
        }

        switch (toIndex) {
            case 0:
                exitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_exit_btn_focus));
                exitButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
                break;
            case 1:
                if (ratingEnabled) {
                    praiseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_btn_focus));
                    praiseIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_focus));
                    praiseText.setTextColor(getResources().getColor(R.color.detail_button_focus));
                } else if (!isLast) {
                    nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_exit_btn_focus));
                    nextButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
                }
                break;

            case 2:
                if (ratingEnabled) {
                    treadLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_btn_focus));
                    treadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tread_focus));
                    treadText.setTextColor(getResources().getColor(R.color.detail_button_focus));
                }
                break;
        }
        this.focusIndex = toIndex;
    }

    /**
     * Rebuilds the panel for the given mode and always resets the highlight to the exit button.
     * The praised argument counts only while praisedState is still -1. For example,
     * configure(true, false, 1) and later configure(true, false, -1) still show "已踩" (trodden).
     * Views are created on first need and reused on later calls.
     */
    public void configure(boolean rating, boolean isLast, int praised) {
        if (this.praisedState == -1) {
            this.praisedState = praised;
        }
        this.focusIndex = 0;
        this.pendingIndex = 0;
        this.ratingEnabled = rating;
        this.isLast = isLast;
        // Removing the views first lets a reused child be added again, without a second parent,
        // and drops the controls of the previous mode.
        removeAllViews();
        if (exitButton == null) {
            exitButton = new TextView(getContext());
            exitButton.setGravity(Gravity.CENTER);
            exitButton.setText("退出视频");
            exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(30));
            exitButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
            exitParams = new RelativeLayout.LayoutParams(ScreenScaler.scaleByRatio(274), ScreenScaler.scaleByRatio(100));
        }

        // Exit always starts focused, which matches the reset of focusIndex to 0 above.
        exitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_exit_btn_focus));
        exitButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
        exitButton.setId(exitId);
        addView(exitButton, exitParams);

        if (rating) {

            if (praiseLayout == null) {
                praiseLayout = new LinearLayout(getContext());
                praiseParams = new RelativeLayout.LayoutParams(ScreenScaler.scaleByRatio(150), ScreenScaler.scaleByRatio(100));
                // The negative top margin pulls the row up over the bottom edge of the exit
                // button's background.
                praiseParams.setMargins(0, ScreenScaler.scaleByRatio(-19), 0, 0);
                praiseParams.addRule(RelativeLayout.BELOW, exitId);
                // Praise sits under the exit button aligned to its left edge; tread below uses the
                // right edge.
                praiseParams.addRule(RelativeLayout.ALIGN_LEFT, exitId);
                praiseLayout.setOrientation(LinearLayout.HORIZONTAL);
                praiseLayout.setGravity(Gravity.CENTER);
                praiseIcon = new ImageView(getContext());
                praiseLayout.addView(praiseIcon);
                praiseText = new TextView(getContext());
                praiseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(30));
                praiseLayout.addView(praiseText);
            }
            // The label reflects an existing vote: 0 shows "已顶" (praised), anything else shows "顶"
            // (praise). The tread label below keys on 1 the same way.
            if (praisedState == 0) {
                praiseText.setText("已顶");
            } else {
                praiseText.setText("顶");
            }
            praiseText.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
            praiseLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_btn_normal));
            praiseIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_normal));
            praiseLayout.setId(praiseId);
            addView(praiseLayout, praiseParams);

            if (treadLayout == null) {
                treadLayout = new LinearLayout(getContext());
                treadParams = new RelativeLayout.LayoutParams(ScreenScaler.scaleByRatio(150), ScreenScaler.scaleByRatio(100));
                treadParams.setMargins(0, ScreenScaler.scaleByRatio(-19), 0, 0);
                treadParams.addRule(RelativeLayout.BELOW, exitId);
                treadParams.addRule(RelativeLayout.ALIGN_RIGHT, exitId);
                treadLayout.setOrientation(LinearLayout.HORIZONTAL);
                treadLayout.setGravity(Gravity.CENTER);
                treadIcon = new ImageView(getContext());
                treadLayout.addView(treadIcon);
                treadText = new TextView(getContext());
                treadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(30));
                treadLayout.addView(treadText);
            }
            if (praisedState == 1) {
                treadText.setText("已踩");
            } else {
                treadText.setText("踩");
            }
            treadText.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
            treadLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_praise_btn_normal));
            treadIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tread_normal));
            addView(treadLayout, treadParams);

        } else {
            // Without rating, the next button is added only when this is not the last episode, so
            // the panel may hold just the exit button.
            if (!isLast) {
                if (nextButton == null) {
                    nextButton = new TextView(getContext());
                    nextButton.setText("下一集");
                    nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scaleByRatio(30));
                    nextButton.setGravity(Gravity.CENTER);
                    nextParams = new RelativeLayout.LayoutParams(ScreenScaler.scaleByRatio(274), ScreenScaler.scaleByRatio(100));
                    nextParams.setMargins(0, ScreenScaler.scaleByRatio(-19), 0, 0);
                    nextParams.addRule(RelativeLayout.BELOW, exitId);
                }
                nextButton.setTextColor(getResources().getColor(R.color.detail_button_normal_70));
                nextButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_exit_btn_normal));
                addView(nextButton, nextParams);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events move focus or fire callbacks, so a press and its release act once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            Log.i("tag", "keyCode:" + keyCode);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left only goes from tread back to praise; from exit or praise it does
                    // nothing.
                    if (focusIndex == 2) {
                        pendingIndex = 1;
                        updateFocus(focusIndex, pendingIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right goes from praise to tread only with rating on; with rating off, index
                    // 1 is the next button and has nothing to its right.
                    if (focusIndex == 1 && ratingEnabled) {
                        pendingIndex = 2;
                        updateFocus(focusIndex, pendingIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from any lower control returns to the exit button.
                    if (focusIndex != 0) {
                        pendingIndex = 0;
                        updateFocus(focusIndex, pendingIndex);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down works only from the exit button: to the rating row (which needs
                    // praisedState -1, so it can no longer be reached once a vote exists), or else
                    // to the next button when isLast is false.
                    if (focusIndex == 0) {
                        if (!isLast || ratingEnabled) {
                            if (ratingEnabled) {
                                if (praisedState == -1) {
                                    pendingIndex = 1;
                                    updateFocus(focusIndex, pendingIndex);
                                }
                            } else {
                                pendingIndex = 1;
                                updateFocus(focusIndex, pendingIndex);
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Example: on exit, Enter calls onExit. With rating on, Down then Enter on
                    // praise sets "已顶", stores 0, calls onPraise and moves focus back to exit.
                    if (focusIndex == 0) {
                        if (listener != null) {
                            listener.onExit();
                        }
                    } else if (ratingEnabled) {
                        if (focusIndex == 1) {
                            praiseText.setText("已顶");
                            praisedState = 0;
                            if (listener != null) {
                                listener.onPraise();
                            }
                        }
                        if (focusIndex == 2) {
                            treadText.setText("已踩");
                            praisedState = 1;
                            if (listener != null) {
                                listener.onTread();
                            }
                        }
                        // After a vote, focus returns to the exit button, and Down no longer
                        // reaches the row.
                        pendingIndex = 0;
                        updateFocus(focusIndex, pendingIndex);
                    } else {
                        if (listener != null) {
                            listener.onNext();
                        }
                    }
                    break;
            }
        }

        // The event always goes on to the default dispatch, so the key handling here does not
        // consume the key.
        return super.dispatchKeyEvent(event);
    }

    /**
     * A null listener is allowed; each callback is checked before it is called.
     */
    public void setListener(ExitActionListener listener) {
        this.listener = listener;
    }
}
