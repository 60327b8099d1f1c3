/*
 * Acts as the logic layer for business listings, categories, cities, evaluations, shops and goods.
 * Each public fetch method passes its parameters to a BusinessInterface call. In that call's
 * callback it switches on the first callback argument and calls fireEvent with one of the ids
 * declared here plus a status string or payload. Category and city lists are saved through
 * BusiCategoryDao along with a day stamp in preferences, which isNeedUpdate and isNeedUpdateCity
 * read to decide whether to fetch again. Goods pages build up per sub_type in serCache. Shop and
 * evaluation pages are merged, minus duplicates, into surportShops and businessEvaluateInfo, which
 * getServicesOrPackagesDetail and getCustomerEvaluate must fill first.
 */
package com.renvenix.golo3.business.o2o.logic;

import android.content.Context;
import android.util.SparseArray;

import com.renvenix.golo3.db.dao.BusiCategoryDao;
import com.renvenix.golo3.interfaces.o2o.interfaces.BusinessInterface;
import com.renvenix.golo3.interfaces.o2o.model.BusiCategory;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.interfaces.o2o.model.BusinessEvaluateInfo;
import com.renvenix.golo3.interfaces.o2o.model.Category;
import com.renvenix.golo3.interfaces.o2o.model.EvaluateContentInfo;
import com.renvenix.golo3.interfaces.o2o.model.IndGoodsDetail;
import com.renvenix.golo3.interfaces.o2o.model.MaintSetDeatail;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.interfaces.o2o.model.ProductDetailInfo;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subscribe;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PreferenceHelper;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extends PropertyObservable so that every outcome reaches listeners through fireEvent instead of
 * a return value; callers register and then wait for the event id they care about.
 */
public class BusiLogic extends PropertyObservable {

	/**
	 * 类型获取成功
	 */
	public static final byte LOGIC_CATEGORY_SUCC = 0;
	/**
	 * 类型获取失败
	 */
	public static final byte LOGIC_CATEGORY_FAIL = 1;
	/**
	 * 获取数据成功
	 */
	public static final byte LOGIC_SER_ITEM_SUCC = 3;
	/**
	 * 获取数据失败
	 */
	public static final byte LOGIC_SER_ITEM_FAIL = 4;
	/**
	 * The plain city events go out when getCitys runs with regionId 1, and the _LIST_ events for
	 * any other regionId.
	 */
	public static final int LOGIC_SER_CITY_SUCC = 16;
	public static final int LOGIC_SER_CITY_NO_DATA = 17;
	
	/**
	 * Fired by getCoordToCity; the success event carries the returned String array.
	 */
	public static final int LOGIC_SER_COORD_SUCC = 18;
	public static final int LOGIC_SER_COORD_FAILED = 19;
	
	public static final int LOGIC_SER_CITY_LIST_SUCC = 20;
	public static final int LOGIC_SER_CITY_LIST_NO_DATA = 21;
	
	/**
	 * One preference file holds two day stamps: the category stamp is shared by all business
	 * types, and the city stamp by all city queries.
	 */
	public static final String PRE_UPDATE_TIMER = "pre_update_timer";
	public static final String PRE_UPDATE_TIMER_KEY = "timer";
	public static final String PRE_UPDATE_TIMER_CITY_KEY = "timer_city";
	
	private final int pageLen = 10;
	
	/**
	 * Holds the conditions map for the goods request in progress: getGoodsList appends one, reads
	 * index 0 and removes index 0 in its finally block.
	 */
	private ArrayList<Map<String, String>> syObj = new ArrayList<Map<String,String>>();

	private BusinessInterface busiInterface = null;
	private Context context;
	/**
	 * 缓存数据
	 */
	public SparseArray<ArrayList<BusinessBean>> serCache = new SparseArray<ArrayList<BusinessBean>>();
	
	
	/**
	 * 套餐详情
	 */
	public static final int SERVICE_PACKAGE_DETAIL = 33;
	public static final int CUSTOMER_EVALUATE = 34;
	/**
	 * 获取更多共享店面
	 */
	public static final int GET_MORE_SHOP = 35;
	/**
	 * 订单内容
	 */
	public static final int GET_ORDER_CONTENT = 36;
	
