/*
 * Shrinks pages as they leave the center. Height drops by 20% per unit of scroll position, and
 * width drops by 5% per pager width between the page and pager centers.
 */
package com.ms.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleTransformer implements ViewPager.PageTransformer {
    private ViewPager viewPager;
    private static final float SCALE_X = 0.05f;
    private static final float SCALE_Y = 0.8f;

    @Override
    public void transformPage(View view, float position) {
        // The first page's parent is cached, so one instance serves one ViewPager.
        if (viewPager == null)
            viewPager = (ViewPager) view.getParent();
        //纵向缩放随偏移量减小，横向缩放随与中心的距离减小
        // This equals 1 - 0.2 * |position|. Position -0.5 gives 0.9, and position 1 gives 0.8.
        float scaleY = position < 0 ? 1 + (1 - SCALE_Y) * position : 1 - (1 - SCALE_Y) * position;
        float scaleX = 1 - SCALE_X * Math.abs(view.getLeft() - viewPager.getScrollX() + view.getMeasuredWidth() / 2 - viewPager.getMeasuredWidth() / 2) / viewPager.getMeasuredWidth();

        // A non-positive width scale skips both setters and leaves the earlier scales in place.
        if (scaleX > 0) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        }
    }
}
