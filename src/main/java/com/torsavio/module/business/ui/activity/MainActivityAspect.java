/*
 * Calls MainActivity$6.aroundOnClick from five state slots: the target, an ItemAdapter, the
 * clicked View, state[3] passed through ValueConverter.unbox, and the join point; invoke then
 * returns null.
 */
package com.torsavio.module.business.ui.activity;

import android.view.View;

import com.bralevex.library.AdviceClosure;
import com.bralevex.library.ItemAdapter;
import com.bralevex.library.ValueConverter;

public class MainActivityAspect extends AdviceClosure {

    public MainActivityAspect(Object[] state) {
        super(state);
    }

    @Override
    public Object invoke(Object[] args) {
        MainActivity$6.aroundOnClick(
                (MainActivity$6) state[0],
                (ItemAdapter) state[1],
                (View) state[2],
                ValueConverter.unbox(state[3]),
                (org.aspectj.lang.JoinPoint) state[4]);
        return null;
    }

}
