/*
 * Connects the AMap location and nearby-search services to Unity. Every result becomes a string
 * sent with UnityPlayer.UnitySendMessage to the AmapSDKgameobj object. Init must run first,
 * because every other call passes mContext to the SDK. UpLoadLocation uploads a point and keeps it
 * in mLatitude and mLongitude. QueryNearby later searches around that kept point, and its results
 * arrive in onNearbyInfoSearched. StartLocation asks for one position fix, which arrives in
 * onLocationChanged and is forwarded as JSON.
 */
package beldedor.fishing.free.buyu;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.nearby.UploadInfo;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高德地图库
 */
public class AmapLocation implements NearbySearch.NearbyListener, AMapLocationListener
{
	/**
	 * Set by Init and null until then; every SDK call in this class is handed this context.
	 */
	private Context mContext;
	/**
	 * Centre of the next QueryNearby, written only by UpLoadLocation, so before any upload it
	 * holds Java's default 0.0.
	 */
	private double mLatitude;
	private double mLongitude;
	private AMapLocationClient mLocationClient;

	public void Init(Context context)
	{
		mContext = context;
	}

    public void UpLoadLocation(double latitude, double longitude, String name) 
    {
    	mLatitude = latitude;
    	mLongitude = longitude;
		NearbySearch nearbySearch = NearbySearch.getInstance(mContext);// 获取附近检索的单例对象

		UploadInfo uploadInfo = new UploadInfo();// 上传自己的经纬度和玩家身份id
		uploadInfo.setCoordType(NearbySearch.AMAP);// 给上传信息设置初始的坐标系
		uploadInfo.setPoint(new LatLonPoint(latitude, longitude));// 给上传信息设置好经纬度
		uploadInfo.setUserID(name); // 设置上传用户id
		nearbySearch.uploadNearbyInfoAsyn(uploadInfo);// 开始上传

		// This is the only place this object registers as nearby listener; QueryNearby registers
		// nothing itself, so its results reach onNearbyInfoSearched through the registration made
		// here.
		nearbySearch.addNearbyListener(this);
    }

    public void onUserInfoCleared(int errorCode) 
    {
	}

	// 上传回调方法
	public void onNearbyInfoUploaded(int errorCode) 
	{
		// The raw SDK code is forwarded as a decimal string, the success code included.
		UnityPlayer.UnitySendMessage("AmapSDKgameobj", "OnAmapUploadInfoCallback", String.valueOf(errorCode));
	}

    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int rCode) 
    {
		// This default is sent when the search fails or finds nobody, so Unity gets a reply in
		// every case, never a null.
		String jsonArray = "[]";
		if (rCode == AMapException.CODE_AMAP_SUCCESS)
		{ 
			if (nearbySearchResult == null || nearbySearchResult.getNearbyInfoList() == null || nearbySearchResult.getNearbyInfoList().size() <= 0)
			{
				Log.e("qmby", "onNearbyInfoSearched result == null");
			}
			else
			{
				List< NearbyInfo > infoArray = nearbySearchResult.getNearbyInfoList();
				JSONArray array = new JSONArray();
				for ( int i = 0; i < infoArray.size(); i++)
				{
					NearbyInfo info = infoArray.get(i);
					JSONObject jsonObj = new JSONObject();
					try
					{
						// Driving distance is read because QueryNearby sets
						// DRIVING_DISTANCE_SEARCH; one hit gives, for example,
						// [{"distance":1200,"openid":"p1"}].
						jsonObj.put("distance", info.getDrivingDistance());
						jsonObj.put("openid", info.getUserID());
					}
					catch (JSONException e)
					{
						// A failed put still appends the partly filled object below.
						e.printStackTrace();
					}
					array.put(jsonObj);
				}
				jsonArray = array.toString();
			}
		}
		else
		{
			Log.e("qmby", "onNearbyInfoSearched error, "+rCode);
		}
		UnityPlayer.UnitySendMessage("AmapSDKgameobj", "OnAmapRequestNearbyCallback", jsonArray);
    }

	// 开启周边查询
    public void QueryNearby(int radius, int timeRange, int type)
    {
		NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery(); // 初始化query对象
		// The centre is the point last passed to UpLoadLocation, not the fix obtained by
		// StartLocation.
		LatLonPoint centerpoint = new LatLonPoint(mLatitude, mLongitude); // 设定搜索中心点
		query.setCenterPoint(centerpoint); // 设置搜索中心点
		query.setCoordType(NearbySearch.AMAP); // 设置搜索坐标系
		query.setRadius(radius); // 设置搜索半径
		query.setTimeRange(timeRange); // 设置查询的时间范围
		query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);

		// 调用异步查询接口，查询结果在onNearbyInfoSearched()方法中进行回调
		NearbySearch.getInstance(mContext).searchNearbyInfoAsyn(query);
    }

	// 开启定位
    public void StartLocation() 
    {
		// One client serves every call; with once-location set, the listener gets a single fix
		// per call.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(mContext);
		}
		//声明AMapLocationClientOption对象
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		//设置定位监听
		mLocationClient.setLocationListener(this);
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置只定位一次
		locationOption.setOnceLocation(true);
		locationOption.setOnceLocationLatest(true);
		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(locationOption);
		//启动定位
		mLocationClient.startLocation();
    }

    @Override
	public void onLocationChanged(AMapLocation location) 
	{
		// A null location sends no message at all.
		if (null != location) 
		{
			// 错误码为0表示定位成功
			int err = location.getErrorCode();
			// These fallbacks are sent on failure: Unity gets the real error code with -1.0
			// coordinates, "未知" names and adcode "-1".
			double latitude = -1.0;
			double longitude = -1.0;
			String country = "未知";
			String province = "未知";
			String city = "未知";
			String adCode = "-1";
			if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS)
			{
				//定位成功回调信息，设置相关消息
				location.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
				latitude = location.getLatitude();//获取纬度
				longitude = location.getLongitude();//获取经度
				location.getAccuracy();//获取精度信息
				location.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
				country = location.getCountry();//国家信息
				province = location.getProvince();//省信息
				city = location.getCity();//城市信息
				adCode = location.getAdCode();//地区编码
			}
			else
			{
				//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
			}

			JSONObject jsonObj = new JSONObject();
			try
			{
				// Every field is sent as a string, so a success reads like
				// {"error":"0","latitude":"31.2","longitude":"121.5",...}.
				jsonObj.put("error", String.valueOf(err));
				jsonObj.put("latitude", String.valueOf(latitude));
				jsonObj.put("longitude", String.valueOf(longitude));
				jsonObj.put("country", country);
				jsonObj.put("province", province);
				jsonObj.put("city", city);
				jsonObj.put("adcode", adCode);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			UnityPlayer.UnitySendMessage("AmapSDKgameobj", "OnAmapReGeocodeCallback", jsonObj.toString());
		}
	}
}
