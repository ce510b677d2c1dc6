/*
 * Animator listener that acts only when an animation ends, clearing the controller's
 * animationRunning flag; the cancel, repeat and start callbacks do nothing.
 */
package com.quadarix.vodplay;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class AnimationEndListener implements AnimatorListener
    {
    final BasePlayController controller;
    AnimationEndListener(BasePlayController ctrl)
    	{
    	controller = ctrl;
    	}

    @Override
    public void onAnimationCancel(Animator animation) 
    	{
    	}

    @Override
    public void onAnimationEnd(Animator animation) 
    	{
    	// Nothing else in this listener touches the flag, so it is cleared only through this
    	// callback.
    	controller.animationRunning = false;
    	}

    @Override
    public void onAnimationRepeat(Animator animation) 
    	{
    	}

    @Override
    public void onAnimationStart(Animator animation) 
    	{
    	}
    }
