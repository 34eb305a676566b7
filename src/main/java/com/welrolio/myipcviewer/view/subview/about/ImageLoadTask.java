/*
 * Downloads one FAQ image in the background with an HTTP GET from HttpUtil's client and decodes it
 * to a Bitmap. Back on the main thread, it sizes the ImageView to fit its width at the image's
 * aspect ratio. Any failure is printed and yields null, which leaves the placeholder in place.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.util.HttpUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.InputStream;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap>
{
	ImageView imageView;
	String imageUrl;
	final FaqDetailActivity activity;
	
	public ImageLoadTask(FaqDetailActivity activity, ImageView view, String url) {
		this.activity = activity;
		imageView = view;
		imageUrl = url;
	}
	
	protected Bitmap doInBackground(Void... params) {
		Bitmap result = null;
		
		try {
			Logger.debug("FAQDetail", "doInBackground url:" + imageUrl);
			HttpClient client = HttpUtil.getHttpClient(activity);
			
			HttpGet request = new HttpGet(imageUrl);
			HttpResponse response;
			
			try {
				response = client.execute(request);
				InputStream is = response.getEntity().getContent();
				result = BitmapFactory.decodeStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closes the response's connection, whether or not the picture decoded.
			client.getConnectionManager().shutdown();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	protected void showBitmap(Bitmap result) {
		Logger.debug("FAQDetail", "result == null ? " + (result == null));
        if (result != null && imageView != null) {
            int viewWidth = imageView.getWidth();
            int bitmapWidth = result.getWidth();
            int bitmapHeight = result.getHeight();

            // Images are never scaled above their natural width.
            if (viewWidth > bitmapWidth) {
                viewWidth = bitmapWidth;
            }

            // Keeps the aspect ratio. Example: a 600 px view and a 400x300 bitmap give 400x300; a
            // 300 px view gives 300 * 300 / 400 = 225. A view not yet laid out has width 0, which
            // gives 0x0.
            int viewHeight = viewWidth * bitmapHeight / bitmapWidth;

            imageView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));
            imageView.setImageBitmap(result);
        }
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		showBitmap(result);
	}
}
