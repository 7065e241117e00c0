/*
 * displayImage answers at once from the static memory cache when it can. Otherwise it shows the
 * placeholder and queues a job on a shared three-thread pool; the job calls loadBitmap, stores the
 * result in the memory cache and posts it back to the main looper. loadBitmap reads the file cache
 * first and downloads only when the file is missing, so a url costs one download per cache
 * directory. The cache, pool and files are shared by every instance.
 */
package tv.u.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs: the placeholder at once, then the image, loaded off the UI thread from the
 * memory cache, the file cache in the app's cache directory or the network. The image is set only
 * while the view's tag still equals its url, since list rows are recycled.
 */
public class ImageManager {

	private static final String TAG = "ImageManager";

	/**
	 * LruCache's default sizeOf counts each entry as 1, so this holds at most 30 bitmaps, whatever
	 * their size.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(30);
	/**
	 * At most three loads run at once; further jobs wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private File cacheDir;
	private int placeholderId;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageManager(Context context, int placeholderId) {
		this.cacheDir = context.getCacheDir();
		this.placeholderId = placeholderId;
	}

	public void displayImage(final String url, final ImageView imageView) {
		// A null url skips the lookup, shows the placeholder and queues nothing.
		Bitmap cached = url == null ? null : memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(placeholderId);
		if (url == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(url);
				if (bitmap == null) {
					return;
				}
				// Cached even if the view has moved on, so the next request for this url is
				// answered at once.
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread after the load; a view whose tag was never set
						// to this url keeps the placeholder.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap loadBitmap(String url) {
		// Named by the url's hash code, so the same url always maps to the same file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				Utils.copy(in, out);
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			Log.e(TAG, "Unable to load " + url);
			// Deleting the file after a failed download means the next call fetches it again
			// instead of decoding a partly written one.
			file.delete();
			return null;
		}
	}
}
