/*
 * Runs MessageListAdapter$2.aroundOnClick using state[0] as target, state[1] as View and state[2]
 * as join point; creators must pack the array in that order.
 */
package com.torsavio.module.business.ui.adapter;

import android.view.View;

import com.bralevex.library.AdviceClosure;

public class MessageListAdapterAspect extends AdviceClosure {

    public MessageListAdapterAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        MessageListAdapter$2.aroundOnClick(
                (MessageListAdapter$2) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }

}
