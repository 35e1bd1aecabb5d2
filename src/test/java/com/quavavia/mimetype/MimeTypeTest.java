/*
 * Checks lookups in both directions between extensions and MIME types, plus the answer for an
 * unknown extension.
 */
package com.quavavia.mimetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MimeTypeTest {
	@Test
	public void looksUpTypesAndExtensions() {
		assertEquals("application/pdf", MimeType.getMimeTypeFromExt("pdf"));
		assertEquals("png", MimeType.getExtFromMimeType("image/png"));
		// The extension is taken from the URL's path, with the query string left out.
		assertEquals("jpg", MimeType.getFileExtensionFromUrl("http://example.com/photos/cat.jpg?size=large"));
		assertTrue(MimeType.hasExtension("txt"));
		assertTrue(MimeType.hasMimeType("text/plain"));
		assertNull(MimeType.getMimeTypeFromExt("nosuchext"));
		assertFalse(MimeType.hasExtension("nosuchext"));
	}
}
