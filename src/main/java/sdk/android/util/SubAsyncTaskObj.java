/*
 * Runs one HTTP or HTTPS request on a background thread and reports the outcome through public
 * fields. The tp code picks the kind of request: a POST whose only result is a status check, a GET
 * that reads text, a POST that sends a JSON body, or an image download. doInBackground checks the
 * URL, then hands it to httpConnet or sslConnet according to the protocol. Those two methods have
 * the same four branches, and sslConnet adds a hostname verifier on top. Each returns "y" or "n",
 * while the response data itself goes into the callBack fields.
 */
package sdk.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import sdk.AndroidConfig;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

/**
 * Each instance carries one request, and an AsyncTask can be executed only once, so every request
 * needs a new object.
 */
public class SubAsyncTaskObj extends AsyncTask<Void, Integer, String>
{    
    /**
     * Compared against the AppUtils request codes. A value matching none of them sends no request,
     * yet the connect methods still return "y".
     */
    private int tp = 0;
    private String fullUrl = null;
    /**
     * Passed only to setConnectTimeout, in milliseconds. No read timeout is set, and 0 means the
     * connect wait has no limit.
     */
    private int timeout = 0;
    private String userAgent = null;
    /**
     * Request body, used only by the SEND_POST_BODY branch.
     */
    private String data = null;

    /**
     * Written on the background thread. Only CHECK_CONNECTION sets the connection flag, READ and
     * SEND_POST_BODY set the response text, and BITMAP sets the bitmap.
     */
    public boolean callBackIsConnection = false;
    public String callBackResponseData = null;
    public Bitmap callBackBitmap = null;

    //hostnameVerifier, 검증여부
    private boolean isHostnameVerifier = false;    

    public SubAsyncTaskObj(int tp, String fullUrl, int timeout, String userAgent, String data)
    {
        this.tp = tp;
        this.fullUrl = (fullUrl != null && !fullUrl.isEmpty())? fullUrl.trim() : fullUrl;
        this.timeout = timeout;
        this.userAgent = (userAgent != null && !userAgent.isEmpty())? userAgent.trim() : userAgent;
        this.data = (data != null && !data.isEmpty())? data.trim() : data;
    }
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
    
    @Override
    protected String doInBackground(Void... params)
    {
        // Stays "n" when the task is cancelled, when the URL is null or empty, or when building
        // the URL throws.
        String resultValue = "n";
        
        if(isCancelled()){ return resultValue;}    
        if(fullUrl == null || fullUrl.isEmpty() ){ return resultValue; }
        
        try
        {
            URL myUrl = new URL(fullUrl);   
            
            if(myUrl.getProtocol().equalsIgnoreCase("https"))
            {
                resultValue = this.sslConnet(myUrl);
            }
            else
            {
                resultValue = this.httpConnet(myUrl);
            }
        }
        catch (Exception e)
        {
            // Reached mainly when new URL rejects the string, because both connect methods catch
            // their own exceptions.
            if(Pgmp2Sdk.getInstance().isDebug())    { e.printStackTrace(); } 
            Log.e("PGMP2SDK", "PGMP2SDK, SubAsyncTaskObj > doInBackground. tp(" + this.tp + ")");
            resultValue = "n";
        }
        
        return resultValue;
    }
    
    @Override
    protected void onProgressUpdate(Integer... progress){}
    
