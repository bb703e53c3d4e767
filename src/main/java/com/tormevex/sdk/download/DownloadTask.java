/*
 * Runs one multi-threaded HTTP download into a single local file and reports progress to a
 * DownloadListener. initDownload must succeed first: it probes the URL for its length, checks the
 * directory and free space, picks a file name, and decides whether saved segment records can be
 * reused. startDownload then splits or restores the byte ranges and starts one DownloadThread per
 * range. Each thread reports through messageHandler, which writes chunks into the shared
 * RandomAccessFile, counts progress, detects completion and restarts failed ranges up to a retry
 * limit shared by the task. On completion the records are deleted; on final failure the current
 * progress is saved for a later resume.
 */
package com.tormevex.sdk.download;

import android.content.Context;
import android.os.Message;
import android.os.StatFs;

import com.tormevex.sdk.loader.SdkLogger;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载任务类
 * 管理文件下载的各个步骤，包括初始化下载、创建下载线程、处理下载进度等
 */
public class DownloadTask {

	// 唯一标识当前下载任务的ID
    private String taskId = "";
    // 已下载的文件大小
    private int downloadedSize = 0;
	// 文件总大小
    private int fileSize = 0;
    // 重试次数
    private int retryCount = 0;
    // 下载文件路径
    String savePath;
    // 下载文件名
    String fileName;
    // 下载任务监听器
    DownloadListener listener;
    // 使用随机访问文件，以便支持多线程下载，可以是实现文件的任意位置写入
    private RandomAccessFile outputFile;
    //下载线程管理数据库访问对象
    private DownloadDao downloadDao;
    // 下载地址
    private String currentUrl;
    // 下载线程数量
    private int threadNum;
    // 下载线程
    private DownloadThread threads[];
    // 处理子线程返回的消息
    DownloadListener messageHandler = new DownloadListener() {

        // Called directly on each download thread rather than posted to a looper. Making it
        // synchronized keeps the seek and write of one chunk together against other threads
        // sharing outputFile, and keeps downloadedSize and retryCount consistent. what 0 carries a
        // chunk, 1 reports a finished segment, and 2 reports a failed connection or write.
        public synchronized void handleMessage(Message msg) {
            int tag = msg.what;
            // The thread id doubles as the index into threads when a failed range is restarted
            // below.
            int taskid = msg.getData().getInt("threadid");
            if (tag == 0) {
            	// 下载线程读取到数据后通知，将数据写入文件并更新下载进度
                try {
                    // start is the absolute file offset and offset the number of valid bytes. The
                    // buffer can be longer than offset, because the thread reuses one array for
                    // every read.
                    int start = msg.getData().getInt("start");
                    int offset = msg.getData().getInt("offset");
                    byte[] buf = msg.getData().getByteArray("buffer");
                    // The seek is needed before every write, because chunks from different threads
                    // arrive interleaved at unrelated offsets.
                    outputFile.seek(start);
                    // 将获取的数据写入到指定文件位置处
                    outputFile.write(buf, 0, offset);
                    addDownloaded(offset);
                } catch (Exception e) {
                    // The rethrow lands in DownloadThread.run's catch, since this method runs on
                    // that thread. The thread has not yet added these bytes to its count, so the
                    // retry requests them again.
                    e.printStackTrace();
                    // 写入失败交给下载线程处理，按网络错误重试该数据块
                    throw new RuntimeException(e);
                }
            } else if (tag == 1) {
                // 某线程完成
            	// 检查所有下载线程是否完成
                if (isAllThreadsDone()) {
                    // A thread sets its finished flag before sending this message, so the check
                    // already counts it as done.
                    notifyCompleted();
                }
            } else if (tag == 2) {
                // retryCount counts failures across all threads, not per segment. With maxRetries
                // 5, the sixth failure message of the task ends it through notifyFailed, even if
                // each failure came from a different thread.
                retryCount++;
                if (retryCount>maxRetries) {
                	// 失败，如果重试次数大于最大重试次数则报错
                	notifyFailed();
                	return;
                }
                // 网络问题重新连接
                int start = msg.getData().getInt("start");
                // downLength is how many bytes of the segment were written. The replacement thread
                // resumes at start + downLength and keeps the same segment end.
                int downLength = msg.getData().getInt("downLength");
                int allLength = msg.getData().getInt("allLength");
                try {
                    URL url = new URL(currentUrl);
                    // The new thread takes the failed thread's slot so that isAllThreadsDone and
                    // saveProgress see it. It is started from inside the failing thread's own
                    // call.
                    threads[taskid] = new DownloadThread(messageHandler,url,
                            start, allLength, downLength, taskid);// 重新开辟下载线程
                    threads[taskid].start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 下载过程中出现的错误
    public String errorMessage;
    private final int maxRetries=5; // 最大重试5次

    /**
     * Only stores the id; all other state is set by initDownload, which must return -1 before
     * startDownload is called.
     */
    public DownloadTask(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 初始化下载
     * 1. 建立与下载文件的连接
     * 2. 检查服务器响应
     * 3. 验证文件大小
     * 4. 检查并创建保存目录
     * 5. 检查存储空间是否足够
     * 6. 初始化下载相关数据（文件名、文件大小等）
     * 7. 检查历史下载记录
     * 8. 准备文件输出流
     * @param url 下载地址
     * @param savePath 保存路径
     * @param fileName 文件名（可选）
     * @param listener 下载监听器
     * @param threadNum 下载线程数
     * @param context 上下文
     * @return 0:初始化失败 1:网络连接失败 2:服务器响应错误 3:文件大小无效
     *         4:存储路径无效 5:存储空间不足 -1:初始化成功
     */
    public int initDownload(String url, String savePath, String fileName,
            DownloadListener listener, int threadNum, Context context) {
        // Checks run in the javadoc's order and return at the first failure; any exception, such
        // as a connect or I/O error, reaches the catch and returns 0. For example, a server
        // answering 404 returns 2 before the save directory is touched.
        try {
        	//保存下载地址
			currentUrl = url;
			//创建一个连接
			HttpURLConnection conn = createConnection(new URL(url));
			//网络连接创建失败
			if (conn == null) {
				// createConnection returns null when opening the connection throws, for instance
				// when the URL does not yield an HttpURLConnection.
				return 1;
			}
			//连接到远程资源并准备通信
			conn.connect();
			//检查HTTP响应码是否为200（表示请求成功）
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				//获取要下载文件的大小，并判断文件大小是否大于0
				fileSize = conn.getContentLength();
				// getContentLength gives -1 when the server sends no length or the length exceeds
				// the int range, so such downloads stop here with code 3.
				if (fileSize <= 0) {
					errorMessage = "无效下载文件";
					return 3;
				}
			} else {
				errorMessage = "无法建立连接";
				return 2;
			}
            // 检查本地路径
            File downloadDir = new File(savePath);
            if (!downloadDir.exists()) {
				//如果路径不存在，则尝试创建一个新的目录
				if (!downloadDir.mkdirs()) {
                    // This message goes to the listener argument, because the listener field is
                    // assigned only further down.
                    Message msg = new Message();
                    msg.getData().putInt("type", 2);
                    msg.getData().putString("subtype", "failed");
                    msg.getData().putString("errorInfo", "notSavePath");
                    msg.getData()
                            .putString("info", "存储路径无效或sd卡正在使用!");
                    listener.handleMessage(msg);
                    errorMessage = "存储路径无效";
                    return 4;
                }
            }
            // Free space is compared with the whole file size, even when part of the file already
            // exists from an earlier run.
            long availableLength = getAvailableSpace(savePath);
            if (availableLength < fileSize) {
                Message msg = new Message();
                msg.getData().putInt("type", 2);
                msg.getData().putString("subtype", "failed");
                msg.getData().putString("errorInfo", "sdCardTooSmart");
                msg.getData().putString("info", "sd卡剩余存储空间不够!");
                listener.handleMessage(msg);
                errorMessage = "存储空间不足,无法继续下载";
                return 5;
            }
            //创建一个下载线程数据库访问对象
            downloadDao = new DownloadDao(context);
			//设置下载线程数
			this.threadNum = threadNum;
			 //将传入的监听器赋值给类的成员变量，用于在下载过程中进行回调
			this.listener = listener;
			//设置文件保存路径
			this.savePath = savePath;
			//如果传入的文件名为空或为空字符串，则通过服务器响应头解析文件名
            this.fileName = fileName;
            if (this.fileName == null || this.fileName.equals("")) {
				//根据HTTP 响应头中的信息解析文件名
				this.fileName = resolveFileName(conn);//解析文件名
            }
            //创建一个文件对象，表示将要下载到的本地文件
            File saveFile = new File(downloadDir, this.fileName);
			//判断保存路径和文件是否存在
			if (!saveFile.exists()) {
				// 如果文件不存在，则意味着是一个新的下载，需要删除该URL对应的所有下载记录
				downloadDao.deleteRecords(url);
			} else {
				//文件已存在，检查记录的线程数是否与本次一致
				if (downloadDao
						.queryThreadCount(url, fileSize) != threadNum) {
					//如果线程数量发生了改变，删除原先的下载文件和下载记录
					saveFile.delete();
					// queryThreadCount returns 0 when no record matches this URL and the new
					// fileSize. So an existing file with no record, a record for another length,
					// and a changed thread count all restart from scratch; a file saved with 3
					// threads is deleted when 4 are now requested.
					downloadDao.deleteRecords(url);
				}
			}
            // Mode rw creates the file if it is missing and keeps existing bytes, so a resumed
            // download writes new chunks over the old file at their offsets.
            outputFile = new RandomAccessFile(saveFile, "rw");
        } catch (Exception e) {
            SdkLogger.logException(e);
            return 0;
        }
        return -1;
    }

    /**
     * 创建一个到指定 URL 的 HTTP 连接
     * 1. 建立HTTP连接
     * 2. 设置连接参数
     * 3. 设置请求方法为GET
     * 
     * @param url 要连接的 URL 地址
     * @return 返回 HttpURLConnection 对象，如果发生异常则返回 null
     */
    public static HttpURLConnection createConnection(URL url) {
		// Only configures the request; nothing is sent until connect or a read. With no Range
		// header the server answers with the whole body, which initDownload uses to read the total
		// length.
		try {
			//建立一个 URL 连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			//设置连接超时时间为10000毫秒(10秒)
			conn.setConnectTimeout(10000);
			//设置请求方法为GET
			conn.setRequestMethod("GET");
			conn.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url.toString());
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			return conn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 创建一个 HttpURLConnection 对象用于处理对 URL 的 HTTP 请求，并设置范围
	 * 1.建立HTTP连接
	 * 2.设置请求方法为GET
	 * 3.设置请求头，包括范围参数
	 * 
	 * @param url               需要连接的 URL 对象
	 * @param startRange        开始范围
	 * @param endRange          结束范围
	 * @return                  返回一个配置好的 HttpURLConnection 对象，如果发生异常则返回 null
	 */
	public static HttpURLConnection createRangeConnection(URL url,
			int startRange, int endRange) {
		// HTTP Range ends are inclusive, so endRange is the last byte wanted. DownloadThread
		// passes endPos - 1, so a segment starting at 0 with length 100 asks for bytes=0-99.
		try {
			//建立一个 URL 连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			//设置连接超时时间为5000毫秒(5秒)
			conn.setConnectTimeout(5000);
			//设置请求方法为GET
			conn.setRequestMethod("GET");
			//设置请求头
			conn.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			//设置语言
			conn.setRequestProperty("Accept-Language", "zh-CN");
			//设置来源页
			conn.setRequestProperty("Referer", url.toString());
			//设置字符编码格式
			conn.setRequestProperty("Charset", "UTF-8");
			//设置范围参数
			conn.setRequestProperty("Range", "bytes=" + startRange + "-"
					+ endRange);
			//设置用户代理
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			//设置连接方式为保持连接
			conn.setRequestProperty("Connection", "Keep-Alive");
			return conn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
    /**
     * 解析文件名
     * 1. 从 URL 路径中解析出文件名
     * 2. 如果 URL 中没有文件名信息，则从 HTTP 响应头中解析
     * 3. 如果以上方法都无法获取文件名，则自动生成一个随机的.tmp文件名
     * 
     * @param conn HTTP 连接
     * @return 解析出的文件名
     */
    private String resolveFileName(HttpURLConnection conn) {
		//获取 URL 字符串
		String filename = currentUrl.substring(currentUrl.lastIndexOf('/') + 1);
		// The candidate is everything after the last '/' of the URL; a URL ending in
		// /files/app.bin gives app.bin. A trailing '/' gives an empty name, and '.' or '..' are
		// rejected because they would name the directory itself or its parent.
		if (filename == null || "".equals(filename.trim()) || ".".equals(filename) || "..".equals(filename)) {// 如果获取不到文件名称
			// getHeaderField(i) returns null past the last header, which ends this otherwise
			// unbounded loop.
			for (int i = 0;; i++) {
				String mine = conn.getHeaderField(i);
				if (mine == null) {
					break;
				}
				// 状态行没有键，键可能为null
				String key = conn.getHeaderFieldKey(i);
				if (key != null && "content-disposition".equals(key
						.toLowerCase())) {
					// Captures the text after filename=, skipping an opening quote and stopping at
					// the next quote or semicolon; attachment; filename="app.bin" yields app.bin.
					Matcher m = Pattern.compile(".*filename=\"?([^\";]*)", Pattern.CASE_INSENSITIVE).matcher(
							mine);
					if (m.find()) {
						String name = baseName(m.group(1));
						// A header value that reduces to no usable name falls through to later
						// headers and finally to the random name.
						if (name != null) {
							return name;
						}
					}
				}
			}
			// The random name differs on every run, so a later initDownload for the same URL never
			// finds this file. The records are then cleared and the download starts over.
			filename = UUID.randomUUID() + ".tmp";// 默认取一个文件名
		}
		return filename;
	}

	/**
	 * Keeps only the part after the last slash or backslash, so a header value that carries
	 * directories still names a file directly inside the save directory. dir/sub/app.bin gives
	 * app.bin, while a/.. or a trailing separator gives null.
	 */
	private static String baseName(String name) {
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if ("".equals(base.trim()) || ".".equals(base) || "..".equals(base)) {
			return null;
		}
		return base;
	}

    /**
     * 开始下载
     * 
     * @return 已下载的文件大小
     * @throws Exception 下载失败时抛出异常
     */
    public int startDownload() throws Exception {
        // Needs a successful initDownload, which supplies downloadDao, threadNum, fileSize and
        // outputFile. Returns downloadedSize as it stands once all threads have been started.
        try {
			//创建URL对象
			URL url = new URL(currentUrl);
			// 创建下载线程对象数组，每个线程负责下载文件的某部分
			threads = new DownloadThread[threadNum];
			// 判断是否存在下载了的记录
            if (downloadDao.hasRecord(currentUrl, fileSize)) {
				//有，获取下载信息
				Map<Integer, Integer[]> downLog = downloadDao.loadThreadInfo(currentUrl);
				// Saved rows are used as stored: each thread gets its saved start, segment length
				// and bytes done, so it resumes at start + done. The done bytes are summed into
				// downloadedSize; rows with 4, 4 and 1 done for a 10-byte file give 9.
				if (downLog.size() > 0) {
					int i = 0;
					for (Map.Entry<Integer, Integer[]> entry : downLog
							.entrySet()) {
						Integer[] value = entry.getValue();
						// The argument order is start, length, downloaded, thread id, which maps
						// info slots 1, 2, 3 and 0.
						threads[i] = new DownloadThread(messageHandler,url, value[1], value[2], value[3],
                                value[0]);
						downloadedSize += value[3];
						i++;
					}
				}
            } else {
				// 如果文件大小不能被线程数整除，每个线程处理的数据长度向上取整
				int block = fileSize % threads.length == 0 ? fileSize/ threads.length : fileSize / threads.length + 1;
				//对于每个索引，计算出该线程应该处理的数据块的起始位置，并创建一个新的 DownloadThread 对象
				for (int i = 0; i < threadNum; i++) {
					//计算出第 i个线程应该处理的数据块的起始位置
					int start = i * block;
					// For example, fileSize 10 with 3 threads gives block 4, so starts 0, 4 and 8
					// with lengths 4, 4 and 2, the last shortened by the check below.
					int length = block;
					// 最后一个数据块可能不足一个完整块
					if ((i + 1) * block > fileSize) {
						//计算出最后一个线程应该处理的字节数
						length = fileSize - start;// 剩下的已经不足块
					}
					threads[i] = new DownloadThread(messageHandler,
							url, start, length,i);
				}
            }
			for (int i = 0; i < threadNum; i++) {
				// Slots stay null when fewer saved rows than threads were loaded; they are skipped
				// here and count as done in isAllThreadsDone.
				if (threads[i] != null) {
					// setPriority(7) 是一个较高的优先级，意味着这个线程会更频繁地获得 CPU 时间片。
					// 然而，请注意，这只是一个建议，并不能保证线程一定会优先于其他优先级较低的线程执行。
					threads[i].setPriority(7);
					//执行一个线程
					threads[i].start();
				}
			}
			// Threads whose saved segment is already complete send no messages. A resume where
			// every segment was done would therefore never reach the completion branch of
			// messageHandler, so this check covers that case, with addDownloaded(0) sending a
			// final progress update first.
			if (downloadedSize >= fileSize) {
				this.addDownloaded(0);
				notifyCompleted();
			}
        } catch (Exception e) {
            // Any failure here, from a malformed URL to a database error, is printed and replaced
            // by a new Exception with a fixed message.
            e.printStackTrace();
            //创建一个 Exception 对象，并设置错误信息。
            throw new Exception("file download fail");
        }
        return downloadedSize;
    }

    /** 
     * 判断是否所有的下载线程(threads)都已经完成了它们的下载任务
     * @return 该方法返回一个布尔值。如果所有线程都已经完成下载任务，则返回 true；否则，返回 false
     */
    private boolean isAllThreadsDone() {
		//所有的下载线程都已经完成了它们的下载任务，返回true
		for (int i = 0; i < threads.length; i++) {
			// Null slots count as done, and a resumed thread built from a complete saved segment
			// is finished from construction.
			if (threads[i] != null && !threads[i].isFinished()) {
				return false;
			}
		}
		return true;
	}

    /**
     * For chunks this runs under messageHandler's lock. The count is kept even without a listener,
     * and each call reports the running total against fileSize as message type 1.
     */
    private void addDownloaded(int size) {
        downloadedSize += size;

        if (listener == null)
            return;
        Message msg = new Message();
        msg.getData().putInt("type", 1);
        msg.getData().putInt("filesize", fileSize);
        msg.getData().putString("id", taskId);
        msg.getData().putInt("downloadSize", downloadedSize);
        listener.handleMessage(msg);
    }

    private void notifyCompleted() {
        // Records are dropped first. A later initDownload for this URL with a nonzero thread count
        // then finds no record, deletes the existing file and downloads it again.
        downloadDao.deleteRecords(currentUrl);
        try {
            outputFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener == null)
            return;
        Message msg = new Message();
        // Type 3 marks completion, beside 1 for progress and 2 for failure; path and filename let
        // the listener locate the finished file.
        msg.getData().putInt("type", 3);
        msg.getData().putString("path", savePath);
        msg.getData().putString("filename", fileName);
        msg.getData().putString("id", taskId);
        listener.handleMessage(msg);
    }

    private void notifyFailed() {
        // Saving first lets a later run with the same URL, file size and thread count resume from
        // the bytes each thread had written.
        saveProgress();

        if (listener == null)
            return;
        Message msg = new Message();
        // Unlike the type 2 messages from initDownload, this one carries the task id but no
        // subtype or error text.
        msg.getData().putInt("type", 2);
        msg.getData().putString("id", taskId);
        listener.handleMessage(msg);
    }

    /**
     * 获取可用存储空间
     * 
     * @param filePath 文件路径
     * @return 可用空间大小（单位：字节）
     */
    public static long getAvailableSpace(String filePath) {
        File path = new File(filePath);
        if (!path.exists())// 路径不存在时返回0
            return 0;
        StatFs stat = new StatFs(path.getPath());
        // Holding both values in long makes the multiplication 64-bit; 4096-byte blocks times
        // 1,000,000 free blocks gives 4,096,000,000 bytes without int overflow.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /** 
     * 将当前所有下载线程的信息保存到数据库中，以便在下载过程中断时可以恢复下载
     */
	private void saveProgress() {
		// With no threads created, nothing is written and the database is left unchanged.
		if (threads == null) {
			return;
		}
		/**
		 * 键为线程序号；值为长度为4的数组，
		 * 依次为线程ID、开始点、块长度、已下载字节数
		 */
		Map<Integer, Integer[]> downLog = new ConcurrentHashMap<Integer, Integer[]>();
		for (int i = 0; i < threadNum; i++) {
			Integer[] info = new Integer[4];
			// info[3] counts only bytes the handler has written, because a thread adds to its
			// count after the write returns; this is what loadThreadInfo later hands back to
			// startDownload.
			info[0] = threads[i].threadId;// 线程ID
			info[1] = threads[i].getStartPos();// 开始点
			info[2] = threads[i].getSegmentLength();// 获取原始分配的线程下载块长
			info[3] = threads[i].getDownloadedLength();// 获取从"起点位置"到"当前下载位置"的累计字节数。
			downLog.put(i, info);
		}
		if (downloadDao != null) {
			// saveDownloadInfo replaces all rows for this URL, so only the latest snapshot is
			// kept.
			downloadDao.saveDownloadInfo(currentUrl, threadNum, fileSize,downLog);
		}
    }

}
