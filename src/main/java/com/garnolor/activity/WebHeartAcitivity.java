/*
 * Shows a web page in a WebView, passes the stored login to the page's own site as cookies, lets
 * page script call back into the app, and shares the page through OnekeyShare. initView reads the
 * URL from the "url" intent extra. onResume calls loadWeb only the first time, so the WebView
 * clients, cookies and the GarnolorInterface bridge are set up once. When each page finishes, an
 * injected script reads hidden share fields and passes them to SetShareVariable. showOnekeyshare
 * later builds the share from those fields, falling back to the page title and webUrl, and SDK
 * results are reposted to handleMessage, which shows a short-lived status-bar notice.
 */
package com.garnolor.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.garnolor.AppContext;
import com.garnolor.Const;
import com.garnolor.R;
import com.garnolor.engine.user.MyinfoManager;
import com.garnolor.model.ShareModel;
import com.garnolor.sdkshare.ShareContentCustomizeDemo;
import com.garnolor.ui.LoadingDialog;
import com.garnolor.ui.Toast;
import com.garnolor.utils.L;

import java.util.HashMap;
import java.util.Locale;

import onekeyshare.OnekeyShare;

@SuppressLint("SetJavaScriptEnabled")
public class WebHeartAcitivity extends BasicActivity implements View.OnClickListener ,PlatformActionListener, Handler.Callback{
	/**
	 * Value of Message.what for a toast of msg.obj; 2 carries share results and 3 is used by
	 * showNotification for its delayed cancel, so these three codes must stay distinct.
	 */
	public static final int ADDWEBINFO_SUCCESS = 1;
	public static final int SHOW_SHAREDIALOG = 2;
	/**
	 * URL from the intent, used for loading, for host matching and as the fallback link in every
	 * share, copy and browser action.
	 */
	private String webUrl;
	private String webTitle;
	/**
	 * Share fields written by SetShareVariable from the page; each is null before the first
	 * finished page and "" when the page lacks that input.
	 */
	private String shareTitle;
	private String shareDescription;
	private String shareUrl;
	private String shareImgUrl;
	private LoadingDialog loading;
	private WebView webView;
	private ShareModel share = new ShareModel();
	
	
	private Button btnMore;
	private TextView txtTitle;
	private View popMore;
	/**
	 * Created on the main thread in initView, so runnables posted from the JavaScript bridge run
	 * on the UI thread.
	 */
	private Handler mHandler;
	