	/**
	 * 推荐或共享服务的服务检测
	 */
	public static final int CHECK_SERIVICE = 37;
	/**
	 * 发布推荐后付款
	 */
	public static final int POST_TRANSPOND = 38;
	/**
	 * 获取更多评价内容
	 */
	public static final int EVALUATE_CONTENT = 39;
	/**
	 * 获取商品成功
	 */
	public static final int GET_IND_GOODS = 4098;
	/**
	 * 购买详情链接
	 */
	public static final int GOODS_DETAIL_LINK = 4097;
	/**
	 * 获取卖家商品列表 
	 */
	public static final int GET_SELL_IND_GOODS = 4099;
	/**
	 * 操作商品
	 */
	public static final int OPERATE_SELL_IND_GOODS = 4100;
	
	public static final int GET_MAINT_SET_DEATAIL = 4101;
	
	public static String SUCCESS = "success";   
	public static String NO_DATA = "no_date";       //没有数据
	public static String FAIL = "fail";            //停止加载
	
	/**
	 * 共享该商品的门店信息
	 */
	public List<BusinessBean> surportShops = null;
	
	
	/**
	 * 套餐评价内容
	 */
	public BusinessEvaluateInfo businessEvaluateInfo = new BusinessEvaluateInfo();
	
	/**
	 * 定位城市
	 */
	public String locationCityCode = "-1";
	public String locationCityName = "";
	
	
	private BusiCategoryDao dao = null;
	
	/**
	 * Builds the network interface and DAO from the same context; the context is kept for the
	 * preference reads and writes.
	 */
	public BusiLogic(Context context) {
		super();
		this.context = context;
		busiInterface = new BusinessInterface(context);
		dao = new BusiCategoryDao(context);
	}

	/**
	 * Destroys the interface but keeps the reference, so later fetch calls still go to the
	 * destroyed object.
	 */
	public void closeRequest() {
		if (busiInterface != null) {
			busiInterface.destroy();
		}
	}
	
	// 定位纬度
	public float aLat = 91;
	// 定位经度
	public float aLon = 181;
	/**
	 * Takes longitude first. Bounds are inclusive: (180, -90) passes, while (181, 0) fails on the
	 * longitude test before latitude is checked.
	 */
	public boolean vertifyLonLat(float aLon, float aLat){
		boolean isRet = true;
		if(aLon > 180 || aLon < -180){
			isRet = false;
		}else if(aLat > 90 || aLat < -90){
			isRet = false;
		}
		return isRet;
	}

	/**
	 * 获取类型
	 * 
	 * @param serviceType 
	 */
	public void getCategroy(final byte serviceType) {
		// Only codes 4, 3, 6 and 7 fire an event; any other code leaves listeners without an
		// answer.
		busiInterface.getCategoryType(serviceType,
				new HttpResponseEntityCallBack<BusiCategory>() {
					@Override
					public void onResponse(int resultCode, int cmdCode,
							int errorCode, String errReason, BusiCategory t) {
						switch (resultCode) {
						case 4:
							//持久化类型数据
							persistentCategory(t, serviceType);
							fireEvent(LOGIC_CATEGORY_SUCC);
							break;
						case 3:
						case 6:
						case 7:
							// 网络错误
							fireEvent(LOGIC_CATEGORY_FAIL);
							break;
						}
					}
				});
	}
	
	/**
	 * 持久化可选一级类型列表
	 * @param t
	 */
	private void persistentCategory(BusiCategory t, int busiType) {
		// A null response saves nothing and leaves the stamp unchanged, so isNeedUpdate keeps
		// returning true.
		if (t != null) {
			//分别处理可选列表
			ArrayList<Category> parentCategory = t.getParent();
			ArrayList<Category> items = t.getItems();
			ArrayList<Category> distances = t.getDistance();
			ArrayList<Category> mall = t.getGoloMall(); // 商城
			if (parentCategory != null) {
				dao.saveTypesList(parentCategory);
			}
			if (items != null) {
				dao.saveItemsList(items);
			}
			if (distances != null) {
				dao.saveDistanceList(distances);
			}
			if (mall != null) {
				dao.saveGoloMallCategory(mall);
			}
			// The pattern keeps only the day and zone offset, so the stamp marks a calendar day,
			// not a moment.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd Z");
			PreferenceHelper.write(context, PRE_UPDATE_TIMER, PRE_UPDATE_TIMER_KEY, format.format(new Date()));
		}
	}
	
