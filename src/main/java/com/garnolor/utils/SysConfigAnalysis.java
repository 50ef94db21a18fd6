/*
 * Keeps the app's system configuration in static fields and keeps it in step with the server.
 * loadConfig reads the JSON file at Const.SysFile and hands it to AllParsing, or writes a default
 * with all four version numbers at 1. update checks a stored next-sync time and those versions to
 * decide whether requestConfig runs. That request sends the current versions and merges any
 * returned Systems, Model or Advertisement section into the file's JSON. It then saves and
 * re-parses the file and stores the next sync time. The other parsing methods each refresh one
 * section from a full config string and return the matching static field.
 */
package com.garnolor.utils;

import com.loopj.android.http.RequestParams;
import com.garnolor.AppContext;
import com.garnolor.Const;
import com.garnolor.common.GarnolorCallback;
import com.garnolor.model.sys.ActivityType;
import com.garnolor.model.sys.ActivityTypeConfigModel;
import com.garnolor.model.sys.AdvertisementModel;
import com.garnolor.model.sys.AdvertisementRModel;
import com.garnolor.model.sys.CommonActivityConditionsModel;
import com.garnolor.model.sys.HotActivityType;
import com.garnolor.model.sys.HotArea;
import com.garnolor.model.sys.ImmediateActivityConditionsModel;
import com.garnolor.model.sys.ItemRModel;
import com.garnolor.model.sys.SystemConfigRModel;
import com.garnolor.model.sys.SystemeTag;
import com.garnolor.model.sys.SystemsRModel;
import com.garnolor.net.Net;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.Toast;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SysConfigAnalysis {
	/**
	 * Version numbers from the last parse, sent back to the server by requestConfig; a value of 1,
	 * as in the default loadConfig writes, makes update() request the server.
	 */
	public static int AdVersion;

	public static int SysVersion;

	/**
	 * Minutes until the next sync; onSuccess turns it into milliseconds when storing the next-sync
	 * time.
	 */
	public static int Interval;

	public static int ModelVersion;

	/**
	 * Preference key under AppContext.getConfigFile() holding the next-sync time in epoch
	 * milliseconds; update() requests once the current time passes it.
	 */
	public final static String SysConfigUpdateTime = "SysConfigUpdateTime";// 系统配置信息同步时间

	private static long configFileTime;

	/**
	 * Parsing replaces these list fields by assignment rather than refilling them, so a caller
	 * that kept an old reference keeps seeing the old list.
	 */
	public static ArrayList<SystemeTag> TopicsTagList = new ArrayList<SystemeTag>();// 主题标签

	public static ArrayList<SystemeTag> SystemeTagList = new ArrayList<SystemeTag>();// 系统标签

	public static ArrayList<ActivityType> ActivityTypeList = new ArrayList<ActivityType>();// 活动类型

	public static CommonActivityConditionsModel CommonActivityConditions = new CommonActivityConditionsModel();//常规活动条件

	public static ImmediateActivityConditionsModel ImmediateActivityConditions = new ImmediateActivityConditionsModel();//及时活动条件
	
	public static ArrayList<HotArea> HotAreaList = new ArrayList<HotArea>();// 热门区域
	
	public static ArrayList<HotActivityType> HotActivityTypeList = new ArrayList<HotActivityType>();// 热门活动类型
	
	public static ArrayList<ItemRModel.LeftModel> LeftList = new ArrayList<ItemRModel.LeftModel>();	// 9宫格左面的分类列表
	
	public static ArrayList<ItemRModel.RightModel> RightList = new ArrayList<ItemRModel.RightModel>();// 9宫格右面的图标列表
	
	public static SystemsRModel SystemsRModel = new SystemsRModel();// 系统参数类
	
	public static ArrayList<AdvertisementModel> AdvertisementModelList = new ArrayList<AdvertisementModel>();// 广告列表
	
	public static ArrayList<ActivityTypeConfigModel> ActivityTypeConfigList = new ArrayList<ActivityTypeConfigModel>();// 系统活动类型配置

	public byte[] buffer = new byte[1024];

	/**
	 * 解析广告信息
	 */
	public static ArrayList<AdvertisementModel> AdverParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String Adver = jsonObject.optString("Advertisement");
			AdvertisementRModel AdvertisementRModel = JSON.getObject(Adver,
					AdvertisementRModel.class);
			// A null result from JSON.getObject keeps the previous list, and the static field is
			// returned either way, so bad input yields the old advertisements.
			if (AdvertisementRModel != null) {
				AdvertisementModelList = AdvertisementRModel.Advertisement;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdvertisementModelList;
	}

	/**
	 * 解析系统标签
	 */
	public static SystemsRModel SystemsParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String systems = jsonObject.optString("Systems");
			SystemsRModel SystemsRModel = JSON.getObject(systems,
					SystemsRModel.class);
			// A missing or unparseable Systems section keeps the previous values.
			if (SystemsRModel != null) {
				// The class qualifier is needed because the local variable of the same name
				// shadows the static field here.
				SysConfigAnalysis.SystemsRModel = SystemsRModel;
				TopicsTagList = SystemsRModel.TopicsTag;
				ActivityTypeList = SystemsRModel.ActivityType;
				SystemeTagList = SystemsRModel.SystemeTag;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The local variable is out of scope here, so this returns the static field, which holds
		// the new model only when parsing succeeded.
		return SystemsRModel;
	}

	/**
	 * 主题标签
	 */
	public static ArrayList<SystemeTag> topicsTagParsing(String content) {
		// Parses the whole Systems section but copies only its topic tags; the same pattern
		// repeats in the single-section parsers below.
		try {
			JSONObject jsonObject = new JSONObject(content);
			String systems = jsonObject.optString("Systems");
			SystemsRModel SystemsRModel = JSON.getObject(systems,
					SystemsRModel.class);
			if (SystemsRModel != null) {
				TopicsTagList = SystemsRModel.TopicsTag;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return TopicsTagList;
	}
	
	/**
	 * 系统活动类型配置
	 */
	public static ArrayList<ActivityTypeConfigModel> ActivityTypeConfigParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String systems = jsonObject.optString("Systems");
			SystemsRModel SystemsRModel = JSON.getObject(systems,
					SystemsRModel.class);
			// Only this method and AllParsing set ActivityTypeConfigList.
			if (SystemsRModel != null) {
				ActivityTypeConfigList = SystemsRModel.ActivityTypeConfig;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ActivityTypeConfigList;
	}

	/**
	 * 活动类型
	 */
	public static ArrayList<ActivityType> eventTagParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String systems = jsonObject.optString("Systems");
			SystemsRModel SystemsRModel = JSON.getObject(systems,
					SystemsRModel.class);
			if (SystemsRModel != null) {
				ActivityTypeList = SystemsRModel.ActivityType;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ActivityTypeList;
	}

	/**
	 * 系统标签
	 */
	public static ArrayList<SystemeTag> sysTagParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String systems = jsonObject.optString("Systems");
			SystemsRModel SystemsRModel = JSON.getObject(systems,
					SystemsRModel.class);
			if (SystemsRModel != null) {
				SystemeTagList = SystemsRModel.SystemeTag;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return SystemeTagList;
	}
	
	/**
	 * 及时交友
	 */
	public static ImmediateActivityConditionsModel ImmediateTimeParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String systems = jsonObject.optString("Systems");
			SystemsRModel SystemsRModel = JSON.getObject(systems,
					SystemsRModel.class);
			// On malformed JSON or a null model, the previous conditions object is returned
			// unchanged.
			if (SystemsRModel != null) {
				ImmediateActivityConditions = SystemsRModel.ImmediateActivityConditions;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ImmediateActivityConditions;
	}

	/**
	 * optInt yields 0 when the key is missing or not numeric, so such content sets AdVersion to 0;
	 * only malformed JSON keeps the old value.
	 */
	public static int advVersionParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			AdVersion = jsonObject.optInt("AdVersion");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return AdVersion;
	}

	/**
	 * Same rule as advVersionParsing: a missing Interval key gives 0.
	 */
	public static int intervalParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			Interval = jsonObject.optInt("Interval");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Interval;
	}

	public static int sysVersionParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			SysVersion = jsonObject.optInt("SysVersion");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return SysVersion;
	}

	public static int ModelVersionParsing(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			ModelVersion = jsonObject.optInt("ModelVersion");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ModelVersion;
	}

	/**
	 * Returns true when an existing file was read and handed to AllParsing, even if that parse
	 * fails, since AllParsing catches its own JSONException. A missing file, or any exception,
	 * returns false.
	 */
	public static boolean loadConfig() {
		try {
			FileManager mgr = new FileManager(AppContext.curActivity);
			File file = new File(Const.SysFile);
			if (file.exists()) {
				configFileTime = file.lastModified();
				String result = mgr.read(Const.SysFile);
				AllParsing(result);
				return true;
			} else {
				// All four values start at 1 so that the next update() is sure to request a real
				// configuration.
				String def = "{\"AdVersion\":1,\"SysVersion\":1,\"ModelVersion\":1,\"Interval\":1}";
				mgr.save(Const.SysFile, def);
				AdVersion = 1;
				SysVersion = 1;
				ModelVersion = 1;
				Interval = 1;
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A request is made when the current time has passed the stored next-sync time or any version
	 * is still 1. Example: no stored time reads as 0, nowTime exceeds it, so requestConfig runs;
	 * otherwise the callback completes at once.
	 */
	public static void update(final GarnolorCallback callback) {
		long nowTime = System.currentTimeMillis();
		long updateTime = AppContext.getConfigFile().getLong(
				SysConfigUpdateTime, 0L);
		L.i("check", "SysConfig CheckUpdate nowTime=[" + nowTime);
		L.i("check", "SysConfig CheckUpdate updateTime=[" + updateTime);
		if (nowTime > updateTime || AdVersion == 1 || SysVersion == 1
				|| ModelVersion == 1 || Interval == 1) {
			requestConfig(callback);
			L.i("check", "SysConfig CheckUpdate request");
		} else {
			callback.Completed();
		}
	}

	private static void requestConfig(final GarnolorCallback callback) {
		RequestParams params = new RequestParams();
		// 请求参数的库版本
		L.i("check", "requestConfig  AdVersion:" + AdVersion
				+ "  SysVersion:" + SysVersion + "   ModelVersion :"
				+ ModelVersion + "   ModelVersion: " + ModelVersion);
		// The server receives the versions held now, so loadConfig or AllParsing should have run
		// first or the values sent are 0.
		params.put("modelversion", ModelVersion + "");
		params.put("adversion", AdVersion + "");
		params.put("sysversion", SysVersion + "");

		ResponseHandler requestHandler = new ResponseHandler() {
			private FileManager fm;

			private String newcontent;

			@Override
			public void onSuccess(String content) {
				// Stays 0 when the response lacks any version key, so the stored next-sync time
				// becomes the current time and the next update() requests again.
				int interval = 0;
				boolean isupdate = false;
				try {
					fm = new FileManager(AppContext.context);
					String result = fm.read(Const.SysFile);
					JSONObject jsonLocal = new JSONObject(result);// 本地文件
					JSONObject jsonNew = new JSONObject(content);// 下载文件
					// Versions are copied only when all four keys are present; a partial set
					// leaves the local versions as they were.
					if (jsonNew.has("AdVersion") && jsonNew.has("SysVersion")
							&& jsonNew.has("ModelVersion")
							&& jsonNew.has("Interval")) {
						jsonLocal.putOpt("AdVersion", jsonNew.get("AdVersion"));
						jsonLocal.putOpt("SysVersion", jsonNew.get("SysVersion"));
						jsonLocal.putOpt("ModelVersion",
								jsonNew.get("ModelVersion"));
						jsonLocal.putOpt("Interval", jsonNew.get("Interval"));

						L.i("check", "version 存在:"
								+ jsonLocal.get("AdVersion") + " "
								+ jsonLocal.get("SysVersion") + " "
								+ jsonLocal.get("ModelVersion") + " "
								+ jsonLocal.get("Interval"));
						interval = jsonNew.getInt("Interval");
						L.i("check", "jsonLocal:" + jsonLocal.toString());
					}

					// Each section present replaces the local one whole and marks the config as
					// changed; a response carrying only versions is merged but never saved or
					// parsed.
					if (jsonNew.has("Systems")) {

						jsonLocal.putOpt("Systems", jsonNew.get("Systems"));

						L.i("check",
								"Systems 存在:" + jsonLocal.get("Systems"));

						isupdate = true;
					}
					if (jsonNew.has("Model")) {
						jsonLocal.putOpt("Model", jsonNew.get("Model"));

						L.i("check",
								"Model 存在:" + jsonLocal.get("Model"));

						isupdate = true;
					}
					if (jsonNew.has("Advertisement")) {
						jsonLocal.putOpt("Advertisement",
								jsonNew.get("Advertisement"));

						L.i("check",
								"Advertisement 存在:" + jsonLocal.get("Advertisement"));

						isupdate = true;
					}
					newcontent = jsonLocal.toString();
					L.i("check", "newcontent :" + newcontent);

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: a response with Systems and Interval 30 is saved, parsed, and the next
				// sync is set 30 × 1000 × 60 = 1,800,000 ms from now.
				if (isupdate) {
					L.i("check", "SysConfig保存");
					L.i("check", "FileReckon context 保存文件(version不为空)=["
							+ newcontent);
					// A failed save still lets AllParsing run below, so memory holds the new
					// config while the file keeps the old one.
					try {
						fm.save(Const.SysFile, newcontent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.show("SD卡不存在或受保护");
					}
					AllParsing(newcontent);

					AppContext
							.getConfigFile()
							.edit()
							.putLong(SysConfigUpdateTime,
									System.currentTimeMillis() + interval * 1000
											* 60).commit();
				} else {
					L.i("check", "SysConfig不保存");
				}
				callback.Completed();
			}

			@Override
			public void onFailure(Throwable e, int statusCode, String content) {
				callback.Completed();
			}

		};

		Net.request(params, "common/getsystemconfig", requestHandler);

	}

	/**
	 * Sections are applied in this order: Systems, then Advertisement, then Model. A missing or
	 * unparseable section keeps its previous values. A JSONException partway through leaves the
	 * earlier fields replaced and the later ones unchanged.
	 */
	public static void AllParsing(String content) {
		try {
			// Unlike SystemsParsing, this never replaces the static SystemsRModel field, so that
			// field keeps whatever SystemsParsing last set.
			JSONObject jsonObject = new JSONObject(content);
			String systems = jsonObject.optString("Systems");
			String Adver = jsonObject.optString("Advertisement");
			String ModelOb = jsonObject.optString("Model");

			SystemConfigRModel sysConmodel = new SystemConfigRModel();
			// The versions also go into the static fields that update() and requestConfig() read.
			AdVersion = jsonObject.optInt("AdVersion");
			SysVersion = jsonObject.optInt("SysVersion");
			ModelVersion = jsonObject.optInt("ModelVersion");
			Interval = jsonObject.optInt("Interval");
			sysConmodel.setAdVersion(AdVersion);
			sysConmodel.setSysVersion(SysVersion);
			sysConmodel.setModelVersion(ModelVersion);
			sysConmodel.setInterval(Interval);

			// Besides the three lists SystemsParsing copies, this also takes the activity type
			// config, both condition models and the two hot lists.
			SystemsRModel systemsRModel = JSON.getObject(systems,
					SystemsRModel.class);
			if (systemsRModel != null) {
				ActivityTypeList = systemsRModel.ActivityType;
				TopicsTagList = systemsRModel.TopicsTag;
				SystemeTagList = systemsRModel.SystemeTag;
			
				ActivityTypeConfigList = systemsRModel.ActivityTypeConfig;
			
				CommonActivityConditions = systemsRModel.CommonActivityConditions;
				ImmediateActivityConditions = systemsRModel.ImmediateActivityConditions;
				HotAreaList = systemsRModel.HotArea;
				HotActivityTypeList = systemsRModel.HotActivityType;
			}

			 AdvertisementRModel AdvertisementRModel = JSON.getObject(
					 Adver, AdvertisementRModel.class);
			if (AdvertisementRModel != null) {
				AdvertisementModelList = AdvertisementRModel.Advertisement;
			}
			 
			 // LeftList and RightList are set only here, from the Model section.
			 ItemRModel ItemRModel = JSON.getObject(
					 ModelOb, ItemRModel.class);
			if (ItemRModel != null) {
				LeftList = ItemRModel.Left;
				RightList = ItemRModel.Right;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
