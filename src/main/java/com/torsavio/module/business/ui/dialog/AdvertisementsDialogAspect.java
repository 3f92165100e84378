/*
 * Forwards invoke to AdvertisementsDialog$2.aroundOnClick with the target, clicked View and join
 * point read from state slots 0, 1 and 2, returning null.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class AdvertisementsDialogAspect extends AdviceClosure {

    public AdvertisementsDialogAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        AdvertisementsDialog$2.aroundOnClick(
                (AdvertisementsDialog$2) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
