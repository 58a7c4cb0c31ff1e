/*
 * Gathers helpers for a small Android client. These include character-by-character URL escaping,
 * HTTP GET and POST calls, file downloads to external storage, date stamps and date reshaping,
 * network checks, and dial and SMS intents. The usual data path is `getData`, then `connectLong`
 * (which runs `replaceSpace` first), then `getTag`, which pulls one value out of the XML-like
 * reply. The HTTP helpers catch every exception and return an empty string. That empty string, or
 * a reply that begins like an HTML page, is the failure signal a caller must check for. The
 * instance's `context` is shared by the network checks and the dial and SMS methods.
 */
package in.co.gallenix.mycarservice.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class gtCommanMethods 
{
	/**
	 * Needed by `isNetworkAvailable`, `isConnectingToInternet`, `callPhoneNo` and `sendSMS`. The
	 * string and HTTP helpers do not touch it.
	 */
	Context context = null;
	
	public gtCommanMethods(Context ctx)
	{
		this.context=ctx;
		
	}
	/**
	 * Builds the result one character at a time and replaces every match of `searchChar`. For
	 * example, ("a b", ' ', "+") gives "a+b". An empty `str` skips the loop and returns "".
	 */
	public  String replaceSpace(String str, char searchChar, String replace) 
	{
		StringBuffer str1=new StringBuffer();
		String  scrollStr ="";
		for(int k=0; k < str.length(); k++)
		{
			if(str.charAt(k)==searchChar)
			{
				str1.append(replace);
			}
			else
			{
				str1.append(str.charAt(k));
			}	
			scrollStr=str1.toString();
		}
		return(scrollStr);
	}	
	
	/**
	 * Percent-escapes spaces only, so "a b" becomes "a%20b". Other reserved characters pass
	 * through unchanged.
	 */
	public  String replaceSpace(String str) 
	{
		StringBuffer str1=new StringBuffer();
		String  scrollStr ="";
		for(int k=0; k < str.length(); k++)
		{
			if(str.charAt(k)==' ')
			{
				str1.append("%20");
			}
			else
			{
				str1.append(str.charAt(k));
			}	
			scrollStr=str1.toString();
		}
		return(scrollStr);
	}	
	
	/**
	 * Escapes both spaces and colons. For example, "10:30 am" becomes "10%3A30%20am".
	 */
	public  String replaceAll(String str) 
	{
		StringBuffer str1=new StringBuffer();
		String  scrollStr ="";
		for(int k=0; k < str.length(); k++)
		{
			if(str.charAt(k)==' ')
			{
				str1.append("%20");
			}
			else if(str.charAt(k)==':')
			{
				str1.append("%3A");
			}
			else
			{
				str1.append(str.charAt(k));
			}	
			scrollStr=str1.toString();
		}
		return(scrollStr);
	}	

	public String connectLong(String mainUrl) {
		// Spaces are escaped before the request is built, because a raw space in the URL would
		// make the HttpGet constructor throw.
		mainUrl = replaceSpace(mainUrl);
		System.out.println("API Get:-" + mainUrl);
		String response = "";
		HttpClient httpClient;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			httpClient = new DefaultHttpClient(httpParameters);
			HttpGet httpGet = new HttpGet(mainUrl);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			httpResponse.getStatusLine().getStatusCode();

			// Any failure, whether in building, sending or reading, lands in the empty catch and
			// leaves `response` as "".
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (Exception localException) {

		}

		// A reply that starts like an HTML page is treated as no data, so callers see the same ""
		// as for a network failure.
		if (response.startsWith("<HTML>") || response.startsWith("<!DOCTYPE HTML") || response.startsWith("<html>"))
			response = "";
		System.out.println("Response--" + response);

		return response;
	}

	// Posts the query part of the url as a form body, so that what it carries stays out of the address
	public String postData(String mainUrl) {
		// The limit of 2 splits only at the first '?', so any later '?' stays in the body. For
		// example, "path?x=1&y=?" gives "path" and "x=1&y=?". A URL with no '?' posts an empty
		// body.
		String[] saUrl = mainUrl.split("\\?", 2);
		System.out.println("API Post:-" + saUrl[0]);
		String response = "";

		try {
			HttpPost httpPost = new HttpPost(saUrl[0]);
			StringEntity entity = new StringEntity(saUrl.length > 1 ? saUrl[1] : "");
			entity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(entity);

			HttpResponse httpResponse = new DefaultHttpClient(new BasicHttpParams()).execute(httpPost);
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (Exception localException) {

		}
		System.out.println("Response--" + response);

		return response;
	}

	// A value for a query string or form body, with its spaces, '&' and '=' kept as data
	public static String encodeParam(Object value) {
		try {
			// Spaces become '+', '&' becomes %26 and '=' becomes %3D, so one value cannot split
			// into extra fields. A null value is encoded as the text "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
	
	public String writeData(String url, String data) 
	{
		// Allowing everything on the thread policy lets the blocking request below run on the
		// calling thread, even the main one.
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		String response = "";
		try {
			
			HttpParams localHttpParameters = new BasicHttpParams();
			DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient(localHttpParameters);
			HttpPost localHttpPost = new HttpPost(url);
			// The JSON body is sent as UTF-8, but the reply below is decoded as ISO-8859-1.
			localHttpPost.setEntity(new StringEntity(data, "UTF-8"));
			localHttpPost.setHeader("Accept", "application/json");
			localHttpPost.setHeader("Content-type", "application/json");
			HttpResponse localHttpResponse = localDefaultHttpClient.execute(localHttpPost);
			response = EntityUtils.toString(localHttpResponse.getEntity(),"iso-8859-1");

		} catch (Exception localException) {

		}
		
		if (response.startsWith("<HTML>") || response.startsWith("<!DOCTYPE HTML")|| response.startsWith("<html>"))
			response = "";
		
		return response;
	}

	
	
	/**
	 * Every line gets a trailing "\n", so "\r\n" endings become "\n" and the result always ends
	 * with a newline unless it is empty. A read error returns what was read so far, and the stream
	 * is closed in every case.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {

		} finally {
			try {
				is.close();
			} catch (Exception e) {

			}
		}

		return sb.toString();
	}
	
	/**
	 * The result is the date as an eight-digit number: four digits of year, then two of month,
	 * then two of day. Larger values are later days.
	 */
	public long getCurrentDate()
	{
		String S1="";
	 	SimpleDateFormat mSDF2= new SimpleDateFormat("yyyyMMdd");
	 	long FTime=System.currentTimeMillis();
	 	 S1=mSDF2.format(FTime);

	 	 return  Long.parseLong(S1);
		 		
	}
	
	/**
	 * Appending HHmmss gives a 14-digit number, which still fits in a long and still sorts in time
	 * order.
	 */
	public long getCurrentDateTime()
	{
		String strDateTime="";
		String S1="";
		String st2="";
	 	SimpleDateFormat mSDF2= new SimpleDateFormat("yyyyMMdd");
	 	SimpleDateFormat mSDF3= new SimpleDateFormat("HHmmss");

	 	long FTime=System.currentTimeMillis();
	 	 S1=mSDF2.format(FTime);
	 	 
	 	st2=mSDF3.format(FTime);

		strDateTime=S1+st2;
		
	 	return  Long.parseLong(strDateTime);
		 		
	}
	
	/**
	 * Two spaces separate the date part from the time part.
	 */
	public String getCurrentDateTimeString()
	{
		String S1="";
		String st2="";
	 	SimpleDateFormat mSDF2= new SimpleDateFormat("yyyy/MM/dd");
	 	SimpleDateFormat mSDF3= new SimpleDateFormat("HH:mm:ss");

	 	long FTime=System.currentTimeMillis();
	 	S1=mSDF2.format(FTime);
	 	 
	 	st2=mSDF3.format(FTime);

		return  S1+"  "+st2;
		 		
	}
	
	/**
	 * `Date` must be ddMMyyyy and `Time` must be HHmmss. Shorter strings throw, and so do
	 * non-digits.
	 */
	public long getDateTimeMiliSec(String Date,String Time)
	{
		Calendar calender = Calendar.getInstance();
        //Set DATE
		calender.set(Calendar.DATE, Integer.parseInt(Date.substring(0, 2)));
        // `Calendar` months count from 0, so the parsed month is reduced by one.
        calender.set(Calendar.MONTH, Integer.parseInt(Date.substring(2, 4)) - 1);
        calender.set(Calendar.YEAR, Integer.parseInt(Date.substring(4, 8)));

        //set TIme
        calender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(Time.substring(0, 2)));
        calender.set(Calendar.MINUTE, Integer.parseInt(Time.substring(2, 4)));
        calender.set(Calendar.SECOND, Integer.parseInt(Time.substring(4, 6)));

        // Milliseconds are never set, so they keep the value from `Calendar.getInstance()` at the
        // moment of the call.
        return calender.getTimeInMillis();
		
	}
	
	 	
    /**
     * Streams the body at `strURL` into the smrt folder under external storage. The saved file is
     * named `strFName` plus the text after the last '.' in the URL.
     */
    public String sSaveImage(String strURL, String strFName) {
        File mF = null;
        try {
            StrictMode.ThreadPolicy mTP = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(mTP);
            URL mU = new URL(strURL);
            HttpURLConnection mHC = (HttpURLConnection) mU.openConnection();
            mHC.setDoInput(true);
            mHC.connect(); // connect the connection ...

            InputStream mIS = mHC.getInputStream();
            File mLFile = new File(Environment.getExternalStorageDirectory()
                    + "/smrt");
            // `mkdir` creates only this one level, because external storage is expected to exist
            // already.
            if (!mLFile.exists())
                mLFile.mkdir();

            mF = new File(mLFile, strFName + "." + strURL.substring(strURL.lastIndexOf(".") + 1, strURL.length()));

            OutputStream mOS = null;

            try {
                mOS = new FileOutputStream(mF);
                byte[] mB = new byte[1024];
                while (true) {
                    int flag = mIS.read(mB, 0, mB.length);

                    if (flag < 0) {
                        // -1 is returned at the end of the stream.
                        break;
                    }

                    mOS.write(mB, 0, flag);
                }
            } finally {
                if (mOS != null)
                    mOS.close();
                mIS.close();
                mHC.disconnect();
            } // end try

        } // end try
        catch (Exception mE) {
            return null; // nothing, or only part of it, was saved
        }

        return mF.getAbsolutePath();
    }
    
    /**
     * Does exactly the same steps as `sSaveImage`, with the same folder, naming and
     * null-on-failure rule.
     */
    public String sVideoFile(String strURL, String strFName) {
        File mF = null;
        try {
            StrictMode.ThreadPolicy mTP = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(mTP);
            URL mU = new URL(strURL);
            HttpURLConnection mHC = (HttpURLConnection) mU.openConnection();
            mHC.setDoInput(true);
            mHC.connect(); // connect the connection ...

            InputStream mIS = mHC.getInputStream();
            File mLFile = new File(Environment.getExternalStorageDirectory()
                    + "/smrt");
            if (!mLFile.exists())
                mLFile.mkdir();

            mF = new File(mLFile, strFName + "." + strURL.substring(strURL.lastIndexOf(".") + 1, strURL.length()));

            OutputStream mOS = null;

            try {
                mOS = new FileOutputStream(mF);
                byte[] mB = new byte[1024];
                while (true) {
                    int flag = mIS.read(mB, 0, mB.length);

                    if (flag < 0) {
                        // -1 is returned at the end of the stream.
                        break;
                    }

                    mOS.write(mB, 0, flag);
                }
            } finally {
                if (mOS != null)
                    mOS.close();
                mIS.close();
                mHC.disconnect();
            } // end try

        } // end try
        catch (Exception mE) {
            return null; // nothing, or only part of it, was saved
        }

        return mF.getAbsolutePath();
    }
    
    /**
     * Returns true as soon as any network reports the CONNECTED state. It returns false if the
     * connectivity service is missing or no network is connected.
     */
    public boolean isNetworkAvailable() {
		boolean networkStatus = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return networkStatus;
		}
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		if (netInfo != null) {
			for (int i = 0; i < netInfo.length; i++) {
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					networkStatus = true;
					break;
				}
			}
		}
		return networkStatus;
	}
    
    /**
     * Reshapes a day-first date separated by '-' or '/' into dd/mm/yyyy, with day and month
     * zero-padded. A day of 7 becomes "07", a month of 12 stays "12", and the year text is copied
     * unchanged. Input of six characters or fewer returns "".
     */
    public static String sD(String st_date)
 	{
 		String r_date="";
 		
 		if(st_date.length()>6)
 		{
 			int c_date=0;
 			String lst="";
 			c_date=st_date.indexOf(' ');

 			// A space after index 2 is taken as the start of a time part, which is cut off.
 			if(c_date>2)
 				lst=st_date.substring(0, st_date.indexOf(' '));
 			else
 				lst=st_date;
 			
 			
 				lst=lst.replace('-','/');
 			
 			// A day or month that is not a number throws NumberFormatException, which is not
 			// caught here.
 			int day=Integer.parseInt(lst.substring(0, lst.indexOf('/')));
 			
 			String fter_day=lst.substring(lst.indexOf('/')+1);	
 			
 			int month=Integer.parseInt(fter_day.substring(0, fter_day.indexOf('/')));
 			String year=fter_day.substring(fter_day.indexOf('/')+1);
 			StringBuffer SaveDate=new StringBuffer();
 			
 			if(day < 10)	
 				SaveDate.append("0"+day+"/");
 			
 			else
 				SaveDate.append(day+"/");
 				
 				
 			if(month < 10)
 				SaveDate.append("0"+month+"/");
 			else
 				SaveDate.append(month+"/");
 				
 			SaveDate.append(year);
 			r_date=SaveDate.toString();
 			System.out.println("DATE:="+r_date);

 		}
 		return r_date;
 	}
    
    /**
     * Unescapes &lt; and &gt; back to angle brackets and removes newlines. This lets `getTag` find
     * tags that arrive escaped or split across lines.
     */
    public String getData(String url)
	{
		String Response=connectLong(url);
		Response=Response.replace("&lt;","<");
		Response=Response.replace("&gt;",">");
		Response=Response.replace("\n","");

		return Response;
	}
    
    
	
	/**
	 * Returns the text between the first "<tag>" and the next '<' after it. For example,
	 * ("<a><name>X</name></a>", "name") gives "X". Any exception from `substring` makes it return
	 * "".
	 */
	public String getTag(String s,String tag)
	{

		String st="";
		try
		{
			tag = "<" + tag.trim() + ">";
			st = s.substring(s.indexOf(tag) + tag.length(),
					s.indexOf("<",s.indexOf(tag) + tag.length()));
		} 
		catch(Exception e)
		{

		}
		
		return st;
	}
	
	/**
	 * Gives the same answer as `isNetworkAvailable`, but returns from inside the loop.
	 */
	public boolean isConnectingToInternet(){
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;

	}
	
	public void callPhoneNo(String PhoneNo)
	{
		// Only numbers longer than 8 characters are dialled. A null or shorter number shows a
		// toast instead.
		if(PhoneNo!=null && PhoneNo.length()>8)
		{
			// ACTION_DIAL opens the dialer with the number filled in and places no call itself.
			Intent Dial=new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", PhoneNo ,null));;
			context.startActivity(Dial);
		}
		else
		{
			Toast.makeText(context, "Not valid No", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Opens a messaging app addressed to `PhoneNo`, with the `sms_body` extra filled in with the
	 * text. NEW_TASK allows `context` to be a non-Activity context.
	 */
	public void sendSMS(String PhoneNo,String message)
	{
		Intent MSG=new Intent(Intent.ACTION_SENDTO);
		MSG.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MSG.setData(Uri.parse("smsto:"+PhoneNo));
		MSG.putExtra("sms_body", ""+message);
		context.startActivity(MSG);		
	}

	
}
