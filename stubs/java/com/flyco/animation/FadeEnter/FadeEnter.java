// Stand-in for the com.flyco.animation library: fades a view in (alpha 0 to 1).
package com.flyco.animation.FadeEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class FadeEnter extends BaseAnimatorSet {

    @Override
    protected Animator createAnimator(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    }
}
