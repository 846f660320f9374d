/*
 * Database row for a saved upload task, holding its state, api_tag, and the two file maps and the
 * text parameters of PublishApiBean as JSON strings.
 */
package com.soltenia.android.api.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "PublishApiBean1")


public class PublishApiBean1 {


	private String state;
	
	
	public int api_tag;
	public int getApi_tag() {
		return api_tag;
	}


	public void setApi_tag(int api_tag) {
		this.api_tag = api_tag;
	}


	public String getState() {
		return state;
	}


	public void setState(String state) {
		this.state = state;
	}


	/**
	 * Primary key of the row; PublishApiBean never sets it, so it stays 0 when saved.
	 */
	@Id
    private int id;

	/**
	 * JSON of PublishApiBean's fileMap1; filePar2 holds fileMap2 in the same way.
	 */
	private String filePar1;
	private String filePar2;
	public String getFilePar2() {
		return filePar2;
	}


	public void setFilePar2(String filePar2) {
		this.filePar2 = filePar2;
	}


	/**
	 * JSON of PublishApiBean's parMap, the text parameters.
	 */
	private String stringPar;
	
	
	public String getFilePar1() {
		return filePar1;
	}


	public void setFilePar1(String filePar1) {
		this.filePar1 = filePar1;
	}


	public String getStringPar() {
		return stringPar;
	}


	public void setStringPar(String stringPar) {
		this.stringPar = stringPar;
	}

}
