/*
 * A fixed nine-cell D-pad menu. Two large tiles (0, 1) sit top left, five small tiles (2–6) run
 * along the bottom, and two small tiles sit above the bottom-right one (7 in the middle, 8 at the
 * top). Key presses change focusPos through hand-written neighbour tables, and lastPos remembers
 * where to return when jumping between rows; a change calls setFocus(true). A focus rectangle
 * slides between same-size cells and jumps when its size must change. A glow frame hides during a
 * slide and is faded in by FocusMoveAnimationListener afterwards, with the moving flag deciding
 * whether that fade happens. Selection and top-edge presses go to ShortVideoListener.
 */
package com.quadarix.baseView.mv;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.app.ScreenScaler;
import com.quadarix.data.ProgramItem;
import com.quadarix.mv.R;

import java.util.ArrayList;

public class ShortVideoLayout extends AbsoluteLayout {

    /**
     * Children in index order: 0–1 are ShortVideoBigItem and 2–8 are ShortVideoItem. The casts in
     * setDatas and setFocus rely on this split.
     */
    private ArrayList       views       = new ArrayList();
    /**
     * Parallel to views: entry i feeds cell i and is what onSelect reports for that cell.
     */
    private ArrayList       datas;
    private int             focusPos    = 0;
    /**
     * Focus position before the last key-down. setFocus animates from this cell to focusPos.
     */
    private int             prevPos     = 0;
    /**
     * Cell to return to when coming back to a row. For example, UP from 3 stores 3, so DOWN from 0
     * lands on 3 instead of 2.
     */
    private int             lastPos     = 0;

    private Context         context;

    private final int       bigWidth    = 491;
    private final int       bigHeight   = 310;
    private final int       smallWidth  = 240;
    private final int       smallHeight = 150;

    private final int       gridMargin  = 52;
    private final int       columnCount = 3;

    private ImageView       focusRect   = null;
    private ImageView       focusFrame  = null;

    private boolean         animating   = true;

    /**
     * Set when the rectangle was placed without a slide or focus was removed.
     * FocusMoveAnimationListener then clears it instead of fading the frame in.
     */
    boolean                 moving      = false;
    private ShortVideoListener listener;

    public ShortVideoLayout(Context context) {
        super(context);

        this.context = context;

        initViews();
    }

