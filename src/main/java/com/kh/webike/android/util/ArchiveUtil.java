/*
 * Extracts a ZIP archive into a directory, copying each entry through a 4096-byte buffer. Entry
 * names are appended to destDirr by plain string concatenation, and each target is skipped unless
 * its canonical path lies inside the destination. Failures are only printed. An error on one entry
 * skips that entry and the loop goes on, while an error opening the archive ends the call.
 */
package com.kh.webike.android.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ArchiveUtil {

	/**
	 * 解压
	 * 
	 * @param zipFile
	 *            解压文件
	 * @param destDirr
	 *            解压地址
	 */
	public static void unzip(String zipFile, String destDirr) {
		try {
			FileInputStream file = new FileInputStream(zipFile);
			ZipInputStream inZip = new ZipInputStream(new BufferedInputStream(file));
			ZipEntry zipEntry = null;
			// When destDirr ends in a separator, this yields the directory itself: "/data/out/"
			// gives "/data/out/x" with parent "/data/out". Without the separator, "/data/out"
			// gives "/data/outx", and the parent is "/data".
			File baseDir = new File(destDirr + "x").getAbsoluteFile().getParentFile();
			while ((zipEntry = inZip.getNextEntry()) != null) {
				try {
					int size;
					byte[] buffer = new byte[4096];
					String strEntry = zipEntry.getName();
					File desFile = new File(destDirr + strEntry);
					if (!isInsideDir(baseDir, desFile)) {
						continue;
					}
					File fileParentDir = new File(desFile.getParent());
					if (!fileParentDir.exists()) {
						fileParentDir.mkdirs();
					}
					FileOutputStream out = new FileOutputStream(desFile);
					BufferedOutputStream bufOut = new BufferedOutputStream(out, 4096);
					while ((size = inZip.read(buffer, 0, 4096)) != -1) {
						bufOut.write(buffer, 0, size);
					}

					bufOut.flush();
					bufOut.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			inZip.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		// The added separator keeps a sibling with the same prefix from matching: base
		// "/data/out/" is not a prefix of "/data/outside/a".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	@Override
	public final void finalize() {
	}

}
