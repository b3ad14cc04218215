/*
 * File helpers that look up or create paths, derive an AES key from the device's secure ID, and
 * read a file as text, either through AES decryption or directly. The key is built on the first
 * getSeceretKey call and cached in a static field for later calls. Both readers return an empty
 * string when anything fails.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.AnalyticsHelper.MobileInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Filemanager {
	private static SecretKey secretKey=null;
	
	/**
	 * Check File Exist or not.
	 * @param dir
	 * @return File.
	 */
	public static File checkFileExist(String dir) {
		File file = new File(dir);
		if(file.exists()) {
		return file;
		}
		return null;
	}
	
	public static File createDirPath(String path) {
		File dir=new File(path);     
		if(!dir.exists()) {
					 dir.mkdirs();
		}
		// The directory is returned whether or not mkdirs succeeded.
		return dir;
	}
	
	 public static SecretKey getSeceretKey(Context context)
	  {
		if(secretKey==null)
		{
	       MobileInfo mobile=new MobileInfo(context);
		   String secretKeyText=mobile.getSecureID();
		 if(secretKeyText==null)
		  {
			secretKeyText="DefaultSecretKeyText";  
		  }
	    
		// getBytes's UnsupportedEncodingException is an IOException and is caught below. On either
		// failure secretKey stays null and the next call tries again.
		try {
			  MessageDigest sha = MessageDigest.getInstance("SHA-256");
		      sha.update(secretKeyText.getBytes("UTF-8"));
		      byte[] key = new byte[32];
		      // A SHA-256 digest is 32 bytes, so the whole digest becomes a 256-bit AES key.
		      System.arraycopy(sha.digest(), 0, key, 0, key.length);
		      secretKey = new SecretKeySpec(key, "AES");
			} catch (NoSuchAlgorithmException e) {
			  e.printStackTrace();
			} catch (IOException e) {
				
		}
	  }
	  return secretKey;	  
	}
	 public static String readCipherData(Context context,File file)
	  {
		String CipherData="";
		FileInputStream fis = null;
		  try {
			  // Plain AES uses the provider's default mode and padding, so files must be encrypted
			  // with the same transformation and key.
			  Cipher cipher = Cipher.getInstance("AES");
			  cipher.init(Cipher.DECRYPT_MODE, getSeceretKey(context));		
			  fis = new FileInputStream(file);

			  CipherInputStream	cis = new CipherInputStream(fis, cipher); 
			  BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			  StringBuilder sb = new StringBuilder();
			  String line;
			  while ((line = br.readLine()) != null) {
			      // readLine strips line endings and a newline is appended to each line, so the
			      // text always ends with a newline.
			      sb.append(line+"\n");
			  }
			  // Set only after the loop, so a failure partway through returns an empty string, not
			  // partial text.
			  CipherData  = sb.toString();
			  
		  } catch (Exception e) {
			  e.printStackTrace();
		  } finally {
			  if (fis != null) {
				  try {
					  fis.close();
				  } catch (IOException e) {
				  }
			  }
		  }
		  return CipherData;	  
		}
	 
	 
	 
	 public static String readData(File file)
	  {
		  System.gc();
		  String htmldata="";
		  FileReader freader = null;
	      try {
	    	  freader = new FileReader(file);
	    	  // FileReader uses the platform default charset. Any read error returns an empty
	    	  // string with no stack trace.
	    	  BufferedReader reader = new BufferedReader(freader, 4 * 1024);
	    	  StringBuilder stringBuilder = new StringBuilder();
	    	  String line;
	    	  while ((line = reader.readLine()) != null) {
	    	      stringBuilder.append(line+"\n");
	    	  }
	    	  htmldata = stringBuilder.toString();      
			   
		  } catch (Exception e) {
			    
		  } finally {
			  if (freader != null) {
				  try {
					  freader.close();
				  } catch (IOException e) {
				  }
			  }
		  }
		  return htmldata;	  
		}

}
