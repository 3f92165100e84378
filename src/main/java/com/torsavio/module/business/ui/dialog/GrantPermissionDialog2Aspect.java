/*
 * On invoke, passes the stored target, View and join point, in state order 0 to 2, to
 * GrantPermissionDialog$2.aroundOnClick and returns null.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class GrantPermissionDialog2Aspect extends AdviceClosure {

    public GrantPermissionDialog2Aspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        GrantPermissionDialog$2.aroundOnClick(
                (GrantPermissionDialog$2) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
