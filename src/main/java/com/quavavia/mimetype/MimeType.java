/*
 * Exposes Android's MimeTypeMap lookups to B4A code as static methods that map between file
 * extensions and MIME types and pull an extension from a URL. Four methods fetch the shared
 * singleton map on each call, while the URL method uses a static helper, and no state is kept
 * between calls.
 */
package com.quavavia.mimetype;

import android.webkit.MimeTypeMap;

import anywheresoftware.b4a.BA;

@BA.Author("ExampleAuthor")
@BA.ShortName("MimeType")
@BA.Version(1.00f)
@BA.ActivityObject
public class MimeType {

	@BA.ShortName("getMimeTypeFromExt")
	public static String getMimeTypeFromExt(String ext) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// Expects the extension without its leading dot, and yields null when the map knows no
		// type for it.
		String type = mime.getMimeTypeFromExtension(ext);
		return type;
	}
	
	@BA.ShortName("getExtFromMimeType")
	public static String getExtFromMimeType(String mimeType) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String ext = mime.getExtensionFromMimeType(mimeType);
		return ext;
	}

	@BA.ShortName("getFileExtensionFromUrl")
	public static String getFileExtensionFromUrl(String Url) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(Url);
		return ext;
	}
	
	@BA.ShortName("hasExtension")
	public static boolean hasExtension(String ext) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		return mime.hasExtension(ext);
	}
	
	@BA.ShortName("hasMimeType")
	public static boolean hasMimeType(String mimeType) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		return mime.hasMimeType(mimeType);
	}
	
	
}
