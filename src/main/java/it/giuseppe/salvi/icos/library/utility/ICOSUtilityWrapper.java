package it.giuseppe.salvi.icos.library.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * File, storage and asset helpers of the ICOS libraries.
 * The operations answer 0 when done and -1 when they failed.
 */
@BA.Hide
public class ICOSUtilityWrapper {

	private Context mContext;

	public ICOSUtilityWrapper(Context context) {
		mContext = context;
	}

	/**
	 * Return the size of the file as text (###.## Bytes, KB, MB or GB).
	 */
	public String getDisplaySize(String path) {
		// A missing file has length 0 and shows as "0 Bytes". The thresholds are strict, so
		// exactly 1024 bytes stays "1024 Bytes". For example, 1500 bytes gives 1500 / 1024 =
		// 1.4648, shown as "1.46 KB", and 2048 gives "2 KB" because "###.##" drops trailing zeros.
		double dSize = new File(path).length();
		String unitSize = "Bytes";
		if (dSize > 1073741824) {
			dSize = dSize / 1073741824; unitSize = "GB"; }
		else if (dSize > 1048576) {
			dSize = dSize / 1048576; unitSize = "MB"; }
		else if (dSize > 1024) {
			dSize = dSize / 1024; unitSize = "KB"; }
		return new DecimalFormat("###.##").format(dSize) + " " + unitSize;
	}

	/**
	 * Return the permissions of the file: d (or -) for a directory, then r, w and x (or -).
	 */
	public String getFilePermissions(File file) {
		return (file.isDirectory() ? "d" : "-") + (file.canRead() ? "r" : "-")
				+ (file.canWrite() ? "w" : "-") + (file.canExecute() ? "x" : "-");
	}

