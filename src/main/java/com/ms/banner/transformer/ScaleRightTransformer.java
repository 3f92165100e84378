/*
 * Narrows each pager page horizontally by 8% of its center's distance from the visible center,
 * counted in pager widths, and leaves its height untouched.
 */
package com.ms.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleRightTransformer implements ViewPager.PageTransformer {
    private ViewPager viewPager;
    private static final float SCALE_X = 0.08f;

    @Override
    public void transformPage(View view, float position) {
        if (viewPager == null)
            viewPager = (ViewPager) view.getParent();
        //根据页面中心与ViewPager中心的距离计算横向缩放
        float scale = 1 - SCALE_X * Math.abs(view.getLeft() - viewPager.getScrollX()
                + view.getMeasuredWidth() / 2 - viewPager.getMeasuredWidth() / 2)
                / viewPager.getMeasuredWidth();

        if (scale > 0)
            view.setScaleX(scale);

    }
}
