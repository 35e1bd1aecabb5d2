/* Stand-in for the B4A runtime (anywheresoftware.b4a), written from the callers in this project. */
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Files, with the app's assets under the folder getDirAssets(). */
public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirAssets() { return ASSETS; }
	public static String getDirRootExternal() { return Environment.getExternalStorageDirectory().getAbsolutePath(); }

	public static boolean Exists(String dir, String name) throws IOException {
		if (!ASSETS.equals(dir)) return new java.io.File(dir, name).exists();
		String[] inFolder = BA.applicationContext.getAssets().list(name);
		if (inFolder != null && inFolder.length > 0) return true;
		try {
			BA.applicationContext.getAssets().open(name).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean IsDirectory(String dir, String name) { return new java.io.File(dir, name).isDirectory(); }
	public static long LastModified(String dir, String name) { return new java.io.File(dir, name).lastModified(); }

	/** The names in the folder; none where it cannot be read. */
	public static List ListFiles(String dir) {
		List list = new List();
		list.Initialize();
		// A folder that cannot be read gives an initialized, empty list in this stub, unlike B4A,
		// which returns an uninitialized list.
		String[] names = new java.io.File(dir).list();
		if (names != null) for (String name : names) list.Add(name);
		return list;
	}

	public static List ReadList(String dir, String name) throws IOException {
		List list = new List();
		list.Initialize();
		BufferedReader reader = new BufferedReader(new InputStreamReader(OpenInput(dir, name).getObject(), "UTF-8"));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) list.Add(line);
		} finally {
			reader.close();
		}
		return list;
	}

	public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
		InputStreamWrapper in = new InputStreamWrapper();
		in.setObject(ASSETS.equals(dir) ? BA.applicationContext.getAssets().open(name) : new FileInputStream(new java.io.File(dir, name)));
		return in;
	}

	/** An input stream. */
	public static class InputStreamWrapper {
		private InputStream stream;

		public InputStream getObject() { return stream; }
		public void setObject(InputStream stream) { this.stream = stream; }
		public boolean IsInitialized() { return stream != null; }
		public void Close() throws IOException { if (stream != null) stream.close(); }
	}
}
