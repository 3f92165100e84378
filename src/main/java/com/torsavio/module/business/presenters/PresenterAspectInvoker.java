/*
 * Closure whose invoke forwards to OrderInServiceClickListener.aroundOnClick, unpacking the
 * listener, clicked View and join point from state slots 0 to 2; the constructor's array must
 * follow that order.
 */
package com.torsavio.module.business.presenters;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class PresenterAspectInvoker extends AdviceClosure {

    public PresenterAspectInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        OrderInServiceClickListener.aroundOnClick(
                (OrderInServiceClickListener) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
