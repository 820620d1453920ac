/*
 * Caches image streams as files under a wanhuatong folder on external storage. getCacheIndex turns
 * a URL into a pixel area and an MD5 file name, and each file is stored at root/area/bucket, where
 * the bucket is the file name's first character modulo 16. getInputStream scans the area folders
 * from largest down to the requested area and returns the first match, so a larger stored version
 * can serve a smaller request. clearCache walks the tree recursively, deleting entries modified
 * after a given time.
 */
package com.telvelia.template.android.utils;

import android.content.Context;
import android.os.Environment;

import com.ak.zhangkuo.ak_zk_template_mobile.activity.tab.ClsLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdcardCache {
	private String mRootDir;

	public SdcardCache(Context context) {
		// Sets mRootDir to the external storage path plus /wanhuatong/, ending in a slash that the
		// path concatenations below depend on.
		createRootDir();
	}

	public InputStream getInputStream(String key) {
		// Each subfolder name of the root is parsed as an integer, so a non-numeric folder name
		// makes Integer.valueOf throw NumberFormatException.
		String[] sizeDirs = getSizeIndexes();
		List<Integer> sizeList = new ArrayList<Integer>();
		for (int i = 0; sizeDirs != null && i < sizeDirs.length; i++) {
			sizeList.add(Integer.valueOf(sizeDirs[i]));
		}

		if (sizeList.size() == 0)
			return null;

		// Sorts in descending order, so the loop tries the biggest areas first.
		Collections.sort(sizeList, new Comparator<Integer>() {
			public int compare(Integer object1, Integer object2) {
				if (object1.intValue() < object2.intValue())
					return 1;
				else
					return -1;
			}
		});

		ImageIndex indexobj = getCacheIndex(key);
		for (int i = 0; i < sizeList.size(); i++) {
			int size = sizeList.get(i).intValue();
			// Stops once folders are smaller than the requested area: with folders 40000, 10000
			// and 2500 and a request of 10000, it tries 40000, then 10000, and never 2500.
			if (size < Integer.valueOf(indexobj.mSize).intValue())
				break;
			String dirname = mRootDir + size + "/"
					+ getFileNameIndex(indexobj.mFileName);
			File mapfd = new File(dirname, indexobj.mFileName);
			if (mapfd.exists())
				try {
					return new FileInputStream(mapfd);
				} catch (FileNotFoundException e) {
				}
		}
		return null;
	}

	private String[] getSizeIndexes() {
		if (mRootDir == null)
			mRootDir = "/sdcard/wanhuatong";
		File sdcardDir = new File(mRootDir);
		return sdcardDir.list();
	}

	/**
	 * Copies the stream into the cache file in 1 KB chunks. If the file already exists it is left
	 * untouched and false is returned. Whenever a write is attempted, the input stream is closed
	 * in the finally block.
	 */
	public boolean setInputStream(String key, InputStream ins) {
		boolean result = false;
		ImageIndex imgIndexObj = getCacheIndex(key);
		String dirName = createIndexDir(imgIndexObj);
		if (dirName != null) {
			File indexMapBmpFile = new File(dirName, imgIndexObj.mFileName);
			if (!indexMapBmpFile.exists()) {
				FileOutputStream os = null;
				try {
					indexMapBmpFile.createNewFile();
					byte[] buf = new byte[1024];
					int len = 0;
					os = new FileOutputStream(indexMapBmpFile);
					while ((len = ins.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
					result = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					result = false;
				} catch (IOException e) {
					e.printStackTrace();
					result = false;
				} finally {
					try {
						ins.close();
						if (os != null) {
							os.flush();
							os.close();
							os = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						result = true;
					}
				}
			}
		}

		return result;
	}

	private String createIndexDir(ImageIndex imgIndexObj) {
		String dirName = getSaveIndexDir(imgIndexObj);
		File dir = new File(dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dirName;
	}

	/**
	 * Bucket is the first character's code mod 16: a name starting with 'a' (97) goes to 1, '0'
	 * (48) to 0; an empty name throws.
	 */
	private String getFileNameIndex(String imgurl) {
		int sum1 = imgurl.charAt(0);
		int index1 = sum1 % 16;
		return String.valueOf(index1);
	}

	private class ImageIndex {
		public String mSize;
		public String mFileName;

		public ImageIndex(String size, String fileName) {
			mSize = size;
			mFileName = fileName;
		}
	}

	private String getSaveIndexDir(ImageIndex imgIndexObj) {
		return mRootDir + imgIndexObj.mSize + "/"
				+ getFileNameIndex(imgIndexObj.mFileName);
	}

	private void createRootDir() {
		File sdDir = Environment.getExternalStorageDirectory();
		if (sdDir != null) {
			String dir = sdDir.toString();
			mRootDir = "/wanhuatong/";
			mRootDir = dir + mRootDir;

			File sdcardDir = new File(mRootDir);
			if (!sdcardDir.exists()) {
				sdcardDir.mkdir();
			}
		}
	}

	/**
	 * Set by clearCache and read by clearCacheFolder during the same clear.
	 */
	private long mCacheClearStartTime;

	/**
	 * Returns how many entries were deleted. Subfolders are emptied first, so a folder's own
	 * delete can succeed once its contents are gone. With startTime 0, as SdcardCacheHelper.clear
	 * passes, every entry with a positive timestamp qualifies.
	 */
	public int clearCache(long startTime) {
		int count = 0;

		mCacheClearStartTime = startTime;

		File cacheDirectory = new File(mRootDir);
		if (cacheDirectory == null || !cacheDirectory.isDirectory()) {
			return count;
		}

		try {
			File[] files = cacheDirectory.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					count += clearCacheFolder(file);
				}
				if (file.lastModified() > mCacheClearStartTime) {
					if (file.delete()) {
						count++;
					}
				}
			}
		} catch (Exception e) {
			ClsLog.E("SdcardCache", String.format("Failed to clean the cache, error %s", e
					.getMessage()));
		}
		return count;
	}

	private int clearCacheFolder(File dir) {
		int count = 0;
		if (dir == null || !dir.isDirectory()) {
			return count;
		}

		try {
			File[] files = dir.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					count += clearCacheFolder(file);
				}
				if (file.lastModified() > mCacheClearStartTime) {
					if (file.delete()) {
						count++;
					}
				}
			}
		} catch (Exception e) {
			ClsLog.E("SdcardCache", String.format("Failed to clean the cache, error %s", e
					.getMessage()));
		}
		return count;
	}

	/**
	 * Returns the 128-bit digest as 32 lower-case hex digits, left-padded with zeros because
	 * BigInteger drops leading zeros. If MD5 is unavailable the input comes back unchanged.
	 * getBytes uses the platform default charset.
	 */
	static String encryptMD5(String src) {
		try {
			MessageDigest md5 = MessageDigest
					.getInstance("MD5");
			byte[] digest = md5.digest(src.getBytes());
			BigInteger number = new BigInteger(1, digest);
			String md5StrBuff = number.toString(16);
			while (md5StrBuff.length() < 32)
				md5StrBuff = "0" + md5StrBuff;

			return md5StrBuff;
		} catch (NoSuchAlgorithmException e) {
		}

		return src;
	}

	private ImageIndex getCacheIndex(String url) {
		String reg = "(.*/)";
		Pattern pattern = Pattern.compile(reg);
		String lastStr = null;
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			lastStr = matcher.group(1);
		}

		String fileImg = url.replaceAll(lastStr, "");

		String regwh = "_([^_]*)\\.jpg";

		Pattern patternwh = Pattern.compile(regwh);
		String wh = "";
		Matcher matcherwh = patternwh.matcher(fileImg);

		while (matcherwh.find()) {
			wh = matcherwh.group(1);
		}
		// 去掉文件名中的尺寸后缀
		fileImg = fileImg.replaceAll("_" + wh + ".jpg", "");

		int s = 0;
		if (wh != null && wh.contains("x")) {
			String[] v = wh.split("x");
			s = Integer.valueOf(v[0]) * Integer.valueOf(v[1]);
		}
		// Hashes the whole URL when stripping leaves nothing, as with "x/_200x100.jpg".
		if (fileImg != null && fileImg.length() > 0) {
			fileImg = encryptMD5(fileImg);
		} else {
			fileImg = encryptMD5(url);
		}

		return new ImageIndex(String.valueOf(s), fileImg);
	}
}
