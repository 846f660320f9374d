/*
 * Serializable holder pairing an image path with its position and sender type.
 */
package com.soltenia.android.bean;

import java.io.Serializable;

public class ImageTagPo implements Serializable {

	//发送者类型
	public int senderType;
	/**
	 * 图片postion
	 * */
	public int postion;
	/**
	 * 图片路径
	 * */
	public String imagePath;

}
