/*
 * invoke unpacks state into the arguments of VideoFullScreenActivity$1.aroundOnClick, target
 * first, then the clicked View and the join point, and yields null as the closure's result.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class VideoFullScreenActivityAspect extends AdviceClosure {

    public VideoFullScreenActivityAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        VideoFullScreenActivity$1.aroundOnClick(
                (VideoFullScreenActivity$1) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