	/**
	 * 获取本地一级类型的数据
	 * @param businessType
	 * @return
	 */
	public ArrayList<Category> getTypeValueArray(byte businessType) {
		ArrayList<Category> array = null;
		// Type 100 reads the mall categories, which persistentCategory saves from getGoloMall;
		// every other type goes to queryTypes.
		if (businessType == 100) {
			// 商城
			array = dao.queryMallItems();
		}else{	
			array = dao.queryTypes(businessType);
		}
		// Both branches return array as it came from the DAO, null included.
		if (array != null) {
			return array;
		}
		return null;
	}
	
	/**
	 * 判断更新时间
	 * @return
	 */
	public boolean isNeedUpdate(int businessType) {
		// Defaults to true: no local types, no stored stamp or a parse failure all request a fresh
		// download.
		boolean isNeedUpdate = true;
		
		//先查看本地数据库中的对应数据是否存在，以防出现查询过后，删除app缓存，出现不能恢复的情况
		if (!isTypesEmpty(businessType)) {
			String dateString = PreferenceHelper
					.readString(context, PRE_UPDATE_TIMER, PRE_UPDATE_TIMER_KEY, null);
			if (dateString != null) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd Z");
				try {
					// Formatting now and parsing it back drops the time of day, so both dates are
					// midnight. A stamp written earlier today parses equal and after() is false;
					// one from any earlier day gives true.
					Date dateNow = format.parse(format.format(new Date()));
					Date dateBef = format.parse(dateString);
					isNeedUpdate = dateNow.after(dateBef); // 大于，是指更新时间比当前时间早
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return isNeedUpdate;
	}

	/**
	 * 判断城市是否需要更新
	 * @param businessType
	 * @return
	 */
	public boolean isNeedUpdateCity(int businessType, int gridLevel, int regionId) {
		// Same day-granularity check as isNeedUpdate, but it gates on the city rows for this type,
		// grid level and region, and reads the separate city stamp.
		boolean isNeedUpdate = true;
		if (!isCityEmpty(businessType, gridLevel, regionId)) {
			String dateString = PreferenceHelper.readString(context,
					PRE_UPDATE_TIMER, PRE_UPDATE_TIMER_CITY_KEY, null);
			if (dateString != null) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd Z");
				try {
					Date dateNow = format.parse(format.format(new Date()));
					Date dateBef = format.parse(dateString);
					isNeedUpdate = dateNow.after(dateBef); // 大于，是指更新时间比当前时间早
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return isNeedUpdate;
	}

	/**
	 * 判断一级类型是否为空
	 * @param businessType
	 * @return
	 */
	public boolean isTypesEmpty(int businessType) {
		// The starting 1 is always overwritten by one of the two counts; as in getTypeValueArray,
		// type 100 means the mall categories.
		int count = 1;
		if (100 == businessType) {
			count = dao.queryMallItemsCount();
		}else{
			count = dao.queryTypesCount(businessType);
		}
		return count <= 0 ;
	}
	
	/**
	 * 判断城市一级类型是否为空
	 * @param businessType
	 * @param gridLevel
	 * @param regionId
	 * @return
	 */
	public boolean isCityEmpty(int businessType, int gridLevel, int regionId) {
		// A zero or negative count from the DAO counts as empty.
		int count = dao.queryCityCount(businessType, gridLevel, regionId);
		return count <= 0;
	}
	
	/**
	 * 判断当前商品列表数据是否为空
	 * @param serType
	 * @return
	 */
	public boolean isGoodsDataCatchEmpty(int serType) {
		// Reports only whether a list has ever been stored for the type; a list cleared to size
		// zero still counts as present.
		ArrayList<BusinessBean> oldData = serCache.get(serType); //为更新数据显示用
		return null == oldData;
	}

	/**
	 * The method lock lets one caller in at a time, so syObj holds only the map just added. A null
	 * map returns before anything is queued.
	 */
	synchronized public void getGoodsList(Map<String, String> con, final boolean isRefresh) {
		if (con != null) {
			syObj.add(con);
		}else{
			return;
		}
		synchronized (syObj) {
			try {
				// A missing or empty sub_type returns here; the finally block still removes the
				// queued map. A non-numeric value throws from parseInt, and the catch and finally
				// handle it the same way.
				final Map<String, String> syCon = syObj.get(0);
				String serTypeStr = syCon.get("sub_type");
				if (StringUtils.isEmpty(serTypeStr)) {
					return;
				}
				final int serType = Integer.parseInt(serTypeStr);
				
				// The request is sent while the locks are held, but the callback may run later; it
				// reads only the captured serType and isRefresh, not syObj.
				busiInterface.getBusiData(syCon,
						new HttpResponseEntityCallBack<ArrayList<BusinessBean>>() {
							@Override
							public void onResponse(int resultCode, int cmdCode,
									int nErrorCode, String errReason,
									ArrayList<BusinessBean> t) {
								switch (resultCode) {
								case 4:
									// A refresh empties the old list and then stores the new one
									// in its place. Without refresh, pages append: a cache of 10
									// items plus a page of 10 gives 20 under the same key.
									if (isRefresh) {
										if (serCache.get(serType) != null) {
											serCache.get(serType).clear();
										}
										serCache.put(serType, t);
									}else{
										ArrayList<BusinessBean> oldData = serCache.get(serType); //为更新数据显示用
										if (oldData != null) {
											oldData.addAll(t);
											serCache.put(serType, oldData);
										}else{
											serCache.put(serType, t);
										}
									}
									// Listeners get only the newly received page as the payload;
									// the full list must be read from serCache.
									fireEvent(serType, "succ", t);
									break;
								case 6:
									fireEvent(serType, "exception");
									break;
								case 7:
									// With no data on a refresh, the old list is emptied but stays
									// in the cache. With no data on a load-more, "noData" means
									// nothing was ever loaded and "noDataUpdate" means earlier
									// pages stay shown.
									if (isRefresh) {
										if (serCache.get(serType) != null) {
											serCache.get(serType).clear();
										}
										fireEvent(serType, "noData");
									}else{
										if (isGoodsDataCatchEmpty(serType)) {
											fireEvent(serType, "noData");
										}else{
											fireEvent(serType, "noDataUpdate");
										}
									}
									break;
								case 3:
									fireEvent(serType, "request");
									break;
								case 8:
									fireEvent(serType, "action");
									break;
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (!syObj.isEmpty()) {
					syObj.remove(0);
				}
			}
		}
		
		
	}
	
	/**
	 * 获取城市列表
	 * @param businessType
	 * @param gridLevel
	 * @param regionId
	 */
	public void getCitys(final int businessType, int gridLevel, int regionId){
		// regionId is copied to a final local so the callback can choose which pair of city events
		// to fire.
		final int cityType = regionId;
		busiInterface.getSerCity(businessType, gridLevel, regionId, new HttpResponseEntityCallBack<ArrayList<Category>>() {
			@Override
			public void onResponse(int resultCode, int cmdCode, int nErrorCode,
					String errReason, ArrayList<Category> t) {
				switch (resultCode) {
				case 4:
					//持久化类型数据
					persistentSerCity(t);
					if(cityType == 1){
						fireEvent(LOGIC_SER_CITY_SUCC, t);
					}else{
						fireEvent(LOGIC_SER_CITY_LIST_SUCC, t);
					}
					break;
				case 3:
				case 6:
				case 7:
					// 网络错误
					if(cityType == 1){
						fireEvent(LOGIC_SER_CITY_NO_DATA);
					}else{
						fireEvent(LOGIC_SER_CITY_LIST_NO_DATA);
					}
					break;
				}
			}

			
		});
	}

	/**
	 * 持久化城市数据
	 * @param citys
	 */
	private void persistentSerCity(ArrayList<Category> citys) {
		// Null or empty lists are not saved and do not refresh the city stamp, so isNeedUpdateCity
		// still asks again next time.
		if (citys != null && citys.size() > 0) {
			dao.saveCitysList(citys);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd Z");
			PreferenceHelper.write(context, PRE_UPDATE_TIMER, PRE_UPDATE_TIMER_CITY_KEY, format.format(new Date()));
		}
	}
	
	/**
	 * 根据经纬度获取城市信息
	 * @param lon
	 * @param lat
	 */
	public void getCoordToCity(String lon, String lat){
		busiInterface.getCoordToCity(lon, lat, new HttpResponseEntityCallBack<String[]>() {
			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, String[] t) {
				switch (errorCode) {
				case 4:
					// 整个数组作为单个事件参数传递
					fireEvent(LOGIC_SER_COORD_SUCC, new Object[] { t });
					break;
				case 3:
				case 6:
				case 7:
					// 网络错误
					fireEvent(LOGIC_SER_COORD_FAILED);
					break;
				}
			}
		});
	}

	/**
	 * 清除商品列表缓存数据
	 */
	public void clearCache(){
		// serCache is initialised at declaration and never reassigned in this class, so the null
		// test is only a guard.
		if (serCache != null) {
			serCache.clear();
		}
	}
	
	/**
	 * 创建一个套服务或者推荐套餐详情
	 * @param product_id
	 * @param recommend_num
	 * @param lon
	 * @param lat
	 */
	public void getServicesOrPackagesDetail(String product_id,String recommend_num,String lon,String lat){
		
		busiInterface.getServicesOrPackagesDetail(product_id, recommend_num, lon, lat, new HttpResponseEntityCallBack<ProductDetailInfo>(){
			
			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, ProductDetailInfo t) {
				// On code 4 only resultCode 0, 40001 and 40002 fire an event; any other resultCode
				// fires nothing.
				switch (errorCode) {
				case 4:
					//发布推荐请求数据
					if (resultCode == 0) {
						//共享店面列表
						if (t != null) {
							// Only this branch seeds surportShops. When is_golo is not "1", the
							// field keeps its old value, possibly from an earlier product.
							if(t.getIs_golo().equals("1")){
								surportShops = t.getShop_info();
							}
							fireEvent(SERVICE_PACKAGE_DETAIL, "suc", t);
						}else{
							fireEvent(SERVICE_PACKAGE_DETAIL, "nothing");
						}
					}else if (resultCode == 40001 || resultCode == 40002) {// 不存在该商品或者该服务已经被删除
						fireEvent(SERVICE_PACKAGE_DETAIL, "noexist");
					}
					break;
					case 3:
						fireEvent(SERVICE_PACKAGE_DETAIL, "fal");
						break;
					case 5:
						fireEvent(SERVICE_PACKAGE_DETAIL, "decode");
						break;
					case 8:
						fireEvent(SERVICE_PACKAGE_DETAIL, "action");
						break;
				}
			}
			
		});
	}
	
	/**
	 * 获取评价列表
	 * @param target_id
	 * @param type
	 * @param is_public
	 * @param is_type
	 * @param month
	 */
	public void getCustomerEvaluate(String target_id,String type,String is_public,String is_type,String month){
		
		busiInterface.getCustomerEvaluate(target_id, type, is_public, is_type, month, new HttpResponseEntityCallBack<BusinessEvaluateInfo>(){
			
			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, BusinessEvaluateInfo t) {
				// The first callback argument drives the switch here too, whatever its parameter
				// name; codes other than 4, 3, 5, 7 and 8 fire nothing.
				switch (errorCode) {
				case 4:
					if (resultCode == 0) {
						if (t != null) {
							// Replacing the whole object restarts the list that later
							// getAppraiseList pages merge into.
							businessEvaluateInfo = t;
							fireEvent(CUSTOMER_EVALUATE, "suc");
						}else{
							fireEvent(CUSTOMER_EVALUATE, "nothing");
						}
					}else{
						fireEvent(CUSTOMER_EVALUATE, "fal");
					}
					break;
					case 3:
						fireEvent(CUSTOMER_EVALUATE, "fal");
						break;
					case 5:
						fireEvent(CUSTOMER_EVALUATE, "decode");
						break;
					case 7:
						fireEvent(CUSTOMER_EVALUATE, "falnull");
						break;
					case 8:
						fireEvent(CUSTOMER_EVALUATE, "action");
						break;
				}
			}
			
		});
	}

	/**
	 * 评价列表当前页码
	 */
	private int page = 1;
	/**
	 * 评价分享内容获取
	 * @param target_id
	 * @param type
	 * @param is_public
	 * @param is_type
	 * @param month
	 * @param page
	 * @param page_size
	 */
	public void getAppraiseList(String target_id,String type,String is_public,String is_type,String month,String page,String page_size){
		// An explicit page argument is sent as given and does not change this.page.
		if (page == null) {
			page = String.valueOf(this.page);
		}
		busiInterface.getAppraiseList(target_id, type, is_public, is_type, month, page, page_size, new HttpResponseEntityCallBack<BusinessEvaluateInfo>(){
			
			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, BusinessEvaluateInfo t) {
				switch (errorCode) {
				case 4:
					if (resultCode == 0) {
						if (t != null) {
							// The page counter moves on only if the merge added at least one new
							// appraisal, so a page made only of duplicates is asked for again next
							// time.
							boolean newAdd = addLocalEvalution(businessEvaluateInfo, t);
							if (newAdd) {
								++BusiLogic.this.page; //页码增加
								fireEvent(EVALUATE_CONTENT, "suc");
							}else{
								fireEvent(EVALUATE_CONTENT, "nothing");
							}
						}else{
							fireEvent(EVALUATE_CONTENT, "nothing");
						}
					}else{
						fireEvent(EVALUATE_CONTENT, "fal");
					}
					break;
					
					case 7:
						fireEvent(EVALUATE_CONTENT, "nothing");
						break;
						
					default:
						fireEvent(EVALUATE_CONTENT, "fal");
					break;
				}
			}
			
		});
	}
	/**
	 * 获取共享店面列表
	 * @param goodsId
	 * @param page
	 * @param lon
	 * @param lat
	 * @param pageSize
	 */
	public void getSurportShopList(String goodsId,String page,String lon,String lat,String pageSize){
		busiInterface.getSurportShopList(goodsId, page, lon, lat, pageSize, new HttpResponseEntityCallBack<List<BusinessBean>>(){
			
			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, List<BusinessBean> t) {
				switch (errorCode) {
				case 4:
					if (resultCode == 0) {
						//共享店面列表
						if (t != null) {
							// Returns false if surportShops was never seeded or if every received
							// shop was already present; both cases fire "fal".
							boolean isAdd = addLocalShops(surportShops,t);
							if(isAdd)
								fireEvent(GET_MORE_SHOP, "suc");
							else
								fireEvent(GET_MORE_SHOP, "fal");
						}else{
							fireEvent(GET_MORE_SHOP, "fal");
						}
					}else{
						fireEvent(GET_MORE_SHOP, "fal");
					}
					break;
					case 3:
						fireEvent(GET_MORE_SHOP, "fal");
						break;
					case 5:
						fireEvent(GET_MORE_SHOP, "decode");
						break;
					case 8:
						fireEvent(GET_MORE_SHOP, "action");
						break;
				}
			}
			
		});
	}
	
	/**
	 * 获取订单内容
	 * @param subscribeId
	 */
	public void getOrderContent(String subscribeId){
		busiInterface.getOrderContent(subscribeId, new HttpResponseEntityCallBack<Subscribe>(){
			
			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, Subscribe t) {
				// Only code 4 with resultCode 0 and a non-null body succeeds; code 7 gets its own
				// "falnull", and any other code fires "fal".
				switch (errorCode) {
				case 4:
					if (resultCode == 0) {
						if (t != null) {
							fireEvent(GET_ORDER_CONTENT, "suc", t);
						}else{
							fireEvent(GET_ORDER_CONTENT, "fal");
						}
					}else{
						fireEvent(GET_ORDER_CONTENT, "fal");
					}
					break;
					case 7:
						fireEvent(GET_ORDER_CONTENT, "falnull");
						break;
					default:
						fireEvent(GET_ORDER_CONTENT, "fal");
						break;
				}
			}
			
		});
	}
	
	/**
	 * 服务检查
	 * @param goodsId
	 * @param lat
	 * @param lon
	 */
	public void checkSerivice(String goodsId,String lat,String lon){
		busiInterface.checkSerivice(goodsId, lat, lon, new HttpResponseEntityCallBack<Subscribe>(){
			
			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, Subscribe t) {
				// Every outcome except code 4 with resultCode 0 and a body collapses into "fal".
				switch (errorCode) {
				case 4:
					if (resultCode == 0) {
						if (t != null) {
							fireEvent(CHECK_SERIVICE, "suc", t);
						}else{
							fireEvent(CHECK_SERIVICE, "fal");
						}
					}else{
						fireEvent(CHECK_SERIVICE, "fal");
					}
					break;
					default:
						fireEvent(CHECK_SERIVICE, "fal");
						break;
				}
			}
			
		});
	}
	
	/***
	 * 获取本地一级数据
	 * @param businessType
	 * @param serType
	 * @return
	 */
	public ArrayList<Category> getLocalItemData(int businessType, int serType) {
		// The DAO takes serType first and businessType second, the reverse of this method's order;
		// queryDistance below does the same.
		return dao.queryItems(serType, businessType);
	}
	
	/**
	 * 获取本地城市列表
	 * @param businessType
	 * @param serType
	 * @return
	 */
	public ArrayList<Category> getLocalCitysData(int businessType,int serType, int cityType) {
		return dao.queryCity(businessType, serType, cityType);
	}
	
	/**
	 * 获取本地的商圈数据
	 * @param businessType
	 * @param serType
	 * @return
	 */
	public ArrayList<Category> getLocalDistanceData(int businessType,int serType) {
		return dao.queryDistance(serType, businessType);
	}
	
	/**
	 * 区分店面是否重复
	 * @param shops
	 * @param tempShops
	 * @return
	 */
	private boolean addLocalShops(List<BusinessBean> shops,List<BusinessBean> tempShops){
		// Mutates both lists. For each known shop, the first received shop with an == equal
		// goodsId is removed from tempShops, and the rest are appended to shops. Known ids A, B
		// with received B, C leave tempShops as C and shops as A, B, C, returning true.
		boolean isAdd = true;
		if(shops == null){
			return false;
		}else{
			if(shops != null){
				for(BusinessBean bean : shops){
					for(BusinessBean tempBean : tempShops){
						if(bean.goodsId == tempBean.goodsId){
							// Breaking right after the removal ends the inner for-each before its
							// iterator can detect the change.
							tempShops.remove(tempBean);
							break;
						}
					}
				}
			}
		}
		
		if(tempShops == null || tempShops.size() ==0){
			isAdd = false;
		}else{
			for(BusinessBean bean : tempShops){
				shops.add(bean);
			}
		}
		
		return isAdd;
	}
	
	/**
	 * 发布推荐后付款
	 * @param productId
	 */
	public void postTranspont(String productId){
		busiInterface.postTranspont(productId, new HttpResponseEntityCallBack<OrderBean>(){
			
			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, OrderBean t) {
				switch (errorCode) {
				case 4:
					// Any code 4 fires "suc" with the body, even a null one; every other code
					// fires "fal" with no payload.
					fireEvent(POST_TRANSPOND, "suc", t);
					break;
					default:
						fireEvent(POST_TRANSPOND, "fal");
						break;
				}
			}
			
		});
	}
	
