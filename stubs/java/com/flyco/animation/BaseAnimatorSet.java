// Stand-in for the com.flyco.animation library: base of the view animations that dialogs play
// when they are shown or dismissed.
package com.flyco.animation;

import android.animation.Animator;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected long duration = 300;

    /** Builds the animator that this set plays on the given view. */
    protected abstract Animator createAnimator(View view);

    public long getDuration() {
        return duration;
    }

    public void playOn(View view) {
        playOn(view, null);
    }

    /** Plays the animation on view; listener (may be null) is told when it ends. */
    public void playOn(View view, Animator.AnimatorListener listener) {
        Animator animator = createAnimator(view);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
