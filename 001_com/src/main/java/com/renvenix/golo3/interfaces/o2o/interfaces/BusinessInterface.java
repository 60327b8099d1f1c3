/*
 * Wraps a group of shop, product, review, city and order endpoints as asynchronous calls that
 * report through HttpResponseEntityCallBack.onResponse with a numeric state, the server code and
 * message, and a parsed model. Each public method first resolves its endpoint key through the
 * inherited searchAction. Only in searchActionSuccess does it build parameters, send a GET or POST
 * with the inherited http client, and parse the reply with org.json, either directly or after
 * JSONMsg.decode. State 4 goes with a built result, 3 with a transport failure and, in most
 * methods, 8 with a failed lookup. The meaning of 5, 6 and 7 differs from method to method. The
 * class declares no fields of its own, so calls do not depend on each other.
 */
package com.renvenix.golo3.interfaces.o2o.interfaces;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.o2o.model.BusiCategory;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.interfaces.o2o.model.BusinessEvaluateInfo;
import com.renvenix.golo3.interfaces.o2o.model.Category;
import com.renvenix.golo3.interfaces.o2o.model.EvaluateContentInfo;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.IndGoodsDetail;
import com.renvenix.golo3.interfaces.o2o.model.MaintSetDeatail;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.interfaces.o2o.model.ProductDetailInfo;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subitem;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subscribe;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 商城Business
 */
public class BusinessInterface extends BaseInterface {

    /**
     * The context is handed to BaseInterface. The context and http members that the request
     * methods below use come from there, not from this class.
     */
    public BusinessInterface(Context context) {
        super(context);
    }