	/**
	 * Holds the result of addJsInfo, which is always 1, and is only logged.
	 */
	private int addStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_event_addheartactivity);
		
		ShareSDK.initSDK(this);
		
		initView();
		
	}
	
	private void initView(){
		findViewById(R.id.page_btn_back).setOnClickListener(this);
		btnMore = (Button) findViewById(R.id.page_btn_more);
		txtTitle = (TextView) findViewById(R.id.page_tv_title);
		popMore = findViewById(R.id.webview_pop_more);
		findViewById(R.id.web_tv_share).setOnClickListener(this);
		findViewById(R.id.web_tv_copy).setOnClickListener(this);
		findViewById(R.id.web_tv_browser).setOnClickListener(this);
		btnMore.setOnClickListener(this);
		
		loading = LoadingDialog.getDialog(this);
		mHandler = new Handler();

		// Must be set before loadWeb runs from onResume, because loadWeb parses it for the host
		// and loads it.
		webUrl = getIntent().getStringExtra("url");
		L.i("IR_test", "webHeart intent.getStringExtra："+webUrl);
		webView = (WebView) findViewById(R.id.wb_venue_webpay);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 使页面获得焦点
		webView.requestFocus();
		
	}
	private void loadWeb(){
		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				txtTitle.setText(title);
				webTitle = title;
			}
		});
		WebSettings webSettings = webView.getSettings();
		String ua = webSettings.getUserAgentString();
		// Appends the app marker with Const.Version_Name and Const.Version_Code, so every request
		// from this WebView names the app build.
		webSettings.setUserAgentString(ua + " JuyouApp "+Const.Version_Name+"/"+Const.Version_Code);
		
		Uri uri = Uri.parse(webUrl);
		// Cookies are set on the http address of the host alone, so they apply to that host
		// whatever path webUrl has.
		String cookieurl = "http://" + uri.getHost();
		// Login data is only written for hosts accepted by isSiteHost, so a webUrl on another host
		// never receives the user id, key or phone number.
		if(uri != null && !uri.equals("") && isSiteHost(uri.getHost()))
		{
			String userId	= MyinfoManager.getUserConfigFile().getString("userid","");
			String connectKey = MyinfoManager.getUserConfigFile().getString("loginkey", "");
			String mobileNum = MyinfoManager.getUserConfigFile().getString("mobilenum", "");

			// 已登录时把登录信息写入cookie
			if(connectKey!="" && userId!="" && mobileNum!="")
			{
				CookieManager cm=CookieManager.getInstance();
				cm.setAcceptCookie(true);
				// Three separate cookies, u, k and n, carry the user id, login key and mobile
				// number from the user config file.
				cm.setCookie(cookieurl,"u="+userId);
				cm.setCookie(cookieurl,"k="+connectKey);
				cm.setCookie(cookieurl,"n="+mobileNum);
			}
		}
			
		// Downloads are handed to another app through ACTION_VIEW instead of being saved by the
		// WebView.
		webView.setDownloadListener(new MyWebViewDownLoadListener());

		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 本站（打开的页面所在的站点）的链接在当前webview里跳转；站外的链接交给浏览器打开，
				// 外站页面不能调用GarnolorInterface
				String host = Uri.parse(url).getHost();
				// Links stay here when their host passes isSiteHost or equals webUrl's host
				// ignoring case. A link to any other host goes to an outside app, so pages reached
				// that way do not load where GarnolorInterface is exposed.
				if (isSiteHost(host) || (host != null && host.equalsIgnoreCase(Uri.parse(webUrl).getHost()))) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有应用能打开时留在当前页面
					}
				}
				// Returning true tells the WebView the navigation was handled here, in both
				// branches.
				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown on every page start and dismissed in onPageFinished, including for in-site
				// link loads.
				loading.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Re-reads the share fields after every finished page, so they follow the page now
				// shown.
				addStatus = addJsInfo(view);
				loading.dismiss();
				
				L.i("IR_test", "onPageFinished addStatus="+addStatus);
			}
			
			// 读取页面中的分享信息并回传给本地
			private int addJsInfo(WebView view){
				// Builds a javascript: URL whose function reads the values of inputs shareTitle,
				// shareDiscription, shareImg and shareUrl, using '' when an element is missing.
				String script = "javascript:(function(){";
				script += "var title= (document.getElementById('shareTitle')) ? document.getElementById('shareTitle').value : '';";
				script += "var discription=(document.getElementById('shareDiscription')) ? document.getElementById('shareDiscription').value : '';";
				script += "var img=(document.getElementById('shareImg')) ? document.getElementById('shareImg').value : '';";
				script += "var url=(document.getElementById('shareUrl')) ? document.getElementById('shareUrl').value : '';";
				// Argument order is url, title, img, description, which must match
				// SetShareVariable's parameters.
				script += "GarnolorInterface.SetShareVariable(url,title,img,discription);";
				
				
				script += "})();";
				L.i("IR_test", "onPageFinished script:"+script);
				// Loading a javascript: URL runs the script inside the current page without
				// navigating away.
				view.loadUrl(script);
				return 1;
			}
		});
		webView.loadUrl(webUrl);
		// Registers the bridge object under the name GarnolorInterface, which the injected script
		// and page code call.
		webView.addJavascriptInterface(new Object(){

			/**
			 * 回到首页
			 */
			@JavascriptInterface
			public void OpenHomePage(){
				// Bridge methods are called on a WebView background thread, so activity and UI
				// work is posted to mHandler.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						L.i("IR_test", "HomePage");
						WebHeartAcitivity.this.finish();
					}
				});
				
			}
						
			/**
			 * 打开更换心动界面
			 */
			@JavascriptInterface
			public void OpenPublishActivity(){
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						L.i("IR_test", "OpenPublishActivity");
						// Starts the replacement screen before closing this one.
						AppContext.startAct(EventChangeAddActivity.class);
						WebHeartAcitivity.this.finish();
					}
				});
				
			}
			
			/**
			 * 打开我的钱包页面
			 */
			@JavascriptInterface
			public void OpenMyMoney(){
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						AppContext.startAct(MyFundActivity.class);
					}
				});
				
			}
			/**
			 * 打开分享界面
			 */
			@JavascriptInterface
			public void OpenShareView(){
				L.i("IR_test", "OpenShareView ");
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// silent is false, so the user picks the platform in the share panel.
						showOnekeyshare(false);
					}
				});
				
			}
			/**
			 * 将变量值传到本地
			 */
			@JavascriptInterface
			public void SetShareVariable(String url, String title,String imgUrl,String description){
				// Runs off the UI thread and only stores the four values, which showOnekeyshare
				// reads later when sharing.
				L.i("IR_test","SetShareVariable url:"+url+",title:"+title+",imgUrl:"+imgUrl+",description:"+description);
				shareImgUrl = imgUrl;
				shareTitle = title;
				shareDescription = description;
				shareUrl = url;
				
				L.i("IR_test","SetShareVariable 赋值后url:"+shareUrl+",title:"+shareTitle+",imgUrl:"+shareImgUrl+",description:"+shareDescription);
			}			
		}, "GarnolorInterface");
	}
	
	/**
	 * Accepts the exact domain or any subdomain after lowercasing; e.g. "M.Juyou.Example" passes,
	 * while "juyou.example.com" and "notjuyou.example" fail because neither equals the domain nor
	 * ends with ".juyou.example". Null gives false.
	 */
	private static boolean isSiteHost(String host) {
		if (host == null) {
			return false;
		}
		String h = host.toLowerCase(Locale.ROOT);
		return h.equals("juyou.example") || h.endsWith(".juyou.example");
	}
	
	@Override
	protected boolean onBack() {
		finish();
		return true;
	}
	
	@Override
	public void onClick(View v){
		
		switch(v.getId()){
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.page_btn_more:
			// Toggles the menu, and btnMore's selected state mirrors whether popMore is visible.
			if(popMore.getVisibility() == View.GONE){
				popMore.setVisibility(View.VISIBLE);
				btnMore.setSelected(true);
				popMore.setVisibility(View.VISIBLE);
			}else{
				btnMore.setSelected(false);
				popMore.setVisibility(View.GONE);
			}
			break;
		case R.id.web_tv_share:
			// Every menu action first closes the menu and clears the button's selected state.
			btnMore.setSelected(false);
			popMore.setVisibility(View.GONE);
			showOnekeyshare(false);
			
			break;
		case R.id.web_tv_copy:
			btnMore.setSelected(false);
			popMore.setVisibility(View.GONE);
			// copy always returns true, so the toast always follows a copy.
			if(WebHeartAcitivity.copy(webUrl, this)){
				Toast.show("链接已成功复制到剪贴板!");
				L.i("聚友-Net", "webUrl:"+webUrl);
			}
			break;
		case R.id.web_tv_browser:
			btnMore.setSelected(false);
			popMore.setVisibility(View.GONE);
			L.i("聚友-Net", "web_tv_browser url:"+webUrl);
			// Opens webUrl in an outside app, not in this WebView.
			Intent viewIntent =
					  new Intent("android.intent.action.VIEW", Uri.parse(webUrl));
			startActivity(viewIntent);
				
		default:
			break;
		}
	}
	 // 启动分享GUI
		public void showOnekeyshare(boolean silent) {
			 // Each field prefers the value read from the page and falls back when it is null or
			 // "": the title falls back to webTitle and the links to webUrl.
			 OnekeyShare oks = new OnekeyShare();
	        // 分享时Notification的图标和文字
	        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
	        // title标题
	        if(shareTitle != null  &&  !shareTitle.equals("")) {
	        	   oks.setTitle(shareTitle);
	        }else{
	        	oks.setTitle(webTitle);
	        }
	        // titleUrl是标题的网络链接
	        if(shareUrl != null  &&  !shareUrl.equals("")) {
	        	oks.setTitleUrl(shareUrl);
	        }else{
	        	oks.setTitleUrl(webUrl);
	        }
	       
	        // text是分享文本
	        if(shareDescription != null  &&  !shareDescription.equals("")) {
	        	oks.setText(shareDescription);
	        	oks.setComment(shareDescription);
	        }
	        else{
	        	// Without a page description, the text names webTitle and ends with shareUrl, or
	        	// with webUrl when the page gave none; text and comment get the same string.
	        	String text = null;
	        	if(shareUrl != null  &&  !shareUrl.equals("")){
		        	 text = "分享了#["+webTitle+"]#活动，快来下载聚友app和你的小伙伴一起参与吧! 点击这里："+shareUrl;
	        	}else{
	        		 text = "分享了#["+webTitle+"]#活动，快来下载聚友app和你的小伙伴一起参与吧! 点击这里："+webUrl;
	        	}
	        	
	        	oks.setText(text);
	        	oks.setComment(text);
	        }
	       
	        // imageUrl是图片的网络路径
	        if(shareImgUrl != null  &&  !shareImgUrl.equals("")) {
	        	oks.setImageUrl(shareImgUrl);//动态分享图片
	        	L.i("IR_test", "shareImgUrl != null shareImgUrl:" + shareImgUrl);
	        } else{
	        	// An explicit null means the share goes out without a picture.
	        	oks.setImageUrl(null);
	        	L.i("IR_test", "shareImgUrl == null shareImgUrl:");
	        }

	        // url是分享的链接
	        if(shareUrl != null  &&  !shareUrl.equals("")) {
	        		oks.setUrl(shareUrl);
	        }else{
	        	oks.setUrl(webUrl);			
	        } 
	        
	        // site是分享此内容的网站名称
	        oks.setSite("from聚友客户端");
	        // siteUrl是分享此内容的网站地址
	        if(shareUrl != null  &&  !shareUrl.equals("")) {  	
	        	oks.setSiteUrl(shareUrl);			
	        }else{
	        	oks.setSiteUrl(webUrl);	
	        }
	        
	        
	        
	        // 是否直接分享
	        oks.setSilent(silent);

	        // 自定义不同平台的分享内容
	          oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
	          // 分享结果回调到本页（onComplete/onError/onCancel）
	          oks.setCallback(this);

	        oks.show(this);
	}

	
	/**
	 * The SDK result is reposted through UIHandler to handleMessage with arg1 3 for cancel, arg2
	 * the action and obj the platform.
	 */
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = SHOW_SHAREDIALOG;
		msg.arg1=3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	
	/**
	 * Follows the same path as onCancel, with arg1 1 for success.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
				Message msg = new Message();
				msg.what = SHOW_SHAREDIALOG;
				msg.arg1=1;
				msg.arg2 = action;
				msg.obj = platform;
				UIHandler.sendMessage(msg, this);
				
				L.i("聚友", "我在webHeart！！");
	}

	
	/**
	 * Uses arg1 2 for failure, and obj holds the Throwable rather than the platform, because
	 * handleMessage picks its notice from the exception's class name.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = SHOW_SHAREDIALOG;
		msg.arg1=2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg,this);
	}
	@Override
	public boolean handleMessage(Message msg) {
		 switch(msg.what) {
		 	case ADDWEBINFO_SUCCESS: {
		 		String text = String.valueOf(msg.obj);
		 		L.i("聚友-Net", "我在webHeart！！"+text);
		 		
		 		Toast.show(text);
		 	  }break;
		 	case SHOW_SHAREDIALOG:{
		 		// arg1 selects the outcome set by onComplete (1), onError (2) or onCancel (3);
		 		// each branch shows a notice that is cleared after 2000 ms.
		 		switch(msg.arg1) {
		 		    case 1:{
		 		    
	                // 成功
			        showNotification(2000, getString(R.string.share_completed));
	                } break;
	                case 2: {
			        // 失败
                         String expName = msg.obj.getClass().getSimpleName();
                         L.i("聚友-Net", "handleMessage case2 zhongde case2"+expName);
	                             // Matches on the simple class name only; any other error gets the
	                             // generic failure notice plus a toast.
	                             if ("WechatClientNotExistException".equals(expName)
	                            		 ||"WechatTimelineNotSupportedException".equals(expName)) {
		                              showNotification(2000, getString(R.string.wechat_client_inavailable));
	                             } else if ("GooglePlusClientNotExistException".equals(expName)) {
			                      showNotification(2000, getString(R.string.google_plus_client_inavailable));
	                             } else if ("QQClientNotExistException".equals(expName)) {
			                          showNotification(2000, getString(R.string.qq_client_inavailable));
	                             } else {
			                           showNotification(2000, getString(R.string.share_failed));
			                           Toast.makeText(this, "聚友现在只能支持微博客户端分享,先去安装新浪微博客户端吧!!", android.widget.Toast.LENGTH_SHORT).show();
                             }
	                } break;
	                case 3: {
			        // 取消
				     showNotification(2000, getString(R.string.share_canceled));
		        	 L.i("聚友-Net", "handleMessage case2 zhongde case3");
	                } break;
		        } break;
		 	}
		   // Sent delayed by showNotification; obj is the NotificationManager and arg1 the
		   // notification id to cancel.
		   case 3: {
	        NotificationManager nm = (NotificationManager)msg.obj;
	        if (nm != null) {
	    	  L.i("聚友-Net", "handleMessage case 3");
	          nm.cancel(msg.arg1);
	          }
	          L.i("聚友-Net", "handleMessage case 3 nm = null");
	        } break;
		 }
		// Returns false for every message.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 只在第一次显示时加载；从后台回来时保留页面和它的状态
		if (webView.getUrl() == null) {
			// loadWeb relies on onCreate having already set webView and webUrl, and onCreate
			// always runs before onResume.
			loadWeb();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	// 在状态栏提示分享操作
	private void showNotification(long cancelTime, String text) {
		    try {
		        Context app = getApplicationContext();
		        NotificationManager nm = (NotificationManager)app.getSystemService(NOTIFICATION_SERVICE);
		        // A fixed id means each new notice replaces the previous share notice instead of
		        // stacking.
		        final int id = 165191050;
			    nm.cancel(id);
		        long when = System.currentTimeMillis();
		        // Tapping the notice sends an empty Intent, and FLAG_AUTO_CANCEL below removes the
		        // notice on tap.
		        PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
		        Notification notification = new Notification.Builder(app).setSmallIcon(R.drawable.icon).setTicker(text)
		        		.setWhen(when).setContentTitle("分享").setContentText(text).setContentIntent(pi).build();
		        notification.flags = Notification.FLAG_AUTO_CANCEL;
			    nm.notify(id, notification);

		        // With cancelTime 2000 the notice is removed about two seconds later through
		        // handleMessage case 3, while 0 or less leaves it until the user tapps or clears
		        // it.
		        if (cancelTime > 0) {
			    Message msg = new Message();
			    msg.what = 3;
			    msg.obj = nm;
			    msg.arg1 = id;
			    UIHandler.sendMessageDelayed(msg, cancelTime, this);
			  }
			} catch(Exception e) {
			    // A failure while notifying is only printed, so it does not end the share result
			    // handling.
			    e.printStackTrace();
			}
	}
	
	/**
	 * 一键复制功能
	 * 
	 * @param content
	 *            粘贴内容
	 * @param context
	 * @return
	 */
	public static boolean copy(String content, Context context) {

		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// Stores the content with leading and trailing whitespace trimmed, through the text-only
		// clipboard API.
		cmb.setText(content.trim());

		return true;
	}
	
	/**
	 * Receives every download link that the WebView meets.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			return;
		}
	}
}
