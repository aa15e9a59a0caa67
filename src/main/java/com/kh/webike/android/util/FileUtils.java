/*
 * Static helpers move data between memory and files: they write text, byte arrays and bitmaps,
 * read files and streams back into bytes or strings, copy and delete, and format a byte count for
 * display. Most methods catch their own exceptions, print the stack trace and fall back to a null,
 * empty or status result, so callers learn of failure only from those return values.
 * readStreamAsString, readAllBytes and readFileBytes throw IOException instead.
 */
package com.kh.webike.android.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public final class FileUtils {

	/**
	 * Returns 0 when the file was written, 1 on any exception, 2 when external storage is not
	 * mounted, and 3 when the file already exists, which is then left untouched.
	 */
	public static int saveTextIfAbsent(String newFileName, String direString, String content) {
		int result = 0;
		try {
			// check existed of SD card
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// make sure that the directory is existed or create others
				File dir = new File(direString);
				if (!dir.exists()) {
					// mkdirs also creates missing parent folders; its result is not checked, so a
					// failure shows up later as an exception and result 1.
					dir.mkdirs();
				}

				// do not save the file if it is exist.
				File f = new File(direString + File.separator + newFileName);
				if (!f.exists()) {

					// create file
					f.createNewFile();

					// save file
					OutputStreamWriter writer = new OutputStreamWriter(
							new FileOutputStream(direString + "/" + newFileName, false), "UTF-8");
					writer.write(content);
					writer.flush();
					writer.close();
				} else {
					result = 3;
				}
			} else {
				result = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 1;
		}
		return result;
	}

	/**
	 * Any file at path is overwritten, and the File is returned even when the write failed, so a
	 * non-null result does not prove the data was saved.
	 */
	public static File writeBytesToPath(byte[] data, String path) {
		File f = null;
		BufferedOutputStream bos = null;
		try {
			f = new File(path);
			FileOutputStream fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
			bos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return f;
	}

	public static String formatFileSize(long size) {
        // With the "#.00" pattern, 1536 gives "1.50K" and 500 gives "500.00B", while values below
        // 1 lose the leading zero, so 0 gives ".00B".
        DecimalFormat format = new DecimalFormat("#.00");
        String str = "";
        // Each branch divides by its unit, 1024 to the power 0 to 3, and anything of 1073741824
        // bytes or more is shown in G.
        if (size < 1024){
            str = String.valueOf(format.format((double) size)) + "B";
        }else if ((size < 1048576 /*1024 * 1024*/) && (size >= 1024)){
            str = String.valueOf(format.format(size / 1024.0D)) + "K";
        }else if ((size < 1073741824 /*1024 * 1024 * 1024*/) && (size >= 1048576)){
            str = String.valueOf(format.format(size / 1048576.0D)) + "M";
        }else{
            str = String.valueOf(format.format(size / 1073741824.0D)) + "G";
        }
        return str;
    }

	public static String readTextFile(File file) {
        String content = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            byte[] buffer = readAllBytes(new BufferedInputStream(fin));
            // Bytes are decoded with the platform default charset; on a read error content stays
            // null.
            content = new String(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if (fin != null){
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

	/**
	 * Reads in chunks of 1024 chars until the end of the stream, then closes both the reader and
	 * the given stream, so the caller cannot reuse it.
	 */
	public static String readStreamAsString(InputStream inputSteam, String encoding) throws IOException{

		StringBuffer s = new StringBuffer();

		InputStreamReader isr = new InputStreamReader(inputSteam, encoding);

		char[] input = new char[1024];
		for (int buffLen = isr.read(input); buffLen != -1; buffLen = isr.read(input)) {
			s.append(input, 0, buffLen);
		}

		isr.close();
		inputSteam.close();

		return s.toString();
	}

	public static void saveBitmap(File file, Bitmap bm, String fileType) {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Only "jpg" selects JPEG; "png" and every other value give PNG, always at quality
			// 100.
			if (fileType.equals("jpg")) {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else if (fileType.equals("png")) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void copyFile(String sourcePath, String targetPath) {
		FileChannel inChannel = null;
		FileOutputStream dFileStream = null;
		FileChannel outChannel = null;
		FileInputStream sFileStream = null;
		try {
			final File sFile = new File(sourcePath);
			final File dFile = new File(targetPath);
			sFileStream = new FileInputStream(sFile);
			dFileStream = new FileOutputStream(dFile);
			inChannel = sFileStream.getChannel();
			outChannel = dFileStream.getChannel();
			// transferTo copies from offset 0 for the source's size, and FileOutputStream has
			// already created or truncated the target.
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so one failure does not stop the others from being
			// closed.
			if (null != sFileStream) {
				try {
					sFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != inChannel) {
				try {
					inChannel.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (null != dFileStream) {
				try {
					dFileStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (null != outChannel) {
				try {
					outChannel.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void writeBytesToFile(byte[] data, File file) {
        BufferedOutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(file));
            output.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    // Flush and close errors are ignored silently, unlike the write error above.
                    output.flush();
                    output.close();
                } catch (Exception e) {
                }
            }
        }
    }

	public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

	 /**
     * Reads the stream to its end, byte by byte; the stream itself is not closed.
     */
    public static byte[] readAllBytes(InputStream is) throws IOException {

        int b;
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // read() returns one unsigned byte from 0 to 255, or -1 at the end, so a 0xFF byte is
        // never mistaken for end of stream.
        while ((b = is.read()) != -1) {
            os.write(b);
        }

        byte[] data = os.toByteArray();
        os.close();

        return data;

    }

	public static byte[] readFileBytes(String aFile) throws IOException {
		int currentBuffSize = 1024;
		BufferedInputStream is = new BufferedInputStream(new FileInputStream(aFile));
		ByteArrayOutputStream bos = new ByteArrayOutputStream(currentBuffSize);
		byte[] b = new byte[currentBuffSize];
		int i = 0;
		// read may return fewer than 1024 bytes, so only the first i bytes of b are copied each
		// time.
		while ((i = is.read(b)) != -1) {
			bos.write(b, 0, i);
		}
		is.close();
		return bos.toByteArray();
	}

	public static void deleteRecursively(File rootDir) {
		// A null, missing or non-directory argument is ignored, so a plain file passed here is not
		// deleted.
		if (null==rootDir||!rootDir.exists()||!rootDir.isDirectory()) {
			return;
		}
		File[] files = rootDir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
			if (file.isDirectory()) {
				// Subdirectories are emptied first, since a directory must be empty before delete
				// succeeds, and rootDir itself is deleted last.
				deleteRecursively(file);
			}
		}
		rootDir.delete();
	}
}
