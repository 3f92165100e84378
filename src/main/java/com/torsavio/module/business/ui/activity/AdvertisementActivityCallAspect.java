/*
 * Hands its three stored values to AdvertisementActivity$1.aroundOnClick in slot order target,
 * View, join point; a slot of the wrong type throws ClassCastException at the cast.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class AdvertisementActivityCallAspect extends AdviceClosure {

    public AdvertisementActivityCallAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        AdvertisementActivity$1.aroundOnClick(
                (AdvertisementActivity$1) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