	/**
	 * Return the primary external storage directory of the device.
	 */
	public String getPrimarySdCard() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Return the root of the removable card, or "" where the device has none.
	 */
	public String getSecondarySdCard() {
		File[] dirs = mContext.getExternalFilesDirs(null);
		// Entry 0 of getExternalFilesDirs is the primary storage, so the search starts at 1. An
		// entry is null while its volume is not available.
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
				String appDir = dirs[i].getAbsolutePath();
				// The app folder lies at <root>/Android/data/<package>/files, so cutting at
				// "/Android/" leaves the volume root. For example,
				// "/storage/X/Android/data/p/files" gives "/storage/X".
				return appDir.substring(0, appDir.indexOf("/Android/"));
			}
		}
		return "";
	}

	/**
	 * Return the asset of the app scaled to width x height, or null where it is missing.
	 */
	public Bitmap getBitmapFromAssets(String asset, int width, int height) {
		try {
			InputStream in = mContext.getAssets().open(asset);
			try {
				// The finally closes the asset stream even when decoding or scaling throws.
				return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, true);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing asset surfaces as IOException and is answered with null.
			return null;
		}
	}

	/**
	 * Return the icon of the entry: a folder, the app icon of an .apk, or a file.
	 */
	public Drawable getSdIcon(File file) {
		if (file.isDirectory()) {
			return new BitmapDrawable(mContext.getResources(), getBitmapFromAssets("icons/filetype_folder.png", 48, 48));
		}
		if (file.getName().toLowerCase().endsWith(".apk")) {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
			if (info != null && info.applicationInfo != null) {
				// An archive read with getPackageArchiveInfo has no source path set. loadIcon
				// reads the icon from sourceDir, so both paths must point at the .apk itself.
				info.applicationInfo.sourceDir = file.getAbsolutePath();
				info.applicationInfo.publicSourceDir = file.getAbsolutePath();
				return info.applicationInfo.loadIcon(pm);
			}
		}
		return new BitmapDrawable(mContext.getResources(), getBitmapFromAssets("icons/filetype_file.png", 48, 48));
	}

	/**
	 * Create the folder name in parent (a path ending with /).
	 */
	public int createDir(String parent, String name) {
		// The path is plain concatenation, so parent must end with "/". mkdir creates no missing
		// parents and fails where the folder already exists.
		return new File(parent + name).mkdir() ? 0 : -1;
	}

	/**
	 * Delete the file, or the folder with all that it holds.
	 */
	public int deleteTarget(String path) {
		return delete(new File(path)) ? 0 : -1;
	}

	/**
	 * Rename the file or folder within its folder; fails where the new name is taken.
	 */
	public int renameTarget(String path, String newName) {
		File source = new File(path);
		File target = new File(source.getParentFile(), newName);
		// The check keeps an existing entry from being replaced, whatever renameTo would do on
		// this file system.
		if (target.exists()) return -1;
		return source.renameTo(target) ? 0 : -1;
	}

	/**
	 * Copy the file, or the folder with all that it holds, into destDir (a path ending with /), overwriting;
	 * fails where that is the file itself or a folder inside it.
	 */
	public int copyToDirectory(String source, String destDir) {
		try {
			File from = new File(source);
			File to = new File(destDir, from.getName());
			// A target equal to the source, or inside it, would make the copy walk into its own
			// output. For example, copying /a into /a/ gives /a/a, which lies inside /a.
			if (within(to, from)) return -1;
			copy(from, to);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Compress the file into a .zip beside it, named after it.
	 */
	public int createZipSingleFile(String file, String zipName) {
		File source = new File(file);
		// The extension is cut only when the last dot comes after the last slash. So
		// "/x/report.txt" gives "/x/report.zip", while "/x/v1.2/report" keeps its full name.
		String name = zipName.lastIndexOf('.') > zipName.lastIndexOf('/') ? zipName.substring(0, zipName.lastIndexOf('.')) : zipName;
		return zip(source, new File(name + ".zip"));
	}

	/**
	 * Compress the folder and all that it holds into destDir (a path ending with /) as folder name.zip.
	 */
	public int createZipMultipleFiles(String folder, String destDir) {
		File source = new File(folder);
		return zip(source, new File(destDir, source.getName() + ".zip"));
	}

	/**
	 * Extract the zip named zipName in destDir (a path ending with /) into destDir; fails on an entry that would land outside it.
	 */
	public int extractZipFiles(String zipName, String destDir) {
		try {
			ZipFile zip = new ZipFile(new File(destDir, zipName));
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File target = new File(destDir, entry.getName());
					// Entry names such as "../x" resolve outside destDir and stop the extraction.
					// Entries written before that one stay on disk.
					if (!within(target, new File(destDir))) throw new IOException("Outside " + destDir + ": " + entry.getName());
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					// An archive may hold files without entries for their folders, so the parents
					// are created here.
					target.getParentFile().mkdirs();
					write(zip.getInputStream(entry), new FileOutputStream(target));
				}
			} finally {
				zip.close();
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Return the MD5 of the file as lowercase hex.
	 */
	public String getMD5(String path) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buffer = new byte[8192];
				// The loop stops at -1, the end of the file.
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) md5.update(buffer, 0, n);
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			// "%02x" gives two lowercase digits per byte, including negative bytes (-1 gives
			// "ff"), for 32 characters in all.
			for (byte b : md5.digest()) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			// A failure answers "" rather than -1.
			return "";
		}
	}

	/** Whether file is folder itself or lies inside it, links and .. resolved. */
	private static boolean within(File file, File folder) throws IOException {
		// The appended separator keeps "/a/bc" from counting as inside "/a/b". Canonical paths
		// resolve links and "..".
		return (file.getCanonicalPath() + File.separator).startsWith(folder.getCanonicalPath() + File.separator);
	}

	private boolean delete(File file) {
		// listFiles is null for a plain file, which ends the recursion. The children's results are
		// ignored; only the final delete decides, and it fails on a folder that is not empty.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) delete(child);
		}
		return file.delete();
	}

	private void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File child : from.listFiles()) copy(child, new File(to, child.getName()));
		} else {
			write(new FileInputStream(from), new FileOutputStream(to));
		}
	}

	private int zip(File source, File zipFile) {
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
			try {
				addToZip(out, source, "");
			} finally {
				out.close();
			}
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	private void addToZip(ZipOutputStream out, File file, String prefix) throws IOException {
		String name = prefix + file.getName();
		if (file.isDirectory()) {
			// A name ending with "/" marks a folder in a zip, so empty folders are kept.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			for (File child : file.listFiles()) addToZip(out, child, name + "/");
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		// pipe closes only the file input. The zip stream must stay open for the entries that
		// follow.
		pipe(new FileInputStream(file), out);
		out.closeEntry();
	}

	/**
	 * Closes both streams. pipe closes only the input.
	 */
	private void write(InputStream in, OutputStream out) throws IOException {
		try {
			pipe(in, out);
		} finally {
			out.close();
		}
	}

	private void pipe(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) out.write(buffer, 0, n);
		} finally {
			in.close();
		}
	}
}
