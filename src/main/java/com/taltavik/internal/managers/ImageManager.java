/*
 * Saves images shown by views as PNG files and refers to each by a content hash. hashBitmap
 * samples 200 pixels at positions from a fixed-seed random table and sums them with weights from
 * the same table. saveBitmapToFile writes a file and a database row only for hashes not seen
 * before, and hashes already in the database are loaded at construction. saveViewInFile caches the
 * hash for each drawable in a weak map, so an unchanged drawable is not hashed again.
 * onFrameCaptured turns shouldSaveImage on for one frame out of every FRAMES_BETWEEN_IMAGE_SAVE.
 */
package com.taltavik.internal.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taltavik.Taltavik;
import com.taltavik.internal.dao.DbEntry;
import com.taltavik.internal.dao.DbImage;
import com.taltavik.internal.db.BaseDbManager;
import com.taltavik.internal.util.Conts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.WeakHashMap;

public class ImageManager extends BaseManager {
	private static ImageManager mInstance;
	private final int numIterations = 200; // constant value of the iterations for Hashing bitmap
	private int frameCountsaveImage = 0;

	/**
	 * Holds pairs: each even entry picks a pixel and the odd entry after it is that pixel's
	 * weight.
	 */
	private int[] randomNumbers;
	private HashSet<Long> imageHashes;
	private boolean shouldSaveImage=true;
	private int divider = Conts.IMAGE_HASH_DIVIDER;
	private WeakHashMap<Drawable, DrawableData> drawableDataMap = new WeakHashMap<>();

	public static ImageManager getInstance() {
		if (mInstance == null) {
			mInstance = new ImageManager();
		}

		return mInstance;
	}

	public int getDivider() {
		return divider;
	}

	private ImageManager() {

		randomNumbers = new int[numIterations * 2];

		// The fixed seed makes the table the same on every run, so a hash computed now matches the
		// hashes loaded from the database.
		Random rand = new Random(2847);
		for (int i = 0; i < numIterations * 2; i++) {
			randomNumbers[i] = rand.nextInt();
		}

		imageHashes = new HashSet<>();
		DbImage imageEntity = new DbImage();
		ArrayList<DbEntry> result = BaseDbManager.getInstance(Taltavik.injector().getContext()).query(imageEntity, null, imageEntity.getIdColumnName(), null, null, null, true);
		if (result != null) {
			for (DbEntry entry : result) {
				DbImage image = (DbImage) entry;
				imageHashes.add(image.getHash());
			}
		}
	}

	// Samples pixels at fixed pseudo-random positions and sums them with fixed weights
	public long hashBitmap(Bitmap bitmap) {

		long sum = 0;
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		int size = height * width;

		for (int i = 0; i < numIterations; i++) {
			int pixelIndex = Math.abs(randomNumbers[2 * i]) % size;
			// The index is split by the height, giving x from 0 to width-1 and y from 0 to
			// height-1; with width 4 and height 3, index 7 gives x = 2 and y = 1.
			int color = bitmap.getPixel(pixelIndex / height, pixelIndex % height);
			sum += randomNumbers[2 * i + 1] * color;

		}

		return sum;
	}

	public boolean getShouldSaveImage() {
		return shouldSaveImage;
	}

	/**
	 * Returns the image hash, or 0 if writing the file failed. The file is named after the hash
	 * inside the app's private image folder.
	 */
	public long saveBitmapToFile(Bitmap bitmap) {
		Long hash = hashBitmap(bitmap);
		// If image already saved, return its hash, no need to create file
		boolean exist = hashExists(hash);
		if (exist == true) {
			return hash;
		}
		File directory = Taltavik.injector().getContext().getDir(Conts.IMAGE_PATH, Context.MODE_PRIVATE);
		try {
			saveImageToFile(bitmap, hash, directory);
			StorageManager.getInstance().addFileToStorageCounter(directory + "/" +hash.toString() +".png");

		} catch (IOException e) {
			ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
			return 0;
		}
		saveImageToDb(hash, directory.getAbsolutePath());
		// The hash is remembered only after the file and the database row are written, so a failed
		// write is attempted again the next time.
		imageHashes.add(hash);
		return hash;

	}
	
