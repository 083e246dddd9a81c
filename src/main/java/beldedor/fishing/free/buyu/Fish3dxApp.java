/*
 * Static helper for the Android side of a Unity game. It provides debug logging gated by a
 * constant flag, forwards plain or JSON messages to one named Unity game object, and keeps a
 * process-wide key/value store keyed as "module:key". Init must run first: it records the activity
 * and the target object name, then fills the store from a line-based XML-like asset and reads the
 * midas environment string from it. The asset loaders reach the assets through sCurrentActivity,
 * so they throw NullPointerException before Init or after Destroy, because they only catch
 * FileNotFoundException and IOException.
 */
package beldedor.fishing.free.buyu;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.InvalidPropertiesFormatException;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class Fish3dxApp {
	
	/**
	 * Every DebugLog variant checks this flag, so setting it false silences all logging from this
	 * class.
	 */
	public static final boolean doTheseDebugOnly = true; //是否只做debug需要做的事情
	public static final String STR_LOG_TAG="fish3dx" + "@YYYY@";
	/**
	 * Unity object that SendToUnity addresses. Init sets it and Destroy sets it to null.
	 */
	public static String sGameObject="";
	public static MainActivity sCurrentActivity;
	
	/**
	 * Shared by all modules. SetModuleKeyValue("midas", "envstr", v) stores under "midas:envstr",
	 * and a later write to the same pair overwrites the earlier value.
	 */
	private static final Properties s_props = new Properties();
	
	//for midas
	public static String midas_envstr="";
	
	
	// GetCurrentTime
	public static String GetNowStr() 
	{
		// A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
		// across threads. Locale.US keeps the digits ASCII.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		return sdf.format(new Date());
	}
	
	public static String GetTagStr() 
	{
		// No separator is inserted, so the tag runs straight into the timestamp.
		return STR_LOG_TAG + GetNowStr();
	}
	
	// GetStackTraceString
	public static final String GetStackTraceString(Throwable tr) {
		StringWriter sw = new StringWriter();
		// Autoflush is on so the whole trace is in the StringWriter before its buffer is read.
		tr.printStackTrace(new PrintWriter(sw, true));
		return sw.getBuffer().toString();
	}
	
	// GetAppVersionInfo
	public static String GetAppVersionInfo(Context context) 
	{
		try {
			String packageName = context.getPackageName();
			// The looked-up package info is discarded. Only a lookup failure is logged, and the
			// method returns "" either way.
			context.getPackageManager().getPackageInfo(packageName, 0);
		}
		catch (Exception e) {
			DebugLogAutoTag("Exception@Fish3dxApp.GetAppVersionInfo(): " + e.toString());
		}
		return "";
	}
	
	// Debug Log
	public static final void DebugLog(String s) 
	{
		if ( doTheseDebugOnly ){
			Log.d(STR_LOG_TAG,s); 
		}
	}
	
	// Debug Log with auto [tag + GetNowStr()]
	public static final void DebugLogAutoTag(String s) 
	{
		if ( doTheseDebugOnly ){
			Log.d( STR_LOG_TAG, GetNowStr() + " " + s); 
		}
	}
	
	// Debug Log with tag
	public static final void DebugLogWithTag(String tag, String s) 
	{
		if ( doTheseDebugOnly ){
			Log.d( tag, s); 
		}
	}
	
	
	// SendToUnity
	public static void SendToUnity(String receiverName, String strMsg) 
	{
		try{
		
			DebugLogAutoTag("@Fish3dxApp.SendToUnity() : receiverName=" + receiverName + ", strMsg=" + strMsg);
			// Unity's call takes the object name, then the method name, then the message. Here
			// receiverName is the method invoked on sGameObject. Any exception is logged, so
			// callers never see a throw.
			UnityPlayer.UnitySendMessage(sGameObject, receiverName, strMsg);
		
		} catch( Exception ex){
			DebugLogAutoTag("@Fish3dxApp.SendToUnity() : Exception ex.getMessage() =  " + ex.getMessage() );
			ex.printStackTrace();
		}
	}
	
	// SendToUnityViaJson
	public static void SendToUnityViaJson(String receiverName, JSONObject g) 
	{
		try{
		
			// A null JSONObject throws here and is caught and logged below.
			String jsonMsg = g.toString();
			DebugLogAutoTag("@Fish3dxApp.SendToUnityViaJson() : receiverName=" + receiverName + ", jsonMsg=" + jsonMsg);
			SendToUnity(receiverName, jsonMsg);
		
		} catch( Exception ex){
			DebugLogAutoTag("@Fish3dxApp.SendToUnityViaJson() : Exception ex.getMessage() =  " + ex.getMessage() );
			ex.printStackTrace();
		}
	}
	
	// SetModuleKeyValue 
	public static final void SetModuleKeyValue(String module, String key, String value)
	{
		s_props.setProperty( module + ":" + key, value ); 
	}
	
	// GetModuleKeyValue
	public static final String GetModuleKeyValue(String module, String key)
	{
		// Returns null when the pair was never set.
		return s_props.getProperty( module + ":" + key, null );
	}
	
	// GetModuleKeyValueWithDefault
	public static final String GetModuleKeyValueWithDefault(String module, String key, String default_val)
	{
		return s_props.getProperty( module + ":" + key, default_val );
	}
	
	// Init()
	public static void Init( MainActivity activity, String game) {
		
		// The activity must be assigned before the config load, because the loader reads assets
		// through sCurrentActivity.
		DebugLogAutoTag("-----beg-----Fish3dxApp.Init()-----enter-----");
		//当前的Activity对象, 从Unity中得来
		sCurrentActivity = activity;
		// GameObject名字
		sGameObject = game;
		
		// 此到CFG, 以后程序用的数据从CFG里面取得.
		LoadConfigFromAssetCfg("fish3dx.cfg");
		
		// initials from config
		midas_envstr = GetModuleKeyValueWithDefault("midas", "envstr", "test");
		// Falls back to "test" when the asset is missing or has no envstr attribute on a midas
		// tag.
		DebugLogAutoTag("midas_envstr=" + midas_envstr);
	
		DebugLogAutoTag("-----end-----Fish3dxApp.Init()-----leave-----");
	}
	
	// Destroy()
	public static void Destroy() {
		
		DebugLogAutoTag("-----beg-----Fish3dxApp.Destroy()-----enter-----");
		
		// Values already in s_props survive Destroy. Only the activity and object name are
		// cleared.
		sCurrentActivity = null;
		sGameObject = null;
		
		DebugLogAutoTag("-----end-----Fish3dxApp.Destroy()-----leave-----");
	}
	
	
	// SaveConfigToXml()
	public static final void SaveConfigToXml(String filename) {
		
		// Writes a fixed set of sample properties with Properties.store, in plain key=value form,
		// and leaves s_props untouched.
		DebugLogAutoTag("-----end-----Fish3dxApp.SaveConfigToXml()-----enter-----");
		try {
			// save to xml
			Properties props = new Properties();
			
			// test data
			props.put( "msdk", "x.x.xa" );
			props.put( "midas:ver", "x.x.x.x" );
			props.put( "midas:env", "devtest" );
				
			FileOutputStream out = new FileOutputStream("/devtest/fish3dx.xml");
			
			// save
			props.store(out, "Properties : fish3dx storing data");
			out.close();
				
		}  catch (InvalidPropertiesFormatException e) {
			
			DebugLogAutoTag("@Fish3dxApp.SaveConfigToXml() : error occurred, getStackTrace() = " + Fish3dxApp.GetStackTraceString(e));
			
		}  catch (IOException e) {
			
			DebugLogAutoTag("@Fish3dxApp.SaveConfigToXml() : error occurred, getStackTrace() = " + Fish3dxApp.GetStackTraceString(e));
			
		} catch (NullPointerException e) {
			
			DebugLogAutoTag("@Fish3dxApp.SaveConfigToXml() : error occurred, getStackTrace() = " + Fish3dxApp.GetStackTraceString(e));
			
		}
		
		DebugLogAutoTag("-----end-----Fish3dxApp.SaveConfigToXml()-----leave-----");
	}
	
	// LoadConfigFromAssetIni()
	public static final void LoadConfigFromAssetIni(String filename) {
		
		DebugLogAutoTag("-----end-----Fish3dxApp.LoadConfigFromAssetIni()-----enter-----");
		try {
			
			Context appContext = sCurrentActivity.getApplicationContext();
			AssetManager am = appContext.getAssets(); 
			
			InputStream input = am.open(filename);
			InputStreamReader inputr = new InputStreamReader(input, "UTF-8");
			BufferedReader bufr = new BufferedReader(inputr); 
			
			// Entries from the asset are merged into s_props, replacing any existing keys with the
			// same name.
			s_props.load(bufr); 
			
			bufr.close();
			inputr.close();
			input.close();
				
		} catch (FileNotFoundException e) {
			
				DebugLogAutoTag("@Fish3dxApp.LoadConfigFromAssetIni() : error occurred, getStackTrace() = " + Fish3dxApp.GetStackTraceString(e));
			
		} catch (IOException e) {
			
				DebugLogAutoTag("@Fish3dxApp.LoadConfigFromAssetIni() : error occurred, getStackTrace() = " + Fish3dxApp.GetStackTraceString(e));
			
		}
		
		DebugLogAutoTag("-----end-----Fish3dxApp.LoadConfigFromAssetIni()-----leave-----");
	}
	
	// LoadConfigFromAssetCfg()
	public static final void LoadConfigFromAssetCfg(String filename) {
		
		DebugLogAutoTag("-----end-----Fish3dxApp.LoadConfigFromXml()-----enter-----");
		
		// Together the flags decide success: the file was read to its end, <fish3dx> was opened,
		// and </fish3dx> came after the last module tag.
		boolean beof = false;
		boolean bfoundRoot = false;
		boolean becloseRoot = false;
		boolean bfoundProlog = false;
		boolean becloseProlog = false;
		
		try {
			
			Context appContext = sCurrentActivity.getApplicationContext();
			AssetManager am = appContext.getAssets(); 
			
			InputStream input = am.open(filename);
			InputStreamReader inputr = new InputStreamReader(input, "UTF-8");
			BufferedReader bufr = new BufferedReader(inputr); 
			
			String line="";
			// Each recognized line continues the loop. Anything else breaks out early, so beof
			// stays false and the load is reported as an error.
			while (true) {
				
				line = bufr.readLine();
				if (line == null) {
					beof = true;
					break;
				}
				
				DebugLogAutoTag( "line=" + line );
				line = line.trim();
				
				int linelen = line.length();
				
				// Character 65279 is the byte-order mark U+FEFF that can start a UTF-8 file. Note
				// that linelen was taken before it is stripped.
				if (line != null && line.length() > 0 && line.charAt(0) == (char)65279) // UTF8 的文件开头会有这个数
					line = line.substring(1);

				if( line == null || line.length() <= 0 ) // line = "" 的情况
					continue;
				
				// Each tag must sit whole on one line. Multi-line tags and text lines end the
				// parse.
				if (
						line.startsWith("<")
						&& line.endsWith(">") ) { 
					// line = "<xxxx>" 的情况
					// 封闭的注释	<!--this is a comment-->
					if( (linelen >= 7 && line.startsWith("<!--") && line.endsWith("-->"))
						|| line.equals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
					) {
						continue;
					}
					
					// Seeing the root also marks the prolog as found, which the final success
					// check requires.
					if ( line.equals("<fish3dx>" ) ) {
						// Root标签 <fish3dx>
						bfoundRoot = true;
						bfoundProlog = true;
						continue;
					}
					
					if ( line.equals("</fish3dx>") ) {
						// Root反向标签 </fish3dx>
						becloseRoot = true;
						becloseProlog = true;
						continue;
					}
					
					// Closing module tags carry no data. Each self-closing tag names its own
					// module.
					if ( line.startsWith("</") && line.endsWith(">") ) {
						// Module标签 如 </midas>
						continue;
					}
					
					// Any other tag before the root clears bfoundProlog and then breaks below, so
					// the load fails.
					if (bfoundRoot == false) { 
						// Prolog前面代码
						bfoundProlog = false;
					} else if (becloseRoot == false) { 
					
						//能检验出'<','/>'.第二组是Attr,其中带检验...
						//^<([a-zA-Z]\w*+)((?:\s+(?:[a-zA-Z]\w*+)(?:="(?:[^"]*)")?\s*)*)/>$
						Pattern p = Pattern.compile("^<([a-zA-Z]\\w*+)((?:\\s+(?:[a-zA-Z]\\w*+)(?:=\"(?:[^\"]*)\")?\\s*)*)/>$");
					
						Matcher m = p.matcher(line);

						if ( m.matches() ) {
						
							// group[1] : Tag Name
							// group[2] : Attr List
							int group_cnt = m.groupCount();
							if ( group_cnt >= 2 ) {
							
								String tagname = m.group(1);
								String attr_list = m.group(2);
							
								attr_list = attr_list.trim();
							
								if ( attr_list != null && attr_list.length() > 0 ) {
								
									// Each find yields one attribute. From the example above,
									// "midas:envstr" is set to "release", and "midas:ver" gets the
									// literal string "null" because it has no value.
									Pattern p2 = Pattern.compile("(?:\\s*([a-zA-Z]\\w*+)(?:=\"([^\"]*)\")?\\s*)");
									Matcher m2= p2.matcher(attr_list);
								
									while ( m2.find() ) {
									
										if ( m2.groupCount() >= 1 ) {
											String key = m2.group(1);
											String value = m2.group(2);
											if ( value == null )
												value = "null";
										
											SetModuleKeyValue(tagname, key, value);
										}
									}
								}
							}
							
							// A module tag clears the close flag, so </fish3dx> must follow it for
							// the load to count as a success.
							becloseProlog = false;
							continue;
						}
					}
					
					// Reached by a tag after the root closes or by a non-matching tag inside the
					// root. Both end the parse.
					becloseProlog = false;
				}
				
				// any other line ends the parsing
				break;
			} 
			
			// Values stored before a failure remain in s_props even when an error is logged.
			if( beof && bfoundProlog && becloseProlog && bfoundRoot && becloseRoot ) {
				
				DebugLogAutoTag("success: load config file!");
				
			} else {
				
				DebugLogAutoTag("error: cannot parse config file " + filename);
			}
					
			//关闭流和读取器 
			bufr.close();
			inputr.close();
			input.close();
				
		} catch (FileNotFoundException e) {
			
				DebugLogAutoTag("@Fish3dxApp.LoadConfigFromXml() : error occurred, getStackTrace() = " + Fish3dxApp.GetStackTraceString(e));
		
		} catch (IOException e) {
			
				DebugLogAutoTag("@Fish3dxApp.LoadConfigFromXml() : error occurred, getStackTrace() = " + Fish3dxApp.GetStackTraceString(e));
			
		}
		
		DebugLogAutoTag("-----end-----Fish3dxApp.LoadConfigFromXml()-----leave-----");
	}
	
}
