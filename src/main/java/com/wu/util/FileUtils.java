/*
 * Saves and reads template text as files in the app's private storage, with errors printed or
 * swallowed rather than thrown. A database map from template URL to file name drives both the
 * reader lookup and the check that every mapped file exists and is non-empty.
 */
package com.wu.util;

import android.content.Context;

import com.wu.database.WUDatabaseResolver;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

/**
 * File Utils class
 * 
 */
public class FileUtils {

	public static InputStreamReader getTemplateDataReader(String tempUrl, Context context){
		InputStreamReader inputStreamReader = null;
		try{
			Map<String,String>tempMap = WUDatabaseResolver.getInstance(context).getD2BTemplates();
			// Returns null when the URL has no mapped name or the open fails; the caller must
			// close the returned reader.
			if(tempMap.get(tempUrl) != null){
				String resourcename = tempMap.get(tempUrl);
				FileInputStream inputStream = context.openFileInput(resourcename);
				inputStreamReader = new InputStreamReader(inputStream);
			}
		}catch (IOException ae){
			ae.printStackTrace();
		}
		return inputStreamReader;
	}
	public String saveTemplate(String templateResponse, String filename, Context context) {		
		
		// The name with .bin is returned even when the write failed.
		String templateUrl = filename + ".bin" ;	
		 try{
			 
		      FileOutputStream fos = context.openFileOutput(templateUrl , Context.MODE_PRIVATE);        

	          //---write the data to the file---
	          fos.write(templateResponse.getBytes());

	          fos.close();
			}
		 	catch (IOException ioe)
		      {
		         ioe.printStackTrace();
		      }
		
		
		
		return templateUrl;
	}
	
	public boolean verifyAllFilesExists(Map<String,String> tempMap, Context context){
		boolean isAllFileExists = false;
		// Returns false at the first file that cannot be opened or shows zero available bytes; an
		// empty map yields true.
		for (String tempName: tempMap.keySet()){
			String tempUrl = tempMap.get(tempName);
			try {
				FileInputStream inputStream = context.openFileInput(tempUrl);
				if(inputStream != null && inputStream.available() != 0){
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//File missing or empty
			return isAllFileExists;
		} 
		
		return true;
	}
	
	public String readFile(String filename, Context context){
		StringBuffer fileContent = new StringBuffer("");
		try{
			FileInputStream fis = context.openFileInput(filename);
			// Reads 1024-byte chunks until read gives -1; on an error, whatever was read so far is
			// returned.
			byte[] buffer = new byte[1024];
			int n;
			while( true ) {
				// The buffer is zeroed before each read; only the n bytes read are appended.
				Arrays.fill(buffer, (byte) 0);
				n = fis.read(buffer);
				if(n != -1){
					fileContent.append(new String(buffer, 0, n));
				}
				if( n == -1 )  break;
			}
			 
		}catch (Exception e){
			
		}
		return fileContent.toString();
	}

}
