/*
 * Downloads content from the stored url, or takes content the caller supplies, and writes it to
 * fileName inside a directory created for dirName. Raw downloads copy bytes into a ".temp" file
 * and rename it only after a complete copy, so an interrupted download never carries the final
 * name. Text downloads read the url into a String with fetchUrlContent, then write its bytes
 * either as they are or AES-encrypted through a CipherOutputStream keyed by Helper.getSeceretKey.
 * unzip extracts an archive with zip4j and then deletes it. Most public methods log failures and
 * return false rather than throw; startDownloadSO declares throws Exception.
 */
package com.android.viewerlib.coredownloader;

import android.content.Context;

import com.android.viewerlib.downloadmanager.PathHelper;
import com.android.viewerlib.helper.Helper;
import com.android.viewerlib.utility.RWViewerLog;
import com.android.viewerlib.utility.RemoteLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Each instance is bound to one url, directory name and file name; downloadFileV3 and
 * downloadPdfFileV3 take their content as an argument and never read url.
 */
public class RWDownloader {
	
    /**
     * Source read by fetchUrlContent (through downloadFileV2 and downloadPdfFileV2),
     * downloadAndRename and startDownloadSO.
     */
    private String url;
    /**
     * Passed to PathHelper.createFileDir or Filemanager.createFileDir; a null directory from
     * either makes the calling method return false.
     */
    private String dirName;
    private String fileName;
    /**
     * Used for the network check and by the methods without their own context argument;
     * downloadPdfFileV2 and downloadPdfFileV3 use the context they are passed instead.
     */
    private Context context;

	
	public RWDownloader(Context context,String _url,String _dirName,String _fileName){
		this.context=context;
		this.url=_url;
		this.dirName=_dirName;
		this.fileName=_fileName;
		
	}
	/**
	 * Reads the whole HTTP body as text; readLine drops line terminators, so a body of "a\nb"
	 * comes back as "ab". On any exception it returns null, which callers such as downloadFileV2
	 * hit at length() and turn into false.
	 */
	private String fetchUrlContent(String urlString) {
		InputStream is = null;
		BufferedReader br;
		StringBuffer sb = new StringBuffer();
		String line = null;
		try {

			URL url = new URL(urlString);

			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();
			is = new BufferedInputStream(urlConnection.getInputStream());
			// InputStreamReader is built without a charset, so bytes are decoded with the platform
			// default.
			br = new BufferedReader(new InputStreamReader(is));

			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();

		} catch (Exception e) {
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader","Error reading InputStream");
			// Reset because an exception in the middle of the read loop would leave the last line
			// read in place, and the final return would hand back that fragment instead of null.
			line = null;
		} finally {
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException e) {
					RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader","Error closing InputStream");
				}
			}
		}

		return line;
	}
	  /**
     * download file from the url
     */
    private boolean downloadAndRename(String tempPath,String newPath) throws Exception
    {
    	// The result is true only if the network check passes, the whole body is copied to
    	// tempPath and the rename to newPath succeeds. Copy errors are logged and give false;
    	// errors from parsing the url or closing the streams propagate to the caller.
    	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader"," startDownload starts ");
        // Parsed before the network check, so a malformed url throws even when the device is
        // offline.
        URL url_lnk = new URL(this.url);
       
        //-- checking the network connectivity
        boolean isConnected=Helper.isNetworkAvailable(context);
        if(!isConnected) {
        	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader","startDownload : NO NETWORK AVAILABLE ");
        	RemoteLogger.r("ERROR RWDownloader :: startDownload : network unavailable");
        	return false;
        }
        	
        
        
        boolean downloadStatus=false;
        OutputStream os=null;
        InputStream is=null;
        try{
        	URLConnection urlConnection = url_lnk.openConnection();
        	// This path sends the User-Agent header; startDownloadSO opens its stream without one.
        	urlConnection.setRequestProperty("User-Agent",Helper.getDefaultUserAgent());
			is = urlConnection.getInputStream();

			os = new FileOutputStream(tempPath);

			byte[] b = new byte[1024];
			int length;

			// With a non-zero length, read blocks instead of returning 0 and returns -1 only at
			// end of stream, so ">= 0" copies until EOF.
			while ((length = is.read(b, 0, 1024)) >= 0) {
				os.write(b, 0, length);
			}
	        downloadStatus=true;
        }
        catch(Exception e){
    		RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader","startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
    		RemoteLogger.r("ERROR RWDownloader :: startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage()+" getCause  "+e.getCause());
        	e.printStackTrace();
        }
        finally{
        	// The nested finally closes is even if closing os throws; exceptions from close are
        	// outside the catch and leave the method.
        	try{
        	if(os!=null)
        		os.close();
        	}finally{
        	if(is!=null)
        		is.close();
        	}
        }

        
        // Renaming only after a full copy keeps a partial download under the .temp name; renameTo
        // reports failure as false, which becomes the result.
        if(downloadStatus==true){
        
        	File from = new File(tempPath);
        	 File to = new File(newPath);
			downloadStatus=from.renameTo(to);

        }
        
        RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader startDownload : "+newPath+" >> downloadStatus = "+downloadStatus);
        return downloadStatus;
        
    }
    /**
     * download file from the url server
     */
    public boolean downloadFileV2()     {
      	 // Fetches url as text and writes its getBytes() encoding to dirName/fileName. Every
      	 // failure, including a null from fetchUrlContent, is caught and gives false.
      	 boolean downloadStatus =false;       
            try{            	
            	File destDir = PathHelper.createFileDir(context,dirName);
            	if(destDir==null ) return false;
          	    String destPath= destDir + "/" + fileName;

          	  String jsonResponce=fetchUrlContent(url);
          	    // The character count of the String is used only as the progress denominator.
          	    long fileSize =jsonResponce.length();;
                  
                 InputStream in = new ByteArrayInputStream(jsonResponce.getBytes());
                 
                 
                 // opens an output stream to save into file
                 FileOutputStream out = new FileOutputStream(destPath);
                 try {
            
                int bytesRead = -1;
                byte[] buffer = new byte[1024];
            
                 long curByte=0;
                 long prevPercent=0;
              // An empty response yields no bytes, so the loop body and its division by fileSize
              // never run when fileSize is 0.
              while ((bytesRead = in.read(buffer)) != -1) {
                  out.write(buffer, 0, bytesRead);
                 curByte+=bytesRead;
                 // Example: with fileSize 2048, after one 1024-byte chunk this is 1024*100/2048 =
                 // 50, a multiple of ten different from the previous value, so prevPercent becomes
                 // 50.
                 long percentDownloaded=(curByte*100)/fileSize;
                 if(percentDownloaded%10==0 && prevPercent!=percentDownloaded){
                	prevPercent=percentDownloaded;
                 }
                }            
                
                 in.close();
                 } finally {
                 // Closed in finally so the file handle is released even when a write throws.
                 out.close();
                 }
                 downloadStatus = true;
            }
            catch (Exception e)    {
            	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
            }
            return downloadStatus;
        
        }
    
    /**
     * download file from the server v3
     */
    public boolean downloadFileV3(String jsonResponce)     {
      	 // Same write path as downloadFileV2, but the text comes from the caller, so nothing is
      	 // fetched; a null jsonResponce throws inside the try and gives false.
      	 boolean downloadStatus =false;       
            try{            	
            	File destDir = PathHelper.createFileDir(context,dirName);
            	if(destDir==null ) return false;
          	    String destPath= destDir + "/" + fileName;          	  
          	    long fileSize =jsonResponce.length();;
                  
                 InputStream in = new ByteArrayInputStream(jsonResponce.getBytes());
                 
                 
                 // opens an output stream to save into file
                FileOutputStream out = new FileOutputStream(destPath);
                try {
            
                int bytesRead = -1;
                byte[] buffer = new byte[1024];
            
                 long curByte=0;
                 long prevPercent=0;
                 while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                    curByte+=bytesRead;
                    long percentDownloaded=(curByte*100)/fileSize;
                    if(percentDownloaded%10==0 && prevPercent!=percentDownloaded){
                        prevPercent=percentDownloaded;
                    }
                }
                 in.close();
                } finally {
                 out.close();
                }
                 downloadStatus = true;
            }
            catch (Exception e)    {
            	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
            }
            return downloadStatus;
        
        }

    
    /**
     * download encrypted file from the server
     */
    public boolean downloadPdfFileV2(Context context)     {
        // Encrypts the fetched text with AES and writes the ciphertext to dirName/fileName.
        // Cipher.getInstance("AES") leaves mode and padding to the provider default.
        boolean downloadStatus = false;
        // Called outside every try, so a runtime exception from getSeceretKey reaches the caller
        // instead of producing false.
        SecretKey sKey = Helper.getSeceretKey(context);
    	try {
    		Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, sKey);
		    	
	        try {           
	            	
	            // Takes the directory from Filemanager rather than PathHelper, using the context
	            // argument rather than the field.
	            File destDir = Filemanager.createFileDir(context,dirName);
	            if(destDir==null ) return false;
	            
	          	String destPath= destDir + "/" + fileName;
          	    
          	String jsonResponce=fetchUrlContent(url);
          	long fileSize =jsonResponce.length();;
                
          	// fileSize comes from the unfiltered response while the bytes written come from the
          	// filtered one, so progress percentages are relative to the original length.
          	String filteredJsonRes=Helper.filterJson(jsonResponce);
   
                 InputStream  in = new ByteArrayInputStream(filteredJsonRes.getBytes());
             	 
                 FileOutputStream fileOutDeKey = new FileOutputStream(destPath);                
             	 // CipherOutputStream encrypts as bytes are written; the final padded block is
             	 // produced only when out is closed, and that close also closes fileOutDeKey.
             	 OutputStream out = new CipherOutputStream(fileOutDeKey, cipher);
             	 try {

             
            
                int bytesRead = -1;
                byte[] buffer = new byte[1024];
            
                 long curByte=0;
                 long prevPercent=0;
              while ((bytesRead = in.read(buffer)) != -1) {
                  out.write(buffer, 0, bytesRead);
                 curByte+=bytesRead;
                 long percentDownloaded=(curByte*100)/fileSize;
                 if(percentDownloaded%10==0 && prevPercent!=percentDownloaded){
                	prevPercent=percentDownloaded;
                 }
                }            
                
                 in.close();
             	 } finally {
                 // Closing in finally finalizes the cipher and releases the file even when a write
                 // fails; without close the file would lack its last block.
                 out.close();
             	 }
                 downloadStatus = true;
            }
     
            catch (Exception e)    {
            	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
            	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e +" cause : "+e.getCause()+"  message "+e.getMessage());
            	e.printStackTrace();
            }
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
		} 
        catch (Exception e) {
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e +" cause : "+e.getCause()+"  message "+e.getMessage());
			e.printStackTrace();
        }
    	
       RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : downloadStatus== "+downloadStatus);
        return downloadStatus;
    
    }
    
    /**
     * Same encryption and write path as downloadPdfFileV2, but the text comes from jsonResponse
     * instead of fetchUrlContent, so url is never read.
     */
    public boolean downloadPdfFileV3(Context context,String jsonResponse)     {
        boolean downloadStatus = false;
        SecretKey sKey = Helper.getSeceretKey(context);
    	try {
    		Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, sKey);
		    	
	        try {           
	            	
	            File destDir = Filemanager.createFileDir(context,dirName);
	            if(destDir==null ) return false;
	            
	          	String destPath= destDir + "/" + fileName;
          	    long fileSize =jsonResponse.length();;
                String filteredJsonRes=Helper.filterJson(jsonResponse);
                 InputStream  in = new ByteArrayInputStream(filteredJsonRes.getBytes());
                 FileOutputStream fileOutDeKey = new FileOutputStream(destPath);                
             	 OutputStream out = new CipherOutputStream(fileOutDeKey, cipher);
             	 try {
                 int bytesRead = -1;
                 byte[] buffer = new byte[1024];
                 long curByte=0;
                 long prevPercent=0;
                 while ((bytesRead = in.read(buffer)) != -1) {
                  out.write(buffer, 0, bytesRead);
                 curByte+=bytesRead;
                 long percentDownloaded=(curByte*100)/fileSize;
                 if(percentDownloaded%10==0 && prevPercent!=percentDownloaded){
                    prevPercent=percentDownloaded;
                 }
                }            
                 in.close();
             	 } finally {
                 out.close();
             	 }
                 downloadStatus = true;
            }
            catch (Exception e)    {
            	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
            	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e +" cause : "+e.getCause()+"  message "+e.getMessage());
            	e.printStackTrace();
            }
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
		} 
        catch (Exception e) {
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e);
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : Exception=="+e +" cause : "+e.getCause()+"  message "+e.getMessage());
			e.printStackTrace();
        }
        RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader downloadFile : downloadStatus== "+downloadStatus);
        return downloadStatus;
    
    }

    
    /**
     * download the file from the url into the dir, through a temp file
     */
    public boolean perpdfdownload(){
    	
    	// Any exception, including ones downloadAndRename lets escape, is logged and returns
    	// false.
    	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader perpdfdownload starts ");
        
        boolean downloadStatus=false;
        try {
        	File dir=PathHelper.createFileDir(context,dirName);
        	if(dir==null){
        		RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader perpdfdownload returning false>>>>>>>>>>>>>>>>>>");
        		RemoteLogger.r("ERROR RWDownloader :: perpdfdownload : dir "+dir);
        		return false;
        	}
       
            String outputfile = dir+"/" + fileName;
    
            // Staging path is the final name plus ".temp": fileName "book.pdf" is written as
            // "book.pdf.temp", then renamed to "book.pdf".
            downloadStatus=downloadAndRename(dir+"/" + fileName+".temp",outputfile);
            RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader","perpdfdownload::downloadStatus>>>>>>>>>>>>>>>"+downloadStatus);

        }
        catch (Exception e)        {
            e.printStackTrace();
    		RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader","perpdfdownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
    		RemoteLogger.r("ERROR RWDownloader :: perpdfdownload : Exception e "+e.getMessage());
        }
        return downloadStatus;
    
    }
    
    
	/**
	 * download the .so file from the server
	 */

    
    public boolean startDownloadSO(String tempPath, String newPath)
    		throws Exception
    		    {
    		    	// Mirrors downloadAndRename but is public, takes both paths from the caller
    		    	// and opens the stream with URL.openStream, so no User-Agent header is sent.
    		    	// Exceptions from url parsing or stream closing reach the caller.
    		    	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader"," startDownload starts ");
    		        URL url_lnk = new URL(this.url);
    		        
    		        //-- checking the network connectivity
    		        boolean isConnected=Helper.isNetworkAvailable(context);
    		        if(!isConnected) {
    		        	RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader","startDownload : NO NETWORK AVAILABLE ");
    		        	RemoteLogger.r("ERROR RWDownloader :: startDownload : network unavailable");
    		        	return false;
    		        }
    		        	
    		        
    		        
    		        boolean downloadStatus=false;
    		        OutputStream os=null;
    		        InputStream is=null;
    		        try{
    			        is = url_lnk.openStream();
    			        os = new FileOutputStream(tempPath);

    			        byte[] b = new byte[1024];
    			        int length;

    			        while ((length = is.read(b, 0, 1024)) >= 0) {
    			            os.write(b, 0, length);
    			        }
    			        downloadStatus=true;
    		        }
    		        catch(Exception e){
    		    		RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader","startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage());
    		    		RemoteLogger.r("ERROR RWDownloader :: startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> "+e.getMessage()+" getCause  "+e.getCause());
    		        	e.printStackTrace();
		        }
    		        finally{
    		        	// Closes the input stream even if closing the file throws.
    		        	try{
    		        	if(os!=null)
    		        		os.close();
    		        	}finally{
    		        	if(is!=null)
    		        		is.close();
    		        	}
    		        }
    		        
    		        // Renamed only after a complete copy; a failed rename is returned as false.
    		        if(downloadStatus==true){
    		        	File from = new File(tempPath);
    		        	File to = new File(newPath);
    		        	downloadStatus=from.renameTo(to);
    		        }
    		          
    		        
    		        RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader startDownload : "+newPath+" >> downloadStatus = "+downloadStatus);
    		        return downloadStatus;
    		        
    		    }
    
    /**
     * unzip the zip file to the location, then delete the zip file
     */
  
       
	public boolean unzip(String _zipFile, String _location) {
		// Extracts every entry of _zipFile into _location with zip4j. Only ZipException is caught,
		// and the result is true only when extractAll returns normally.
		boolean downloadStatus = false;
		RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader"," unzip startDownload _zipFile "+_zipFile);
		
		try{
		
			ZipFile zipFile = new ZipFile(_zipFile);
			zipFile.extractAll(_location);
			downloadStatus=true;
		}
		catch(ZipException e){
			RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader"," unzip e "+e.getMessage());
		}
		
		File file = new File(_zipFile);
		// Runs whether or not extraction succeeded, so a failed archive is removed too; delete's
		// result is not checked and does not affect the returned status.
		file.delete();
						
		RWViewerLog.d("com.ralvotor.app.v3.viewer.RWDownloader"," unzip ends downloadStatus "+downloadStatus);
		
		return downloadStatus;
	}
	
	
}
