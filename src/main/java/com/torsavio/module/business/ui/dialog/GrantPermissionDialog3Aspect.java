/*
 * Delegates to GrantPermissionDialog$3.aroundOnClick, casting state[0] to the target, state[1] to
 * View and state[2] to JoinPoint; the array needs at least three slots.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class GrantPermissionDialog3Aspect extends AdviceClosure {

    public GrantPermissionDialog3Aspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        GrantPermissionDialog$3.aroundOnClick(
                (GrantPermissionDialog$3) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
