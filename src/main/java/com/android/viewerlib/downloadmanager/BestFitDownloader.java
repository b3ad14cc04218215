package com.android.viewerlib.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.viewerlib.constant.VIEWERBroadcastConstant;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class BestFitDownloader {

	private static String logTag = "com.pagevault.app.v3.viewer.BestFitDownloader";

	/**
	 * Check if BestFit file (image) exist in file system or not
	 * 
	 * @param context
	 * @param page_num
	 * @return
	 */
	public static boolean CheckImageExist(Context context, int page_num) {
		return imageFileExists(context, page_num);
	}

	// check if the portrait bestfit file exists
	private static boolean imageFileExists(Context c, int page_num) {
		// Only the portrait file is checked, so a page counts as present even when no landscape
		// image was saved.
		String fname = PathHelper.getBestFitPathPortrait(CurrentVolume.getVolumeId(), page_num);

		File imagefile = PathHelper.checkFileExist(c, fname);
		return (imagefile == null) ? false : true;
	}

	/**
	 * 
	 *Decode The encrypted file and returns Bitmap
	 * 
	 * @param encryptedFile
	 *            file that exists for the decryption
	 * @return Bitmap or null
	 */
	private static Bitmap decodeEncryptedImage(Context c, File encryptedFile) {
		Bitmap bmp = null;
		FileInputStream in = null;
		try {
			// The file stream is closed in the finally block below.
			in = new FileInputStream(encryptedFile.getAbsolutePath());

			SecretKey seceretKey = Helper.getSeceretKey(c);

			// Decryption must use the same transformation string and key as saveImage, or
			// decodeStream returns null.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, seceretKey);
			CipherInputStream cin = new CipherInputStream(in, cipher);

			// A wrong key or a damaged file usually gives null here rather than an exception, and
			// the caller treats null as the error case.
			bmp = BitmapFactory.decodeStream(cin);

		} catch (NoSuchAlgorithmException e1) {
			RWViewerLog.d(logTag, "getImagePortrait :: Exception==" + e1);

		} catch (NoSuchPaddingException e1) {
			RWViewerLog.d(logTag, "getImagePortrait :: Exception==" + e1);
		} catch (InvalidKeyException e1) {
			RWViewerLog.d(logTag, "getImagePortrait :: Exception==" + e1);
		} catch (FileNotFoundException e1) {
			RWViewerLog.d(logTag, "getImagePortrait :: Exception==" + e1);
		} catch (OutOfMemoryError e) {
			RWViewerLog.d(logTag, "getImagePortrait OutOfMemoryError :: e " + e.getMessage());

		} catch (Exception e) {
			RWViewerLog.d(logTag, "getImagePortrait Exception :: e " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					RWViewerLog.d(logTag, "getImagePortrait close Exception :: e " + e.getMessage());
				}
			}
		}

		return bmp;
	}

	/**
	 * Get Image by best fit image (but without scalling) Only returning bitmap
	 * file
	 * 
	 * @param c
	 * @param page_num
	 * @return
	 */
	public static Bitmap getImage(Context c, int page_num) {
		Bitmap bmp = null;
		File bmpFile = null;
		// The returned display metrics are ignored; only the call's side effects, if any, are
		// kept.
		Helper.getScreenDisplay(c);
		String fname = PathHelper.getBestFitPathPortrait(CurrentVolume.getVolumeId(), page_num);
		bmpFile = PathHelper.checkFileExist(c, fname);
		if (bmpFile != null) {

			bmp = decodeEncryptedImage(c, bmpFile);
			// A file that exists but cannot be decoded triggers a generation-error broadcast; a
			// missing file just returns null silently.
			if (bmp == null) {
				Intent intent = new Intent(VIEWERBroadcastConstant.VIEWER_BEST_FIT_BITMAP_ERROR);
				intent.putExtra("pagenum", page_num);
				intent.putExtra("ERROR_TYPE", "generation");
				c.sendBroadcast(intent);
			}
		}

		return bmp;
	}

	/**
	 * Save bitmap to the destination file.
	 * 
	 * @param context
	 * @param btmap
	 *            Bitmap to be save
	 * @param folderPath
	 *            folder name for saving
	 * @param page_num
	 * @return
	 */
	public static boolean saveImage(Context context, Bitmap btmap, File folderPath, int page_num) {
		boolean status = false;
		try {
			// The image is written to a temporary file first and renamed only after compress
			// succeeds, so readers never see a half-written page under the final name.
			String temp_file_name = folderPath.toString() + "/" + ".temp";
			String orignalFileName = PathHelper.getEncryptFilename(CurrentVolume.getVolumeId(), page_num);
			String write_path = folderPath.toString() + "/" + orignalFileName;

			SecretKey seceretKey = Helper.getSeceretKey(context);

			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, seceretKey);

			FileOutputStream fout = new FileOutputStream(temp_file_name);
			CipherOutputStream cout = new CipherOutputStream(fout, cipher);

			// Quality 90 JPEG; the alpha channel of the ARGB bitmap is dropped by this format.
			boolean isSaved = btmap.compress(Bitmap.CompressFormat.JPEG, 90, cout);
			// Closing the cipher stream writes the final padded block; without it the encrypted
			// file would be truncated and undecodable.
			cout.close();

			if (isSaved) {
				File tempFile = new File(temp_file_name);
				File encrypteFile = new File(write_path);
				// The result of renameTo is not checked, so status can be true even if the final
				// file was not created.
				tempFile.renameTo(encrypteFile);
				status = true;
			}
		} catch (Exception e) {
			RWViewerLog.d(logTag + "perdownloadMemFile :: Exception");
		}
		return status;
	}

	/**
	 * save bitmap file on landscape folder on best fit downloader folder
	 * 
	 * @param context
	 * @param btmap
	 * @param page_num
	 * @return
	 */
	public static boolean saveImageLandscape(Context context, Bitmap btmap, int page_num) {
		File folderPath = PathHelper.createFileDir(context,
				PathHelper.getBestFitDirLandscape(CurrentVolume.getVolumeId()));
		return saveImage(context, btmap, folderPath, page_num);
	}

	/**
	 * save bitmap file on portrait folder on best fit downloader folder
	 * 
	 * @param context
	 * @param btmap
	 * @param page_num
	 * @return
	 */
	public static boolean saveImagePortrait(Context context, Bitmap btmap, int page_num) {
		File folderPath = PathHelper
				.createFileDir(context, PathHelper.getBestFitDirPortrait(CurrentVolume.getVolumeId()));

		return saveImage(context, btmap, folderPath, page_num);
	}
}
