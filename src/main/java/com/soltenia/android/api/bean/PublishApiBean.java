/*
 * Gathers the text fields and two groups of image paths for one multipart upload, turns them into
 * a Retrofit MultipartTypedOutput, and can save and reload the request as a database row. Callers
 * fill parMap, fileMap1 and fileMap2 through the add methods. They then call map2ValueList, which
 * gives every non-empty source path a cache path in fileIndex2, and only then call
 * getMultipartTypedOutput, because the file parts are read from those cache paths. savePublishTask
 * and getPublishTask copy the three maps, state and api_tag to and from a PublishApiBean1 row as
 * JSON. fileIndex and fileIndex2 are not saved, so a reloaded bean needs map2ValueList again.
 */
package com.soltenia.android.api.bean;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.soltenia.android.App;
import com.soltenia.android.config.Const;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.json.Json;

import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class PublishApiBean implements Serializable{
	/**
	 * Every file part gets this MIME type, whatever the file actually holds.
	 */
	public static final String IMAGE_MIME_TYPE="image/jpeg";
	/**
	 * Suffix added to the end of every cache path that map2ValueList builds.
	 */
	public static final String IMAGE_IMPRESS_END="_upload";
	
    /**
     * Codes for api_tag, which is saved with a task and restored with it; 14 is not defined.
     */
    public static final int API_PUBLISK_BABY=1;
    public static final int API_PUBLISK_PARENTS=2;
    public static final int API_SCHOOL_NEWS=3;
    public static final int API_PUBLISH_VOICE=4;
    public static final int API_PUBLISH_WORKE=5;
    public static final int API_PUBLISH_QZ_WORKE=6;
    public static final int API_PUBLISH_YU=7;
    public static final int API_PUBLISH_CHATTING=8;
    public static final int API_PUBLISH_HEAD=9;
    public static final int API_TEMP_LOGIN=10;
    public static final int API_RE_REPLAY=11;
    public static final int API_QI_REPLAY=12;
    public static final int API_QR_UPLOAD_IMG=13;
    public static final int API_PUST_SEND_GOAL=15;
    public static final int API_GET_QQ_SIG=16;
    public static final int API_SEND_CID=17;
    public static final int API_ADD_HOT=18;
    public static final int API_SEND_RED_POINT=19;
    public static final int API_PUBLISH_USER_ICON=20;

	/**
	 * Created on the first Toast call and bound to the main looper.
	 */
	private Handler mHandler;
	private String state;
	public int api_tag = 0;
	/**
	 * Text parts; entries with an empty or null value are left out of the request.
	 */
	private HashMap<String, String> parMap = new HashMap<>();
	/**
	 * First image group, sent only when exactly one part name is given, every file under that
	 * name.
	 */
	private HashMap<String, String> fileMap1 = new HashMap<>();
	/**
	 * Second image group, sent only when two part names are given, every file under the second
	 * name.
	 */
	private HashMap<String, String> fileMap2 = new HashMap<>();
	/**
	 * Source paths in the order map2ValueList met them; each call appends again, so a repeat call
	 * lists paths twice.
	 */
	private List<String> fileIndex = new ArrayList<>();
	//源文件路径 -> 上传用缓存文件路径
	private HashMap<String, String> fileIndex2 = new HashMap<>();

	/**
	 * Posting to the main looper lets this be called from a background thread.
	 */
	public void Toast(String text) {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		mHandler.post(() -> Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show());
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * A repeated key replaces the earlier value.
	 */
	public void addPostPar(String key, String value) {
		parMap.put(key, value);
	}

	/**
	 * Merges into the existing map; keys already present are overwritten.
	 */
	public void addPostFile1(HashMap<String, String> fileMap) {
		fileMap1.putAll(fileMap);
	}

	public void addPostFile2(HashMap<String, String> fileMap) {
		fileMap2.putAll(fileMap);
	}

	public int getApi_tag() {
		return api_tag;
	}

	public void setApi_tag(int api_tag) {
		this.api_tag = api_tag;
	}

	public HashMap<String, String> getFileMap2() {
		return fileMap2;
	}

	/**
	 * Replaces the map reference itself; the reload path uses this.
	 */
	public void setFileMap2(HashMap<String, String> fileMap2) {
		this.fileMap2 = fileMap2;
	}

	public HashMap<String, String> getParMap() {
		return parMap;
	}

	public void setParMap(HashMap<String, String> parMap) {
		this.parMap = parMap;
	}

	public HashMap<String, String> getFileMap1() {
		return fileMap1;
	}

	public void setFileMap1(HashMap<String, String> fileMap1) {
		this.fileMap1 = fileMap1;
	}

	/**
	 * Iterates a HashMap, so part order follows hash order, not insertion order.
	 */
	public void getMultipartTypedOutputString(MultipartTypedOutput multipartTypedOutput) {
		for (Map.Entry<String, String> entry : parMap.entrySet()) {
			String value = entry.getValue();
			String key = entry.getKey();
			if (!TextUtils.isEmpty(value)) {
				multipartTypedOutput.addPart(key, new TypedString(value));
			}
		}
	}

	/**
	 * The number of names picks the group. One name sends fileMap1 under parName[0]. Two names
	 * send only fileMap2 under parName[1], and parName[0] is then unused. Zero or more than two
	 * names add no files. For example, ("a","b") sends the fileMap2 images as "b" and skips
	 * fileMap1.
	 */
	public void getMultipartTypedOutputFile(MultipartTypedOutput multipartTypedOutput, String... parName) {
		if (parName != null && parName.length > 0) {
			if (parName.length == 1) {
				// Each value is looked up in fileIndex2 and passed straight to new File, so
				// map2ValueList must have run; a null path there throws NullPointerException.
				for (Map.Entry<String, String> entry : fileMap1.entrySet()) {
					String value = entry.getValue();
					if (!TextUtils.isEmpty(value)) {
						multipartTypedOutput.addPart(parName[0],
								new TypedFile(IMAGE_MIME_TYPE, new File(fileIndex2.get(value))));
					}
				}
			} else if (parName.length == 2) {
				for (Map.Entry<String, String> entry : fileMap2.entrySet()) {
					// Cache path that map2ValueList prepared for this entry's source file; null if
					// the source is empty or was not collected.
					String value = fileIndex2.get(entry.getValue());
					if (!TextUtils.isEmpty(value)) {
						multipartTypedOutput.addPart(parName[1], new TypedFile(IMAGE_MIME_TYPE, new File(value)));
					}
				}
			}
		}
	}

	/**
	 * String parts are added before file parts; see getMultipartTypedOutputFile for how parName
	 * picks the files.
	 */
	public MultipartTypedOutput getMultipartTypedOutput(String... parName) {
		MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
		getMultipartTypedOutputString(multipartTypedOutput);
		getMultipartTypedOutputFile(multipartTypedOutput, parName);
		return multipartTypedOutput;
	}

	/**
	 * 收集待上传的文件路径，并为每个文件生成缓存路径
	 * */
	public List<String> map2ValueList() {
		// Cache path is BASE_IMG_CATCH_DIR + "imagecatch" + separator + key + current millis +
		// "_upload". For example, key "k" at millis t gives …imagecatch/kt_upload.
		for (Map.Entry<String, String> entry : fileMap2.entrySet()) {
			String value = entry.getValue();
			String key = entry.getKey();
			if (!TextUtils.isEmpty(value)) {
				// If two keys hold the same source path, fileIndex lists it twice but fileIndex2
				// keeps only the last cache path.
				fileIndex.add(value);
				fileIndex2.put(value,
						Const.BASE_IMG_CATCH_DIR + "imagecatch" + File.separator + key + System.currentTimeMillis()
						+ IMAGE_IMPRESS_END);
			}
		}
		// fileMap1 runs after fileMap2, so a path found in both maps ends up with the cache path
		// built here.
		for (Map.Entry<String, String> entry : fileMap1.entrySet()) {
			String value = entry.getValue();
			String key = entry.getKey();
			if (!TextUtils.isEmpty(value)) {
				fileIndex.add(value);
				fileIndex2.put(value,
						Const.BASE_IMG_CATCH_DIR + "imagecatch" + File.separator + key + System.currentTimeMillis()
						+ IMAGE_IMPRESS_END);
			}
		}
		// Returns the internal list itself, so changes made by the caller show up in this bean.
		return fileIndex;
	}

	/**
	 * Returns null for a path that map2ValueList has not collected.
	 */
	public String getFileIndexStr(String value) {
		return fileIndex2.get(value);
	}

	/**
	 * Only strings[0] is stored as the row's state, and extra arguments are ignored. With no
	 * arguments the row's state stays null, even if this bean has a state.
	 */
	public void savePublishTask(String... strings) throws Exception {
		PublishApiBean1 mPublishApiBean1 = new PublishApiBean1();
		if (strings != null && strings.length > 0) {
			mPublishApiBean1.setState(strings[0]);
		}
		mPublishApiBean1.setFilePar1(Json.toJson(fileMap1));
		mPublishApiBean1.setFilePar2(Json.toJson(fileMap2));
		mPublishApiBean1.setStringPar(Json.toJson(parMap));
		mPublishApiBean1.setApi_tag(api_tag);
		App.getDbUtils().save(mPublishApiBean1);
	}

	/**
	 * Returns an empty list when there are no rows, and one bean per stored row.
	 */
	public static List<PublishApiBean> getPublishTask() throws Exception {
		List<PublishApiBean> mPublishApiBeen = new ArrayList<>();
		List<PublishApiBean1> mPublishApiBeen1 = App.getDbUtils().findAll(PublishApiBean1.class);
		if (mPublishApiBeen1 != null && mPublishApiBeen1.size() > 0) {
			for (int i = 0; i < mPublishApiBeen1.size(); i++) {
				mPublishApiBeen.add(PublishApiBean2PublishApiBean1(mPublishApiBeen1.get(i)));
			}
		}
		return mPublishApiBeen;
	}

	@SuppressWarnings("unchecked")
	private static PublishApiBean PublishApiBean2PublishApiBean1(PublishApiBean1 mPublishApiBean1) throws Exception {
		PublishApiBean mPublishApiBean = new PublishApiBean();
		HashMap<String, String> map = (HashMap<String, String>) Json.fromJson(mPublishApiBean1.getFilePar1());
		mPublishApiBean.setFileMap1(map);
		HashMap<String, String> map1 = (HashMap<String, String>) Json.fromJson(mPublishApiBean1.getFilePar2());
		mPublishApiBean.setFileMap2(map1);
		HashMap<String, String> map2 = (HashMap<String, String>) Json.fromJson(mPublishApiBean1.getStringPar());
		mPublishApiBean.setParMap(map2);
		mPublishApiBean.setState(mPublishApiBean1.getState());
		mPublishApiBean.setApi_tag(mPublishApiBean1.getApi_tag());
		return mPublishApiBean;
	}
}
