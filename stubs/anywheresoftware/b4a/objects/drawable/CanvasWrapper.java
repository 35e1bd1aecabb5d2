/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** B4A's Canvas; only its Bitmap is used here. */
public class CanvasWrapper {
	/** A bitmap. */
	public static class BitmapWrapper {
		private Bitmap bitmap;

		public void Initialize2(InputStream in) { bitmap = BitmapFactory.decodeStream(in); }
		public void Initialize3(Bitmap bitmap) { this.bitmap = bitmap; }

		/** Decodes the file scaled down by powers of two to about width x height. */
		public void InitializeSample(String dir, String file, int width, int height) {
			String path = new java.io.File(dir, file).getPath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(path, options);
		}

		public Bitmap getObject() { return bitmap; }
	}
}
