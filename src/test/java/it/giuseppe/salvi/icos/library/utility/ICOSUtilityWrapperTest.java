/*
 * Checks ICOSUtilityWrapper's file operations on real files in a temporary folder, using its
 * return codes of 0 for success and -1 for failure. One test carries a nested folder through copy,
 * zip, delete and extract and compares the contents. Another checks that failing calls leave
 * existing files as they were, and the third checks the unit chosen by getDisplaySize.
 */
package it.giuseppe.salvi.icos.library.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ICOSUtilityWrapperTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final ICOSUtilityWrapper utility = new ICOSUtilityWrapper(null);

	private static String read(File file) throws Exception { return new String(Files.readAllBytes(file.toPath()), "UTF-8"); }

	@Test
	public void aNestedFolderIsCopiedZippedDeletedAndExtractedBack() throws Exception {
		File source = tmp.newFolder("a", "b");
		Files.write(new File(source, "c.txt").toPath(), "deep".getBytes("UTF-8"));
		Files.write(new File(source.getParentFile(), "top.txt").toPath(), "top".getBytes("UTF-8"));
		File dest = tmp.newFolder("dest");
		// Destination folders are passed with a trailing slash; extractZipFiles later takes the
		// zip's name relative to this folder, where createZipMultipleFiles put a.zip.
		String destDir = dest.getPath() + "/";
		// Copies folder a, with b/c.txt and top.txt, into dest as dest/a.
		assertEquals(0, utility.copyToDirectory(source.getParent(), destDir));
		assertEquals("deep", read(new File(dest, "a/b/c.txt")));
		assertEquals(0, utility.createZipMultipleFiles(dest.getPath() + "/a", destDir));
		assertEquals(0, utility.deleteTarget(dest.getPath() + "/a"));
		assertFalse(new File(dest, "a").exists());
		assertEquals(0, utility.extractZipFiles("a.zip", destDir));
		assertEquals("deep", read(new File(dest, "a/b/c.txt")));
		assertEquals("top", read(new File(dest, "a/top.txt")));
	}

	@Test
	public void takenNamesMissingSourcesAndNonZipsFail() throws Exception {
		tmp.newFile("one.txt");
		Files.write(tmp.newFile("two.txt").toPath(), "two".getBytes("UTF-8"));
		String dir = tmp.getRoot().getPath() + "/";
		// Renaming onto an existing name fails and leaves both files untouched.
		assertEquals(-1, utility.renameTarget(dir + "one.txt", "two.txt"));
		assertEquals("two", read(new File(dir, "two.txt")));
		assertTrue(new File(dir, "one.txt").exists());
		tmp.newFolder("taken");
		assertEquals(-1, utility.createDir(dir, "taken"));
		assertEquals(-1, utility.copyToDirectory(dir + "missing.txt", dir + "taken/"));
		assertEquals(-1, utility.extractZipFiles("two.txt", dir));
		// onto itself, or into a folder inside itself
		assertEquals(-1, utility.copyToDirectory(dir + "two.txt", dir));
		// The failed self-copy leaves the file's content unchanged.
		assertEquals("two", read(new File(dir, "two.txt")));
		// Copying a folder into itself fails without creating taken/taken.
		assertEquals(-1, utility.copyToDirectory(dir + "taken", dir + "taken/"));
		assertFalse(new File(dir, "taken/taken").exists());
	}

	@Test
	public void sizeTextChangesUnit() throws Exception {
		String[] expected = { "1024 Bytes", "1 KB", "1.5 MB", "2 GB" };
		// The unit changes only above 1024: 1024 stays "1024 Bytes", and 1025 / 1024 = 1.001 gives
		// "1 KB". 1572864 = 1.5 * 1048576 gives "1.5 MB", and 2147483649 gives "2 GB", dropping
		// trailing zeros.
		long[] sizes = { 1024, 1025, 1572864, 2147483648L + 1 };
		for (int i = 0; i < sizes.length; i++) {
			File file = tmp.newFile("size" + i);
			RandomAccessFile sparse = new RandomAccessFile(file, "rw");
			// setLength gives each file its size without writing its bytes.
			sparse.setLength(sizes[i]);
			sparse.close();
			assertEquals(expected[i], utility.getDisplaySize(file.getPath()));
		}
	}
}
