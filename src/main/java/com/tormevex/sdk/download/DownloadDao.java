/*
 * Persists resumable download state in SQLite: one downloadfile row per URL with its thread count
 * and total length, and one downloadthread row per segment with thread id, start offset, segment
 * length and bytes written. Every method opens its own database through the helper and closes it
 * before returning, so no connection is held between calls. A save first deletes the URL's rows,
 * so it replaces them rather than appending. The two lookups match on URL and length together, so
 * a changed remote size reads as no record.
 */
package com.tormevex.sdk.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DownloadDao {
    private DownloadDbHelper helper;

    public DownloadDao(Context context) {
        helper = new DownloadDbHelper(context);
    }

    /**
     * 加载线程信息
     * 
     * @param url 下载路径
     * @return 返回该下载路径下所有下载线程的信息,key，序号;值，长度为4的数组，
     *         0 线程ID，1 开始点，2 块长度，3 已下载长度
     */
    public Map<Integer, Integer[]> loadThreadInfo(String url) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Matches on URL alone, unlike hasRecord; startDownload calls this only after hasRecord
        // has confirmed the length.
        Cursor cursor = db
                .rawQuery(
                        "select threadid,startPos,length, downlength from downloadthread where downpath=?",
                        new String[] {url});
        Map<Integer, Integer[]> data = new HashMap<Integer, Integer[]>();
        int i = 0;
        while (cursor.moveToNext()) {
            Integer[] info = new Integer[4];
            info[0] = cursor.getInt(0);
            info[1] = cursor.getInt(1);
            info[2] = cursor.getInt(2);
            info[3] = cursor.getInt(3);//已下载字节数
            // The key is a row counter starting at 0, not the thread id, which sits in info[0];
            // three rows give keys 0, 1 and 2 whatever their threadid values, and no rows give an
            // empty map.
            data.put(i++, info);
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * 保存线程信息
     * 
     * @param path 下载路径
     * @param infos 下载线程
     */
    public boolean saveDownloadInfo(String path, int threadCount, int fileSize,
            Map<Integer, Integer[]> infos) {
        // The delete uses its own connection and commits before the transaction below begins. If
        // an insert then fails, the rollback leaves the URL with no rows at all and false is
        // returned.
        deleteRecords(path);
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean flag = true;
        db.beginTransaction();
        try {
            String sql = "insert into downloadfile (downpath,threadcount,length) values(?,?,?)";
            // Numbers are passed as strings; the INTEGER columns store them as integers.
            db.execSQL(sql, new String[] {path, threadCount + "",
                    fileSize + ""});
            for (Map.Entry<Integer, Integer[]> entry : infos.entrySet()) {
                Integer[] info = entry.getValue();
                db.execSQL(
                        "insert into downloadthread(downpath, threadid, startPos,length,downlength) values(?,?,?,?,?)",
                        new String[] {path, info[0].intValue() + "", info[1].intValue() + "",
                                info[2].intValue() + "", info[3].intValue() + ""});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return flag;
    }

    /**
     * 删除记录
     * 
     * @param path 下载路径
     */
    public void deleteRecords(String path) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        // Both deletes share one transaction and commit together.
        db.execSQL("delete from downloadfile where downpath=?", new String[] {path});
        db.execSQL("delete from downloadthread where downpath=?", new String[] {path});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 是否存在下载记录
     * 
     * @param path 下载路径
     * @param length 文件长度
     * @return 存在记录时返回true
     */
    public boolean hasRecord(String path, int length) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from downloadfile where downpath=? and length=?",
                new String[] {path, length + ""});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count > 0;
    }

    /**
     * 获取下载线程数
     * 
     * @param path 下载路径
     * @param length 文件长度
     * @return 记录的线程数，无记录时返回0
     */
    public int queryThreadCount(String path, int length) {
        int threadCount = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select threadcount from downloadfile where downpath=? and length=?",
                new String[] {path, length + ""});
        // Only the first matching row is read. With no row, 0 is returned, and initDownload treats
        // any count that differs from its own thread count as a reason to start over.
        if (cursor.moveToNext()) {
            threadCount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return threadCount;
    }
}