    /**
     * 获取商城列表数据
     *
     * @param params
     *            comm_page 请求页数 busiType 业务类型
     *            sub_type 分类子业务ID
     * @param callback
     */
    public void getBusiData(final Map<String, String> params,
                            final HttpResponseEntityCallBack<ArrayList<BusinessBean>> callback) {
        // A null or empty map is rejected at once with state 6 and the message "error params". The
        // same reply follows when busiType or sub_type is absent, so both keys are preconditions.
        // comm_page is not checked; when it is absent, the paging keys below are put with a null
        // value.
        if (params == null || params.isEmpty()) {
            callback.onResponse(6, 0, 0,
                    "error params", null);
            return;
        }
        String busiTypeStr = params.get("busiType");
        if (busiTypeStr == null) {
            callback.onResponse(6, 0, 0,
                    "error params", null);
            return;
        }
        String serTypeStr = params.get("sub_type");
        if (serTypeStr == null) {
            callback.onResponse(6, 0, 0,
                    "error params", null);
            return;
        }
        String config = InterfaceConfig.BUSINESS_SERVICES;
        // Both strings must hold integers. Integer.parseInt runs outside any try, so a value such
        // as "abc" throws NumberFormatException straight to the caller, before any request or
        // callback.
        int busiType = Integer.parseInt(busiTypeStr);
        final int serType = Integer.parseInt(serTypeStr);
        // Picks the endpoint and writes paging keys into the caller's own map, which is later sent
        // whole, including comm_page, busiType and sub_type. Example: {comm_page=2, busiType=100,
        // sub_type=5} gains size=10, p=2 and goods_type=5. busiType 1 or 2 gains length=10 and
        // offset=2 instead. Any other busiType keeps the services endpoint from the declaration
        // and gets no paging keys.
        switch (busiType) {
            case 1:
                config = InterfaceConfig.BUSINESS_SERVICES;
                params.put("length", "10");
                params.put("offset", params.get("comm_page"));
                break;
            case 2:
                config = InterfaceConfig.BUSINESS_GOLO_PACKAGES;
                params.put("length", "10");
                params.put("offset", params.get("comm_page"));
                break;
            case 100:
                config = InterfaceConfig.GET_GOLO_MALL_LIST;
                params.put("size", "10");
                params.put("p", params.get("comm_page"));
                params.put("goods_type", params.get("sub_type"));
                break;
        }

        // The request is built only after the endpoint key resolves to a URL. The outcome of the
        // lookup arrives in exactly one of the two overrides below.
        searchAction(config, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // Every entry of params, including those added by the switch, becomes a POST body
                // field. getRequestUrl gets null for its params, so these values travel only in
                // the body.
                RequestParams requestParams = new RequestParams();
                Set<Map.Entry<String, String>> sets = params.entrySet();
                for (Map.Entry<String, String> entry : sets) {
                    requestParams.addBodyParameter(entry.getKey(), entry.getValue());
                }
                Log.d("BusinessInterface", params.toString());
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, null);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d("BusinessInterface", responseInfo.result);
                        try {
                            String json = responseInfo.result;
                            // An empty body or a bare "[]" counts as no data and gets state 7
                            // before any parsing, so such replies never reach the catch below.
                            if (json == null || "".equals(json) || "[]".equals(json)) {
                                callback.onResponse(7, 0, 0, null, null);
                                return;
                            }

                            // getInt and getString throw when "code" or "msg" is absent. That
                            // JSONException lands in the catch and becomes state 6, not 7.
                            JSONObject jobj = new JSONObject(json);
                            int code = jobj.getInt("code");
                            String msg = jobj.getString("msg");
                            // A non-zero server code is passed on as the third argument, with its
                            // message, under state 7, and no list is built.
                            if (code != 0) {
                                callback.onResponse(7, 0, code, msg, null);
                            } else {
                                // getJSONArray throws when "data" is missing or is not an array,
                                // which also ends as state 6. An empty array takes the len == 0
                                // branch and is reported as state 7.
                                JSONArray jarray = jobj.getJSONArray("data");
                                if (jarray != null) {
                                    int len = jarray.length();
                                    if (len != 0) {
                                        ArrayList<BusinessBean> resArray = new ArrayList<BusinessBean>();
                                        // Each element becomes one BusinessBean. goods_id,
                                        // goods_name, discounts, original_price, level, shop_name,
                                        // address, face, face_h, saled_count and surplus are read
                                        // with getString and so are required. If any element lacks
                                        // one, the exception throws away the whole page and the
                                        // reply is state 6.
                                        for (int i = 0; i < len; i++) {
                                            JSONObject tempObj = jarray.getJSONObject(i);
                                            // 服务ID
                                            String goodsId = tempObj.getString("goods_id");
                                            // 服务名称
                                            String goodsName = tempObj.getString("goods_name");
                                            // 服务价格
                                            String serviceDiscountsPrice = tempObj.getString("discounts");
                                            String serOriginalPrice = tempObj.getString("original_price");
                                            // 商家等级
                                            String level = tempObj.getString("level");
                                            // 商家名称
                                            String factoryName = tempObj.getString("shop_name");
                                            // 商家地址
                                            String factoryAddress = tempObj.getString("address");
                                            // 商家ID
                                            String shopID ;
                                            // shop_id is optional and falls back to an empty
                                            // string, so the bean always gets a non-null shop id.
                                            if(tempObj.has("shop_id")){
                                                shopID = tempObj.getString("shop_id");
                                            }else{
                                                shopID="";
                                            }
                                            // 商家经度
                                            String strlon;
                                            // lon and lat fall back to "0" when absent. The checks
                                            // below also map an empty value, or the text "null"
                                            // that getString returns for a JSON null, to "0", so
                                            // Float.valueOf always gets digits. Example: "lon":
                                            // null ends as 0.0f, and "lon": "113.9" ends as
                                            // 113.9f.
                                            if (tempObj.has("lon")) {
                                                strlon = tempObj.getString("lon");
                                            } else {
                                                strlon = "0";
                                            }
                                            // 商家纬度
                                            String strlat;
                                            if (tempObj.has("lat")) {
                                                strlat = tempObj.getString("lat");
                                            } else {
                                                strlat = "0";
                                            }
                                            if (strlon == null || "".equals(strlon) || "null".equals(strlon)) {
                                                strlon = "0";
                                            }
                                            // A coordinate that is still not numeric, such as
                                            // "abc", throws NumberFormatException here. The outer
                                            // catch turns that into state 6 for the whole page.
                                            float longitude = Float.valueOf(strlon);

                                            if (strlat == null || "".equals(strlat) || "null".equals(strlat)) {
                                                strlat = "0";
                                            }
                                            float latitude = Float.valueOf(strlat);

                                            // 商家缩略图
                                            String factoryThumbIcoPath = tempObj.getString("face");
                                            // 商家图片
                                            String factoryIcoPath = tempObj.getString("face_h");
                                            // 已售数量
                                            String soldCount = tempObj.getString("saled_count");
                                            // 剩余天数
                                            String remainDays = tempObj.getString("surplus");
                                            // 距离
                                            String distance;
                                            // distance stays a string and falls back to "" when
                                            // absent. type and is_golo_goods fall back to "-1",
                                            // which the parse below turns into the int -1.
                                            if (tempObj.has("distance")) {
                                                distance = tempObj.getString("distance");
                                            } else {
                                                distance = "";
                                            }
                                            // 服务类型
                                            String goodType;
                                            if (tempObj.has("type")) {
                                                goodType = tempObj.getString("type");
                                            } else {
                                                goodType = "-1";
                                            }
                                            // 是否是GOLO商品
                                            String isGoloGoods;
                                            if (tempObj.has("is_golo_goods")) {
                                                isGoloGoods = tempObj.getString("is_golo_goods");
                                            } else {
                                                isGoloGoods = "-1";
                                            }
                                            // 服务ID
                                            String serviceTypeStr;
                                            // item_id falls back to "-1" when absent. Only an
                                            // explicit empty or "null" value is later replaced by
                                            // sub_type, so a missing item_id gives -1 while
                                            // "item_id": null gives sub_type.
                                            if (tempObj.has("item_id")) {
                                                serviceTypeStr = tempObj.getString("item_id");
                                            } else {
                                                serviceTypeStr = "-1";
                                            }


                                            // rebate and brokerage follow the coordinate rule:
                                            // absent, empty or "null" become "0" before
                                            // Float.valueOf. Example: "rebate": "" gives 0.0f, and
                                            // "brokerage": "1.5" gives 1.5f.
                                            String strRebate;
                                            if (tempObj.has("rebate")) {
                                                strRebate = tempObj.getString("rebate");
                                            } else {
                                                strRebate = "0";
                                            }
                                            if (strRebate == null || "".equals(strRebate) || "null".equals(strRebate)) {
                                                strRebate = "0";
                                            }
                                            float rebate = Float.valueOf(strRebate);

                                            String strBrokerage;
                                            if (tempObj.has("brokerage")) {
                                                strBrokerage = tempObj.getString("brokerage");
                                            } else {
                                                strBrokerage = "0";
                                            }
                                            if (strBrokerage == null || "".equals(strBrokerage) || "null".equals(strBrokerage)) {
                                                strBrokerage = "0";
                                            }
                                            float brokerage = Float.valueOf(strBrokerage);

                                            // level and saled_count must be integer text. surplus
                                            // may be empty, which gives -1 instead of a parse,
                                            // e.g. "" gives -1 and "3" gives 3. Every bean on the
                                            // page gets the same subType, taken from the request's
                                            // sub_type and not from the reply.
                                            int local = Integer.parseInt(level);
                                            int recommend = (remainDays == null || ("").equals(remainDays)) ? -1
                                                    : Integer.parseInt(remainDays);
                                            int sales = Integer.parseInt(soldCount);
                                            int subType = serType;
                                            int typeGoods = Integer.parseInt(goodType);
                                            int goloType = Integer.parseInt(isGoloGoods);
                                            // Example with sub_type "5": item_id "null" becomes
                                            // "5" and parses to 5, while item_id "12" stays 12.
                                            // The last constructor argument is therefore always an
                                            // int parsed from one of the two.
                                            if (serviceTypeStr == null || "".equals(serviceTypeStr) || "null".equals(serviceTypeStr)) {
                                                serviceTypeStr = String.valueOf(serType);
                                            }
                                            BusinessBean bean = new BusinessBean(shopID, factoryIcoPath,
                                                    factoryThumbIcoPath, factoryName, factoryAddress, longitude,
                                                    latitude, goodsId, goodsName, serOriginalPrice, serviceDiscountsPrice,
                                                    local, recommend, sales, distance, subType, typeGoods, goloType,
                                                    Integer.parseInt(serviceTypeStr));
                                            // need_pay is copied only when the key exists;
                                            // otherwise the bean keeps the value its constructor
                                            // gave it.
                                            if (tempObj.has("need_pay")) {
                                                bean.setIsNeedPay(tempObj.getString("need_pay"));
                                            }

                                            bean.setRebate(rebate);

                                            bean.setBrokerage(brokerage);

                                            resArray.add(bean);
                                        }
                                        // Only a fully parsed, non-empty page is delivered: state
                                        // 4 with the server code (0 on this path) and message.
                                        callback.onResponse(4, 0,
                                                code, msg, resArray);
                                    } else {
                                        callback.onResponse(7, 0, code, msg, null);
                                    }
                                } else {
                                    callback.onResponse(7, 0, code, msg, null);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, whether from JSON access or number parsing, discards
                            // the partial list and reports state 6 with code 0 and no message.
                            e.printStackTrace();
                            callback.onResponse(6, 0, 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure reports state 3. The library's message is only
                        // logged, not passed to the callback.
                        Log.d("BusinessInterface", "onFailure " + msg);
                        callback.onResponse(3, 0, 0, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                // A failed endpoint lookup reports state 8, and no request is sent.
                Log.d("BusinessInterface", "searchActionFaile ");
                callback.onResponse(8, 0, 0, null, null);
            }
        });
    }

    /**
     * 获取分类方法
     *
     * @param businessType
     *            业务类型
     * @param callBack
     */
    public void getCategoryType(final byte businessType, final HttpResponseEntityCallBack<BusiCategory> callBack) {
        // Business type 100 switches both the endpoint and, later in onSuccess, the parser. Every
        // other value uses the service category endpoint and parseCarserCategory.
        String inter = InterfaceConfig.BUSINESS_SERVICE_TYPE;
        if (100 == businessType) {
            inter = InterfaceConfig.GET_GOLO_MALL_CATEGORY;
        }
        searchAction(inter, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // No query parameters are sent; the params map is null on purpose, and send gets
                // no body either.
                HashMap<String, String> params = null;
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = null;
                        if (responseInfo != null) {
                            json = responseInfo.result;
                            // An empty body is reported as state 7 before parsing.
                            if (TextUtils.isEmpty(json)) {
                                callBack.onResponse(7, 0, 0, null, null);
                                return;
                            }
                        }
                        Log.d("BusinessInterface", json);
                        try {
                            JSONObject jobj = new JSONObject(json);
                            int code = jobj.getInt("code");
                            String msg = jobj.getString("msg");
                            // Unlike getBusiData, a non-zero server code is reported here as state
                            // 6, with the server's code and message passed on.
                            if (code != 0) {
                                callBack.onResponse(6, 0, code, msg, null);
                            } else {
                                JSONArray jdata = jobj.getJSONArray("data");
                                BusiCategory category;
                                if (businessType == 100) {
                                    category = parserGoloMallCategory(jdata, businessType);
                                } else {
                                    category = parseCarserCategory(jdata, businessType);
                                }
                                // Both parsers return null for a null or empty data array and for
                                // the parse errors they catch themselves. Each of those cases
                                // reaches the caller as state 6 with code 0.
                                if (category == null) {
                                    callBack.onResponse(6, 0, code, msg, null);
                                } else {
                                    callBack.onResponse(4, 0, code, msg, category);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onResponse(6, 0, 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, 0, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                // 3 here, not 8: BusiLogic.getCategroy reports a failure for 3, 6 and 7 only.
                callBack.onResponse(3, 0, 0, null, null);
                Log.i("BusiInterface", "json-------------------------------isfail");
            }
        });
    }

    /**
     * Flattens the category tree into three lists on one BusiCategory: one Category per top-level
     * entry, one per child and one per distance option. Children and distance options take the
     * parent's id parsed as an int. A non-numeric parent id therefore drops that parent's children
     * and distance options, because their try blocks catch the NumberFormatException, while the
     * parent itself is still added. Returns null for a null or empty array, or when a top-level id
     * or name is missing.
     */
    private BusiCategory parseCarserCategory(JSONArray jdata, int businessType) {
        try {
            if (jdata == null)
                return null;
            int len = jdata.length();
            if (len == 0)
                return null;
            BusiCategory serType = new BusiCategory();
            ArrayList<Category> parentArray = new ArrayList<Category>();
            ArrayList<Category> itemArray = new ArrayList<Category>();
            ArrayList<Category> distanceArray = new ArrayList<Category>();
            String pid;
            String pname;
            for (int i = 0; i < len; i++) {
                JSONObject parentObj = jdata.getJSONObject(i);
                pid = parentObj.getString("id");
                pname = parentObj.getString("name");
                // Each optional section has its own try. A malformed child list keeps the children
                // already added for this parent and skips the rest, and the distance options and
                // the parent are still processed.
                try {
                    if (parentObj.has("child") && !parentObj.isNull("child")) {
                        JSONArray childrenData = parentObj.getJSONArray("child");
                        int cLen = childrenData.length();
                        String cid;
                        String cname;
                        JSONObject childrenObj;
                        Category itemCate;
                        for (int j = 0; j < cLen; j++) {
                            childrenObj = childrenData.getJSONObject(j);
                            cid = childrenObj.getString("id");
                            cname = childrenObj.getString("name");
                            // Children are tagged 2 and take the parent id as their third
                            // argument. Example: parent {id "3"} with child {id "31", name "Wash"}
                            // gives Category("31", "Wash", 3, 2, businessType, 1).
                            itemCate = new Category(cid, cname, Integer.parseInt(pid), 2,
                                    businessType, 1);
                            itemArray.add(itemCate);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (parentObj.has("distance_item") && !parentObj.isNull("distance_item")) {
                        JSONArray distanceData = parentObj.getJSONArray("distance_item");
                        int dLen = distanceData.length();
                        int key;
                        String value;
                        JSONObject distanceObj;
                        Category distanceCate;
                        for (int t = 0; t < dLen; t++) {
                            distanceObj = distanceData.getJSONObject(t);
                            // Distance options use the numeric "distance" value, turned back into
                            // text, as their id. So {distance 5, name "5km"} gives Category("5",
                            // "5km", pid, 3, businessType, 1). A value that getInt cannot read
                            // ends this parent's distance list at that point.
                            key = distanceObj.getInt("distance");
                            value = distanceObj.getString("name");
                            distanceCate = new Category(String.valueOf(key), value, Integer.parseInt(pid),
                                    3, businessType, 1);
                            distanceArray.add(distanceCate);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Top-level entries are tagged 1 and take businessType in place of a parent id.
                // They are added after their sections, so a failure inside a section never removes
                // the parent.
                Category parentCate = new Category(pid, pname, businessType, 1, businessType, 1);
                parentArray.add(parentCate);
            }
            serType.setParent(parentArray);
            serType.setItems(itemArray);
            serType.setDistance(distanceArray);
            return serType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the flat mall category list. is_show defaults to 1 when absent and is stored through
     * setIsShow, and each entry is tagged 5. A missing id or name in any element returns null,
     * which getCategoryType reports as state 6. Only the goloMall list of the returned
     * BusiCategory is set.
     */
    private BusiCategory parserGoloMallCategory(JSONArray jarray, int businessType) {
        if (jarray == null) {
            return null;
        }
        int len = jarray.length();
        if (len <= 0) {
            return null;
        }
        try {
            ArrayList<Category> categoryArray = new ArrayList<Category>();
            for (int i = 0; i < len; i++) {
                JSONObject jobj = jarray.getJSONObject(i);
                String id = jobj.getString("id");
                String name = jobj.getString("name");
                int isshow = 1;
                if (jobj.has("is_show")) {
                    isshow = jobj.getInt("is_show");
                }
                Category category = new Category(id, name, businessType, 5, businessType, 1);
                category.setIsShow(isshow);
                categoryArray.add(category);
            }
            BusiCategory category = new BusiCategory();
            category.setGoloMall(categoryArray);
            return category;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param product_id
     *            商品ID
     * @param recommend_num
     *            最大推荐商品数
     * @param lon
     *            经度
     * @param lat
     *            纬度
     */
    public void getServicesOrPackagesDetail(final String product_id, final String recommend_num, final String lon,
            final String lat, final HttpResponseEntityCallBack<ProductDetailInfo> callBack) {
        Log.d("BusinessInterface", "getServicesOrPackagesDetail");
        String urlKey = InterfaceConfig.PUBLIC_MAINTENANCE_GET_SERVICE_DETAIL;
        // The start time is taken before the lookup, so the time logged in the finally block
        // covers lookup, request and parsing together.
        final long time = System.currentTimeMillis();
        searchAction(urlKey, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // product_id is always sent. recommend_num, lon and lat are added only when
                // non-null, so a caller without a position just leaves them out.
                Map<String, String> params = new HashMap<String, String>();
                params.put("product_id", product_id);

                if (recommend_num != null) {
                    params.put("recommend_num", recommend_num);
                }
                if (lon != null) {
                    params.put("lon", lon);
                }
                if (lat != null) {
                    params.put("lat", lat);
                }
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // statusCode starts at 5 and becomes 4 only if parsing runs to its
                                // end, and result stays null until a data object exists. The
                                // finally block reads both and makes the single callback for this
                                // reply, whether parsing finishes or throws.
                                int statusCode = 5;
                                ProductDetailInfo result = null;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONObject jsonObject = jsonMsg.getJsonObject();
                                    if (jsonObject != null) {
                                        // When JSONMsg yields no object, no detail is built, yet
                                        // statusCode still becomes 4 and the callback gets a null
                                        // result. Below, product_id, product_name, img_url,
                                        // market_price, price, contact_phone, status,
                                        // service_process, is_combo, description, general_rules,
                                        // adapt_auto, is_golo_goods, need_pay and need_subscribe
                                        // are required: get and getString throw when one is
                                        // absent, leaving state 5. Numeric fields go through
                                        // get().toString(), so 99 and "99" both end as "99".
                                        result = new ProductDetailInfo();
                                        //商品ID
                                        result.setProduct_id(jsonObject.get("product_id").toString());
                                        //商品名称
                                        result.setProduct_name(jsonObject.getString("product_name"));
                                        //商品套餐的封面图片地址
                                        result.setImg_url(jsonObject.getString("img_url"));
                                        //商品原价
                                        result.setMarket_price(jsonObject.get("market_price").toString());
                                        //商品售价
                                        result.setPrice(jsonObject.get("price").toString());
                                        //限量
                                        if (jsonObject.has("limit_inventory")) {
                                            result.setLimit_inventory(jsonObject.get("limit_inventory").toString());
                                        }
                                        //销量-商品已售数量
                                        if (jsonObject.has("saled_count")) {
                                            result.setSaled_count(jsonObject.get("saled_count").toString());
                                        }
                                        //商品客服电话
                                        result.setContact_phone(jsonObject.get("contact_phone").toString());
                                        //商品状态
                                        result.setStatus(jsonObject.get("status").toString());
                                        //商品剩余数量
                                        if (jsonObject.has("surplus") && !StringUtils.isEmpty(jsonObject.get("surplus").toString())) {
                                            // surplus is stored only when present and non-empty.
                                            // limit_inventory and saled_count, by contrast, are
                                            // copied whenever the key exists.
                                            result.setSurplus(jsonObject.get("surplus").toString());
                                        }
                                        //商品提供的服务流程
                                        result.setService_process(jsonObject.get("service_process").toString());
                                        //套餐包含的服务项目
                                        if (jsonObject.has("combo_item")){
                                            // Each combo entry needs item_id as an int, item_name
                                            // and item_num, and item_num is kept as text. A
                                            // failure here reaches the outer catch and leaves the
                                            // whole detail at state 5.
                                            List<Subitem> comboList=new ArrayList<Subitem>();
                                            JSONArray comboArray=jsonObject.getJSONArray("combo_item");
                                            for (int i=0;i<comboArray.length();i++){
                                                JSONObject comboObj= comboArray.getJSONObject(i);
                                                Subitem combo=new Subitem();
                                                combo.setItem_id(comboObj.getInt("item_id"));
                                                combo.setName(comboObj.getString("item_name"));
                                                combo.setTotal(comboObj.get("item_num").toString());
                                                comboList.add(combo);
                                            }
                                            result.setCombo_item(comboList);
                                        }
                                        //是否为套餐
                                        result.setIs_combo(jsonObject.get("is_combo").toString());
                                        //商品描述
                                        result.setDescription(jsonObject.getString("description"));
                                        //使用期限限制
                                        if (jsonObject.has("limit_used") && !jsonObject.isNull("limit_used")){
                                            // The validity window has its own catch, so a
                                            // limit_used object lacking start_date or end_date is
                                            // skipped without failing the detail. The map is set
                                            // only after both dates are read, and the
                                            // LinkedHashMap keeps start_date before end_date.
                                            try {
                                                JSONObject limitDateObj=jsonObject.getJSONObject("limit_used");
                                                LinkedHashMap<String,String> limitDate=new LinkedHashMap<String,String>();
                                                limitDate.put("start_date",limitDateObj.getString("start_date"));
                                                limitDate.put("end_date",limitDateObj.getString("end_date"));
                                                result.setLimit_used(limitDate);
                                            }catch (JSONException e){
                                                e.printStackTrace();
                                            }
                                        }
                                        //使用规则
                                        result.setGeneral_rules(jsonObject.getString("general_rules"));
                                        //使用要求,即适用的车辆
                                        result.setAdapt_auto(jsonObject.getString("adapt_auto"));
                                        //套餐适用的门店总数
                                        if (jsonObject.has("shop_count")) {
                                            result.setShop_count(jsonObject.get("shop_count").toString());
                                        }
                                        //是否为GOLO商品
                                        result.setIs_golo(jsonObject.get("is_golo_goods").toString());
                                        //确认下单后,是否需要支付
                                        result.setNeed_pay(jsonObject.get("need_pay").toString());
                                        //是否需要预约
                                        result.setNeed_subscribe(jsonObject.get("need_subscribe").toString());
                                        //门店信息
                                        if (jsonObject.has("shop_info") && !jsonObject.get("shop_info").toString().equals("[]")) {
                                            // The text comparison with "[]" skips an empty shop
                                            // array before the loop. Each shop needs public_id,
                                            // name, address and distance; public_id goes through
                                            // toString, so a numeric id is accepted.
                                            JSONArray shopArray = jsonObject.getJSONArray("shop_info");
                                            List<BusinessBean> shop_info = new ArrayList<>();
                                            for (int i = 0; i < shopArray.length(); i++) {
                                                JSONObject shopObj = shopArray.getJSONObject(i);
                                                BusinessBean businessBean = new BusinessBean();
                                                businessBean.facId = shopObj.get("public_id").toString();
                                                businessBean.facName = shopObj.getString("name");
                                                businessBean.facAddress = shopObj.getString("address");

                                                // Coordinates are applied only when the string is
                                                // non-empty and not "null". Otherwise the bean keeps
                                                // its default longitude and latitude.
                                                if (shopObj.has("lon")) {
                                                    String string = shopObj.getString("lon");
                                                    if (string != null && !string.equals("null") && string.length() > 0) {
                                                        businessBean.longitude = Float.parseFloat(string);
                                                    }
                                                }
                                                if (shopObj.has("lat")) {
                                                    String string = shopObj.getString("lat");
                                                    if (string != null && !string.equals("null") && string.length() > 0) {
                                                        businessBean.latitude = Float.parseFloat(string);
                                                    }

                                                }

                                                businessBean.distance = shopObj.getString("distance");
                                                shop_info.add(businessBean);
                                            }
                                            result.setShop_info(shop_info);
                                        }


                                        //推荐列表
                                        if (jsonObject.has("recommend_list") && !jsonObject.get("recommend_list").toString().equals("[]")) {
                                            // Recommended items are lighter ProductDetailInfo
                                            // objects. Only product_id, product_name and price are
                                            // required, market_price is skipped when it is JSON
                                            // null, and img_url, saled_count, surplus, grade and
                                            // is_golo are copied only when present.
                                            JSONArray otherSerArray = jsonObject.getJSONArray("recommend_list");
                                            List<ProductDetailInfo> detailInfos = new ArrayList<>();
                                            for (int i = 0; i < otherSerArray.length(); i++) {
                                                JSONObject detailObject = otherSerArray.getJSONObject(i);
                                                ProductDetailInfo detailInfo = new ProductDetailInfo();
                                                //商品ID
                                                detailInfo.setProduct_id(detailObject.get("product_id").toString());
                                                //商品名称
                                                detailInfo.setProduct_name(detailObject.getString("product_name"));
                                                //商品原价
                                                if (!detailObject.isNull("market_price")) {
                                                    detailInfo.setMarket_price(detailObject.get("market_price").toString());
                                                }
                                                //商品售价
                                                detailInfo.setPrice(detailObject.get("price").toString());
                                                if (detailObject.has("img_url")) {
                                                    //商品套餐的封面图片地址
                                                    detailInfo.setImg_url(detailObject.getString("img_url"));
                                                }
                                                if (detailObject.has("saled_count")) {
                                                    //商品已售数量
                                                    detailInfo.setSaled_count(detailObject.get("saled_count").toString());
                                                }
                                                if (detailObject.has("surplus")) {
                                                    //商品剩余数量
                                                    detailInfo.setSurplus(detailObject.get("surplus").toString());
                                                }
                                                if (detailObject.has("grade")) {
                                                    //评分
                                                    detailInfo.setGrade(detailObject.get("grade").toString());
                                                }
                                                if (detailObject.has("is_golo")) {
                                                    //是否为GOLO商品
                                                    detailInfo.setIs_golo(detailObject.get("is_golo").toString());
                                                }


                                                // Same rule as in getBusiData: "rebate": null, "" or
                                                // an absent key gives 0.0f, so every recommended
                                                // item carries a number, and brokerage is handled
                                                // the same way just below.
                                                float rebate;
                                                String strRebate;
                                                if (detailObject.has("rebate")) {
                                                    strRebate = detailObject.getString("rebate");
                                                } else {
                                                    strRebate = "0";
                                                }
                                                if (strRebate == null || "".equals(strRebate) || "null".equals(strRebate)) {
                                                    strRebate = "0";
                                                }
                                                rebate = Float.valueOf(strRebate);
                                                detailInfo.setRebate(rebate);


                                                float brokerage;
                                                String strBrokerage;
                                                if (detailObject.has("brokerage")) {
                                                    strBrokerage = detailObject.getString("brokerage");
                                                } else {
                                                    strBrokerage = "0";
                                                }
                                                if (strBrokerage == null || "".equals(strBrokerage) || "null".equals(strBrokerage)) {
                                                    strBrokerage = "0";
                                                }
                                                brokerage = Float.valueOf(strBrokerage);
                                                detailInfo.setBrokerage(brokerage);
                                                detailInfos.add(detailInfo);
                                            }
                                            result.setRecommend_list(detailInfos);
                                        }

                                        // The main product's own rebate and brokerage are set
                                        // last, after the nested lists, with the same zero
                                        // fallback.
                                        float rebate;
                                        String strRebate;
                                        if (jsonObject.has("rebate")) {
                                            strRebate = jsonObject.getString("rebate");
                                        } else {
                                            strRebate = "0";
                                        }
                                        if (strRebate == null || "".equals(strRebate) || "null".equals(strRebate)) {
                                            strRebate = "0";
                                        }
                                        rebate = Float.valueOf(strRebate);
                                        result.setRebate(rebate);


                                        float brokerage;
                                        String strBrokerage;
                                        if (jsonObject.has("brokerage")) {
                                            strBrokerage = jsonObject.getString("brokerage");
                                        } else {
                                            strBrokerage = "0";
                                        }
                                        if (strBrokerage == null || "".equals(strBrokerage) || "null".equals(strBrokerage)) {
                                            strBrokerage = "0";
                                        }
                                        brokerage = Float.valueOf(strBrokerage);
                                        result.setBrokerage(brokerage);

                                    }
                                    statusCode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The callback passes JSONMsg's code and message even under
                                    // state 5, so a failure after decode still hands on the
                                    // server's code and message.
                                    long ctime = System.currentTimeMillis();
                                    Log.d("BusinessInterface", "time use=" + (ctime - time));
                                    callBack.onResponse(statusCode, 0, jsonMsg.getCode(),
                                            jsonMsg.getMsg(), result);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                error.printStackTrace();
                                // A transport failure reports state 3 with code -1 and the
                                // library's message.
                                callBack.onResponse(3, 0, -1, msg,
                                        null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        });
    }

    /**
     *获取单个商品支持门店
     *
     * @param product_id
     *            商品ID
     * @param page
     *            页码
     * @param lon
     *            经度
     * @param lat
     *            纬度
     * @param page_size
     *            单页数量
     */
    public void getSurportShopList(final String product_id, final String page, final String lon, final String lat, final String page_size,
                                   final HttpResponseEntityCallBack<List<BusinessBean>> callBack) {
        searchAction(InterfaceConfig.PUBLIC_MAINTENANCE_GET_SHOP_LIST, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // product_id and page are always put, even when null, while lon, lat and page_size
                // are put only when non-null. The values travel in the GET URL, since send gets no
                // body parameters.
                Map<String, String> params = new HashMap<String, String>();
                params.put("product_id", product_id);
                params.put("page", page);
                if (lon != null) {
                    params.put("lon", lon);
                }
                if (lat != null) {
                    params.put("lat", lat);
                }
                if (page_size != null) {
                    params.put("page_size", page_size);
                }

                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // statusCode becomes 4 once the loop ends, and also when JSONMsg yields no
                        // array; in that case shop_info stays null. Each shop needs public_id,
                        // name, address and distance. Unlike the shop list inside the product
                        // detail, coordinates are not read here.
                        int statusCode = 5;
                        List<BusinessBean> shop_info = null;
                        JSONMsg jsonMsg = new JSONMsg();
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            JSONArray shopArray = jsonMsg.getJsonArray();
                            if (shopArray != null) {
                                shop_info = new ArrayList<>();

                                for (int i = 0; i < shopArray.length(); i++) {
                                    JSONObject shopObj = shopArray.getJSONObject(i);
                                    BusinessBean businessBean = new BusinessBean();
                                    businessBean.facId = shopObj.get("public_id").toString();
                                    businessBean.facName = shopObj.getString("name");
                                    businessBean.facAddress = shopObj.getString("address");
                                    businessBean.distance = shopObj.getString("distance");
                                    shop_info.add(businessBean);
                                }
                            }
                            statusCode = 4;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            callBack.onResponse(statusCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), shop_info);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, null,
                                null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        });
    }

    /**
     * 获取评价统计及评价内容
     *
     * @param holder_id 商家或商品ID
     * @param type holder_id的类型
     * @param is_public 发布状态
     * @param is_type 评价类型
     * @param month 月份
     */
    public void getCustomerEvaluate(final String holder_id, final String type, final String is_public, final String is_type, final String month,
                                    final HttpResponseEntityCallBack<BusinessEvaluateInfo> callBack) {
        searchAction(InterfaceConfig.APPRAISE_GET_APPRAISE, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // holder_id and type are always sent. is_public, is_type and month are added only
                // when StringUtils.isEmpty reports them non-empty, so passing null or "" leaves
                // that filter off.
                Map<String, String> params = new HashMap<String, String>();
                params.put("holder_id", holder_id);
                params.put("type", type);
                if (!StringUtils.isEmpty(is_public)) {
                    params.put("is_public", is_public);
                }
                if (!StringUtils.isEmpty(is_type)) {
                    params.put("is_type", is_type);
                }
                if (!StringUtils.isEmpty(month)) {
                    params.put("month", month);
                }
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // stateCode starts at 5, which is what the callback gets when
                                // JSONMsg yields no data object.
                                int stateCode = 5;
                                BusinessEvaluateInfo evaluateInfo = null;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONObject jsonObject = jsonMsg.getJsonObject();
                                    if (jsonObject != null) {
                                        evaluateInfo = new BusinessEvaluateInfo();
                                        // serve, attitude and skill must each be an object with
                                        // integer entries "1", "2" and "3", copied in that order
                                        // as text. Example: {"1":4,"2":1,"3":0} becomes 1→"4",
                                        // 2→"1", 3→"0". A missing section sets state 7 and
                                        // returns, but the finally block still runs, so the
                                        // callback gets state 7 with the partly filled
                                        // evaluateInfo.
                                        if (jsonObject.has("serve")) {
                                            LinkedHashMap<String, String> serve = new LinkedHashMap<String, String>();
                                            JSONObject serveObj = jsonObject.getJSONObject("serve");
                                            serve.put("1", String.valueOf(serveObj.getInt("1")));
                                            serve.put("2", String.valueOf(serveObj.getInt("2")));
                                            serve.put("3", String.valueOf(serveObj.getInt("3")));
                                            evaluateInfo.setServe(serve);
                                        } else {
                                            stateCode = 7;
                                            return;
                                        }
                                        if (jsonObject.has("attitude")) {
                                            LinkedHashMap<String, String> attitude = new LinkedHashMap<String, String>();
                                            JSONObject attitudeObj = jsonObject.getJSONObject("attitude");
                                            attitude.put("1", String.valueOf(attitudeObj.getInt("1")));
                                            attitude.put("2", String.valueOf(attitudeObj.getInt("2")));
                                            attitude.put("3", String.valueOf(attitudeObj.getInt("3")));
                                            evaluateInfo.setAttitude(attitude);
                                        } else {
                                            stateCode = 7;
                                            return;
                                        }
                                        if (jsonObject.has("skill")) {
                                            LinkedHashMap<String, String> skill = new LinkedHashMap<String, String>();
                                            JSONObject skillObj = jsonObject.getJSONObject("skill");
                                            skill.put("1", String.valueOf(skillObj.getInt("1")));
                                            skill.put("2", String.valueOf(skillObj.getInt("2")));
                                            skill.put("3", String.valueOf(skillObj.getInt("3")));
                                            evaluateInfo.setSkill(skill);
                                        } else {
                                            stateCode = 7;
                                            return;
                                        }
                                        // count and total are required in the same way. Both are
                                        // copied as text, so numbers and strings are accepted
                                        // alike.
                                        if (jsonObject.has("count")) {
                                            evaluateInfo.setCount(jsonObject.get("count").toString());
                                        } else {
                                            stateCode = 7;
                                            return;
                                        }
                                        if (jsonObject.has("total")) {
                                            evaluateInfo.setTotal(jsonObject.get("total").toString());
                                        } else {
                                            stateCode = 7;
                                            return;
                                        }
                                        // Without a non-empty content array the reply is state 7
                                        // even though the statistics are filled. State 4 therefore
                                        // means the review list was parsed too.
                                        if (jsonObject.has("content") && !jsonObject.get("content").toString().equals("[]")) {
                                            List<EvaluateContentInfo> evaluateContentInfos = new ArrayList<EvaluateContentInfo>();
                                            JSONArray contentaArray = jsonObject.getJSONArray("content");
                                            for (int i = 0; i < contentaArray.length(); i++) {
                                                EvaluateContentInfo contentInfo = new EvaluateContentInfo();
                                                JSONObject contentObj = contentaArray.getJSONObject(i);
                                                contentInfo.setAppraise_id(contentObj.get("appraise_id").toString());
                                                contentInfo.setUser_id(contentObj.getString("user_id"));
                                                contentInfo.setFace_ver(contentObj.getString("face_ver"));
                                                contentInfo.setReg_zone(contentObj.getString("reg_zone"));
                                                contentInfo.setNick_name(contentObj.getString("nick_name"));
                                                // The star level comes from the review's own "total"
                                                // field and must be integer text. "created" is
                                                // likewise read with Integer.parseInt, so a
                                                // non-numeric or out-of-range value fails the whole
                                                // reply with state 6.
                                                contentInfo.setStar_level(Integer.parseInt(contentObj.getString("total")));
                                                contentInfo.setReply_msg(contentObj.getString("content"));
                                                // img holds a url_prefix and a name array. Each name
                                                // gives a two-element list: the full URL, then the
                                                // same URL with ".thumb" appended. Example: prefix
                                                // "p/" and name "a.jpg" give ["p/a.jpg",
                                                // "p/a.jpg.thumb"]. An empty name array leaves the
                                                // image list unset.
                                                if (contentObj.has("img")
                                                        && !contentObj.get("img").toString().equals("[]")) {
                                                    List<List<String>> imgLists = new ArrayList<List<String>>();
                                                    JSONObject imgObj = contentObj.getJSONObject("img");
                                                    String url_prefix = imgObj.getString("url_prefix");
                                                    JSONArray nameArray = imgObj.getJSONArray("name");
                                                    for (int j = 0; j < nameArray.length(); j++) {
                                                        List<String> imgList = new ArrayList<String>();
                                                        imgList.add(url_prefix + nameArray.get(j).toString());
                                                        imgList.add(url_prefix + nameArray.get(j).toString() + ".thumb");
                                                        imgLists.add(imgList);
                                                    }

                                                    if (imgLists.size() > 0) {
                                                        contentInfo.setImage(imgLists);
                                                    }
                                                }
                                                // The optional json object may carry public_id and
                                                // public_name, and each is copied only when present.
                                                // A "[]" value is skipped, since it would not read
                                                // as an object.
                                                if (contentObj.has("json") && !contentObj.get("json").toString().equals("[]")) {
                                                    JSONObject json = contentObj.getJSONObject("json");
                                                    if (json.has("public_id")) {
                                                        contentInfo.setPublic_id(json.getString("public_id"));
                                                    }
                                                    if (json.has("public_name")) {
                                                        contentInfo.setPublic_name(json.getString("public_name"));
                                                    }
                                                }
                                                contentInfo.setEvaluate_time(Integer.parseInt(contentObj.getString("created")));
                                                evaluateContentInfos.add(contentInfo);
                                            }
                                            evaluateInfo.setContent(evaluateContentInfos);
                                            stateCode = 4;
                                        } else {
                                            stateCode = 7;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // This catch takes any Exception, so number-format errors also
                                    // end as state 6 and do not escape onSuccess.
                                    stateCode = 6;
                                } finally {
                                    callBack.onResponse(stateCode, 0,
                                            jsonMsg.getCode(), jsonMsg.getMsg(), evaluateInfo);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, -1, null,
                                        null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        });
    }

    /**
     * 评论列表
     *
     * @param holder_id 商家或商品ID
     * @param type holder_id的类型
     * @param is_public 发布状态
     * @param is_type 评价类型
     * @param month 月份
     * @param offset 偏移量
     * @param length 数量
     */
    public void getAppraiseList(final String holder_id, final String type, final String is_public, final String is_type, final String month, final String offset, final String length,
                                final HttpResponseEntityCallBack<BusinessEvaluateInfo> callBack) {
        searchAction(InterfaceConfig.APPRAISE_GET_LIST, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                // Same optional-filter rule as getCustomerEvaluate, extended to offset and length
                // for paging. Null or empty values are left out of the request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("holder_id", holder_id);
                params.put("type", type);
                if (!StringUtils.isEmpty(is_public)) {
                    params.put("is_public", is_public);
                }
                if (!StringUtils.isEmpty(is_type)) {
                    params.put("is_type", is_type);
                }
                if (!StringUtils.isEmpty(month)) {
                    params.put("month", month);
                }
                if (!StringUtils.isEmpty(offset)){
                    params.put("offset",offset);
                }
                if (!StringUtils.isEmpty(length)){
                    params.put("length",length);
                }
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int stateCode = 5;
                                BusinessEvaluateInfo evaluateInfo = null;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONArray jsonArray = jsonMsg.getJsonArray();
                                    // A non-zero server code is checked explicitly here and gives
                                    // state 7. An empty array with code 0 still gives state 4 with
                                    // an empty content list, so a page past the end reports
                                    // success with no entries.
                                    if (jsonArray != null && jsonMsg.getCode() == 0) {
                                        evaluateInfo = new BusinessEvaluateInfo();
                                        List<EvaluateContentInfo> evaluateContentInfos = new ArrayList<EvaluateContentInfo>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Each entry is parsed as in getCustomerEvaluate: the
                                            // same required fields, integer total and created, the
                                            // same image pairs with ".thumb", and the same
                                            // optional public_id and public_name.
                                            EvaluateContentInfo contentInfo = new EvaluateContentInfo();
                                            JSONObject contentObj = jsonArray.getJSONObject(i);
                                            contentInfo.setAppraise_id(contentObj.get("appraise_id").toString());
                                            contentInfo.setUser_id(contentObj.getString("user_id"));
                                            contentInfo.setFace_ver(contentObj.getString("face_ver"));
                                            contentInfo.setReg_zone(contentObj.getString("reg_zone"));
                                            contentInfo.setNick_name(contentObj.getString("nick_name"));
                                            contentInfo.setStar_level(Integer.parseInt(contentObj.getString("total")));
                                            contentInfo.setReply_msg(contentObj.getString("content"));
                                            if (contentObj.has("img") && !contentObj.get("img").toString().equals("[]")) {
                                                List<List<String>> imgLists = new ArrayList<List<String>>();
                                                JSONObject imgObj = contentObj.getJSONObject("img");
                                                String url_prefix = imgObj.getString("url_prefix");
                                                JSONArray nameArray = imgObj.getJSONArray("name");
                                                for (int j = 0; j < nameArray.length(); j++) {
                                                    List<String> imgList = new ArrayList<String>();
                                                    imgList.add(url_prefix + nameArray.get(j).toString());
                                                    imgList.add(url_prefix + nameArray.get(j).toString() + ".thumb");
                                                    imgLists.add(imgList);
                                                }
                                                if (imgLists.size() > 0) {
                                                    contentInfo.setImage(imgLists);
                                                }
                                            }
                                            if (contentObj.has("json") && !contentObj.get("json").toString().equals("[]")) {
                                                JSONObject json = contentObj.getJSONObject("json");
                                                if (json.has("public_id")) {
                                                    contentInfo.setPublic_id(json.getString("public_id"));
                                                }
                                                if (json.has("public_name")) {
                                                    contentInfo.setPublic_name(json.getString("public_name"));
                                                }
                                            }
                                            contentInfo.setEvaluate_time(Integer.parseInt(contentObj.getString("created")));
                                            evaluateContentInfos.add(contentInfo);
                                        }
                                        evaluateInfo.setContent(evaluateContentInfos);
                                        stateCode = 4;
                                    } else {
                                        stateCode = 7;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    stateCode = 6;
                                } finally {
                                    callBack.onResponse(stateCode, 0,
                                            jsonMsg.getCode(), jsonMsg.getMsg(), evaluateInfo);

                                }

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, -1, null,
                                        null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        });
    }

    /**
     * 获取服务城市列表
     *
     * @param busiType
     *            业务类型
     * @param type
     *            分类类型
     * @param cityType
     *            是否热门城市，为-1时不传递此参数
     * @param callBack
     */
    public void getSerCity(final int busiType, final int type, final int cityType,
                           final HttpResponseEntityCallBack<ArrayList<Category>> callBack) {
        searchAction(InterfaceConfig.BUSINESS_SER_CITY, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("goods_type", String.valueOf(busiType));
                params.put("type", String.valueOf(type));
                // -1 means "leave is_hot out". Any other value, including 0, is sent.
                if (cityType != -1) {
                    params.put("is_hot", String.valueOf(cityType));
                }
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String json = responseInfo.result;
                                // "".endsWith(json) is true only when json is the empty string, so
                                // together with the null test this branch catches an empty body
                                // and reports state 7 with code -1.
                                if (json == null || "".endsWith(json)) {
                                    callBack.onResponse(7, 0, -1, null, null);
                                    return;
                                }
                                try {
                                    JSONObject jobj = new JSONObject(json);
                                    int code = jobj.getInt("code");
                                    String msg = jobj.getString("msg");
                                    // A non-zero code is reported as state 7 with the server's
                                    // code and message.
                                    if (code != 0) {
                                        callBack.onResponse(7, 0, code, msg, null);
                                    } else {
                                        JSONArray jarray = jobj.getJSONArray("data");
                                        if (jarray == null) {
                                            callBack.onResponse(7, 0, code, msg, null);
                                        } else {
                                            int len = jarray.length();
                                            // An empty list is state 7. Otherwise every city
                                            // becomes a Category tagged 4, with the requested type
                                            // as third argument and busiType as fifth, and it
                                            // carries the cityType it was fetched with, -1
                                            // included.
                                            if (len == 0) {
                                                callBack.onResponse(7, 0, code, msg, null);
                                                return;
                                            }
                                            ArrayList<Category> resData = new ArrayList<Category>();
                                            for (int i = 0; i < len; i++) {
                                                JSONObject dataObj = jarray.getJSONObject(i);
                                                String key = dataObj.getString("id");
                                                String name = dataObj.getString("name");
                                                Category category = new Category(key, name, type,
                                                        4, busiType, 1);
                                                category.setCityType(cityType);
                                                resData.add(category);
                                            }
                                            callBack.onResponse(4, 0, code, msg, resData);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onResponse(6, 0, -1, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null, null);
            }
        });
    }

    /**
     * 获取坐标转换成的城市名称
     *
     * @param lon
     *            经度
     * @param lat
     *            纬度
     * @param callBack
     *            返回城市ID和城市名称
     */
    public void getCoordToCity(final String lon, final String lat, final HttpResponseEntityCallBack<String[]> callBack) {
        searchAction(InterfaceConfig.BUSINESS_COORDINATES_CITY, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // lon and lat are put exactly as given, null included, and sent in the GET URL.
                params.put("lon", lon);
                params.put("lat", lat);

                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String json = responseInfo.result;
                                if (json == null || "".endsWith(json)) {
                                    callBack.onResponse(7, 0, -1, null, null);
                                    return;
                                }
                                try {
                                    JSONObject jobj = new JSONObject(json);
                                    int code = jobj.getInt("code");
                                    String msg = jobj.getString("msg");
                                    if (code != 0) {
                                        callBack.onResponse(7, 0, code, msg, null);
                                    } else {
                                        // data must be an object with id and name; getJSONObject
                                        // throws when it is not, which gives state 6. The result
                                        // is a two-element array in the order id, name, e.g.
                                        // {"id":"12","name":"Town"} gives ["12", "Town"].
                                        JSONObject jdata = jobj.getJSONObject("data");
                                        if (jdata == null) {
                                            callBack.onResponse(7, 0, code, msg, null);
                                        } else {
                                            String key = jdata.getString("id");
                                            String name = jdata.getString("name");
                                            callBack.onResponse(4, 0, code, msg,
                                                    new String[]{key, name});
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onResponse(6, 0, -1, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, -1, null, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null, null);
            }
        });
    }

    /**
     * 提交订单时预约日期需要的内容
     */
    public void getOrderContent(final String goods_id,
                                final HttpResponseEntityCallBack<Subscribe> callBack) {
        searchAction(InterfaceConfig.PUBLIC_MAINTENANCE_GET_ORDER_CONTENT, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("goods_id", goods_id);

                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);

                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int stateCode = 5;
                                Subscribe subscribe = null;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONObject jsonObject = jsonMsg.getJsonObject();
                                    // Both a zero code and a data object are needed. Otherwise the
                                    // reply is state 7 with the server's code and message and a
                                    // null Subscribe.
                                    if (jsonMsg.getCode() == 0 && jsonObject != null) {
                                        subscribe = new Subscribe();
                                        // service_date becomes a three-element list in the fixed
                                        // order type, start, end, each turned into text. Example:
                                        // {type 1, start "09:00", end "18:00"} gives ["1",
                                        // "09:00", "18:00"]. A missing key inside it throws and
                                        // gives state 6.
                                        if (jsonObject.has("service_date") && !jsonObject.isNull("service_date")) {
                                            JSONObject service_dateObj = jsonObject.getJSONObject("service_date");
                                            List<String> service_date = new ArrayList<String>();
                                            service_date.add(service_dateObj.get("type").toString());
                                            service_date.add(service_dateObj.get("start").toString());
                                            service_date.add(service_dateObj.get("end").toString());
                                            subscribe.setService_date(service_date);
                                        }
                                        // door_region and door_price are optional and are skipped
                                        // when absent or JSON null.
                                        if (jsonObject.has("door_region") && !jsonObject.isNull("door_region")) {
                                            subscribe.setDoor_region(jsonObject.get("door_region").toString());
                                        }
                                        if (jsonObject.has("door_price") && !jsonObject.isNull("door_price")) {
                                            subscribe.setDoor_price(jsonObject.get("door_price").toString());
                                        }
                                        stateCode = 4;
                                    } else {
                                        stateCode = 7;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    stateCode = 6;
                                } finally {
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(),
                                            subscribe);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, -1, msg,
                                        null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        });
    }

    /**
     * 获取保养套餐列表
     *
     * @param callBack
     */
    public void getMaintsetList(final HttpResponseEntityCallBack<ArrayList<BusinessBean>> callBack) {
        searchAction(InterfaceConfig.PUBLIC_MAINT_SET, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                // A GET without parameters: getRequestUrl gets null params, and send gets null
                // body parameters.
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, null);
                Log.d("tag", "####requrl" + reqUrl);
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, null, new RequestCallBack<String>() {
                    // This is a field of the anonymous callback, not a local, so onFailure can
                    // read it too. It stays null until onSuccess builds a list.
                    ArrayList<BusinessBean> businessBeans = null;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = 5;
                        JSONMsg jsonMsg = new JSONMsg();
                        int code = -1;
                        String msg = "";
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            // statusCode becomes 4 as soon as decode succeeds, so a reply with a
                            // non-zero code also reports 4, with that code, its message and a null
                            // list.
                            statusCode = 4;
                            code = jsonMsg.getCode();
                            msg = jsonMsg.getMsg();
                            JSONArray jsonArray = jsonMsg.getJsonArray();
                            // The list is built only for code 0 with an array present. Null
                            // elements are skipped, and every field is optional, so a bean can
                            // come out with only some values set.
                            if (code == 0 && statusCode == 4 && jsonArray != null) {
                                businessBeans = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    if (object != null) {
                                        BusinessBean businessBean = new BusinessBean();
                                        //id
                                        if (object.has("id")) {
                                            businessBean.setGoodsId(object.getString("id"));
                                        }
                                        //name
                                        if (object.has("name")) {
                                            businessBean.setGoodsName(object.getString("name"));
                                        }
                                        // 商品价格
                                        if (object.has("price")) {
                                            // price goes into the original-price slot and
                                            // goods_img into the icon path, so package data reuses
                                            // BusinessBean's service and shop fields.
                                            businessBean.setSerOriginalPrice(object.getString("price"));
                                        }
                                        if(object.has("currency")){
                                            businessBean.setCurrency(object.getString("currency"));
                                        }
                                        // 商品图片
                                        if (object.has("goods_img")) {
                                            businessBean.setFacIcoPath(object.getString("goods_img"));
                                        }
                                        // 机油容量
                                        if (object.has("oil_capacity")) {
                                            businessBean.setOil_capcity(object.getString("oil_capacity"));
                                        }
                                        if (object.has("brand")) {
                                            businessBean.setOil_brand(object.getString("brand"));
                                        }
                                        if (object.has("oil_filter")) {
                                            businessBean.setOil_filter(object.getString("oil_filter"));
                                        }
                                        // appointment is read through the inherited
                                        // decodeJsonString, unlike the has()-guarded fields above.
                                        businessBean.setAppointment(decodeJsonString(object, "appointment"));
                                        businessBeans.add(businessBean);
                                    }
                                }
                                statusCode = 4;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only JSONException is caught. The callback after the try runs in either
                        // case, with state 5 if decode itself failed.
                        callBack.onResponse(statusCode, 0, code, msg, businessBeans);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, null, businessBeans);
                    }
                });
            }

            @Override
            public void searchActionFaile() {

            }
        });
    }

    /**
     * 检查商品在指定位置是否提供服务
     *
     * @param goods_id
     *            商品ID
     * @param lat
     *            纬度
     * @param lon
     *            经度
     */
    public void checkSerivice(final String goods_id, final String lat,
                              final String lon, final HttpResponseEntityCallBack<Subscribe> callBack) {
        searchAction(InterfaceConfig.PUBLIC_MAINTENANCE_CHECK_SERIVICE, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // goods_id, lat and lon are always put as given. getRequestParams also sends them
                // as POST body fields.
                params.put("goods_id", goods_id);
                params.put("lat", lat);
                params.put("lon", lon);

                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);

                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int stateCode = 5;
                                Subscribe subscribe = null;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONObject jsonObject = jsonMsg.getJsonObject();
                                    // Code 0 with a data object gives state 4 and a Subscribe
                                    // where only is_serviced is set, copied as text when present.
                                    // Otherwise stateCode stays 5, also for a non-zero code.
                                    if (jsonMsg.getCode() == 0 && jsonObject != null) {
                                        subscribe = new Subscribe();
                                        if (jsonObject.has("is_serviced")) {
                                            subscribe.setIs_serviced(jsonObject.get("is_serviced").toString());
                                        }
                                        stateCode = 4;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(),
                                            subscribe);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, -1, msg,
                                        null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        });
    }

    /**
     * 获取保养套餐详细信息
     *
     * @param goodid
     *            商品ID
     */
    public void getMaintSetDetail(final String goodid, final HttpResponseEntityCallBack<MaintSetDeatail> callBack) {
        // Loads one maintenance package. No callback is made when the URL lookup fails.
        searchAction(InterfaceConfig.PUBLIC_MAINT_DETAIL, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                RequestParams requestParams = new RequestParams();
                // goods_id travels only in the POST body. getRequestUrl gets null params, so the
                // URL carries no caller values.
                requestParams.addBodyParameter("goods_id", goodid);
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, null);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = 5;
                        JSONMsg jsonMsg = new JSONMsg();
                        MaintSetDeatail setDeatail = null;
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            JSONObject jsonObject = jsonMsg.getJsonObject();
                            // Requires code 0 and a data object. Every field, including the Goods
                            // copy below, goes through the inherited decodeJsonString.
                            if (jsonObject != null && jsonMsg.getCode() == 0) {
                                setDeatail = new MaintSetDeatail();
                                //----------币种
                                setDeatail.setCurrency(decodeJsonString(jsonObject, "currency"));
                                //---------套餐名
                                setDeatail.setSetName(decodeJsonString(jsonObject, "name"));
                                //---------套餐ID
                                setDeatail.setSetId(decodeJsonString(jsonObject, "id"));
                                //-----------图片
                                setDeatail.setImgUr(decodeJsonString(jsonObject, "goods_img"));
                                //-------品牌
                                setDeatail.setOilBrand(decodeJsonString(jsonObject, "brand"));
                                //------------现价
                                setDeatail.setSetPricre(decodeJsonString(jsonObject, "price"));
                                //----机油容量
                                setDeatail.setOilCapcity(decodeJsonString(jsonObject, "oil_capacity"));
                                //--------机滤
                                setDeatail.setOilFilter(decodeJsonString(jsonObject, "oil_filter"));
                                //----------------参数
                                setDeatail.setParams(decodeJsonString(jsonObject, "attr"));
                                //-------------------图文信息
                                setDeatail.setTxtPic(decodeJsonString(jsonObject, "desc"));

                                //红包限制
                                setDeatail.setRebate_limit(decodeJsonString(jsonObject, "rebate_limit"));
                                //红包价格
                                setDeatail.setRebate(decodeJsonString(jsonObject, "rebate"));
                                //预约
                                setDeatail.setAppointment(decodeJsonString(jsonObject,"appointment"));
                                statusCode = 4;

                                //----------------goods
                                Goods goods = new Goods();
                                //---------红包限制
                                goods.setHongbaoLimit(decodeJsonString(jsonObject, "rebate_limit"));
                                //---------套餐ID
                                goods.setId(decodeJsonString(jsonObject, "id"));
                                //---------套餐名
                                goods.setName(decodeJsonString(jsonObject, "name"));
                                //-----------图片
                                goods.setImg_url(decodeJsonString(jsonObject, "goods_img"));
                                //------------现价
                                goods.setPrice(decodeJsonString(jsonObject, "price"));

                                // The Goods built above repeats rebate_limit, id, name, goods_img
                                // and price from the same data object and is attached to the
                                // detail.
                                setDeatail.setGoods(goods);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            callBack.onResponse(statusCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), setDeatail);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, msg, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {

            }
        });

    }


