/*
 * Logged-in user record kept as a row of the LoginBean table, with each field mapped to a column
 * of the same name. The temporary login name and code are the exception: their getters read
 * SharedPreferences, and their setters write both the preferences and the field. As a result those
 * two values are shared by every instance, whatever a loaded row holds.
 */
package com.soltenia.android.bean;

import android.text.TextUtils;

import com.soltenia.android.App;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "LoginBean")
public class LoginBean implements Serializable {
	
	/**
	 * Starts at -1 until a value is set; userTypeStr is a separate column and is not kept in step
	 * with this one.
	 */
	@Column(column = "userType")
	private byte 			userType = -1;//用户类型
    @Column(column = "uuid")
	private String          uuid;
    @Column(column = "isLogin")
	private boolean 		 isLogin;
    /**
     * Primary key of the row.
     */
    @Id(column="id")
	private int              id;
    
    @Column(column = "userId")
    private int userId;//用户Id
    @Column(column = "studentId")
    private String studentId;//学生Id
    @Column(column = "schoolId")
    private String schoolId;//学校Id
   
    @Column(column = "WebType")
    private String WebType;
    @Column(column = "WebUserId")
    private String WebUserId;
	//教师类型
    @Column(column = "teacherType")
    private String  teacherType;
    
    @Column(column = "askLoginName")
    private String  askLoginName;
    public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	public String getClassCode() {
		return classCode;
	}
	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}
	public String getTeacherType() {
		return teacherType;
	}
	public void setTeacherType(String teacherType) {
		this.teacherType = teacherType;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getWebUserId() {
		return WebUserId;
	}
	
	public void setWebUserId(String WebUserId) {
		this.WebUserId = WebUserId;
	}
	
	public String getWebType() {
		return WebType;
	}
	public void setWebType(String webType) {
		WebType = webType;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getAskLoginName() {
		return askLoginName;
	}
	public void setAskLoginName(String isAskLogin) {
		this.askLoginName = isAskLogin;
	}
	
    public String getClassNo() {
		return classNo;
	}
	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Stored as a short in the ClassVersion column.
	 */
	public short getClassVersion() {
		return ClassVersion;
	}
	public void setClassVersion(short classVersion) {
		ClassVersion = classVersion;
	}
	
	public int getChineseTeacherChattingId() {
		return chineseTeacherChattingId;
	}
	public void setChineseTeacherChattingId(int chineseTeacherChattingId) {
		this.chineseTeacherChattingId = chineseTeacherChattingId;
	}
	public int getMathTeacherChattingId() {
		return mathTeacherChattingId;
	}
	public void setMathTeacherChattingId(int mathTeacherChattingId) {
		this.mathTeacherChattingId = mathTeacherChattingId;
	}
	
	public int getEnglishTeacherChattingId() {
		return englishTeacherChattingId;
	}
	public void setEnglishTeacherChattingId(int englishTeacherChattingId) {
		this.englishTeacherChattingId = englishTeacherChattingId;
	}
	
	public int getGroupChattingId() {
		return groupChattingId;
	}
	public void setGroupChattingId(int groupChattingId) {
		this.groupChattingId = groupChattingId;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public byte getUserType() {
		return userType;
	}
	public void setUserType(byte userType) {
		this.userType = userType;
	}
	
	/**
     * 用户名称
     * */
    @Column(column = "userName")
    private String userName;
    @Column(column = "classNo")
    private String classNo;
    @Column(column = "type")
    private String type;
	/**
	 * 班级版本标示
	 */
    @Column(column = "ClassVersion")
    private short ClassVersion;
	
	@Column(column = "chineseTeacherChattingId")
	private int chineseTeacherChattingId;
	
	@Column(column = "mathTeacherChattingId")
	private int mathTeacherChattingId;
	
	@Column(column = "englishTeacherChattingId")
	private int englishTeacherChattingId;
	
	@Column(column = "groupChattingId")
	private int groupChattingId;
	
	 /**
     * 班级码
     * */
	@Column(column = "classCode")
	private String classCode;
	@Column(column = "className")
	private String className;
	
    public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
     * 用户电话号码
     * */
	@Column(column = "userPhoneCall")
	private String userPhoneCall;
	
	public String getUserPhoneCall() {
		return userPhoneCall;
	}
	public void setUserPhoneCall(String userPhoneCall) {
		this.userPhoneCall = userPhoneCall;
	}
	public String getUserTypeStr() {
		return userTypeStr;
	}
	public void setUserTypeStr(String userTypeStr) {
		this.userTypeStr = userTypeStr;
	}


	/**
	 * Text form of the user's identity, set on its own and not derived from userType.
	 */
	@Column(column = "userTypeStr")
	private String userTypeStr;//用户身份
	
	
	
	 /**
     * 临时登陆名称
     * */
	@Column(column = "tempName")
	private String tempName;
	/**
     * 班级码
     * */
	@Column(column = "tempCode")
	private String tempCode;
	
	/**
	 * Ignores the field and reads the tempName preference, returning "" when it is unset.
	 */
	public String getTempName() {
		return  App.getSharedPreferences().getString("tempName", "");
	}
	/**
	 * commit writes the preference synchronously; the field is set too, so the column gets the
	 * value if the bean is saved.
	 */
	public void setTempName(String tempName) {
		App.getSharedPreferences().edit().putString("tempName", tempName).commit();
		this.tempName = tempName;
	}
	/**
	 * Reads the tempCode preference, not the field, with "" as the default.
	 */
	public String getTempCode() {
		return  App.getSharedPreferences().getString("tempCode", "");
	}
	/**
	 * Same as setTempName: synchronous preference write plus the field.
	 */
	public void setTempCode(String tempCode) {
		App.getSharedPreferences().edit().putString("tempCode", tempCode).commit();
		this.tempCode = tempCode;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	/**
     * 教师Id
     * */
    @Column(column = "teacherId")
	private String teacherId;
    
    /**
     * True only when both preferences are non-empty; for example, name "x" with code "" gives
     * false.
     */
    public boolean isTempLogin(){
		String name = App.getSharedPreferences().getString("tempName", "");
		String code =  App.getSharedPreferences().getString("tempCode", "");
		if(!TextUtils.isEmpty(code) &&!TextUtils.isEmpty(name)){
			return true;
		}
		return false;
      }
	
	/**
	 * Writes only the preferences, with two separate commits, and leaves the tempName and tempCode
	 * fields unchanged.
	 */
	public void saveTempLogin(String tempName, String tempCode) {
		App.getSharedPreferences().edit().putString("tempName", tempName).commit();
		App.getSharedPreferences().edit().putString("tempCode", tempCode).commit();
	}
	
	
}
