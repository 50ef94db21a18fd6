/*
 * Shows one venue's details and its bookable slots, and lets the user add slots to a cart.
 * onCreate reads the venue id, then builds the views and asks VenueDetialManager for the detail;
 * the callback fills the header, the slot list and the type and date choices. Picking a type or
 * date in SelectSingleWheelActivity comes back through onActivityResult and re-requests the slot
 * list through Net with one shared handler. The fields mTypeId, mDateIndex and isTypeOrDate feed
 * each request and decide which empty-state message shows. mCart and cartCount drive the cart
 * badge and buttons.
 */
package com.garnolor.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnolor.R;
import com.garnolor.activity.BasicActivity;
import com.garnolor.activity.SelectSingleWheelActivity;
import com.garnolor.common.BillImageAsyncLoader;
import com.garnolor.common.ImageAsyncLoader;
import com.garnolor.engine.BasicEngine;
import com.garnolor.net.Net;
import com.garnolor.net.NetCache;
import com.garnolor.net.ResponseHandler;
import com.garnolor.ui.PickerDialog;
import com.garnolor.utils.CalendarUtils;
import com.garnolor.utils.JSON;
import com.garnolor.utils.L;
import com.garnolor.venue.engine.VenueDetialManager;
import com.garnolor.venue.engine.VenueEngine;
import com.garnolor.venue.engine.VenuePlaceAdapter;
import com.garnolor.venue.model.CartAddItemTModel;
import com.garnolor.venue.model.PlaceStatisticModel;
import com.garnolor.venue.model.SiteVenueItem;
import com.garnolor.venue.model.VenueDetialModel;
import com.garnolor.venue.model.VenueReserveRModel;
import com.garnolor.widget.HorizontalPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Venue detail activity<br>
 * Show detail intent of venue
 * 
 */
