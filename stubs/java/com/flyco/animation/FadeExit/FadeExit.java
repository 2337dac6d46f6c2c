// Stand-in for the com.flyco.animation library: fades a view out (alpha 1 to 0).
package com.flyco.animation.FadeExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FadeExit extends BaseAnimatorSet {

    @Override
    protected Animator createAnimator(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
    }
}
