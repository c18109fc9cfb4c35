/*
 * Names the parts of a feeds content provider under authority com.solvotix.app: its content URI,
 * its dir and item MIME types, its column names and a default sort. The private constructor blocks
 * instantiation.
 */
package com.solvotix.app;

import android.net.Uri;
import android.provider.BaseColumns;

public class FileCloums implements BaseColumns{
    public static final String AUTHORITY = "com.solvotix.app";
    
    private FileCloums() {}
    
    // 定义内容收供者的路径
    public static final Uri CONTENT_URI = 
        Uri.parse("content://" + AUTHORITY + "/feeds");
    public static final String CONTENT_TYPE = 
        "vnd.android.cursor.dir/feeds";
    public static final String CONTENT_ITEM_TYPE = 
        "vnd.android.cursor.item/feeds";
    
    /**
     * Sorts on mtime, the same column as LAST_MODIFY_TIME, newest first.
     */
    public static final String DEFAULT_SORT_ORDER = "mtime DESC";
    public static final String FILENAME = "feed_id";
    public static final String LAST_MODIFY_TIME = "mtime";
    public static final String CREATE_TIME = "ctime";
    public static final String ID = "_id";
}
