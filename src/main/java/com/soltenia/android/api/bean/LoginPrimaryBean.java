/*
 * Carries the class login answer's ids, class name and role fields. The JSON parser fills the
 * fields, and the bean has getters only, so the rest of the app reads it and never changes it.
 */
package com.soltenia.android.api.bean;

/**
 * The class login's payload. type is the web role: "0" parent, "1" student or school manager,
 * "2" teacher.
 */
public class LoginPrimaryBean {
    private String type;
    private String teacherId;
    private String studentId;
    private String classId;
    private String schoolId;
    private String userId;
    private String className;
    private String teacherType;

    public String getType() {
        return type;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getClassId() {
        return classId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public String getClassName() {
        return className;
    }

    public String getTeacherType() {
        return teacherType;
    }
}
