/*
 * One-method callback receiving an int position on page selection.
 */
package com.torsavio.module.business.ui.activity.main;

public interface PageSelectListener {
    void onPageSelected(int position);
}
