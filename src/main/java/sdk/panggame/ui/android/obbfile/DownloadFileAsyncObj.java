/*
 * Downloads a file that is split into parts, fetching up to four part URLs at a time into numbered
 * part files under the writable path. It then joins all parts in URL order into the target file
 * and computes the file's MD5. The resume position is the continue index that ObbFilePlugin
 * stores, read once in the constructor. After each batch, onProgressUpdate saves the advanced
 * index, and the stored complete index makes doInBackground return at once. Progress, the final
 * MD5 or a failure reach the plugin's current listener on the UI thread.
 */
package sdk.panggame.ui.android.obbfile;

import android.os.AsyncTask;
import android.util.Log;

import lorrevex.util.DateUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

public class DownloadFileAsyncObj extends AsyncTask<String[], Integer, Boolean> {

	/**
	 * The end-of-batch test reads slots 0 to 3 by index, so it relies on this value being 4.
	 */
	final int CON_NUM = 4;//동시다운로드 수
	private String writablepath;
	private String targetFileName;
	private String targetName;
	/**
	 * Index into the URL list of the first part in the current batch; it moves forward by CON_NUM
	 * per finished batch.
	 */
	private int orderStart = 0;

	/**
	 * Lowercase hex MD5 of the joined file, set only after the merge finishes; it is passed to the
	 * complete listener.
	 */
	private String md5Val = null;
	
	
    public DownloadFileAsyncObj(String path, String targetPath, String targetFileName) {

    	writablepath = path;
    	this.targetFileName = targetFileName;
    	targetName = targetPath+File.separator+this.targetFileName;
    	this.orderStart = ObbFilePlugin.getInstance().obbFileGetPrefContinueIndex(this.targetFileName); 
    	
    	if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK","PGMP2SDK, DownloadFileAsyncObj. orderStart : " + this.orderStart+", targetPath : "+targetPath+", targetName : "+targetName);
	}
	
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String[]... params) {   
    	
    	//이력에 남아있다면 이미 다운로드 완료된 상황
    	if(this.orderStart == Pgmp2Sdk.getInstance().DOWNLOAD_FILE_COMPLETE_INDEX) return true;
    	    	
    	// Every array here is indexed by connection slot, not by part number.
    	URL url[] = new URL[CON_NUM];
        HttpURLConnection conexion[] = new HttpURLConnection[CON_NUM];
        
    	long currentDataLengthKByte = 0;
    	
    	byte buffer[][] = new byte[CON_NUM][4096];
    	// Each URL gets its own part file named by its position in the list, so the merge can join
    	// parts in URL order.
    	String targetFilePath[] = new String[params[0].length];
		for(int i=0;i<params[0].length;i++){
			targetFilePath[i] = ""+writablepath+File.separator+"testt"+i+".obb";
		}
		
		InputStream input[] = new BufferedInputStream[CON_NUM];
		OutputStream output[] = new OutputStream[CON_NUM];
		
		try {
			for(int i=0;i<CON_NUM;i++){
				// Each batch takes up to CON_NUM URLs from orderStart on; slots past the end of the
				// list stay empty.
				if(this.orderStart+i >= params[0].length) continue;
				url[i] = new URL(params[0][this.orderStart+i].toString());
	            conexion[i] = (HttpURLConnection) url[i].openConnection();
	            conexion[i].connect();
	            
	            // The data comes from a separate stream opened on the URL; the connection is kept
	            // for its content length and for disconnecting.
	            input[i] = new BufferedInputStream(url[i].openStream());
		        output[i] = new FileOutputStream(targetFilePath[this.orderStart+i]);
			}
        	
        	// Estimates the total size in KB from the first part's length times the part count: 10
        	// parts of 2,000,000 bytes give 20,000 KB.
        	long TotalSizeKByte = (long)conexion[0].getContentLength()*params[0].length/1000;
        	int dataLen[] = new int[CON_NUM];
        	// Each pass reads at most one buffer from every slot in turn; read returns -1 at end
        	// of stream.
        	while(true){
        		
        		
		        for(int i=0;i<CON_NUM;i++){	
		        	// Empty slots count as finished so that a partial last batch can still end.
		        	if(input[i] == null){ dataLen[i] = -1; continue; }
		        	dataLen[i] = input[i].read(buffer[i]);
		        	currentDataLengthKByte += Math.max(dataLen[i], 0);
		        	if(dataLen[i] > 0) output[i].write(buffer[i], 0, dataLen[i]);	        	
		        }
		        
		                
		        // Code 0 carries a percentage, using integer division: 5,000,000 bytes read
		        // against 20,000 KB gives 5000*100/20000 = 25. An unknown length gives a negative
		        // total, which reports 0.
		        publishProgress(0,TotalSizeKByte > 0 ? (int)(currentDataLengthKByte/1000*100/TotalSizeKByte) : 0,0);
		        
		    	if(dataLen[0] == -1 && dataLen[1] == -1 && dataLen[2] == -1 && dataLen[3] == -1){
		    		
		        	for(int i=0;i<CON_NUM;i++){	
				        if (output[i] != null) {
				        	output[i].flush();
				            output[i].close();
				        }
				        
				        if (input[i] != null) {
				        	input[i].close();
				        }
				        
				        if (conexion[i] != null) {
				        	conexion[i].disconnect();
				        }
		        	}
		        	
		        	
		        	this.orderStart += CON_NUM;
		        	// Code 1 carries the new index, which onProgressUpdate saves on the UI thread,
		        	// so a later run resumes after this batch.
		        	publishProgress(1,this.orderStart,0);
		        	
		        	//지연효과를 준다.
		        	Thread.sleep(400);
		        	
		        	//배열 만큼 끝났다면
		        	if(this.orderStart >= params[0].length) break;
			        
			        
			        //다음거 다운로드 위한 준비
			        for(int i=0;i<CON_NUM;i++){
			        	// The last batch may hold fewer than four parts; clearing the unused slots
			        	// keeps closed streams from being read again.
			        	if(this.orderStart+i >= params[0].length){
			        		input[i] = null; output[i] = null; conexion[i] = null;
			        		continue;
			        	}
			        	url[i] = new URL(params[0][this.orderStart+i].toString());
			            conexion[i] = (HttpURLConnection) url[i].openConnection();
			            conexion[i].connect();
			            
			            input[i] = new BufferedInputStream(url[i].openStream());
				        output[i] = new FileOutputStream(targetFilePath[this.orderStart+i]);
				        
				        dataLen[i] = 0;
			        }
		    	}
		        
			}
		} catch (Exception e) {
			// A download error leaves the saved index at the last finished batch, so part files
			// from earlier batches are reused on the next run.
			e.printStackTrace();
			return false;
		}finally{
			if (Pgmp2Sdk.getInstance().isDebug())Log.d("PGMP2SDK","PGMP2SDK, this finally space");
		}
		

		
		//이제 합친다.
		String startYMDHMS = null, endYMDHMS = null;
		// The merge reads every part from index 0, including parts written by earlier resumed
		// runs.
		File targetFile = new File(targetName);
		try {
			startYMDHMS = DateUtils.getDateFormat("yyyyMMddHHmmss");
			
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			FileOutputStream fos = new FileOutputStream(targetFile);

			for(int i=0;i<targetFilePath.length;i++){
				FileInputStream fis = new FileInputStream(targetFilePath[i]);
				int realRead = 0; // read함수를 사용해 읽은 바이트 수
				// Reuses slot 0's buffer, because all downloads are closed by this point.
				while((realRead = fis.read(buffer[0])) > 0){
					md.update(buffer[0], 0, realRead);
					fos.write(buffer[0], 0, realRead);
				}
			}

	
			fos.close(); // 파일 합쳐짐다.
			
			byte[] messageDigest = md.digest();
            
            int len = messageDigest.length;
            md5Val = "";
            for(int i = 0; i < len; i++) {
            	// Adding 0x100 forces three hex digits, and dropping the first keeps the leading
            	// zero: byte 0x0A becomes "10a" and then "0a".
            	md5Val += Integer.toString(0x100 + (messageDigest[i] & 0x00FF), 16).substring(1);
            }
            
            //분할 파일 삭제
            try{
				// A part that cannot be deleted does not fail the task, because the MD5 is already
				// set.
				for(int i=0;i<params[0].length;i++){	
			        File file = new File(targetFilePath[i]);
			        file.delete();
	        	}
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
            
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if(Pgmp2Sdk.getInstance().isDebug())Log.e("PGMP2SDK","PGMP2SDK, Merge Error(FileNotFoundException e) ");
		} catch (IOException e) {
			e.printStackTrace();
			if(Pgmp2Sdk.getInstance().isDebug())Log.e("PGMP2SDK","PGMP2SDK, Merge Error(IOException e) ");
		} catch (Exception e) {
			e.printStackTrace();
			if(Pgmp2Sdk.getInstance().isDebug())Log.e("PGMP2SDK","PGMP2SDK, Merge Error(Exception e) ");
		} finally {
			endYMDHMS = DateUtils.getDateFormat("yyyyMMddHHmmss");
			if (Pgmp2Sdk.getInstance().isDebug())Log.e("PGMP2SDK","PGMP2SDK, Merge OBB and Md5. diff("+DateUtils.getDifferenceMillis(startYMDHMS, endYMDHMS, "yyyyMMddHHmmss")+"), startYMDHMS("+startYMDHMS+"), endYMDHMS("+endYMDHMS+")");
		}
		
		// md5Val stays null when the merge fails; the task then reports failure and the resume
		// index is reset so the parts are downloaded again.
		if(md5Val == null) publishProgress(1,0,0);
		return md5Val != null;
    }

    
    @Override
    protected void onProgressUpdate(Integer... progress) {
    	// The first value selects the message: 0 is a percentage for the listener, 1 is a resume
    	// index to store.
    	if(progress[0] == 0){
    		if(ObbFilePlugin.getInstance().getCurObbFileListener() != null){
    			ObbFilePlugin.getInstance().getCurObbFileListener().ObbFileDownloadProgressListener(progress[1]);
			}
    	}else if(progress[0] == 1){
    		ObbFilePlugin.getInstance().obbFileSetPrefContinueIndex(targetFileName, progress[1]);
    	}
    }

    @Override
    protected void onPostExecute(Boolean result) {
    	if(result){
    		// Storing the complete index makes any later task for this file return true without
    		// downloading.
    		ObbFilePlugin.getInstance().obbFileSetPrefContinueIndex(targetFileName, Pgmp2Sdk.getInstance().DOWNLOAD_FILE_COMPLETE_INDEX);
    		if (Pgmp2Sdk.getInstance().isDebug())Log.d("PGMP2SDK","PGMP2SDK, DownloadFileAsyncObj. Download File All Complete");
    		if(ObbFilePlugin.getInstance().getCurObbFileListener() != null){
    			ObbFilePlugin.getInstance().getCurObbFileListener().ObbFileDownloadCompleteListener(md5Val);
    		}

    	}else{
    		// On failure the stored index is left as doInBackground last published it.
    		if(ObbFilePlugin.getInstance().getCurObbFileListener() != null){
    			ObbFilePlugin.getInstance().getCurObbFileListener().ObbFileDownloadFailListener();
			}
    		if (Pgmp2Sdk.getInstance().isDebug())Log.d("PGMP2SDK","PGMP2SDK, DownloadFileAsyncObj. continueIndex : "+ObbFilePlugin.getInstance().obbFileGetPrefContinueIndex(targetFileName));
    	}
    }

}