	/**
	 * 集合两个评价的合并
	 * @param businessEvaluateInfo
	 * @param tmpEvaluateInfo
	 * @return
	 */
	public boolean addLocalEvalution(BusinessEvaluateInfo businessEvaluateInfo,BusinessEvaluateInfo tmpEvaluateInfo){
		// Works like addLocalShops but matches appraise_id with equals. Stored ids 1, 2 and
		// received 2, 3 leave the received content as 3, append it, and return true; if everything
		// received is a duplicate, it returns false.
		boolean isAdd = true;
		if(businessEvaluateInfo == null){
			return false;
		}else{
			if(businessEvaluateInfo != null){
				for(EvaluateContentInfo bean : businessEvaluateInfo.getContent()){
					for(EvaluateContentInfo tempBean : tmpEvaluateInfo.getContent()){
						if(bean.getAppraise_id().equals(tempBean.getAppraise_id())){
							tmpEvaluateInfo.getContent().remove(tempBean);
							break;
						}
					}
				}
			}
		}
		
		if(tmpEvaluateInfo.getContent().size() == 0){
			isAdd = false;
		}else{
			for(EvaluateContentInfo bean : tmpEvaluateInfo.getContent()){
				businessEvaluateInfo.getContent().add(bean);
			}
		}
		
		return isAdd;
	}
	
	
	/**
	 * 购买商品详情分享链接
	 */
	public String shareUrl = null;
	/**
	 * 获取购买商品详情链接
	 * @param goodsId
	 */
	public void getGoodsDetailUrl(String goodsId) {
		// Only code 4 is handled, storing the link before firing "suc"; other codes fire no event
		// and leave shareUrl unchanged.
		busiInterface.getShareDetailUrl(goodsId,
				new HttpResponseEntityCallBack<String>() {
					@Override
					public void onResponse(int errorCode, int cmdCode,
							int resultCode, String errReason, String t) {
						switch (errorCode) {
						case 4:
							shareUrl = t;
							fireEvent(GOODS_DETAIL_LINK, "suc");
							break;
						}
					}

				});
	}
	
