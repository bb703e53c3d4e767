/*
 * Fetches one byte range of a file with an HTTP Range request and hands every chunk to its
 * listener, which for DownloadTask is messageHandler, called synchronously on this thread. The
 * range runs from startPos + downloadedLength up to the exclusive endPos, so a thread built with
 * saved progress continues where the previous one stopped. It sends what 0 per chunk, what 1 once
 * the stream ends while running, and what 2 on any exception, with the data needed to start a
 * replacement thread. downloadedLength grows only after the listener call for a chunk returns, so
 * it counts bytes the listener accepted.
 */
package com.tormevex.sdk.download;

import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
* 表示下载任务中的一个线程
* 该线程可以用于下载文件的某个块(由起始位置和结束位置定义)。
*/
public class DownloadThread extends Thread {
    // 下载线程在下载过程中使用的URL
    private URL url;
    // 下载处理类
    private DownloadListener listener;
    // 下载起始位置
    private int startPos;
    // 下载结束位置
    private int endPos;
    // 已经下载多少
    private int downloadedLength;
    // 是否结束
    private boolean finished = false;
    // 是否在运行
    public volatile boolean running = true;
    // 线程id
    public int threadId = -1;

    /**
    * 构造一个新的下载线程
    * @param listener 下载回调,用来在下载过程中通知进度
    * @param url 要下载的文件的URL
    * @param startPos 下载块的起始位置
    * @param length 下载块的长度
    * @param threadId 下载线程的ID
    */
    public DownloadThread(DownloadListener listener, URL url, int startPos,
            int length, int threadId) {
        this.url = url;
        this.startPos = startPos;
        this.listener = listener;
        this.threadId = threadId;
        // endPos is exclusive: start 4 with length 4 gives endPos 8, covering bytes 4 to 7.
        this.endPos = startPos + length;
    }

    /**
    * 构造一个新的下载线程
    * @param listener 下载回调,用来在下载过程中通知进度
    * @param url 要下载的文件的URL
    * @param startPos 下载块的起始位置
    * @param length 下载块的长度
    * @param downloadedLength 已下载的长度
    * @param threadId 下载线程的ID
    */
    public DownloadThread(DownloadListener listener, URL url, int startPos,
            int length, int downloadedLength, int threadId) {
        this.url = url;
        this.startPos = startPos;
        this.listener = listener;
        this.threadId = threadId;
        this.downloadedLength = downloadedLength;
        this.endPos = startPos + length;
        // 恢复的块已下载完成时不会再运行，直接视为完成
        this.finished = downloadedLength >= length;
    }

    /**
     * 线程的主要执行方法
     * 它负责实际的下载过程
     */
    @Override
    public void run() {
		// When saved progress already covers the segment, run returns without any message;
		// DownloadTask checks for that case itself after starting the threads.
		if (startPos + downloadedLength < endPos) {
			try {
				// 创建一个HTTP/HTTPS连接
				HttpURLConnection conn = DownloadTask.createRangeConnection(url,
						startPos + downloadedLength, endPos - 1);
				if (conn == null) {
					return;
				}
				InputStream inputStream = conn.getInputStream();
				// 按流的可读字节数分配缓冲区，至少1024字节
				int bufferSize = inputStream.available();
				bufferSize = bufferSize < 1024 ? 1024 : bufferSize;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				// 本次读取的数据在文件中的写入位置
				int beforePos;

				// 循环读取下载地址的流数据进行处理
				while ((length = inputStream.read(buffer, 0, buffer.length)) != -1
						&& running) {
					beforePos = startPos + downloadedLength;

					Message message = new Message();
					message.what = 0;
					message.getData().putInt("threadid", this.threadId);
					// The same array is passed for every chunk and refilled by the next read, so
					// the listener must write or copy it before returning, as messageHandler does.
					// Only the first offset bytes are valid.
					message.getData().putByteArray("buffer", buffer);
					message.getData().putInt("start", beforePos);
					message.getData().putInt("offset", length);
					listener.handleMessage(message);
					// 写入成功后才计入，失败重试时从该数据块重新下载
					downloadedLength += length;
				}
				// Reaching here with running still true means the stream ended, and finished is
				// set before the message so the completion check counts this thread. When running
				// was cleared, the chunk read in the last loop test is dropped and no completion
				// is reported.
				if (running) {
					finished = true;
					Message message = new Message();
					message.what = 1;
					message.getData().putInt("threadid", this.threadId);
					listener.handleMessage(message);
				}
				// 关闭流
				inputStream.close();
			} catch (Exception e) {
				// Also reached when the listener throws on a failed write. start is the segment
				// start, not the resume point; the task adds downLength, so start 4000, length
				// 4000 and 1500 done restart at bytes=5500-7999.
				Message msg = new Message();
				msg.what = 2;
				msg.getData().putInt("threadid", this.threadId);
				msg.getData().putInt("start", startPos);
				msg.getData().putInt("downLength", downloadedLength);
				msg.getData().putInt("allLength", endPos - startPos);
				listener.handleMessage(msg);
				e.printStackTrace();
			}
		}
	}

    /**
    * 检查下载块是否已完成
    * @return 如果下载块已完成，则返回true；否则，返回false
    */
    public boolean isFinished() {
        return finished;
    }

    /**
    * 获取已经下载的字节数
    * @return 已经下载的字节数
    */
    public int getDownloadedLength() {
        return downloadedLength;
    }

    public int getStartPos() {
		return startPos;
	}

	/**
	 * 获取线程下载的总长度
	 * @return  (int) 要下载的数据块或分段大小
	 */
	public int getSegmentLength() {
		// Equals the length given to the constructor, since endPos was start + length;
		// saveProgress stores it as the segment length.
		return endPos-startPos;
	}
}