    private void initViews() {

        views.clear();
        // Large tiles are placed at x 38 and 504, y 53, each 491 by 310.
        for (int index = 0; index < 2; index++) {
            View view = new ShortVideoBigItem(context);
            LayoutParams params = new LayoutParams(0, 0, 0, 0);
            params.x = index * 466 + 38;
            params.y = 53;
            params.width = bigWidth;
            params.height = bigHeight;
            view.setLayoutParams(params);
            views.add(view);
            addView(view);
        }
        
        // Loop indices 0–4 build the bottom row at x = 52 + 233·i (52 to 984), y 357. Indices 5
        // and 6 stack above at x 984, y = 359 − 150·(i − 4), which gives 209 and 59.
        for (int index = 0; index < 7; index++) {
            if (index < 5) {
                View view = new ShortVideoItem(context);
                LayoutParams params = new LayoutParams(0, 0, 0, 0);
                params.x = index * 233 + 52;
                params.y = 357;
                params.width = smallWidth;
                params.height = smallHeight;
                view.setLayoutParams(params);

                views.add(view);
                addView(view);
            }
            if (index > 4) {
                View view = new ShortVideoItem(context);
                LayoutParams params = new LayoutParams(0, 0, 0, 0);
                params.x = 984;
                params.y = 359 - (index - 4) * 150;
                params.width = smallWidth;
                params.height = smallHeight;
                view.setLayoutParams(params);

                views.add(view);
                addView(view);
            }
        }
        
        focusFrame = new ImageView(context);
        LayoutParams params = new LayoutParams(0, 0, 0, 0);
        params.width = 503;
        params.height = 327;
        focusFrame.setLayoutParams(params);
        focusFrame.setBackgroundResource(R.drawable.short_video_first_page_big_focus);
        addView(focusFrame);

        focusRect = new ImageView(context);
        LayoutParams params1 = new LayoutParams(0, 0, 0, 0);
        params1.width = bigWidth;
        params1.height = bigHeight;
        focusRect.setLayoutParams(params1);
        focusRect.setBackgroundResource(R.drawable.rect_focused);
        addView(focusRect);

        // Nothing is highlighted until setFocus is called; frame and rectangle were added last, so
        // they start above the tiles.
        focusRect.setVisibility(View.INVISIBLE);
        focusFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * Places the rectangle at (x, y) through its layout instead of an animation, resizing it to
     * the scaled small or large size, and moves the frame to match. Setting moving means that if a
     * slide's end callback still arrives, it only clears the flag and does not call showFrame.
     */
    private void moveFocusTo(float x, float y) {
        moving = true;
        focusRect.clearAnimation();

        LayoutParams layoutParams = (LayoutParams) focusRect.getLayoutParams();

        if (focusPos > 1) {
            layoutParams.x = (int) x;
            layoutParams.y = (int) y;
            layoutParams.width = (int) (smallWidth * ScreenScaler.getInstance(context).getScale());
            layoutParams.height = (int) (smallHeight * ScreenScaler.getInstance(context).getScale());
            focusRect.setLayoutParams(layoutParams);
        } else {
            // Large cells get the rectangle shifted 2 pixels right, matching the x = 2 origin used
            // in animateFocus.
            layoutParams.x = (int) x + 2;
            layoutParams.y = (int) y;
            layoutParams.width = (int) (bigWidth * ScreenScaler.getInstance(context).getScale());
            layoutParams.height = (int) (bigHeight * ScreenScaler.getInstance(context).getScale());
            focusRect.setLayoutParams(layoutParams);
        }
        updateFrame(x, y);
    }

    /**
     * The rectangle's layout origin is reset to (0, 0), or (2, 0) for large cells, so the
     * translation's from and to values act as absolute positions. For example, sliding 3→4 draws
     * it from x 285 to x 518. Fill-after keeps it at the target.
     */
    private void animateFocus(float fromX, float fromY, float toX, float toY, int duration) {
        Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);

        focusFrame.clearAnimation();
        // The frame stays hidden during the slide; the end listener places it and fades it back
        // in.
        focusFrame.setVisibility(View.INVISIBLE);

        if (focusPos > 1) {
            LayoutParams layoutParams = (LayoutParams) focusRect.getLayoutParams();
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = (int) (smallWidth * ScreenScaler.getInstance(context).getScale());
            layoutParams.height = (int) (smallHeight * ScreenScaler.getInstance(context).getScale());
            focusRect.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = (LayoutParams) focusRect.getLayoutParams();
            layoutParams.x = 2;
            layoutParams.y = 0;
            layoutParams.width = (int) (bigWidth * ScreenScaler.getInstance(context).getScale());
            layoutParams.height = (int) (bigHeight * ScreenScaler.getInstance(context).getScale());
            // On scaled-up screens the large rectangle is trimmed by 4 pixels in width and 2 in
            // height.
            if (ScreenScaler.getInstance(context).getScale() > 1) {
                layoutParams.width -= 4;
                layoutParams.height -= 2;
            }
            focusRect.setLayoutParams(layoutParams);
        }

        if (animating != true) {
            animating = true;
        }

        // The listener gets the target point, so the frame is placed at the destination once the
        // slide ends.
        animation.setAnimationListener(new FocusMoveAnimationListener(this, toX, toY));

        focusRect.startAnimation(animation);
    }

    /**
     * Left neighbours: 1→0, and 3–6 step down by one. Cells 7 and 8 jump to large tile 1 and store
     * themselves in lastPos. Cells 0 and 2 have no left neighbour and stay.
     */
    private void moveLeft() {
        switch (focusPos) {
        case 1:
            focusPos--;
            break;
        case 3:
        case 4:
        case 5:
        case 6:
            focusPos--;
            break;
        case 7:
        case 8:
            lastPos = focusPos;
            focusPos = 1;
            break;
        }
    }

