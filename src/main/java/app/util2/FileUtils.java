/*
 * Copies and writes files using only java.io, and reports every outcome as a boolean instead of
 * throwing. copyFile checks both paths, then hands an opened input stream to writeStream, which
 * prepares the target and streams the bytes. writeStream takes ownership of the stream it is given
 * and closes it on every path, including when the target is rejected. Failures are printed as
 * stack traces and turned into false.
 */
package app.util2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils{
	/**
	 * Never overwrites: the copy fails if the destination already exists as a file, if the source
	 * is missing or is not a file, or if the destination's parent directory cannot be made.
	 */
	public static boolean copyFile(String fromPath, String toPath) {
		File fromFile = FileUtils.toFileOrNull(fromPath);
		File toFile = FileUtils.toFileOrNull(toPath);
		if (fromFile != null && toFile != null
				&& fromFile.exists() && fromFile.isFile()
				&& !(toFile.exists() && toFile.isFile())
				&& ensureDirectory(toFile.getParentFile())) {
			try {
				// writeStream closes the FileInputStream itself, so it is not closed here.
				return writeStream(toFile, new FileInputStream(fromFile), false);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public static boolean ensureDirectory(File dir) {
		// An existing path that is not a directory gives false; a missing path is created together
		// with any missing parents.
		return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
	}

	public static boolean deleteFile(String pathStr) {
		File file = new File(pathStr);
		return file.delete();
	}

	public static File toFileOrNull(String path) {
		// A whitespace-only path such as "  " counts as empty and gives null, just as a null path
		// does.
		return isEmpty(path) ? null : new File(path);
	}


	private static boolean isEmpty(String text) {
		if (text == null) {
			return true;
		}

		int size = text.length();
		for (int i = 0; i < size; i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean writeStream(File file, InputStream is, boolean append) {

		// An existing target must be a regular file; a missing one is created after its parent
		// directories.
		boolean isValid = false;

		if (file.exists()) {
			isValid = file.isFile();
		} else {
			if (ensureDirectory(file.getParentFile())) {
				try {
					isValid = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					isValid = false;
				}
			}
		}

		if (isValid) {

			BufferedOutputStream os = null;

			try {
				// With append false, an existing file is truncated before the first write.
				os = new BufferedOutputStream(new FileOutputStream(file, append));

				byte buff[] = new byte[8192];
				int len;
				// Copies in chunks of 8192 bytes until read returns -1.
				while ((len = is.read(buff, 0, buff.length)) != -1) {
					os.write(buff, 0, len);
				}
				// Flushed here so a failed final write (a full disk) reports false.
				os.flush();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					// Runs on both the success and the failure path, so the caller's stream is
					// always closed.
					is.close();
				} catch (Exception e) {
					// Ignore
				}

				if (os != null) {
					try {
						os.close();
					} catch (Exception e) {
						// Ignore
					}
				}
			}

		} else {
			try {
				// The rejected-target branch also closes the input, which keeps the rule that
				// writeStream owns the stream.
				is.close();
			} catch (Exception e) {
				// Ignore
			}
			return false;
		}
	}
}
