/*
 * Calls GrantPermissionDialog$1.aroundOnClick on invoke, passing state[0] as target, state[1] as
 * View and state[2] as join point; mistyped slots throw ClassCastException.
 */
package com.torsavio.module.business.ui.dialog;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class GrantPermissionDialog1Aspect extends AdviceClosure {

    public GrantPermissionDialog1Aspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        GrantPermissionDialog$1.aroundOnClick(
                (GrantPermissionDialog$1) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
