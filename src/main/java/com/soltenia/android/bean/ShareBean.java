/*
 * Plain holder for the content of one share, where every field is public and filled by the single
 * constructor.
 */
package com.soltenia.android.bean;

public class ShareBean {
	
	/** 分享标题 */
	public String title;
	/** 分享文字 */
	public String text;
	/** 分享网页链接 */
	public String url;
	/** 分享图片路径 URL */
	public String imageUrl;
	
	public String titleUrl;
    public String headTitle;
    public String site;
    public String cloum;
    public String aritleurl;
	
	/**
	 * Arguments are assigned in order, and all are Strings, so two of them swapped by mistake
	 * still compile.
	 */
	public ShareBean(String title, String text, String url, String imageUrl, String titleUrl, String headTitle, String site, String cloum, String aritleurl) {
		super();
		this.title = title;
		this.text = text;
		this.url = url;
		this.imageUrl = imageUrl;
		this.titleUrl = titleUrl;
		this.headTitle = headTitle;
		this.site = site;
		this.cloum = cloum;
		this.aritleurl = aritleurl;
	}
	
}