	private boolean hashExists(long hash) {
		if (imageHashes.contains(hash)) {
			return true;
		}

		return false;
	}

	private void saveImageToDb(long hash, String path) {
		DbImage image = DbImage.getInitializedObject(hash, path);
		BaseDbManager.getInstance(Taltavik.injector().getContext()).insert(image);
	}

	private void saveImageToFile(Bitmap bitmap, Long hash, File directory) throws IOException {
		File filePath = new File(directory, hash.toString() + ".png");
		OutputStream outStream = new FileOutputStream(filePath);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
			outStream.flush();
		} finally {
			outStream.close();
		}
	}

	/**
	 * Uses an ImageView's drawable, or the background of any other view. Returns 0 when there is
	 * nothing to save or the save fails, otherwise the image hash.
	 */
	public long saveViewInFile(View view, boolean force) {
		Drawable drawable;
		if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			drawable = iv.getDrawable();
		} else {
			drawable = view.getBackground();
		}
		if (drawable == null) { // No bitmap to save
			return 0;
		}
		Bitmap bitmap = null;
		boolean drawableExist = false;
		// drawableDataMap holds its keys weakly, so an entry disappears once its drawable is collected.
		if (drawableDataMap.containsKey(drawable)) {
			drawableExist = true;
			DrawableData data = drawableDataMap.get(drawable);
			// A dirty entry, or a forced call, falls through and saves again.
			if (data.isDirty || force) {

			} else {
				return data.getImageHash(); // Return Hash
			}
		}
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			view.setDrawingCacheEnabled(true);
			Bitmap cache = view.getDrawingCache();
			if (cache == null) {
				view.setDrawingCacheEnabled(false);
				return 0;
			}
			// Copies the drawing cache, because the cache is released when it is disabled below.
			bitmap = Bitmap.createBitmap(cache);
		}

		if (bitmap == null) { // No bitmap to save. In theory this should never
								// happen
			return 0;
		}
		view.setDrawingCacheEnabled(false);
		long hash = saveBitmapToFile(bitmap);
		if (drawableExist) {
			DrawableData data = drawableDataMap.get(drawable);
			data.setImageHash(hash);
			if (data.isCallbackExist()) {
				data.setDirty(false); // Image in HashMap and hash in image
										// manager = can use previous data
			}

		} else {
			// New entries start clean with this hash, so later calls return it without saving
			// again unless forced. A failed save (hash 0) starts dirty, so the next call tries again.
			DrawableData data = new DrawableData(hash == 0, hash);
			drawable.getCallback();
			drawableDataMap.put(drawable, data);
		}

		return hash;
	}

	@Override
	protected void onFrameCaptured() {
		// With FRAMES_BETWEEN_IMAGE_SAVE at 5, shouldSaveImage is true on frames 5, 10, 15 and so
		// on, and false in between. It starts true before the first frame.
		frameCountsaveImage++;
		if(frameCountsaveImage == Conts.FRAMES_BETWEEN_IMAGE_SAVE) {
			shouldSaveImage = true;
			frameCountsaveImage = 0;
		} else {
			shouldSaveImage = false;
		}
	}

	/**
	 * Per-drawable cache entry: the last saved hash and whether that hash must be computed again.
	 */
	private class DrawableData {
		boolean isDirty;
		long imageHash;
		boolean callbackExist;

		DrawableData(boolean isDirty, long imageHash) {
			this.isDirty = isDirty;
			this.imageHash = imageHash;
			callbackExist = false;
		}

		public long getImageHash() {
			return imageHash;
		}

		public boolean isDirty() {
			return isDirty;
		}

		public boolean isCallbackExist() {
			return callbackExist;
		}

		public void setDirty(boolean dirty) {
			isDirty = dirty;
		}

		public void setCallbackExist(boolean callbackExist) {
			this.callbackExist = callbackExist;
		}

		public void setImageHash(long imageHash) {
			this.imageHash = imageHash;
		}
	}
}
