/*
 * Contract for a downloader: set source URL, target directory and file name, then call
 * start_download.
 */
package com.android.viewerlib.coredownloader;

import com.android.viewerlib.utility.RWException;

public interface IDownloader {

  public void set_source_url(String source_url);
  
  public void set_target_dir(String target_dir);

  public void set_file_name(String file_name);

  public void start_download() throws RWException;
}