public class VenueDetialActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Request code for the cart screen. On a non-OK result it is also compared with the int extra
	 * "selected_item_string", together with ORDER_CONFIM_BACK.
	 */
	public static final int CART_BACK = 0;
	public static final int ORDER_CONFIM_BACK = 1;
	
	private TextView tvTitle;
	private TextView tvName;//场馆名称
	private TextView tvValue;//值
	private TextView tvTime;//营业时间
	private TextView tvType;//服务类型
	private TextView tvAddr;//地址
	private TextView tvPhone;//电话
	private ImageView ivLogo;//图片Logo
	private ImageView imgType;
	
	private LinearLayout btnTypeLine;
	private LinearLayout btnDateLine;
	
	//选择类型   1.羽毛球场   2. 网球场  3.乒乓球场  4.篮球场场  5.足球场
	private TextView btnType;
	//选择日期   7天
	private TextView btnDate;
	
	private Button btnAccounts;
	private TextView tvMartNum;
	
	private RelativeLayout rlCart;
	private View vHeader;
	
	//空试图
	private TextView tvEmeptyView;
	private ListView mListView;
	
	/**
	 * Set by each successful detail callback and null until the first one, which is why the
	 * address click checks it first.
	 */
	private VenueDetialModel model;
	private VenuePlaceAdapter mAdapter;
	private ArrayList<PlaceStatisticModel> mList;
	private PickerDialog<CartAddItemTModel> pickerDialog;
	/**
	 * Place type sent with every slot request. It is set from the intent's venuetype, from the
	 * first non-zero entry of the place type list, or from the type picker.
	 */
	private int mTypeId;// 场地的类型
	/** 默认选择今日,0 ; 距离今天的天数 */
	private int mDateIndex;
	/**
	 * Taken from the "selected_id" extra. Its default of 0 closes the screen before any view or
	 * request is made.
	 */
	private int mVenueID;

	private ResponseHandler mHandler;
	private VenueReserveRModel rModel;
	private String mTitle;
	/**
	 * Cart entries keyed by place statistic id. Whether the map is empty decides if the cart
	 * controls are enabled. cartCount is a separate running total of quantities, seeded from the
	 * server's place count.
	 */
	private Map<Integer,CartAddItemTModel> mCart;
	private int cartCount;
	/**
	 * get logo image model , get logo image by server
	 */
	private ImageAsyncLoader logoLoader;
	/**
	 * Row of the last order button pressed. When the picker is confirmed, this row's remainder is
	 * reduced.
	 */
	private int curIndex;
	
	/**
	 * Labels indexed directly by the values in the place type list, so those values must lie in 0
	 * to 5. Index 0 is the generic placeholder label.
	 */
	private String[] typs = {"类型","羽毛球场","网球场","乒乓球场","篮球场","足球场"};
	/**
	 * Parallel to typeItems and built from the same place type list. The index chosen in the type
	 * picker is turned into a type id through this array.
	 */
	private int[] typIds;
	private String[] dateItems;
	
	private String [] typeItems;
	private VenueDetialManager mManager;
	private int venuetype;
	/**
	 * Header height saved before the header is stretched for the empty state. It is restored once
	 * slots appear.
	 */
	private int originalHeaderHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mVenueID = intent.getIntExtra("selected_id", 0);
		venuetype = intent.getIntExtra("venuetype", 0);
		// 0 is the getIntExtra default, so a missing id ends the activity.
		if(mVenueID == 0) {
			finish();
			return;
		}
		rModel = new VenueReserveRModel(mVenueID);
		mTitle = intent.getStringExtra("Title");
		logoLoader = BillImageAsyncLoader.getInstance();
		mCart = new HashMap<Integer, CartAddItemTModel>();
		// The views must exist before initData, because its callback writes into them.
		setContentView(R.layout.activity_venue_detial);
		initView();
		initData();
	}

	/**
	 * Finds the title and cart controls, inflates the detail header into the list, and binds the
	 * adapter to mList. Later responses clear and refill that same list instead of replacing it.
	 */
	private void initView() {
		/** title */
		tvTitle = (TextView)findViewById(R.id.page_tv_title);
		if(!TextUtils.isEmpty(mTitle)) {
			tvTitle.setText(mTitle);
		}
		
		btnAccounts = (Button)findViewById(R.id.venue_detial_btn_accounts);
		tvMartNum = (TextView)findViewById(R.id.venue_detial_tv_place_num);
		
        findViewById(R.id.page_btn_back).setOnClickListener(this);
		
        findViewById(R.id.page_btn_right).setOnClickListener(this);
        
		rlCart = (RelativeLayout)findViewById(R.id.venue_detial_rl_cart);
		rlCart.setOnClickListener(this);
		btnAccounts.setOnClickListener(this);
		
		/** add venue detial header image view */
		vHeader = View.inflate(context, R.layout.header_venue_detial, null);
		
		initHeader(vHeader);
		
		mListView = (ListView)findViewById(R.id.venue_detial_lv);
		// The header is added as non-selectable, and both the header and footer are added before
		// setAdapter, which older platform versions require.
		mListView.addHeaderView(vHeader, null, false);		
		mListView.addFooterView(new View(context));
		
		mList = new ArrayList<PlaceStatisticModel>();
		mAdapter = new VenuePlaceAdapter(context, mList);
		mListView.setAdapter(mAdapter);
		mListView.setSelector(R.color.gray_background);
		mListView.setItemsCanFocus(true);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cached network responses are dropped when the screen is destroyed.
		NetCache.clearCaches();
	}

	/**
	 * Binds the header's views. The address and the type and date rows send their clicks to
	 * onClick.
	 */
	private void initHeader(View v) {
		tvEmeptyView = (TextView)v.findViewById(R.id.header_empty);
		tvName = (TextView)v.findViewById(R.id.venue_detial_tv_name);
		tvValue = (TextView)v.findViewById(R.id.venue_detial_tv_markvalue);
		tvType = (TextView)v.findViewById(R.id.venue_detial_tv_service_type);
		imgType = (ImageView)v.findViewById(R.id.venue_detial_img_type);
		tvTime = (TextView)v.findViewById(R.id.venue_detial_tv_business_time);
		tvPhone = (TextView)v.findViewById(R.id.venue_detial_tv_phone);
		tvAddr = (TextView)v.findViewById(R.id.venue_detial_tv_addr);		
		btnTypeLine = (LinearLayout)v.findViewById(R.id.venue_detial_btn_types);
		btnDateLine = (LinearLayout)v.findViewById(R.id.venue_detial_btn_dates);
		btnType = (TextView)v.findViewById(R.id.venue_detial_btn_type);
		btnDate = (TextView)v.findViewById(R.id.venue_detial_btn_date);
		ivLogo = (ImageView)v.findViewById(R.id.venue_detial_iv_logo);
		
		tvAddr.setOnClickListener(this);
		btnTypeLine.setOnClickListener(this);
		btnDateLine.setOnClickListener(this);
	}
	
	/**
	 * Init activity data, send a data request
	 */
	private void initData() {
		/*
		 * Send a venue detial request, get the venue detial
		 */
		mManager = VenueDetialManager.getInstance();
		// The venuetype from the intent is passed along. All view work happens only when isSuccess
		// is true.
		mManager.getDetial(mVenueID, venuetype, new BasicEngine.CallBack<String>() {
			
			@Override
			public void onCallBack(boolean isSuccess, String data) {
				if(isSuccess) {
					model = mManager.getData(); 
					
					// Read before any resize below, so it can be put back when the list has rows.
					originalHeaderHeight = vHeader.getHeight();
				
					// With no slots, the header is stretched to the list's full height so the
					// message fills the screen. Contract state 2 means no online booking.
					// Otherwise, if places are released, the message depends on isTypeOrDate,
					// which is true on first load. If neither holds, the text is left unchanged.
					if (model.getReserveinfolist().size() == 0) {
						ViewGroup.LayoutParams lp = vHeader.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						}

						lp.height = mListView.getHeight();
						vHeader.setLayoutParams(lp);
						
						if (model.getContractState() == 2) {
							tvEmeptyView.setText("很抱歉，该场馆暂不提供网上预订服务");
						} else if (model.isIsreleaseplace()) {
							if (isTypeOrDate) {
								tvEmeptyView.setText("该场馆暂未发布场次，可电话进行咨询预订");
							} else {
								tvEmeptyView.setText("该日期下场次已经售完或者已被商家下架");
							}						
						}
						
						tvEmeptyView.setVisibility(View.VISIBLE);
					} else {
						tvEmeptyView.setVisibility(View.GONE);
						ViewGroup.LayoutParams lp = vHeader.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						}
						lp.height = originalHeaderHeight;
						vHeader.setLayoutParams(lp);
					}
					
					// The badge counter starts from the server's count of places already in the
					// cart.
					cartCount = model.getPlaceCount();
					
					if(model.getPlaceCount() == 0) {
						tvMartNum.setVisibility(View.GONE);
						rlCart.setEnabled(false);
						btnAccounts.setEnabled(false);
					} else {
						tvMartNum.setVisibility(View.VISIBLE);
						tvMartNum.setText(model.getPlaceCount() +"");
						rlCart.setEnabled(true);
						btnAccounts.setEnabled(true);
					}
					tvTitle.setText(model.getFullname());
					tvName.setText(model.getFullname());	
					// Rounds to one decimal. For example, 4.26 becomes 42.6, rounds to 43, and
					// shows as 4.3. A score of zero or less shows nothing.
					Float mark = (float) (Math.round(model.getRemark()*10.0F)/10.0); 
					if(mark > 0) {
						tvValue.setText(mark + "分");
					} else {
						tvValue.setText("");
					}
					tvType.setText(VenueEngine.getServiceType(model.getServicetypeList()));
					String phone = model.getTelephone();
					if(!TextUtils.isEmpty(phone)) {
						tvPhone.setText(phone);
		 			}
					tvAddr.setText(model.getAddress());
					String time = CalendarUtils.formatHM(model.getBusinessstart()) + "-" + CalendarUtils.formatHM(model.getBusinessend());
					tvTime .setText(time);
					// When a real type came from the intent, that type is preselected. typIds is
					// copied only if the list is non-empty.
					if(venuetype != -1 && venuetype != 0 ){
						L.i("ZzL", "VenueType = "+ venuetype + " Type = "+ VenueEngine.getPlaceType(venuetype));
						if(model.getPlacetypelist().length != 0) {
							typIds = new int[model.getPlacetypelist().length];
							for(int i = 0;i<model.getPlacetypelist().length;i++) {
								typIds[i] = model.getPlacetypelist()[i];
							}
						}
						btnType.setText(VenueEngine.getPlaceType(venuetype));
						mTypeId = venuetype;
					} else {
						// An empty list, or one holding only 0, shows the placeholder and leaves
						// mTypeId at 0. Otherwise a leading 0 is skipped: for [0,3,1], mTypeId
						// becomes 3.
						if(model.getPlacetypelist().length == 0 || (model.getPlacetypelist().length == 1 && model.getPlacetypelist()[0]==0)) {
							btnType.setText("类型");
						} else {
							typIds = new int[model.getPlacetypelist().length];
							for(int i = 0;i<model.getPlacetypelist().length;i++) {
								typIds[i] = model.getPlacetypelist()[i];
							}
							if(model.getPlacetypelist().length>=2&&model.getPlacetypelist()[0]==0) {
								mTypeId = model.getPlacetypelist()[1];
							} else {
								mTypeId = model.getPlacetypelist()[0];
							}
							L.i("ZzL", "VenueType = "+ venuetype + " Type = "+ VenueEngine.getPlaceType(mTypeId));
							btnType.setText(VenueEngine.getPlaceType(mTypeId));
						}
					}
					btnDate.setText("今天");
					logoLoader.loadBitmapByID(model.getLogourl(), ivLogo);
					// Slots fill the shared list. Otherwise the empty view shows: state 1 without
					// released places gets the not-published message, and state 2 gets the
					// no-online-booking message.
					if(model.getReserveinfolist() != null && !model.getReserveinfolist().isEmpty()) {
						mList.clear();
						mList.addAll(model.getReserveinfolist());
						mAdapter.notifyDataSetChanged();
					} else {
						tvEmeptyView.setVisibility(View.VISIBLE);
						switch (model.getContractState()) {
						case 1:
							if(!model.isIsreleaseplace()) {
								tvEmeptyView.setText("该场馆暂未发布场次，可电话进行咨询预订");
							}
							break;
						case 2:
							tvEmeptyView.setText("很抱歉，该场馆暂不提供网上预订服务");
							break;
						}
						
					}

					//设置 类型的加载
					int length = model.getPlacetypelist().length;
					String [] types = new String[length];
					for (int i = 0; i < length; i++) {
						types[i] = typs[model.getPlacetypelist()[i]];
						Log.i("互邀types",""+ types[i].toString());
					}
					typeItems = types;
					Log.i("互邀!!!@@@@@@@@@@","InitData"+ typeItems.length);
					// The picker choices are set only here, so the type and date rows do nothing
					// until the detail has loaded.
					dateItems = CalendarUtils.getSevenDays();
					Log.i("互邀----++", "else ---->");
					// The type arrow appears only when there is more than one type.
					if(typeItems.length == 1 || typeItems.length == 0) {
						return;
					} else {
						imgType.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Records what triggered the request so the empty message can tell a type change from a date
	 * change. Then it copies the current type and day offset into rModel, which keeps the venue
	 * id, and posts it.
	 */
	private void getVenueReserve(boolean isType) {
		isTypeOrDate = isType;
		rModel.setPlacetype(mTypeId);
		rModel.setDatetime(mDateIndex);
		
		Net.request(rModel, "venue/venuereserve", getResponseHandler());
	}
	
	/**
	 * Creates one handler on first use and reuses it for every slot request.
	 */
	private ResponseHandler getResponseHandler() {
		
		if(mHandler == null) {
			mHandler = new ResponseHandler(true) {
				
				@Override
				public void onSuccess(String content) {
					
					// Only the slot list is used from the parsed response.
					VenueDetialModel dModel = JSON.getObject(content, VenueDetialModel.class); 
					
					ArrayList<PlaceStatisticModel> list = dModel.getReserveinfolist();

					mList.clear();
					mList.addAll(list);
					mAdapter.notifyDataSetChanged();
					
					// Same empty-state logic as initData, but applied to the refreshed list. The
					// contract state and release flag still come from the last detail load.
					if (mList.size() == 0) {
						ViewGroup.LayoutParams lp = vHeader.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						}
						lp.height = mListView.getHeight();
						vHeader.setLayoutParams(lp);
						
						
						if (model.getContractState() == 2) {
							tvEmeptyView.setText("很抱歉，该场馆暂不提供网上预订服务");
						} else if (model.isIsreleaseplace()) {
							if (isTypeOrDate) {
								tvEmeptyView.setText("该场馆暂未发布场次，可电话进行咨询预订");
							} else {
								tvEmeptyView.setText("该日期下场次已经售完或者已被商家下架");
							}						
						}
						
						tvEmeptyView.setVisibility(View.VISIBLE);
					} else {
						tvEmeptyView.setVisibility(View.GONE);
						ViewGroup.LayoutParams lp = vHeader.getLayoutParams();
						if (lp == null) {
							lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						}
						lp.height = originalHeaderHeight;
						vHeader.setLayoutParams(lp);
					}
				}
			};
		}
		
		return mHandler;
	}

	/**
	 * Returns the cart entry for this slot if one exists, or else a new one. A new entry enters
	 * mCart only through addToCart.
	 */
	private CartAddItemTModel getCartItem(PlaceStatisticModel data) {
		int placeID = data.getPlacestatisticid();
		boolean isNotContain = !mCart.containsKey(placeID);		
		
		return isNotContain ? new CartAddItemTModel(mVenueID,data) : mCart.get(placeID);
	}
	
	/**
	 * add number to cart
	 * @param value
	 * @param cartItem 
	 */
	private void addToCart(int value, CartAddItemTModel cartItem) {
		
		int placeID = cartItem.getPlacestatisticid();
		if(mCart.containsKey(placeID)) {
		}
		mCart.put(placeID, cartItem);
		
		cartCount += value;
		
		VenueEngine.addToCart(value, cartItem);
		
		refreshCartShow();
	}

	/**
	 * Removes the entry and refreshes only if it was present. cartCount is not reduced.
	 */
	private void removeFromCart(CartAddItemTModel cartItem) {
		int plcceID = cartItem.getPlacestatisticid();
		if(mCart.containsKey(plcceID)) {
			mCart.remove(plcceID);
			refreshCartShow();
		}
	}
	
	/**
	 * Enabled state follows whether mCart is empty. The badge number follows cartCount.
	 */
	private void refreshCartShow() {
		if(mCart.isEmpty() ) {
			btnAccounts.setEnabled(false);
			rlCart.setEnabled(false);
			tvMartNum.setVisibility(View.GONE);
		} else {
			btnAccounts.setEnabled(true);
			rlCart.setEnabled(true);
			tvMartNum.setText(cartCount + "");
			tvMartNum.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The dialog is built once. Its confirm button uses this activity as listener, so confirmation
	 * arrives in onClick as dialog_left.
	 */
	private void initPicker(int index) {
		if(pickerDialog == null) {
			pickerDialog = new PickerDialog<CartAddItemTModel>(context);
			pickerDialog.setRightButton("取消", null);
			pickerDialog.setLeftButton("确定", VenueDetialActivity.this);
		}
		PlaceStatisticModel item = mList.get(index);
		HorizontalPicker picker = pickerDialog.getPicker();
		// The quantity ranges from 1 to the row's remaining places and resets to 1 each time. The
		// cart item rides along as the dialog's tag.
		picker.setMaxValue(item.getRemainder());
		picker.setMinValue(1);
		CartAddItemTModel cartItem = getCartItem(item);
		picker.setValue(1);
		pickerDialog.setTag(cartItem);
		pickerDialog.show();
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.page_btn_back:
			finish();
			break;
		case R.id.page_btn_right:
			startActivity(VenueMoeInfoActivity.class);
			break;
		case R.id.venue_detial_btn_accounts:
		case R.id.venue_detial_rl_cart:
			Intent cartIntent = new Intent(this, CartActivity.class);
			startActivityForResult(cartIntent, CART_BACK);
			break;
		case R.id.dialog_left:
			// The button's tag is read as the dialog. The dialog's own tag holds the cart item set
			// in initPicker.
			PickerDialog<CartAddItemTModel> dialog = (PickerDialog<CartAddItemTModel>) v.getTag();
			int value = dialog.getPicker().getValue();
			CartAddItemTModel cartItem = dialog.getTag();
			addToCart(value, cartItem);
			PlaceStatisticModel curItem = mList.get(curIndex);
			// Reduces the row's remainder by the amount taken. For example, 5 remaining with 2
			// chosen leaves 3.
			curItem.setRemainder(curItem.getRemainder() - value);
			mAdapter.notifyDataSetChanged();
			if(value == 0) {
				removeFromCart(cartItem);
			}
			break;
		case R.id.venue_detial_tv_addr:
			if (model == null) return;
			SiteVenueItem item = new SiteVenueItem();
			item.setVenueid(model.getVenueid());
			item.setAddress(model.getAddress());
			item.setLatitude(model.getLatitude());
			item.setLongitude(model.getLongitude());
			// The casts truncate, so any coordinate whose integer part is 0, such as 0.5, also
			// stops the map from opening.
			if((int)item.getLatitude()==0 || (int)item.getLongitude() == 0)return;
			Intent intentAddr = new Intent(this,VenueAddrMapActivity.class);
			intentAddr.putExtra("selected_item",item);
			startActivity(intentAddr);
			break;
		case R.id.venue_detial_btn_types:
			if (typeItems == null) return;
			L.i("互邀======!!!!1", ""+model.getServicetypeList().length);
			// With one type or none there is nothing to choose, so no picker opens.
			if(typeItems.length == 1 || typeItems.length == 0) {
				return;
			}else {
				L.i("互邀======!!!!2", ""+model.getServicetypeList().length);
				Intent typeIntents = new Intent(this, SelectSingleWheelActivity.class);
				typeIntents.putExtra("StringArray", typeItems);
				// The view id doubles as the request code, which onActivityResult switches on.
				startActivityForResult(typeIntents, R.id.venue_detial_btn_types);
			}
			break;
		case R.id.venue_detial_btn_dates:
			if (dateItems == null) return;
			Intent dateIntents = new Intent(this, SelectSingleWheelActivity.class);
			dateIntents.putExtra("StringArray", dateItems);
			startActivityForResult(dateIntents, R.id.venue_detial_btn_dates);
			break;
		case R.id.place_sub_btn_order:
			// The order button's tag holds its row index. curIndex is saved for when the picker is
			// confirmed.
			int index = (Integer) v.getTag();
			initPicker(index);
			curIndex = index;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		NetCache.clearCaches();
		// Reloads the detail without venuetype, only to update the cart badge and cartCount. The
		// slot list is not refreshed here.
		mManager.getDetial(mVenueID, new BasicEngine.CallBack<String>() {
			
			@Override
			public void onCallBack(boolean isSuccess, String data) {
				if(isSuccess) {
					model = mManager.getData(); 
					if(model.getPlaceCount() == 0) {
						tvMartNum.setVisibility(View.GONE);
						rlCart.setEnabled(false);
						btnAccounts.setEnabled(false);
					} else {
						tvMartNum.setVisibility(View.VISIBLE);
						tvMartNum.setText(model.getPlaceCount() +"");
						rlCart.setEnabled(true);
						btnAccounts.setEnabled(true);
					}	
					cartCount = model.getPlaceCount();
				}
			}
		});
	}
	
	/**
	 * Starts true, so the first empty state shows the not-published message rather than the
	 * sold-out one.
	 */
	private boolean isTypeOrDate = true;//true为选择类型时   false为 选择 日期
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case R.id.venue_detial_btn_types:
				// The returned index goes through typIds. The placeholder type 0, or the type
				// already selected, is ignored.
				int selectId = data.getIntExtra("selected_item", -1);
				int typeid = typIds[selectId];
				if(typeid <= 0 || typeid == mTypeId)return;
				mTypeId = typeid;
				//切换类型时
				btnType.setText(data.getStringExtra("selected_item_string"));
				getVenueReserve(true);
				break;
			case R.id.venue_detial_btn_dates:
				int dateIndex = data.getIntExtra("selected_item", -1);
				// A negative or unchanged index is ignored. Otherwise it becomes the day offset
				// from today.
				if(dateIndex <0 || dateIndex == mDateIndex)return;
				mDateIndex = dateIndex;
				btnDate.setText(data.getStringExtra("selected_item_string"));
				getVenueReserve(false);
				break;
			default:
				break;
			}
		} else {
			if(data == null)return;
			// The default of 0 equals CART_BACK, so a result without this extra is handled as a
			// return from the cart.
			switch (data.getIntExtra("selected_item_string",0)) {
			case CART_BACK:
				// Updates the badge from a fresh detail load, then re-requests slots with the last
				// trigger flag so remainders reflect cart changes.
				mManager.getDetial(mVenueID, new BasicEngine.CallBack<String>() {
					
					@Override
					public void onCallBack(boolean isSuccess, String data) {
						if(isSuccess) {
							model = mManager.getData(); 
							if(model.getPlaceCount() == 0) {
								tvMartNum.setVisibility(View.GONE);
								rlCart.setEnabled(false);
								btnAccounts.setEnabled(false);
							} else {
								tvMartNum.setVisibility(View.VISIBLE);
								tvMartNum.setText(model.getPlaceCount() +"");
								rlCart.setEnabled(true);
								btnAccounts.setEnabled(true);
							}		
						}
					}
				});
				getVenueReserve(isTypeOrDate);
				break;
			case ORDER_CONFIM_BACK:
				// After an order is confirmed, the local cart and its counter are emptied and the
				// controls are disabled.
				mCart.clear();
				cartCount = 0;
				refreshCartShow();
				break;
			default:
				break;
			}
		}
	}
	
}
