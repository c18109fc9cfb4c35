/*
 * Holds a banner's link, topic title and in-app flag as plain strings, set and read through
 * accessors with no checks.
 */
package com.solvotix.app.model;

/**
 * 横幅的参数：链接、话题标题和是否在应用内打开。
 */
public class BannerViewModelParams {

	private String url;
	private String topicTitle;
	private String inApp;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public void setInApp(String inApp) {
		this.inApp = inApp;
	}
}