    /**
     * Places the glow frame around a cell whose top-left is (x, y), offset up and left by a fixed
     * border. At scale ≤ 1, a small 240 by 150 cell gets a 290 by 210 frame at x − 25, y − 30: 25
     * pixels each side, 30 above and below. The sizes are fixed per branch, not multiplied by the
     * scale.
     */
    final void updateFrame(float x, float y) {

        LayoutParams layoutParams = (LayoutParams) focusFrame.getLayoutParams();

        if (ScreenScaler.getInstance(context).getScale() > 1) {

            if (focusPos > 1) {
                focusFrame.setBackgroundResource(R.drawable.short_video_first_page_small_focus);
                layoutParams.x = (int) (x - 38);
                layoutParams.y = (int) (y - 45);
                layoutParams.width = 435;
                layoutParams.height = 315;
                focusFrame.setLayoutParams(layoutParams);
            } else {
                focusFrame.setBackgroundResource(R.drawable.short_video_first_page_big_focus);
                layoutParams.x = (int) (x - 51);
                layoutParams.y = (int) (y - 54);
                layoutParams.width = 838;
                layoutParams.height = 576;
                focusFrame.setLayoutParams(layoutParams);
            }
        } else {
            if (focusPos > 1) {
                focusFrame.setBackgroundResource(R.drawable.short_video_first_page_small_focus);
                layoutParams.x = (int) x - 25;
                layoutParams.y = (int) y - 30;
                layoutParams.width = 290;
                layoutParams.height = 210;
                focusFrame.setLayoutParams(layoutParams);
            } else {
                focusFrame.setBackgroundResource(R.drawable.short_video_first_page_big_focus);
                layoutParams.x = (int) x - 33;
                layoutParams.y = (int) y - 38;
                layoutParams.width = 559;
                layoutParams.height = 386;
                focusFrame.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Right neighbours: 0→1, and 2–5 step right by one. Tile 1 returns to 7 or 8 if lastPos holds
     * one, else goes to 8. Cells 6–8 stay.
     */
    private void moveRight() {
        switch (focusPos) {
        case 0:
        case 2:
        case 3:
        case 4:
        case 5:
            focusPos++;
            break;
        case 1:
            if (lastPos > 6 && lastPos < 9) {
                focusPos = lastPos;
            } else {
                focusPos = 8;
            }
            break;
        }
    }

    /**
     * Cells 0, 1 and 8 form the top edge, so setListener must have been called before UP reaches
     * them. Cells 2–3 go to tile 0 and 4–5 to tile 1, saving the start in lastPos. Cells 6 and 7
     * climb the right column.
     */
    private void moveUp() {
        switch (focusPos) {
        case 0:
        case 1:
        case 8:
            listener.onTopEdge();
            break;
        case 2:
        case 3:
            lastPos = focusPos;
            focusPos = 0;
            break;
        case 4:
        case 5:
            lastPos = focusPos;
            focusPos = 1;
            break;
        case 6:
        case 7:
            focusPos++;
            break;
        }
    }

    /**
     * From tile 0, DOWN returns to lastPos if it is 2 or 3, else goes to 2. From tile 1, it
     * returns to lastPos if it is 4 or 5, else goes to 4. Cell 8→7 and 7→6; the bottom row has no
     * lower neighbour.
     */
    private void moveDown() {
        switch (focusPos) {
        case 0:
            if (lastPos > 1 && lastPos < 4) {
                focusPos = lastPos;
            } else {
                focusPos = 2;
            }
            break;
        case 1:
            if (lastPos > 3 && lastPos < 6) {
                focusPos = lastPos;
            } else {
                focusPos = 4;
            }
            break;
        case 7:
        case 8:
            focusPos--;
            break;
        }
    }
    
    /**
     * Reports the entry at focusPos only after setDatas has supplied a list.
     */
    private void onSelect() {
    	if(datas!=null){
    	    listener.onItemClick((ProgramItem)datas.get(focusPos));
    	}
    }
    
    /**
     * Fades the frame in from transparent over 200 ms and keeps it opaque afterwards.
     */
    final void showFrame() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        focusFrame.startAnimation(animation);
        focusFrame.setVisibility(View.VISIBLE);
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	if(event.getAction() ==KeyEvent.ACTION_DOWN){
    		// prevPos is refreshed only on key down. Whenever it differs from focusPos after this
    		// block, setFocus(true) moves the highlight.
    		prevPos=focusPos;
	    	switch (event.getKeyCode())
			{
				case KeyEvent.KEYCODE_DPAD_LEFT:
					moveLeft();
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					moveRight();
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					moveDown();
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
				    moveUp();
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					onSelect();
					break;
                default:
                    break;
			}
	    }
    	if(prevPos!=focusPos){
    		setFocus(true);
    	}
		// The event always continues to the default dispatch, even when it was handled here.
		return super.dispatchKeyEvent(event);	
    }
    
    /*
     * 
     * SETTER
     * 
     * */
    
    public void setDatas(ArrayList data) {
        datas=data;
    	// data must hold at least nine entries, one per cell. Entries 0 and 1 go to the large item
    	// type.
    	for (int i =0 ;i < views.size();i ++){
    		if(i != 0 && i !=1){
    			((ShortVideoItem)views.get(i)).setData((ProgramItem)data.get(i));
    		}
    		else {
    			((ShortVideoBigItem)views.get(i)).setData((ProgramItem)data.get(i));
    		}
    	}
    }

    /**
     * true highlights focusPos and raises it to the front. false unmarks every cell and hides both
     * rectangle and frame.
     */
    public void setFocus(boolean bfocus) {
        focusRect.setVisibility(View.VISIBLE);
        focusFrame.setVisibility(View.VISIBLE);
        if (bfocus) {
            for (int index = 0; index < views.size(); index++) {
                if (focusPos == index) {
                	this.bringChildToFront((View)views.get(index));
                    if (index != 0 && index != 1) {
                        ((ShortVideoItem)views.get(index)).setFocus(true);
                    }
                    else {
                        ((ShortVideoBigItem)views.get(index)).setFocus(true);
                    }
                }
                else {
                    if (index != 0 && index != 1) {
                        ((ShortVideoItem)views.get(index)).setFocus(false);
                    }
                    else {
                        ((ShortVideoBigItem)views.get(index)).setFocus(false);
                    }
                }
            }
            // Moving between a large cell (0–1) and a small one (2–8) jumps, because the rectangle
            // must change size. Same-size moves slide over 100 ms; for example, 3→4 slides and 4→1
            // jumps.
            if ((prevPos < 2) && focusPos > 1 || focusPos < 2 && prevPos > 1) {
                moveFocusTo(((View)views.get(focusPos)).getLeft(), ((View)views.get(focusPos)).getTop());
            }
            else {
                animateFocus(((View)views.get(prevPos)).getLeft(),
                        ((View)views.get(prevPos)).getTop(), ((View)views.get(focusPos)).getLeft(), ((View)views
                                .get(focusPos)).getTop(), 100);
                // Cleared after the slide starts, so its end callback fades the frame in.
                moving = false;
            }
            // Frame, then rectangle, are raised above the cell that was just brought forward.
            this.bringChildToFront(focusFrame);
            this.bringChildToFront(focusRect);
        }
        else {
            for (int index = 0; index < views.size(); index++) {
                if (index != 0 && index != 1) {
                    ((ShortVideoItem)views.get(index)).setFocus(false);
                }
                else {
                    ((ShortVideoBigItem)views.get(index)).setFocus(false);
                }
            }
            // Setting moving makes a later animation end skip the fade-in, so the frame stays
            // hidden.
            moving = true;
            focusRect.clearAnimation();
            focusFrame.clearAnimation();

            focusRect.setVisibility(View.INVISIBLE);
            focusFrame.setVisibility(View.INVISIBLE);
        }
    }
    public void setListener(ShortVideoListener listener) {
        this.listener = listener;
    }
    
    /**
     * Runs an event through the same handling as a real key press on this view.
     */
    public void setKeyEvent(KeyEvent event) {
    	this.dispatchKeyEvent(event);
    }
}
