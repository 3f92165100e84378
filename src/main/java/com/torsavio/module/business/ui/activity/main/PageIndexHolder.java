/*
 * Singleton around one static page index starting at 0, shared by every caller of its getter and
 * setter.
 */
package com.torsavio.module.business.ui.activity.main;

public final class PageIndexHolder {

	public static final PageIndexHolder INSTANCE = new PageIndexHolder();

	private PageIndexHolder() {
	}

	private static int pageIndex = 0;

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void setPageIndex(int i) {
		pageIndex = i;
	}


}
