/*
 * Loads images for ImageViews from the memory cache, else from a given file or a downloaded cache
 * file. load sets a placeholder at once and reads the bitmap on a shared three-thread pool. The
 * result returns through a main-thread handler that caches it and shows it only if the view still
 * wants that key. The pool, handler and memory cache are static and shared by all subclasses; each
 * instance keeps its own request map, placeholder and size settings.
 */
package com.garnolor.common;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.garnolor.AppContext;
import com.garnolor.AppException;
import com.garnolor.WebApi;
import com.garnolor.utils.FileUtils;
import com.garnolor.utils.GraphicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载：先查内存，再查缓存文件，没有则下载到缓存文件；读取在后台线程，显示在主线程。
 * 列表中复用的 ImageView 只显示最后一次请求的图片。
 */
public class ImageAsyncLoader {

	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	private static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Holds up to an eighth of the heap limit in bytes, counted by each bitmap's byte size; a 256
	 * MB limit allows 32 MB.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** 每个 ImageView 最后一次请求的图片（只在主线程读写） */
	private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();

	private int defaultImage;

	/** loadBitmapByID 的尺寸后缀，见 WebApi.getImageUrl */
	protected String sizeSuffix = "";

	/** 读取时的最小边长，0 为屏幕宽度 */
	protected int imageSize;

	protected ImageAsyncLoader() {
	}

	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	public void loadBitmapByID(String pictureId, ImageView imageView) {
		loadBitmap(TextUtils.isEmpty(pictureId) ? null : WebApi.getImageUrl(pictureId, sizeSuffix), imageView);
	}

	public void loadBitmap(String url, ImageView imageView) {
		load(url, null, imageView);
	}

	public void loadBitmap(File file, ImageView imageView) {
		// The modification time in the key makes a rewritten file load again instead of hitting
		// the memory cache.
		load(file.getPath() + "@" + file.lastModified(), file, imageView);
	}

	private void load(final String key, final File localFile, final ImageView imageView) {
		// Recording the key first makes the latest request win: a result for an older key of this
		// view is dropped.
		requests.put(imageView, key);
		// The class-name prefix caches one URL separately for loaders that read it at different
		// sizes.
		final String cacheKey = getClass().getName() + key;
		Bitmap bitmap = key == null ? null : memory.get(cacheKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultImage != 0) {
			imageView.setImageResource(defaultImage);
		} else {
			imageView.setImageDrawable(null);
		}
		// A null or empty key stops after the placeholder, and a pending result for this view no
		// longer matches.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		pool.execute(new Runnable() {

			@Override
			public void run() {
				File file = localFile != null ? localFile : download(key);
				final Bitmap bitmap = file == null ? null : readImage(file);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A failed read caches nothing and leaves the placeholder; a good one is
						// cached even when the view has moved on.
						if (bitmap != null) {
							memory.put(cacheKey, bitmap);
							if (key.equals(requests.get(imageView))) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 读取图片文件，子类可改变尺寸或裁剪；失败返回 null
	 */
	protected Bitmap readImage(File imageFile) {
		int size = imageSize > 0 ? imageSize : AppContext.getRes().getDisplayMetrics().widthPixels;
		return GraphicUtils.compressImageSize(imageFile.getPath(), size, size);
	}

	/** 下载到缓存文件，已缓存则直接返回；失败返回 null */
	private static File download(String url) {
		try {
			// The cache file name is the 32-character hex MD5 of the URL's UTF-8 bytes.
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				name.append(String.format("%02x", b));
			}
			File file = FileUtils.findImage(name.toString());
			if (file.exists()) {
				return file;
			}
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				// Each thread writes its own temp file and renames it into place, so two threads
				// fetching one URL never share a file and readers never see a partial one; a
				// failed rename returns null.
				File tmp = new File(file.getPath() + ".tmp" + Thread.currentThread().getId());
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
					in.close();
				}
				return tmp.renameTo(file) ? file : null;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			AppException.handle(e);
			return null;
		}
	}
}
