/*
 * Calls VideoDialog$3.aroundOnClick with state[0] as target, state[1] as clicked View and state[2]
 * as join point; wrong types fail at the casts.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class VideoDialog3Aspect extends AdviceClosure {

    public VideoDialog3Aspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        VideoDialog$3.aroundOnClick(
                (VideoDialog$3) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
