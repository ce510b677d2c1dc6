/*
 * Shows a queue of episode messages one after another as a fading toast with a type icon and
 * marquee text. setData stores the list and posts the first showCurrent after a delay. Each
 * message then cycles through three listeners: the fade-in end either scrolls the text or starts
 * the fade-out, the marquee end starts the fade-out, and the fade-out end advances currentIndex
 * and calls showCurrent again. The listeners share this view's package-private fields: the views,
 * the two animation objects, the list and currentIndex.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.ScreenScaler;
import com.quadarix.baseCtrl.DismissListener;
import com.quadarix.baseCtrl.MarqueeText;
import com.quadarix.data.EpisodeInfo;
import com.quadarix.mv.R;

import java.util.ArrayList;

public class MessagePromptView extends RelativeLayout {
    MarqueeText messageText;
    ImageView iconView;
    RelativeLayout container;
    DismissListener marqueeListener = new MarqueeDoneListener(this);
    /**
     * One animation object is shared by the container, text and icon, so all three fade together;
     * showCurrent reconfigures it for each message.
     */
    final Animation fadeOutAnim = new AlphaAnimation(1, 0);
    Animation.AnimationListener fadeOutListener = new AdvanceListener(this);
    final Animation fadeInAnim = new AlphaAnimation(0, 1);
    Animation.AnimationListener fadeInListener = new MarqueeEndListener(this);
    private static MessagePromptView instance = null;
    /**
     * Milliseconds. It sets both the wait before the first message and, plus 500, the hold before
     * each fade-out starts.
     */
    private int displayDelay = 3000;
    private Handler handler = new Handler();

    /**
     * Raw list whose elements showCurrent casts to EpisodeInfo; any other element type throws
     * there.
     */
    ArrayList messages = null;
    int currentIndex = 0;

    public MessagePromptView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.paul_message_prompt_layout, this, true);
        ScreenScaler.getInstance(getContext()).scaleView(rootView);
        container = (RelativeLayout) rootView.findViewById(R.id.message_prompt_rl);
        messageText = (MarqueeText) rootView.findViewById(R.id.message_prompt_content);
        iconView = (ImageView) rootView.findViewById(R.id.message_prompt_icon);
    }

    /**
     * The handler posts to the thread that created this view, so showCurrent runs on that thread
     * after displayDelay.
     */
    private void scheduleShow() {
        handler.postDelayed(new ShowDelayRunnable(this), displayDelay);
    }

    /**
     * Needs messages non-null and currentIndex within range; setData and AdvanceListener keep to
     * that.
     */
    final void showCurrent() {
        container.setBackgroundResource(R.drawable.paul_message_prompt_bg);
        messageText.setMarqueeText(((EpisodeInfo) messages.get(currentIndex)).sid);
        // Types 3 and 4 share the system icon. Any other value leaves the icon from the previous
        // message, or none on the first.
        switch (((EpisodeInfo) messages.get(currentIndex)).index) {
            case 1:
                iconView.setBackgroundResource(R.drawable.icon_msg_tv);
                break;
            case 2:
                iconView.setBackgroundResource(R.drawable.icon_msg_update);
                break;
            case 3:
                iconView.setBackgroundResource(R.drawable.icon_msg_system);
                break;
            case 4:
                iconView.setBackgroundResource(R.drawable.icon_msg_system);
                break;
            case 5:
                iconView.setBackgroundResource(R.drawable.icon_msg_order);
                break;
            case 6:
                iconView.setBackgroundResource(R.drawable.icon_msg_zy);
                break;
        }

        fadeOutAnim.setInterpolator(new DecelerateInterpolator());
        // With the default delay the fade-out waits 3000 + 500 = 3500 ms and then runs 1000 ms.
        // After the 500 ms fade-in, a short message therefore takes about 500 + 3500 + 1000 = 5000
        // ms.
        fadeOutAnim.setStartOffset(displayDelay + 500);
        fadeOutAnim.setDuration(1000);
        fadeOutAnim.setAnimationListener(fadeOutListener);

        fadeInAnim.setInterpolator(new DecelerateInterpolator());
        fadeInAnim.setDuration(500);
        fadeInAnim.setAnimationListener(fadeInListener);

        // Starting the fade-in is what begins the cycle; its end listener decides what comes next.
        container.startAnimation(fadeInAnim);
        messageText.startAnimation(fadeInAnim);
        iconView.startAnimation(fadeInAnim);
    }

    /**
     * Replacing the list restarts at index 0. A null or empty list schedules nothing, so nothing
     * new is shown.
     */
    public void setData(ArrayList messages) {
        this.messages = messages;
        this.currentIndex = 0;
        if (messages != null && !messages.isEmpty()) {
            scheduleShow();
        }
    }
}
