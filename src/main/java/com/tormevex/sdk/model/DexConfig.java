package com.tormevex.sdk.model;

/**
 * 下载配置类
 */
public class DexConfig {
    /**
     * 下载地址
     */
    private String url;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件保存路径
     */
    private String savePath;
    /**
     * 下载线程数
     */
    private int threadCount;

    /**
     * 设置下载地址
     * @param url 下载地址
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取文件名
     * @return 返回文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置文件名
     * @param fileName 文件名
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 设置保存路径
     * @param savePath 文件的保存路径
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * 获取下载线程数
     * @return 返回下载线程数量
     */
    public int getThreadCount() {
        return threadCount;
    }

    /**
     * 设置下载线程数
     * @param threadCount 下载线程数量
     */
    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }
}