	/**
	 * 获取商品接口
	 * @param goodsId
	 */
	public void getIndGoods(String goodsId){
		busiInterface.getIndGoodsDetail(goodsId, new HttpResponseEntityCallBack<IndGoodsDetail>(){

			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, IndGoodsDetail t) {
				// Code 7 gets "nodata"; every code other than 4 and 7 fires "failed".
				switch (errorCode) {
				case 4:
					fireEvent(GET_IND_GOODS, "succ", t);
					break;
				case 7:
					fireEvent(GET_IND_GOODS, "nodata");
					break;
				default:
					fireEvent(GET_IND_GOODS, "failed");
				}
					
				
			}
		});
	}
	
	/**
	 * Unlike the others, each event here carries one Object array whose first element is SUCCESS,
	 * NO_DATA or FAIL. The detail object follows only on success.
	 */
	public void getMainSetDetail(String goodid) {
		busiInterface.getMaintSetDetail(goodid,
				new HttpResponseEntityCallBack<MaintSetDeatail>() {
					@Override
					public void onResponse(int resultCode, int cmdCode,
							int nErrorCode, String errReason,
							MaintSetDeatail maintSetDeatail) {
						switch (resultCode) {
							case 4:
								fireEvent(GET_MAINT_SET_DEATAIL,
										new Object[] { SUCCESS, maintSetDeatail });
								break;
							case 7:
								fireEvent(GET_MAINT_SET_DEATAIL,
										new Object[] { NO_DATA });
								break;
							default:
								fireEvent(GET_MAINT_SET_DEATAIL,
										new Object[] { FAIL });
								break;
						}
					}
				});
	}
	/**
	 * 卖家获取商品列表
	 * @param goodsId
	 */
	public void getSellerIndGoods(String goodsId){
		busiInterface.getSellerIndGoodsDetail(goodsId, new HttpResponseEntityCallBack<IndGoodsDetail>(){

			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, IndGoodsDetail t) {
				// Same three-way mapping as getIndGoods, under the seller event id.
				switch (errorCode) {
				case 4:
					fireEvent(GET_SELL_IND_GOODS, "succ", t);
					break;
				case 7:
					fireEvent(GET_SELL_IND_GOODS, "nodata");
					break;
				default:
					fireEvent(GET_SELL_IND_GOODS, "failed");
				}
					
				
			}
		});
	}

	/**
	 * 操作卖家商品列表
	 * @param params
	 */
	public void OperateSellerIndGoods(Map<String,String> params){
		busiInterface.OperateSellerIndGoods(params, new HttpResponseEntityCallBack<String>(){

			@Override
			public void onResponse(int errorCode, int cmdCode, int resultCode,
					String errReason, String t) {
				switch (errorCode) {
				case 4:
					// Success passes an empty string as the payload and ignores the returned body.
					fireEvent(OPERATE_SELL_IND_GOODS, "succ", "");
					break;
				default:
					fireEvent(OPERATE_SELL_IND_GOODS, "failed");
				}
					
				
			}
		});
	}



}
