/*
 * xUtils database entity for a class record. It is also Serializable and carries a toString for
 * logging. Every field except the primary key has a getter and setter.
 */
package com.soltenia.android.api.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table
public class ClassesBean implements Serializable {
    @Id
    private int id;
    private String classId;
    private String schoolId;
    private String className;
    private String classCode;
    /**
     * Primitive long, so an unset date reads as 0.
     */
    private long classDate;
    private String userId;
    private String classTeacherName;
    private String classRemark;
    /**
     * Primitive int, so an unset version reads as 0. Contrast gid and redPoint below, which are
     * null when unset.
     */
    private int classVersion;
    /**
     * Boxed Integer that may be null. Unboxing getGid() into an int throws NullPointerException
     * when it is null.
     */
    private Integer gid;
    /**
     * Also a nullable Integer, so null and 0 are distinct values for the caller.
     */
    private Integer redPoint;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClassTeacherName() {
        return classTeacherName;
    }

    public void setClassTeacherName(String classTeacherName) {
        this.classTeacherName = classTeacherName;
    }

    public void setClassRemark(String classRemark) {
        this.classRemark = classRemark;
    }

    public String getClassRemark() {
        return classRemark;
    }

    public int getClassVersion() {
        return classVersion;
    }

    public void setClassVersion(int classVersion) {
        this.classVersion = classVersion;
    }

    public Integer getGid() {
        return gid;
    }

    public void setGid(Integer gid) {
        this.gid = gid;
    }

    public Integer getRedPoint() {
        return redPoint;
    }

    public void setRedPoint(Integer redPoint) {
        this.redPoint = redPoint;
    }

    /**
     * Lists every field except id. String values are quoted, and the numeric fields are printed
     * bare, with null wrappers shown as null.
     */
    @Override
    public String toString() {
        return "ClassesBean{" +
                "classId='" + classId + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", className='" + className + '\'' +
                ", classCode='" + classCode + '\'' +
                ", classDate=" + classDate +
                ", userId='" + userId + '\'' +
                ", classTeacherName='" + classTeacherName + '\'' +
                ", classRemark='" + classRemark + '\'' +
                ", classVersion=" + classVersion +
                ", gid=" + gid +
                ", redPoint=" + redPoint +
                '}';
    }
}
