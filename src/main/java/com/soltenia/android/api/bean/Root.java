package com.soltenia.android.api.bean;

/**
 * The envelope of every server answer: state 0 is success, message is the text shown (or a code),
 * t is the payload in the type that ApiService declares. result is the whole answer as a map,
 * filled in by NutzConverter after parsing.
 */
public class Root<T> {
    private int state;
    private String message;
    private T t;
    private Object result;
    private String type;
    private String extral;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public T getT() {
        return t;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public String getExtral() {
        return extral;
    }
}
