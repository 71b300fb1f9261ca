package com.obnezo.client.train.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import com.yin.common.library.UtilHelper;

/**
 * Image cache and downloader. Cached files live in a folder under the name MD5(url) plus the url's
 * extension, the name the callers look for before downloading. An instance adds a memory cache
 * and loads on a worker thread, answering on the main thread.
 */
public class ImageDownLoader {

	private LruCache<String, Bitmap> mMemoryCache;
	private File cacheDir;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}

	public ImageDownLoader(Activity activity) {
		// An eighth of the heap, counted in KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		mMemoryCache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		cacheDir = new File(Environment.getExternalStorageDirectory(), "cache");
	}

	public void addBitmapToMemoryCache(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		if (mMemoryCache.get(url) == null) {
			mMemoryCache.put(url, bitmap);
		}
	}

	/** Writes the bitmap to the file cache under the url's cache name. */
	public void AddBitmapLoaction(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File file = new File(cacheDir, getCacheName(url));
		try {
			OutputStream out = new FileOutputStream(file);
			Bitmap.CompressFormat format = url.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			bitmap.compress(format, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		}
	}

	/**
	 * Gives the image of url to the listener on the main thread: from memory, else from the file
	 * cache, else downloaded (and then kept in both). A failed download answers a null bitmap.
	 */
	public void downloadImage(final String url, final onImageLoaderListener listener) {
		Bitmap cached = mMemoryCache.get(url);
		if (cached != null) {
			listener.onImageLoader(cached, url);
			return;
		}
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				File file = new File(cacheDir, getCacheName(url));
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
				if (bitmap == null) {
					bitmap = download(url);
					if (bitmap != null) {
						AddBitmapLoaction(url, bitmap);
					}
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					public void run() {
						addBitmapToMemoryCache(url, result);
						listener.onImageLoader(result, url);
					}
				});
			}
		}.start();
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** MD5 of the url plus its extension (from the last "." after the last "/"). */
	private static String getCacheName(String url) {
		String name = UtilHelper.getMD5(url);
		int dot = url.lastIndexOf(".");
		if (dot > url.lastIndexOf("/")) {
			name += url.substring(dot);
		}
		return name;
	}

	/**
	 * The cached file of url in cacheDir, downloaded first when absent. Returns null when the
	 * server does not answer 200.
	 */
	public static Uri getImageURI(String url, File cacheDir) throws Exception {
		return getImageURI(url, url, cacheDir);
	}

	/**
	 * As getImageURI, for urls holding Chinese or other non-ASCII characters, which are
	 * percent-encoded (UTF-8) for the request. The cache name is made from the url as given.
	 */
	public static Uri getImageURI_CH(String url, File cacheDir) throws Exception {
		StringBuilder encoded = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == ' ') {
				encoded.append("%20");
			} else if (c > 127) {
				encoded.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
			} else {
				encoded.append(c);
			}
		}
		return getImageURI(url, encoded.toString(), cacheDir);
	}

	private static Uri getImageURI(String url, String requestUrl, File cacheDir) throws Exception {
		File file = new File(cacheDir, getCacheName(url));
		if (file.exists()) {
			return Uri.fromFile(file);
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} catch (Exception e) {
				// A partial file would pass for a cached image later.
				out.close();
				file.delete();
				throw e;
			}
			out.close();
			in.close();
			return Uri.fromFile(file);
		} finally {
			conn.disconnect();
		}
	}

	/** The file path of a file: or content: uri; null when there is none. */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String data = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * The image at path, scaled down by powers of two to about the screen's width; null for an
	 * empty path or a file that does not decode.
	 */
	public static Bitmap ThumbBitmap(String path, Context context) {
		if (path == null || path.equals("")) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
		int sampleSize = 1;
		while (targetWidth > 0 && options.outWidth / (sampleSize * 2) >= targetWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