    /**
     * 用户提交订单
     *
     * @param post
     *            json格式字符串 表单的json格式
     */
    public void postTranspont(final String post, final HttpResponseEntityCallBack<OrderBean> callBack) {
        searchAction(InterfaceConfig.POST_TRANSPOND, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                Map<String, String> params = new HashMap<String, String>();
                // The whole order form travels as one JSON string under the single key post.
                params.put("post", post);
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(context, HttpRequest.HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int stateCode = 5;
                                OrderBean result = null;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONObject jsonObject = jsonMsg.getJsonObject();
                                    // id and created are required and copied as text. A reply with
                                    // code 0 that lacks either throws, which leaves state 5 and a
                                    // null result.
                                    if (jsonObject != null && jsonMsg.getCode() == 0) {
                                        result = new OrderBean();
                                        result.setId(jsonObject.get("id").toString());
                                        result.setCreate_date(jsonObject.get("created").toString());
                                        stateCode = 4;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(),
                                            jsonMsg.getMsg(), result);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                error.printStackTrace();
                                callBack.onResponse(3, 0, -1, msg,
                                        null);
                            }
                        });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        } );
    }

    /**
     * 获取推荐的服务
     */
    public void getRecommenService(final Map<String, String> params, final HttpResponseEntityCallBack<JSONArray> callBack) {
        searchAction(InterfaceConfig.RECOMMEDN_SERVICES, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // The caller's map goes both into getRequestUrl and, through getRequestParams, to
                // send. The caller owns the map and decides every key.
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // stateCode starts at 3, so a reply with no array or an empty one
                                // is reported with the same state as a transport failure. State 4
                                // needs at least one element, and the raw JSONArray is handed on
                                // without parsing.
                                int stateCode = 3;
                                JSONArray serviceArray = null;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    serviceArray = jsonMsg.getJsonArray();
                                    if (serviceArray != null && serviceArray.length() > 0) {
                                        stateCode = 4;
                                    }
                                } catch (JSONException e) {
                                    // The return does not skip the finally block. The callback
                                    // still fires with state 3 and a null array, and the value set
                                    // on jsonMsg is not passed on.
                                    e.printStackTrace();
                                    jsonMsg.setStateCode(5);
                                    return;
                                } finally {
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(),
                                            jsonMsg.getMsg(), serviceArray);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, -1, null,
                                        null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        });

    }

    /**
     * 获取推荐商家
     */
    public void getRecommenShops(final HttpResponseEntityCallBack<JSONArray> callBack) {
        searchAction(InterfaceConfig.RECOMMEND_SHOPS, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                // Same flow as getRecommenService but without parameters: state 4 only for a
                // non-empty array, state 3 otherwise.
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, null);
                http.send(context, HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int stateCode = 3;
                        JSONArray packageArray = null;
                        JSONMsg jsonMsg = new JSONMsg();
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            packageArray = jsonMsg.getJsonArray();
                            if (packageArray != null && packageArray.length() > 0) {
                                stateCode = 4;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonMsg.setStateCode(5);
                            return;
                        } finally {
                            callBack.onResponse(stateCode, 0, jsonMsg.getCode(),
                                    jsonMsg.getMsg(), packageArray);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, null,
                                null);
                    }
                });

            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null,
                        null);
            }
        });

    }

    /**
     * 组装分享URL
     *
     * @param goodsId
     *            商品Id
     * @param callBack
     */
    public void getShareDetailUrl(final String goodsId, final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.GOODS_DETAIL, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                // No request is made: the looked-up URL is extended with "&id=" and the goods id,
                // so the URL must already carry a query string. Example: "…/detail?lang=en" with
                // id "42" gives "…/detail?lang=en&id=42".
                String htmlUrl = url + "&id=" + goodsId;
                callBack.onResponse(4, 0, 0, null, htmlUrl);
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });

    }

    /**
     * 云商-获取单个商品详细内容
     *
     * @param goodsId
     *            商品ID
     */
    public void getIndGoodsDetail(final String goodsId, final HttpResponseEntityCallBack<IndGoodsDetail> callBack) {
        searchAction(InterfaceConfig.IND_GOODS_DETAIL, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("goods_id", goodsId);
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                // This overload of send takes no context; the query goods_id is built into reqUrl
                // by getRequestUrl.
                http.send(HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // A null response is answered with state 7 before json is read.
                            if (responseInfo == null) {
                                callBack.onResponse(7, 0, 0, null, null);
                                return;
                            }
                            String json = responseInfo.result;
                            if (!StringUtils.isEmpty(json)) {
                                JSONObject jobj = new JSONObject(json);
                                int code = jobj.getInt("code");
                                // A non-zero code gives state 7, but the code is not passed on:
                                // the third argument is 0.
                                if (code != 0) {
                                    callBack.onResponse(7, 0, 0, null, null);
                                } else {
                                    JSONObject jdata = jobj.getJSONObject("data");
                                    // data must be an object. When it is an array or absent,
                                    // getJSONObject throws and the reply is state 6.
                                    if (jdata == null || "[]".equals(jdata.toString())) {
                                        callBack.onResponse(7, 0, 0, null, null);
                                    } else {
                                        // All thirteen fields read here are required. Any one
                                        // missing ends as state 6 for the whole detail.
                                        String proId = jdata.getString("product_id");
                                        String proName = jdata.getString("product_name");
                                        String proSubhead = jdata.getString("product_subhead");
                                        String imgUrl = jdata.getString("img_url");
                                        String soldCount = jdata.getString("saled_count");
                                        String oldPrice = jdata.getString("market_price");
                                        String price = jdata.getString("price");
                                        String currency = jdata.getString("currency");
                                        String rebate = jdata.getString("rebate");
                                        String desc = jdata.getString("desc");
                                        String attr = jdata.getString("attr");
                                        String free_ship = jdata.getString("free_ship");
                                        String edate = jdata.getString("edate");
                                        IndGoodsDetail detail = new IndGoodsDetail();
                                        Goods goods = new Goods();
                                        JSONObject shopObj = null;
                                        // The seller block is optional. From it, id becomes the
                                        // goods' pub_id and company_name its pub_name.
                                        if (jdata.has("pub_info") && !jdata.isNull("pub_info")) {
                                            shopObj = jdata.getJSONObject("pub_info");
                                        }
                                        if (shopObj != null) {
                                            if (shopObj.has("id")) {
                                                String shopId = shopObj.getString("id");
                                                goods.setPub_id(shopId);
                                            }
                                            if (shopObj.has("pub_name")) {
                                                String shopName = shopObj.getString("pub_name");
                                            }
                                            if (shopObj.has("company_name")) {
                                                String shopName = shopObj.getString("company_name");
                                                goods.setPub_name(shopName);
                                            }
                                            if (shopObj.has("company_face")) {
                                                String shopImgUrl = shopObj.getString("company_face");
                                            }
                                        }
                                        if(jdata.has("rebate_limit")){
                                            goods.setHongbaoLimit(jdata.getString("rebate_limit"));
                                        }
                                        goods.setId(proId);
                                        goods.setName(proName);
                                        goods.setImg_url(imgUrl);
                                        goods.setPrice(price);
                                        goods.setMarket_price(oldPrice);
                                        goods.setCurrency(currency);
                                        // An empty rebate or sold count is treated as 0 before
                                        // parsing, e.g. rebate "" gives 0.0f and saled_count "7"
                                        // gives 7. A non-numeric value throws and ends as state 6.
                                        if (StringUtils.isEmpty(rebate)) {
                                            rebate = "0";
                                        }
                                        goods.setRebate(Float.valueOf(rebate));
                                        if (StringUtils.isEmpty(soldCount)) {
                                            soldCount = "0";
                                        }
                                        goods.setSoldCount(Integer.parseInt(soldCount));
                                        goods.setEdate(edate);
                                        detail.setTxtPic(desc);
                                        detail.setParams(attr);
                                        detail.setFreeShip(free_ship);
                                        detail.setGoods(goods);
                                        // State 4 delivers the detail. desc, attr and free_ship go
                                        // on the detail itself, and everything else on its Goods.
                                        callBack.onResponse(4, code, 0, null, detail);
                                    }
                                }
                            } else {
                                callBack.onResponse(7, 0, 0, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onResponse(6, 0, 0, null, null);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, 0, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });

    }

    /**
     * 获取卖家单个商品状态
     *
     * @param goodsId
     *            商品ID
     */
    public void getSellerIndGoodsDetail(final String goodsId, final HttpResponseEntityCallBack<IndGoodsDetail> callBack) {
        searchAction(InterfaceConfig.SELLER_IND_GOODS_DETAIL, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("goods_id", goodsId);
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            if (responseInfo == null) {
                                callBack.onResponse(7, 0, 0, null, null);
                                return;
                            }
                            String json = responseInfo.result;
                            if (!StringUtils.isEmpty(json)) {
                                JSONObject jobj = new JSONObject(json);
                                int code = jobj.getInt("code");
                                // As in getIndGoodsDetail, a non-zero code is state 7 with 0 as
                                // the code argument.
                                if (code != 0) {
                                    callBack.onResponse(7, 0, 0, null, null);
                                } else {
                                    JSONObject jdata = jobj.getJSONObject("data");
                                    if (jdata == null || "[]".equals(jdata.toString())) {
                                        callBack.onResponse(7, 0, 0, null, null);
                                    } else {
                                        // Only status and reason are read, and both are required;
                                        // a missing one gives state 6.
                                        String status = jdata.getString("status");
                                        String reason = jdata.getString("reason");
                                        IndGoodsDetail detail = new IndGoodsDetail();
                                        detail.setShopSellStatus(status);
                                        detail.setReason(reason);
                                        callBack.onResponse(4, code, 0, null, detail);
                                    }
                                }
                            } else {
                                callBack.onResponse(7, 0, 0, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onResponse(6, 0, 0, null, null);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, 0, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });

    }

    /**
     * 设置单个商品上下架状态
     *
     * @param params
     *            goods_id 需要操作的商品ID 及操作参数
     */
    public void OperateSellerIndGoods(final Map<String, String> params, final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.OPERATE_SELLER_IND_GOODS, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // The caller's map becomes the query of a GET, and nothing else is sent.
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // When responseInfo is null the method returns without calling back at
                        // all.
                        if (responseInfo == null) {
                            return;
                        }
                        try {
                            String json = responseInfo.result;
                            JSONObject jobj = new JSONObject(json);
                            int code = jobj.getInt("code");
                            // There is no payload. Code 0 gives state 4, and any other code or
                            // unparsable JSON gives state 6, both with a null result.
                            if (code == 0) {
                                callBack.onResponse(4, 0, 0, null, null);
                            } else {
                                callBack.onResponse(6, 0, 0, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onResponse(6, 0, 0, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, 0, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });

    }

    /**
     * 卖家是否展示上下架按钮
     *
     * @param callBack
     *            返回接口的data值
     */
    public void getIfGoodsGrounding(final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.SELLER_GETIFGOODSGROUNDING, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                HashMap<String, String> params = new HashMap<String, String>();
                // An empty map is passed, so the URL carries no caller parameters.
                String reqUrl = HttpParamsUtils.getRequestUrl(0, url, params);
                http.send(HttpRequest.HttpMethod.GET, reqUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            if (responseInfo == null) {
                                return;
                            }
                            String json = responseInfo.result;
                            JSONObject jobj = new JSONObject(json);
                            int code = jobj.getInt("code");
                            if (code == 0) {
                                String ifgoods = null;
                                try {
                                    // data is read as a string. If it is absent, the inner catch
                                    // leaves ifgoods null and the reply is still state 4.
                                    ifgoods = jobj.getString("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callBack.onResponse(4, 0, 0, null, ifgoods);
                            } else {
                                // A non-zero code gives state 6 with code -1, and the server's
                                // message is not passed on.
                                callBack.onResponse(6, 0, -1, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onResponse(6, 0, -1, null, null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callBack.onResponse(3, 0, -1, null, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null, null);
            }
        });

    }

}