    @Override
    protected void onPostExecute(String data)
    {
        // The returned "y"/"n" is not stored here. Results are read from the public callBack
        // fields instead.
        this.cancel(true);
    }
    
    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }
    
    
    /**
     * Plain-HTTP path. It returns "y" when no exception reaches the outer catch, whatever the
     * status code was.
     */
    private String httpConnet(URL myUrl)
    {
        String resultValue = "n";
        HttpURLConnection conn = null;
        
        try
        {
            conn = (HttpURLConnection) myUrl.openConnection(); 
            conn.setConnectTimeout(this.timeout);  
            conn.setRequestProperty("User-Agent", this.userAgent);
            
            // Only the status is inspected here. The response body is never read, and a non-200
            // status just leaves the flag false.
            if(this.tp == AppUtils.AsyncTask_CHECK_CONNECTION)
            {
                //POST, 응답코드 : 200 OK 이면 정상.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                conn.connect();
    
                // getResponseCode is the call that actually sends the request and waits for the
                // reply, so a timeout or refused connection is thrown from here or from connect.
                int responseCode = conn.getResponseCode();
                
                if(responseCode == HttpURLConnection.HTTP_OK)
                {
                    this.callBackIsConnection = true;
                }
                else
                {
                    this.callBackIsConnection = false;
                }
            }  
            else if(this.tp == AppUtils.AsyncTask_READ)
            {
                //GET, 응답코드 : 200 OK 이면 정상.
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                conn.connect();
                
                // Reset before the status check, so a non-200 reply leaves an empty string rather
                // than null.
                this.callBackResponseData = "";
                
                int responseCode = conn.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK)  //응답코드 : 200 OK 이면 정상.
                {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuffer stringBuffer = new StringBuffer();
                    String inputLine = null;
                    // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
                    while((inputLine = bufferedReader.readLine()) != null)
                    {
                        stringBuffer.append(inputLine);
                    }
                    bufferedReader.close();
                    
                    this.callBackResponseData = stringBuffer.toString();
                }
            }
            else if(this.tp == AppUtils.AsyncTask_SEND_POST_BODY)
            {
                //Mater정보, POST
                DataOutputStream out = null;
                
                try
                {
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // Caches are turned off so every send reaches the server.
                    conn.setUseCaches(false);   
                    conn.setRequestProperty("Content-Type", "Application/json"); 
                    conn.setRequestProperty("Accept-Charset", "UTF-8");
                    conn.connect();
                    
                    out = new DataOutputStream(conn.getOutputStream());
    
                    if(this.data != null)
                    {
                        // The body is encoded as UTF-8. When data is null, the request goes out
                        // with an empty body.
                        byte[] buf = this.data.getBytes("UTF-8");
                        out.write(buf);
                    }
                    
                    out.flush();
    
                    this.callBackResponseData = "";
                    int responseCode = conn.getResponseCode();
                    
                    if(responseCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        StringBuffer stringBuffer = new StringBuffer();
                        String inputLine = null;
                        while((inputLine = bufferedReader.readLine()) != null)
                        {
                            stringBuffer.append(inputLine);
                        }
                        bufferedReader.close();
                        
                        this.callBackResponseData = stringBuffer.toString();
                    }
                    else
                    {
                        // Marks a non-200 reply so it can be told apart from a 200 reply with an
                        // empty body, which stores "".
                        this.callBackResponseData = "-3";
                    }
                }
                catch (Exception e)
                {
                    if(Pgmp2Sdk.getInstance().isDebug())    { e.printStackTrace(); } 
                    Log.e("PGMP2SDK", "PGMP2SDK, SubAsyncTaskObj > httpConnet. tp(" + this.tp + ")");
                }
                finally
                {
                    if(out != null)  {     out.close();     }    
                }
            }
            else if(this.tp == AppUtils.AsyncTask_BITMAP)
            {
                // No method is set, so this uses the default GET, and getInputStream connects on
                // its own. An error status makes getInputStream throw, which gives "n". Data that
                // cannot be decoded leaves the bitmap null while the result is still "y".
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is); 
                this.callBackBitmap = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
            }
            // Here "y" only means the chosen branch finished without an exception escaping to this
            // level.
            resultValue = "y";
        }
        catch (Exception e)
        {
            if(Pgmp2Sdk.getInstance().isDebug())   { e.printStackTrace(); } 
            Log.e("PGMP2SDK", "PGMP2SDK, SubAsyncTaskObj > httpConnet. tp(" + this.tp + ")");
            resultValue = "n";
        }
        finally
        {
            // Runs on success and on failure alike, releasing the connection opened above.
            if(conn != null)    {   conn.disconnect();   }
        }
        
        return resultValue;
    }
    
    
    /**
     * TLS path. Its branches mirror httpConnet step for step, and the one difference is the
     * hostname verifier installed before any request property is set.
     */
    private String sslConnet(final URL myUrl)
    {
        String resultValue = "n";
        HttpsURLConnection conn = null;

        try
        {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) myUrl.openConnection();
            // The platform verifier is captured before it is replaced, so the custom verifier can
            // delegate to it instead of calling itself.
            final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

            //허용된 호스트 목록으로 호스트를 검증한다.
            httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession)
                {
                    //인증서의 호스트명 검증은 플랫폼 기본 검증기로 수행
                    if(!defaultHostnameVerifier.verify(hostname, sslSession))
                    {
                        if(Pgmp2Sdk.getInstance().isDebug())    { Log.d("PGMP2SDK", "httpsURLConnection.setHostnameVerifier. default verification failed, hostname(" + hostname + ")"); }
                        return false;
                    }

                    if(isHostnameVerifier == false)
                    {
                        //AndroidConfig.HostnameVerifierHostArr 의 값과 일치하는지 검증
                        if(AndroidConfig.HostnameVerifierHostArr.length > 0)                                                           
                        {
                            for(int i=0;i<AndroidConfig.HostnameVerifierHostArr.length;i++)
                            {
                                // Each list entry is trimmed and compared without regard to case,
                                // so an entry " Host.A " matches "host.a".
                                if(hostname.equalsIgnoreCase(AndroidConfig.HostnameVerifierHostArr[i].trim()))
                                {
                                    isHostnameVerifier = true;
                                    break;
                                }
                            }  
                        }
                        else
                        {
                            isHostnameVerifier = true;
                        }
                    }

                    if(Pgmp2Sdk.getInstance().isDebug())    { Log.d("PGMP2SDK", "httpsURLConnection.setHostnameVerifier. isHostnameVerifier (" + isHostnameVerifier + "), hostname(" + hostname + "), sslSession(" + sslSession.getCipherSuite() + ")"); }                     
                    // If nothing matched and the flag was never set, this returns false, which
                    // makes the handshake fail and lands in the outer catch with "n".
                    return isHostnameVerifier;
                }
            });
            
            // Assigned only after the verifier is in place. This is the same object as
            // httpsURLConnection, and the finally block uses it to disconnect.
            conn = httpsURLConnection;
            
            conn.setConnectTimeout(this.timeout);  
            conn.setRequestProperty("User-Agent", this.userAgent);
           
            // From here on, the branches do the same work as in httpConnet, over TLS.
            if(this.tp == AppUtils.AsyncTask_CHECK_CONNECTION)
            {
                //POST, 응답코드 : 200 OK 이면 정상.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                conn.connect();
    
                int responseCode = conn.getResponseCode();
                
                if(responseCode == HttpURLConnection.HTTP_OK)
                {
                    this.callBackIsConnection = true;
                }
                else
                {
                    this.callBackIsConnection = false;
                }
            }  
            else if(this.tp == AppUtils.AsyncTask_READ)
            {
                //GET, 응답코드 : 200 OK 이면 정상.
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                conn.connect();

                // Reset before the status check, as in the plain-HTTP path, so a non-200 reply
                // leaves an empty string.
                this.callBackResponseData = "";

                int responseCode = conn.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK)  //응답코드 : 200 OK 이면 정상.
                {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuffer stringBuffer = new StringBuffer();
                    String inputLine = null;
                    while((inputLine = bufferedReader.readLine()) != null)
                    {
                        stringBuffer.append(inputLine);
                    }
                    bufferedReader.close();

                    this.callBackResponseData = stringBuffer.toString();
                }
            }
            else if(this.tp == AppUtils.AsyncTask_SEND_POST_BODY)
            {
                //Mater정보, POST
                DataOutputStream out = null;

                try
                {
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);   
                    conn.setRequestProperty("Content-Type", "Application/json"); 
                    conn.setRequestProperty("Accept-Charset", "UTF-8");
                    conn.connect();

                    out = new DataOutputStream(conn.getOutputStream());

                    if(this.data != null)
                    {
                        byte[] buf = this.data.getBytes("UTF-8");
                        out.write(buf);
                    }

                    out.flush();

                    this.callBackResponseData = "";
                    int responseCode = conn.getResponseCode();

                    if(responseCode == HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        StringBuffer stringBuffer = new StringBuffer();
                        String inputLine = null;
                        while((inputLine = bufferedReader.readLine()) != null)
                        {
                            stringBuffer.append(inputLine);
                        }
                        bufferedReader.close();

                        this.callBackResponseData = stringBuffer.toString();
                    }
                    else
                    {
                        // Same non-200 marker as in httpConnet, kept so callers read both
                        // protocols the same way.
                        this.callBackResponseData = "-3";
                    }
                }
                catch (Exception e)
                {
                    if(Pgmp2Sdk.getInstance().isDebug())    {e.printStackTrace();} 
                    Log.e("PGMP2SDK", "PGMP2SDK, SubAsyncTaskObj > sslConnet. tp(" + this.tp + ")");
                }
                finally
                {
                    if(out != null)  {     out.close();     }    
                }
            }
            else if(this.tp == AppUtils.AsyncTask_BITMAP)
            {
                // Default GET again. An undecodable image leaves the bitmap null while the method
                // still returns "y".
                InputStream is = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is); 
                this.callBackBitmap = BitmapFactory.decodeStream(bis);
                bis.close();
                is.close();
            }
            resultValue = "y";
        }
        catch (Exception e)
        {
            if(Pgmp2Sdk.getInstance().isDebug())   { e.printStackTrace(); } 
            Log.e("PGMP2SDK", "PGMP2SDK, SubAsyncTaskObj > sslConnet. tp(" + this.tp + ")");
            resultValue = "n";
        }
        finally
        {
            // Always releases the TLS connection once it has been assigned to conn.
            if(conn != null)    {   conn.disconnect();   }
        }

        return resultValue;
    }    
}
