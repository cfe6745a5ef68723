/*
 * Downloads an image URL on a new thread and decodes it scaled down toward the width and height
 * set at construction. The result is posted through the given ImageView to the listener. Any
 * failure while fetching or decoding leaves the result null. The listener is read when the posted
 * task runs, not when the download starts.
 */
package com.quarafen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 在子线程下载网络图片，按窗口宽高缩小采样后回到主线程交给AfterBitmapDownLoadListener（失败时为null）。
 */
public class NetBitmapUtil {
	private int width, height;
	private AfterBitmapDownLoadListener listener;

	public interface AfterBitmapDownLoadListener {
		void doAfterBitmapDownLoad(Bitmap result);
	}

	public NetBitmapUtil(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setOnAfterBitmapDownLoadListener(AfterBitmapDownLoadListener listener) {
		this.listener = listener;
	}

	public void getBitmapFromNet(final ImageView imageView, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					// The whole body is buffered so it can be decoded twice, once for bounds and
					// once for pixels.
					byte[] data = out.toByteArray();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeByteArray(data, 0, data.length, options);
					options.inSampleSize = 1;
					// Power-of-two sampling against the constructor limits. With 480x800 limits, a
					// 1920x1080 image goes 1, 2, 4: 1920/4=480 still meets the limit, then
					// 1920/8=240 and 1080/8=135 stop the loop.
					while (options.outWidth / (options.inSampleSize * 2) >= width
							|| options.outHeight / (options.inSampleSize * 2) >= height) {
						options.inSampleSize *= 2;
					}
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				// post hands the callback to the view's UI thread, because this worker thread must
				// not touch views.
				imageView.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.doAfterBitmapDownLoad(result);
						}
					}
				});
			}
		}).start();
	}
}
