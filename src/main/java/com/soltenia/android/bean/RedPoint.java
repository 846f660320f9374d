/*
 * Maps one red point or push notice to a row of the xUtils RedPoint table, together with the time
 * it was stored.
 */
package com.soltenia.android.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One received red point or push notice, as RedPointHandle.setBadge stores it.
 */
@Table(name = "RedPoint")
public class RedPoint {
    @Id(column = "id")
    private int id;
    @Column(column = "readType")
    private String readType;
    @Column(column = "title")
    private String title;
    @Column(column = "content")
    private String content;
    @Column(column = "jump")
    private String jump;
    @Column(column = "url")
    private String url;
    @Column(column = "time")
    private long time;

    /**
     * An empty constructor for the database layer to build instances when it loads rows.
     */
    public RedPoint() {
    }

    /**
     * The order must be title, content, type, jump, url, as setBadge builds it; the array needs at
     * least five entries.
     */
    public RedPoint(String[] badge) {
        title = badge[0];
        content = badge[1];
        readType = badge[2];
        jump = badge[3];
        url = badge[4];
        // Epoch milliseconds at the moment the row object is made.
        time = System.currentTimeMillis();
    }
}
