/*
 * On invoke, calls AdvertisementActivity$6.aroundOnClick with state[0] as the target, state[1] as
 * the clicked View and state[2] as the join point, then returns null.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class AdvertisementActivityAspect extends AdviceClosure {

    public AdvertisementActivityAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        AdvertisementActivity$6.aroundOnClick(
                (AdvertisementActivity$6) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
