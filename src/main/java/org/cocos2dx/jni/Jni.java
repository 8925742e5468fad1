/*
 * Answers requests from the native Cocos2d-x side with hand-built JSON strings. syncRequest parses
 * a command object, switches on its integer "type" and returns device, network or memory details.
 * An unknown type or any caught exception gives {"value":0}. The text helpers build a new Paint
 * through getPaint and measure with it. The file helpers wrap java.io.File calls, returning value
 * 1 when no exception was thrown and value 0 otherwise. asyncResponse and videoEvent are native
 * methods implemented outside Java.
 */
package org.cocos2dx.jni;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxTypefaces;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Jni {
    /**
     * Static scratch values that syncRequest reassigns before each use within a request, so no
     * result is carried from one call to the next.
     */
    private static Activity activity=null;
    private static ActivityManager am = null;
    private static ActivityManager.MemoryInfo mi = null;
    private static ConnectivityManager cm = null;
    private static NetworkInfo ni = null;
    private static String ret=null;
    private static PackageInfo pi = null;

    public static native void asyncResponse(String msg);
    public static native void videoEvent(int event);
    /**
     * msg must be JSON object text with an integer "type". A non-object value makes the cast throw
     * ClassCastException, which is caught below and turned into {"value":0}.
     */
    public static String syncRequest(String msg) {
        try {
        	JSONTokener jsonParser = new JSONTokener(msg);
    		JSONObject command = (JSONObject)jsonParser.nextValue();
    		switch(command.getInt("type")){
    		case 1:
    			// Case 1 builds a device profile by appending fields to ret, starting from
    			// "{\"value\":1" and closed with "}" at the end.
    			activity = (Activity)Cocos2dxActivity.getContext();
    			ret = "{\"value\":1";
    			
            	ret += ",\"version\":" + "\"" + android.os.Build.VERSION.RELEASE + "\"";
            	ret += ",\"model\":" + "\"" + android.os.Build.MODEL + "\"";
                // tm is read only in the mobile-network branch below.
                TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
                String androidId = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
            	ret += ",\"udid\":" + "\"" + androidId + "\"";
            	
        		DisplayMetrics dm = new DisplayMetrics();  
             	activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
             	// Width and height are written as quoted strings, unlike the unquoted
             	// sdAvailaleSize.
             	ret += ",\"width\":" + "\"" + dm.widthPixels + "\"";
 	        	ret += ",\"height\":" + "\"" + dm.heightPixels + "\"";
 	        	ret += ",\"sdIsExist\":" + Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断SD卡是否存在
 	        	File path = Environment.getExternalStorageDirectory();
 	        	ret += ",\"sdPath\":" + "\"" + path.toString() + "/" + "\"";
                // For example, 4096-byte blocks with 1000000 available give 4096000000.
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
 	        	// Free bytes, as a long: the product can pass int range.
 	        	ret += ",\"sdAvailaleSize\":" + (blockSize * availableBlocks);
 	        	ret += ",\"name\":\"facebook\"";
 	        	ret += ",\"channel\":\"1001\"";
 	        	ret += ",\"loginid\":1001";
 	        	ret += ",\"payid\":1001";
 	        	//look online
 	        	cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
 	        	ni = cm.getActiveNetworkInfo();
 	        	// net is "wifi" on Wi-Fi and the SIM operator code on mobile. Any other network
 	        	// type, or no active network (ni null), gives the literal string "null".
 	        	if(ni != null){
	 	        	if(ni.getType() == ConnectivityManager.TYPE_WIFI){
	 	        		ret += ",\"net\":\"wifi\"";
	 	        	}else if(ni.getType() == ConnectivityManager.TYPE_MOBILE){
	 	        		String iNumericCode = tm.getSimOperator();
	 	        		if(iNumericCode != null){
	 	        			ret += ",\"net\":" + "\"" + iNumericCode + "\"";
	 	        		}else{
	 	        			ret += ",\"net\":" + "\"" + "null" + "\"";
	 	        		}
	 	        	}else {
	 	        		ret += ",\"net\":" + "\"" + "null" + "\"";
	 	        	}
 	        	}else{
 	        		ret += ",\"net\":" + "\"" + "null" + "\"";
 	        	}
 	        	
 	        	ret += ",\"jiqian\":" + "\"" + "1" + "\"";
 	        	// getPackageInfo can throw NameNotFoundException; the catch then drops the partly
 	        	// built ret and the method returns {"value":0}.
 	        	pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
 	        	ret += ",\"versionName\":" + "\"" + pi.versionName + "\"";
 	        	ret += ",\"uuid\":" + "\"" + "null" + "\"";
 	        	ret += ",\"currency\":" + "\"" + "USD" + "\"";
 	        	ret += ",\"platform\":" + "\"" + "ANDROID" + "\"";
 	        	ret += "}";
 	        	return ret;
    		case 2:
       			// Case 2 reports only whether the active network is available; no active network
       			// gives false.
       			activity = (Activity)Cocos2dxActivity.getContext();
    			cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	        ni = cm.getActiveNetworkInfo();
    	        if(ni != null){
    	        	return "{\"value\":1,\"isAvailable\":" + ni.isAvailable() + "}";
    	        }else{
    	        	return "{\"value\":1,\"isAvailable\":false}";
    	        }
    		case 3:
    			// Case 3 reads only the first line of /proc/meminfo, taken to be MemTotal. The
    			// finally block closes the reader even if readLine throws.
    			BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 8);
    	        String line;
    	        try {
    	        	line = br.readLine();
    	        } finally {
    	        	br.close();
    	        }
    	        activity = (Activity)Cocos2dxActivity.getContext();
       			am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

    			mi = new ActivityManager.MemoryInfo();  
    			am.getMemoryInfo(mi);  
    			
    			ret = "{\"value\":1";
    			// availMem and threshold are in bytes, so they are divided down to kB.
    			ret += ",\"memAvail\":" + mi.availMem/1024;
    			ret += ",\"memLimit\":" + mi.threshold/1024;
    			
    			if( line != null ){  // 得到 MemTotal 的值
 	    	        // Takes the text between ':' and the first 'k', so "MemTotal:  3926540 kB"
 	    	        // yields "3926540", appended unquoted in kB. If no 'k' occurs, end is -1,
 	    	        // substring throws and the request returns {"value":0}.
 	    	        int begin = line.indexOf(':');  
 	    	        int end = line.indexOf('k');  
 	    	       line = line.substring(begin + 1, end).trim();  
 	    	       ret += ",\"memTotal\":" + line;
 	    	    }else{
 	    	    	// An empty file gives memTotal 0.
 	    	    	ret += ",\"memTotal\":" + 0;
 	    	    }
    			
    			ret += "}";
    			return ret;
    		case 4:
    			return "{\"value\":\"null\"}";
    		case 5:
    			return "{\"value\":0,\"color\":false,\"r\":0,\"g\":0,\"b\":0,\"a\":0,\"second\":0,\"file\":\"sdk.png\"}";
    		}
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	return "{\"value\":" + 0 + "}";
    }

    /**
     * Forwards msg unchanged and returns nothing, unlike syncRequest.
     */
    public static void asyncRequest(String msg) {
    	Cocos2dxHelper.asyncRequest(msg);
    }
    
    public static void setEditTextHeight(int result){
    	Cocos2dxHelper.setEditTextHeight(result);
    }
    
    /**
     * Returns the longest prefix whose measured width, rounded up, is at most width. Prefixes of
     * growing length are measured, and the first one that exceeds width sets the cut. Example with
     * width 10 and prefix widths 4, 8.5 and 12: 4 fits, ceil(8.5)=9 fits, and 12 exceeds, so "ab"
     * is returned. Text that fits is returned whole, and empty text stays empty.
     */
    public static String cutText(String text, int width, String fontName, int size) {
    	Paint paint = getPaint(fontName,size);
        for (int i = 1; i <= text.length(); i++) {
            int textWidth = (int) Math.ceil(paint.measureText(text, 0, i));
            if (textWidth > width) {
                text = text.substring(0, i - 1);
                break;
            }
        }
        return text;
    }
    
    /**
     * Unrounded pixel width of the whole text for this font and size.
     */
    public static float calTextLen(String text, String fontName, int size){
    	Paint paint = getPaint(fontName, size);
    	return paint.measureText(text, 0, text.length());
    }
    
    /**
     * The font is a ".ttf" asset or a system family name.
     * Alignment is always LEFT.
     */
    private static Paint getPaint(String fontName, int size){
    	// A new Paint is built on each call; size sets the text size in pixels.
    	Paint paint = new Paint();
    	paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        paint.setAntiAlias(true);
        
        if (fontName.endsWith(".ttf")) {
            try {
                Typeface typeFace = Cocos2dxTypefaces.get(Cocos2dxActivity.getContext(), fontName);
                paint.setTypeface(typeFace);
            } catch (Exception e) {
                Log.e("Cocos2dxBitmap", "error to create ttf type face: " + fontName);
                // The file may not find, use system font.
                paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
            }
        } else {
            paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        }
        paint.setTextAlign(Align.LEFT);
        return paint;
    }
    
    /**
     * size comes from File.length() for directories too. A missing path reports size 0 and dir
     * false.
     */
    public static String getFileInfo(String path){
    	try {
    		File f = new File(path);
    		boolean exists = f.exists();
    		String info = "{\"value\":1,\"exists\":" + exists;
    		if(exists){
    			info += ",\"size\":" + f.length();
    			if(f.isDirectory()){
    				info += ",\"dir\":true";
    			}else{
    				info += ",\"dir\":false";
    			}
    		}else{
    			info += ",\"size\":" + 0;
    			info += ",\"dir\":false";
    		}
    		info += "}";
    		return info;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return "{\"value\":0}";
    }
    
    public static String createFile(String filename, boolean isDirectory){
    	try {
    		File f = new File(filename);
	        if(isDirectory){
	        	// The booleans from mkdir and createNewFile are ignored, so an already existing
	        	// path still returns value 1.
	        	f.mkdir();
	        }else{
	        	f.createNewFile();
	        }
	        return "{\"value\":1}";
		} catch (Exception e) {
      		e.printStackTrace();
		}
        return "{\"value\":0}";
    }

    /**
     * Removes a single file or a whole directory tree. A missing path is skipped by
     * deleteDirectory and still gives value 1.
     */
    public static String deleteFile(String filename) {
    	try {
    		File f = new File(filename);
    		deleteDirectory(f);
	        return "{\"value\":1}";
		} catch (Exception e) {
      		e.printStackTrace();
		}
        return "{\"value\":0}";
    }
    
    /**
     * Deletes children depth-first before their directory, because File.delete does not remove a
     * non-empty directory. A path that is neither file nor directory is left alone.
     */
    public static void deleteDirectory(File path) {
        if (path.isFile()) {
            path.delete();
        } else if (path.isDirectory()) {
            File[] childFile = path.listFiles();
            // listFiles returns null on an I/O error; that case is treated like an empty
            // directory.
            if (childFile == null || childFile.length == 0) {
                path.delete();
                return;
            }
            for (File file : childFile) {
            	deleteDirectory(file);
            }
            path.delete();
        }
    }
    
    /**
     * Arguments are new name first, then old; renameTo's boolean result is ignored.
     */
    public static String renameFile(String newFile,String oldFile){
    	try {
			File fop = new File(oldFile);
			File fnp = new File(newFile);
			fop.renameTo(fnp);  
	        return "{\"value\":1}";
		} catch (Exception e) {
      		e.printStackTrace();
		}
        return "{\"value\":0}";
    }
    /**
     * The integer is passed unchanged to Cocos2dxHelper.
     */
    public static void playVideo(int msg) {
    	Cocos2dxHelper.playVideo(msg);
    }
    
    public static void removeVideo(int msg) {
    	Cocos2dxHelper.removeVideo(msg);
    }
}
