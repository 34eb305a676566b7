/*
 * Holds independent file helpers with no shared state. They build an Intent that plays a local
 * video in a matching player and grab a frame near the start of a video. They also format byte
 * counts, delete a tree while broadcasting a media-scan request per removed path, gather every
 * non-directory file under a path, and copy an InputStream to a path.
 */
package com.welrolio.myipcviewer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import com.welrolio.myipcviewer.common.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class FileUtil {

	public static Intent createVideoViewIntent(File videoFile) { //使用默认的播放器来播放本地视频
    	Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				 
		intent.putExtra("oneshot", 0); 
		intent.putExtra("configchange", 0);
		Uri uri = Uri.fromFile(videoFile);
		intent.setDataAndType(uri, "video/*");
		return intent;
	}
    
	//视频文件缩略图获取方法，耗时操作，宜在后台线程调用
	 @SuppressLint("NewApi")
 	public static Bitmap getVideoFrame(String videoFilePath) {		
 	        Bitmap bitmap = null;
 			// Below API 10 the method returns null without touching the file.
 			if (Build.VERSION.SDK_INT >= 10) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(videoFilePath);
				// Any failure from setDataSource or frame extraction leaves bitmap null, so null
				// covers both an old platform and an unreadable file.
				bitmap = retriever.getFrameAtTime(10,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//取10微秒处最近的关键帧
			}		
			catch (IllegalArgumentException ex) {
				// Assume this is a corrupt video file
			} catch (RuntimeException ex) {
				// Assume this is a corrupt video file.
			} finally {
				try {
					// Runs in the finally block so the retriever is released even when extraction
					// threw.
					retriever.release();
				} catch (Exception ex) {
					// Ignore failures while cleaning up.
				}
			}
 			}
 	        return bitmap; 	       
 	  }
		 
	 /**
	  * Units are binary (1 KB = 1024 bytes). Traces: 500 gives "500B", 1536 gives "1.5KB",
	  * 150*1024*1024 gives "150MB" and 3*1024^3 gives "3.0GB". Negative sizes fall through to the
	  * bytes branch, e.g. "-5B".
	  */
	 public static String formatFileSize(long size) {
		 long oneM = 1024 * 1024;
		 long oneG = oneM * 1024;
		 String ret = "";
		 if (size >= oneG) {
             ret = String.format(Locale.US, "%.1fGB", size / (float)oneG);
         } else if (size >= oneM) {    
        	 float f = size / (float) oneM;
        	 // Only values strictly above 100 drop the decimal, so exactly 100 MB still prints
        	 // "100.0MB".
        	 if(f > 100) {
        		 ret = String.format(Locale.US, "%.0fMB", size / (float)oneM);
        	 } else {
        		 ret = String.format(Locale.US, "%.1fMB", size / (float)oneM);
        	 }                     
         } else if (size >= 1024) {
        	 float f = size / (float) 1024;
        	 if(f > 100) {
        		 ret = String.format(Locale.US, "%.0fKB", size / (float)1024); 
        	 } else {
        		 ret = String.format(Locale.US, "%.1fKB", size / (float)1024); 
        	 }         
         } else {
             ret = String.format(Locale.US, "%dB", size);
         }
		 return ret;
	 }
   
	 /**
	   * 扫描和删除目标，每删除一个文件或目录都会发出媒体扫描广播
	   * @param file 目标文件或目标路径
	   * @param context 用于删除完成后通知媒体文件浏览器以便更新显示的Context
	   */
	  public static void scanAndDelete(File file, Context context){ 
		    // One Intent is reused for every broadcast in this call; setData replaces its URI
		    // before each send.
		    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   	   
		    if(file.isFile()){    
		    	intent.setData(Uri.fromFile(file));
		    	// The delete happens before the broadcast, and its boolean result is ignored, so a
		    	// scan is requested even if deletion failed.
		    	file.delete();
		    	context.sendBroadcast(intent);       
		        return;  
		      }
		    if(file.isDirectory()){    
		        File[] childFiles = file.listFiles();    
		        // A null listing, such as from an I/O error, is handled like an empty directory.
		        if(childFiles == null || childFiles.length == 0){    
		        	intent.setData(Uri.fromFile(file));
			    	file.delete();
			    	context.sendBroadcast(intent); 
		            return;    
		          }    
		        // Children are processed depth first so the directory is emptied before its own
		        // delete. A path that is neither file nor directory, e.g. a missing one, gets no
		        // action and no broadcast.
		        for(int i=0; i<childFiles.length; i++){    
		        	scanAndDelete(childFiles[i], context);    
		          }    
		        intent.setData(Uri.fromFile(file));
		    	file.delete();
		    	context.sendBroadcast(intent); 		         
		      }                
    }
	
	 /**
	  * Adds File objects for non-directory paths only; directories are never added and a missing
	  * target adds nothing. Order follows listFiles, which is unspecified.
	  */
	 public static void collectFiles(File targetFile, ArrayList fileList) {
		if (targetFile.exists()) {
			if (targetFile.isDirectory()) { // 进行递归调用
				File[] list = targetFile.listFiles();
				if (list != null) {
					for (int i = 0; i < list.length; i++) {
						collectFiles(list[i], fileList);
					}
				}
			} else { // 到达文件
				fileList.add(targetFile);
			}
		}
	}

	/**
	 * 用于把输入流写为文件
	 * 
	 * @param path
	 *            文件的完全的路径(全路径，带扩展名如存为test.txt文件，就写/mnt/sdcard/test.txt
	 *            )字符串形式
	 * @param is
	 *            输入流
	 */
	public static void writeStreamToFile(String path, InputStream is) {
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(is);
			fos = new FileOutputStream(path);
			// Copies in 1 KiB chunks; read may return fewer bytes than the buffer holds, so only n
			// bytes are written, and -1 marks the end.
			byte[] buffer = new byte[1024];
			int n = 0;
			while ((n = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, n);
			}
		} catch (FileNotFoundException e) {
			Logger.d("FileUtil","FileNotFoundException:"+e.getMessage());
		} catch (IOException e) {
			Logger.d("FileUtil","IOException:"+e.getMessage());
		} catch (Exception e) {
			Logger.d("FileUtil","Exception:"+e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.d("FileUtil","fos IOException:"+e.getMessage());
				}
			}
			// Closing the BufferedInputStream also closes the caller's InputStream it wraps.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					Logger.d("FileUtil","bis IOException:"+e.getMessage());
				}
			}			
		}
	}
}
