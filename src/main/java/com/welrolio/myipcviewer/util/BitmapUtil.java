/*
 * Decodes images from a file or from part of a byte array at a caller-chosen downsampling factor.
 * It also writes a Bitmap to a JPEG file at quality 100 and reports success as a boolean.
 */
package com.welrolio.myipcviewer.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BitmapUtil {

	  //根据精度为sampleSize为目标文件产生一个Bitmap图像对象
		public static Bitmap decodeSampledFile(String fileName, int sampleSize) {  
	        Options options = new Options();  
	        // With inJustDecodeBounds set, the first decode only fills the size fields of options
	        // and returns no bitmap; those sizes are not read before the real decode.
	        options.inJustDecodeBounds = true;  
			BitmapFactory.decodeFile(fileName, options);  
	        // Each side is divided by the factor, e.g. 4 turns a 1600x1200 image into about
	        // 400x300; the decoder rounds the factor down to a power of two.
	        options.inSampleSize = sampleSize;  
	        options.inJustDecodeBounds = false;  
	        return BitmapFactory.decodeFile(fileName, options);  
	      }  
	      
		//根据精度为sampleSize产生Bitmap图像对象
	      public static Bitmap decodeSampledBytes(byte[] bytes, int bytesLength, int sampleSize) {
		  Options options = new Options(); 
          options.inJustDecodeBounds = true;  
		  BitmapFactory.decodeByteArray(bytes, 0, bytesLength, options);
          options.inSampleSize = sampleSize;  
          options.inJustDecodeBounds = false;  
          return BitmapFactory.decodeByteArray(bytes, 0, bytesLength, options);  
	     }
	      
	  //存储Bitmap图像为指定路径的jpeg文件，返回是否操作成功
	  public static boolean saveJpeg(Bitmap bmp,String filePath)
	  {
		  // Any exception from opening or compressing is swallowed and reported as false;
		  // try-with-resources closes the stream on every path.
		  try (FileOutputStream out = new FileOutputStream(filePath)) {
			  return bmp.compress(CompressFormat.JPEG, 100, out);
		  } catch (FileNotFoundException e) {
		  } catch (Exception e){
		  }
		  return false;
	  }
}
