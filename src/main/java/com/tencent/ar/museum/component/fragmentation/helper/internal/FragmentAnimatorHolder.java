/*
 * Loads the four transition animations described by a FragmentAnimator once, at construction, and
 * exposes them as public fields. Any resource id of 0 is replaced by the no_anim resource. A
 * separate no_anim instance is loaded lazily by getNoAnim and then reused.
 */
package com.tencent.ar.museum.component.fragmentation.helper.internal;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.component.fragmentation.anim.FragmentAnimator;

public final class FragmentAnimatorHolder {
    private Animation noAnim;
    private Context context;
    private FragmentAnimator animator;
    public Animation enterAnim;
    public Animation exitAnim;
    public Animation popEnterAnim;
    public Animation popExitAnim;
    public Animation emptyAnim;

    public FragmentAnimatorHolder(Context context, FragmentAnimator animator) {
        this.context = context;
        this.animator = animator;
        // An id of 0 means no animation was given, so each of the four fields gets no_anim instead
        // of loading resource id 0.
        if (this.animator.getEnter() == 0) {
            enterAnim = AnimationUtils.loadAnimation(this.context, R.anim.no_anim);
        } else {
            enterAnim = AnimationUtils.loadAnimation(this.context, this.animator.getEnter());
        }
        if (this.animator.getExit() == 0) {
            exitAnim = AnimationUtils.loadAnimation(this.context, R.anim.no_anim);
        } else {
            exitAnim = AnimationUtils.loadAnimation(this.context, this.animator.getExit());
        }
        if (this.animator.getPopEnter() == 0) {
            popEnterAnim = AnimationUtils.loadAnimation(this.context, R.anim.no_anim);
        } else {
            popEnterAnim = AnimationUtils.loadAnimation(this.context, this.animator.getPopEnter());
        }
        if (this.animator.getPopExit() == 0) {
            popExitAnim = AnimationUtils.loadAnimation(this.context, R.anim.no_anim);
        } else {
            popExitAnim = AnimationUtils.loadAnimation(this.context, this.animator.getPopExit());
        }
    }

    public final Animation getNoAnim() {
        // Loaded on the first call and cached; it is a different instance from those built in the
        // constructor.
        if (noAnim == null) {
            noAnim = AnimationUtils.loadAnimation(context, R.anim.no_anim);
        }
        return noAnim;
    }
}
