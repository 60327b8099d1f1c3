/*
 * Wraps the order, payment, shopping-cart and service-record endpoints as asynchronous calls that
 * turn server JSON into model beans. Each public method first hands an interface key to the
 * inherited searchAction. Its success callback receives the endpoint URL, and the method then
 * signs the parameters into that URL with HttpParamsUtils, sends the request through the xUtils
 * client in the inherited http field, and decodes the reply, mostly through JSONMsg. Results go
 * back through the caller's callback as a state, a second value, a server code, a message and an
 * optional payload; a failed URL lookup reports state 8 and every HTTP failure reports state 3.
 * The private parsers are shared: the order-detail parser serves the detail, order-creation,
 * in-door-diagnosis and payment-status calls, and delegates shops, sub-items, subscription, cart,
 * emergency and goods to the smaller helpers.
 */
package com.renvenix.golo3.interfaces.o2o.interfaces;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.http.BaseInterface;
import com.renvenix.golo3.http.HttpMsgCenter;
import com.renvenix.golo3.http.HttpParamsUtils;
import com.renvenix.golo3.interfaces.im.mine.model.UserFace;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.interfaces.map.model.EmergencyMy;
import com.renvenix.golo3.interfaces.map.model.EmergencyMyCarInfo;
import com.renvenix.golo3.interfaces.o2o.model.EmergencyOrder;
import com.renvenix.golo3.interfaces.o2o.model.FlowOrderBean;
import com.renvenix.golo3.interfaces.o2o.model.FlowPackageInfo;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.GoodsGoup;
import com.renvenix.golo3.interfaces.o2o.model.GroupOrderEntry;
import com.renvenix.golo3.interfaces.o2o.model.GroupOrderResult;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.interfaces.o2o.model.OrderComment;
import com.renvenix.golo3.interfaces.o2o.model.OrderServerRecordBean;
import com.renvenix.golo3.interfaces.o2o.model.PayPackageInfo;
import com.renvenix.golo3.interfaces.o2o.model.ServiceUser;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import com.renvenix.golo3.interfaces.o2o.model.TraceRecord;
import com.renvenix.golo3.interfaces.o2o.model.VaildEnty;
import com.renvenix.golo3.interfaces.o2o.model.VaildItem;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.ShopInfo;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subitem;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subscribe;
import com.renvenix.golo3.message.HttpResponseCallBack;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.JSONMsg;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base order post
 */
public class OrderInterfaces extends BaseInterface {


    /**
     * Calls the base constructor, then replaces the inherited http client and context with the
     * ones HttpMsgCenter's builder returns for this context, so every send in this class goes
     * through that client and context.
     */
    public OrderInterfaces(Context context) {
        super(context);
        http = HttpMsgCenter.builder(context).getHttpUtils();
        this.context = HttpMsgCenter.builder(context).getContext();
    }

    /**
     * Get order list
     *
     * @param type
     * @param orderType (not sent unless positive)
     * @param callBack
     */
    public void queryOrderList(final String page, final String size,
                               final String type, final int orderType, final HttpResponseEntityCallBack<ArrayList<OrderBean>> callBack) {
        // The endpoint URL is looked up first, and the request is built and sent only from the
        // success callback. If the lookup fails, nothing is sent and the caller gets state 8 with
        // code -1 and a null list.
        searchAction(InterfaceConfig.PAY_ORDER_LIST, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                // page, size and status are put exactly as given, with no empty check, so whatever
                // the caller passes reaches getRequestUrl.
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("page", page);
                params.put("size", size);
                params.put("status", type);

                // An orderType of 0 or below leaves type out of the request. For example orderType
                // 3 adds type=3, while 0 or -1 sends only page, size and status.
                if (orderType > 0) {
                    params.put("type", String.valueOf(orderType));
                }

                // The same map goes to getRequestUrl here and to getRequestParams below, so the
                // parameters travel both in the signed URL and in the POST body. Throughout this
                // class getRequestUrl is given 1 for POST requests and 0 for GET requests.
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, url, params);
                GoloLog.i("tag",
                        "OrderInter getOrderList url=" + reqUrl + "///" + type,
                        null);
                Log.d("OrderInterfaces", params.toString());

                RequestParams reqParams = HttpParamsUtils.getRequestParams(params);

                http.send(context, HttpMethod.POST, reqUrl, reqParams, new RequestCallBack<String>() {
                    // Held as a field of this anonymous callback rather than as a local, so
                    // onFailure can pass it as well; it stays null unless onSuccess has assigned
                    // it.
                    ArrayList<OrderBean> orderBeans = null;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // JSONMsg splits the reply into a code, a message and a JSON array or
                        // object, read here through getCode, getMsg and getJsonArray.
                        JSONMsg jsonMsg = new JSONMsg();
                        JSONArray jarray = null;

                        // These starting values are what the caller receives when the body is not
                        // valid JSON: state 5, code -1, an empty message and a null list.
                        int stateCode = 5;
                        String msg = "";
                        int code = -1;
                        if (responseInfo != null) {
                            Log.d("OrderInterfaces", responseInfo.result);
                        }
                        try {
                            jsonMsg.decode(new JSONObject(responseInfo.result));
                            // The state moves to 4 as soon as the reply decodes. A non-zero server
                            // code therefore still reports state 4, together with that code and
                            // message and a null list, so callers must check the code as well as
                            // the state.
                            stateCode = 4;
                            code = jsonMsg.getCode();
                            msg = jsonMsg.getMsg();
                            jarray = jsonMsg.getJsonArray();
                            // stateCode is always 4 at this point, so only the server code decides
                            // whether the list is built.
                            if (code == 0 && stateCode == 4) {
                                orderBeans = new ArrayList<OrderBean>();

                                // A zero code with a missing or empty array gives state 7 and an
                                // empty, non-null list. Callers can therefore tell an account with
                                // no orders (state 7) from a reply that failed to decode (state 5,
                                // null list).
                                if (jarray != null) {
                                    int len = jarray.length();
                                    if (len > 0) {
                                        JSONObject jobj = null;
                                        OrderBean orderBean = null;

                                        Goods goods = null;
                                        for (int i = 0; i < len; i++) {
                                            // getJSONObject throws on an entry that is not an
                                            // object. The catch below then ends parsing with the
                                            // state still 4 and the list holding only the orders
                                            // read before that entry.
                                            jobj = jarray.getJSONObject(i);
                                            orderBean = new OrderBean();
                                            goods = new Goods();
                                            orderBean.setId(decodeJsonString(jobj, "id"));
                                            orderBean.setTitle(decodeJsonString(jobj, "title"));
                                            orderBean.setAmount(decodeJsonString(jobj, "amount"));
                                            orderBean.setCurrency(decodeJsonString(jobj, "currency"));
                                            orderBean.setStatus(decodeJsonString(jobj, "status"));
                                            orderBean.setCreate_date(decodeJsonString(jobj, "created"));

                                            // The goods id, pub_id, end date, status, count and
                                            // oil details come from the nested item object.
                                            // Without it those fields keep their defaults, but the
                                            // serial number, name, image and type are still read
                                            // from the order itself.
                                            JSONObject jsonItem = decodeJsonObj(jobj, "item");
                                            if (jsonItem != null) {
                                                goods.setId(decodeJsonString(jsonItem, "id"));
                                                goods.setPub_id(decodeJsonString(jsonItem, "pub_id"));
                                                goods.setEnd_time(decodeJsonString(jsonItem, "end_date"));
                                                goods.setStatus(decodeJsonString(jsonItem, "status"));
                                                goods.setCount(decodeJsonString(jsonItem, "count"));
                                                goods.setOilSize(decodeJsonString(jsonItem, "oil_capacity"));
                                                goods.setOilBrand(decodeJsonString(jsonItem, "oil_brand"));
                                                goods.setOilFilter(decodeJsonString(jsonItem, "oil_filter"));
                                            }
                                            goods.setDeviceSer(decodeJsonString(jobj, "serial_no"));

                                            // Any status that StringUtils reports as empty is
                                            // replaced by the empty string, so the goods status is
                                            // set even when the item object was absent.
                                            if (StringUtils.isEmpty(goods.getStatus())) {
                                                goods.setStatus("");
                                            }
                                            goods.setName(decodeJsonString(jobj, "name"));
                                            goods.setImg_url(decodeJsonString(jobj, "img"));
                                            // type is read with getString, so a missing key or a
                                            // value such as "abc" falls into the empty catch and
                                            // leaves the goods type at -1. The value "2" gives 2.
                                            int goodsType = -1;
                                            try {
                                                goodsType = Integer.parseInt(jobj.getString("type"));
                                            } catch (Exception e1) {
                                            }
                                            goods.setGoodsType(goodsType);

                                            orderBean.setGoods(goods);
                                            orderBeans.add(orderBean);
                                        }
                                        stateCode = 4;
                                    } else {
                                        stateCode = 7;
                                    }
                                } else {
                                    stateCode = 7;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // One callback per decoded response carries the state chosen above, the
                        // server code and message, and the list, which is non-null only when the
                        // code was 0.
                        callBack.onResponse(stateCode, 0, code, msg, orderBeans);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failure reports state 3 with code -1 and no message.
                        callBack.onResponse(3, 0, -1, null, orderBeans);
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
     * Get gift link
     *
     * @param id
     * @param code
     * @param callBack
     */
    public void queryGiftUrl(final String id, final String code, final HttpResponseEntityCallBack<String> callBack) {
        // No request is sent for this call. The looked-up URL, extended with the order id and
        // code, is itself the result.
        searchAction(InterfaceConfig.GIFTSERVICE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                // The values are appended with '&', so the looked-up URL is expected to carry a
                // query string already. For a URL U, id 42 and code ab the result is
                // U&order_id=42&code=ab. Neither value is URL-encoded here.
                String giftUrl = url + "&order_id=" + id + "&code=" + code;
                // Success is reported as state 4 with server code 0, and the built string is the
                // payload.
                callBack.onResponse(4, 0, 0, null, giftUrl);
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null, null);
            }
        });
    }

    /**
     * order detail
     *
     * @param id       order_id
     * @param lon      Longitude
     * @param lat      Latitude
     * @param callBack
     */
    public void queryOrderDetail(final String id, final String lon, final String lat, final HttpResponseEntityCallBack<OrderDetailBean> callBack) {
        searchAction(InterfaceConfig.ORDER_DETAIL, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {

                HashMap<String, String> params = new HashMap<String, String>();

                params.put("id", id);
                // lon and lat are optional. Each is sent only when non-empty, so passing empty
                // values for both requests the detail by order id alone.
                if (!StringUtils.isEmpty(lon)) {
                    params.put("lon", lon);
                }
                if (!StringUtils.isEmpty(lat)) {
                    params.put("lat", lat);
                }
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, url, params);
                GoloLog.i("tag", "OrderInter queryOrderDetail url=" + reqUrl
                        + "///", null);
                RequestParams reqParams = HttpParamsUtils.getRequestParams(params);
                // Sent as a POST, with the parameters both signed into the URL and carried in the
                // body.
                http.send(context, HttpMethod.POST, reqUrl, reqParams,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {

                                JSONMsg jsonMsg = new JSONMsg();
                                OrderDetailBean orderDetailBean = null;
                                JSONObject jsonObject = null;
                                String jsonStr = "";
                                int stateCode = 5;
                                String msg = "";
                                int code = -1;
                                if (responseInfo != null) {
                                    jsonStr = responseInfo.result;
                                    GoloLog.i(
                                            "tag",
                                            "OrderInter queryOrderDetail json="
                                                    + jsonStr
                                                    + null);

                                }
                                try {
                                    jsonMsg.decode(new JSONObject(
                                            responseInfo.result));
                                    // As in the list call, state 4 means only that the reply
                                    // decoded. A non-zero code gives state 4 with a null bean, and
                                    // only code 0 runs the detail parser.
                                    stateCode = 4;
                                    code = jsonMsg.getCode();
                                    msg = jsonMsg.getMsg();
                                    jsonObject = jsonMsg.getJsonObject();
                                    if (code == 0 && stateCode == 4) {
                                        // The detail parser is shared with order creation, in-door
                                        // diagnosis and the payment-status check, so any change to
                                        // it affects all four calls.
                                        orderDetailBean = parserOrderDetailBeanObjData(jsonObject);
                                        GoloLog.i("tag",
                                                "OrderInter getOrderList url="
                                                        + orderDetailBean);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A JSONException while decoding leaves state 5, code -1 and a
                                // null bean.
                                callBack.onResponse(stateCode, 0, code, msg,
                                        orderDetailBean);
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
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
     * Product after-sales service record
     *
     * @param id
     * @param callBack
     */
    public void queryOrderServerRecord(final String id, final HttpResponseEntityCallBack<ArrayList<OrderServerRecordBean>> callBack) {
        // Uses the same reply handling as the order-detail call, except that the payload is an
        // array of after-sales records handled by parserRecordArrayData.
        searchAction(InterfaceConfig.ORDER_SERVER_RECORD,
                new SearchCallBack() {

                    @Override
                    public void searchActionSuccess(String url) {

                        HashMap<String, String> params = new HashMap<String, String>();

                        // Only the order id is sent, both in the signed URL and in the body.
                        params.put("id", id);
                        String reqUrl = HttpParamsUtils.getRequestUrl(
                                1, url, params);
                        GoloLog.i("tag",
                                "OrderInter queryOrderServerRecorddata url orderBean.id="
                                        + reqUrl + "///id=" + id, null);

                        RequestParams reqParams = HttpParamsUtils.getRequestParams(params);
                        http.send(context, HttpMethod.POST, reqUrl, reqParams,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        JSONMsg jsonMsg = new JSONMsg();
                                        ArrayList<OrderServerRecordBean> orderServerRecordBeans = null;
                                        String jsonStr = "";
                                        int stateCode = 5;
                                        String msg = "";
                                        int code = -1;
                                        if (responseInfo != null) {
                                            jsonStr = responseInfo.result;
                                            GoloLog.i(
                                                    "tag",
                                                    "OrderInter queryOrderServerRecorddata json="
                                                            + jsonStr
                                                            + null);

                                        }
                                        try {
                                            jsonMsg.decode(new JSONObject(
                                                    responseInfo.result));
                                            stateCode = 4;
                                            code = jsonMsg.getCode();
                                            msg = jsonMsg.getMsg();
                                            JSONArray jsonArray = jsonMsg
                                                    .getJsonArray();
                                            if (code == 0 && stateCode == 4) {
                                                // With code 0 and no array, the record parser
                                                // returns null, so the caller gets state 4 with a
                                                // null list rather than an empty one.
                                                orderServerRecordBeans = parserRecordArrayData(jsonArray);
                                                GoloLog.i(
                                                        "tag",
                                                        "OrderInter getOrderList url="
                                                                + orderServerRecordBeans);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        callBack.onResponse(stateCode, 0, code, msg, orderServerRecordBeans);
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        callBack.onResponse(3, 0, -1, null,
                                                null);
                                    }
                                });
                    }

                    @Override
                    public void searchActionFaile() {
                        callBack.onResponse(8, 0, -1, null, null);
                    }
                });
    }

    // Product after-sales service record parsing

    private ArrayList<OrderServerRecordBean> parserRecordArrayData(
            JSONArray jsonArray) {
        // Returns null for a null array and a list, possibly empty, otherwise. Callers can thus
        // tell absent data from zero records.
        ArrayList<OrderServerRecordBean> orderServerRecordBeans = null;
        if (jsonArray == null)
            return orderServerRecordBeans;
        orderServerRecordBeans = new ArrayList<OrderServerRecordBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            OrderServerRecordBean orderServerRecordBean = new OrderServerRecordBean();
            JSONObject ob1 = null;
            try {
                // An entry that is not a JSON object is not skipped: ob1 is set to null and the
                // same decode calls run on it, so the list keeps one record per array entry.
                ob1 = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                ob1 = null;
            }
            orderServerRecordBean.setId(decodeJsonString(ob1, "id"));
            orderServerRecordBean.setTime(decodeJsonString(ob1, "time"));
            // The server's name key fills the goods name, while item_name fills a separate
            // item-name field.
            orderServerRecordBean.setGoods_name(decodeJsonString(ob1, "name"));
            orderServerRecordBean.setItem_name(decodeJsonString(ob1, "item_name"));
            orderServerRecordBean.setShop_name(decodeJsonString(ob1, "shop_name"));
            orderServerRecordBean.setShop_addr(decodeJsonString(ob1, "shop_addr"));
            orderServerRecordBean.setStatus(decodeJsonString(ob1, "status"));
            orderServerRecordBean.setGoods_id(decodeJsonString(ob1, "goods_id"));
            orderServerRecordBean.setPub_id(decodeJsonString(ob1, "pub_id"));
            orderServerRecordBean.setIs_golo_goods(decodeJsonString(ob1, "is_golo_goods"));
            orderServerRecordBean.setEmerId(decodeJsonString(ob1, "emergency_id"));
            int goodsType = -1;
            try {
                // A missing or non-numeric type leaves goodsType at -1, because any exception from
                // the parse is swallowed. For example "5" gives 5.
                goodsType = Integer.parseInt(decodeJsonString(ob1, "type"));
            } catch (Exception e1) {
            }
            orderServerRecordBean.setGoodsType(goodsType);
            // parserComment returns null for a null object, so a record whose comment does not
            // decode to an object carries a null review.
            JSONObject jsonObject = decodeJsonObj(ob1, "comment");
            OrderComment orderComment = parserComment(jsonObject);
            orderServerRecordBean.setOrderComment(orderComment);
            orderServerRecordBeans.add(orderServerRecordBean);
        }

        return orderServerRecordBeans;
    }

    /**
     * Builds a review from its total, attitude, serve and skill scores and its text, and returns
     * null for a null object. Pictures are read from the img key. get throws JSONException when
     * that key is absent, and the empty catch absorbs it, so a review without pictures keeps the
     * bean's default image list.
     */
    private OrderComment parserComment(JSONObject jsonObject) {
        OrderComment orderComment = null;
        if (jsonObject == null) {
            return orderComment;
        }
        orderComment = new OrderComment();
        orderComment.setTotal(decodeJsonString(jsonObject, "total"));
        orderComment.setAttitude(decodeJsonString(jsonObject, "attitude"));
        orderComment.setServe(decodeJsonString(jsonObject, "serve"));
        orderComment.setSkill(decodeJsonString(jsonObject, "skill"));
        orderComment.setContent(decodeJsonString(jsonObject, "content"));
        try {

            // Only a JSON array value is used. A string or an object under img leaves the images
            // unset.
            Object object = jsonObject.get("img");
            if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;
                ArrayList<ImgThumbBean> orderCommentImgBeans = parserRecordCommentImgList(jsonArray);
                orderComment.setImgBeans(orderCommentImgBeans);
            }

        } catch (JSONException e) {
        }
        return orderComment;
    }


    /**
     * Same as parserComment, except that pictures are read from the image key instead of img. The
     * service-order list uses this variant, while the after-sales record parser uses the other.
     */
    private OrderComment newParserComment(JSONObject jsonObject) {
        OrderComment orderComment = null;
        if (jsonObject == null) {
            return orderComment;
        }
        orderComment = new OrderComment();
        orderComment.setTotal(decodeJsonString(jsonObject, "total"));
        orderComment.setAttitude(decodeJsonString(jsonObject, "attitude"));
        orderComment.setServe(decodeJsonString(jsonObject, "serve"));
        orderComment.setSkill(decodeJsonString(jsonObject, "skill"));
        orderComment.setContent(decodeJsonString(jsonObject, "content"));
        try {

            Object object = jsonObject.get("image");
            if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;
                ArrayList<ImgThumbBean> orderCommentImgBeans = parserRecordCommentImgList(jsonArray);
                orderComment.setImgBeans(orderCommentImgBeans);
            }
        } catch (JSONException e) {
        }
        return orderComment;

    }

    // Evaluate the picture list

    private ArrayList<ImgThumbBean> parserRecordCommentImgList(
            JSONArray jsonArray) {
        // Maps each picture entry's url to the full image and its thumb to the thumbnail. A null
        // array gives null, and an entry that is not an object is kept with ob1 null rather than
        // dropped.
        ArrayList<ImgThumbBean> orderCommentImgBeans = null;
        if (jsonArray == null)
            return orderCommentImgBeans;
        orderCommentImgBeans = new ArrayList<ImgThumbBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ImgThumbBean orderCommentImgBean = new ImgThumbBean();
            JSONObject ob1 = null;
            try {
                ob1 = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                ob1 = null;
            }
            orderCommentImgBean.setImg(decodeJsonString(ob1, "url"));
            orderCommentImgBean.setImgthumb(decodeJsonString(ob1, "thumb"));
            orderCommentImgBeans.add(orderCommentImgBean);
        }

        return orderCommentImgBeans;
    }

    /**
     * order detail data
     *
     * @param jsonObject
     * @return
     */
    private OrderDetailBean parserOrderDetailBeanObjData(JSONObject jsonObject) {

        Log.d("OrderInterface", "orderdetail=" + jsonObject);
        // A fresh bean is created and returned whenever none of the parses below throws. Each flat
        // field is copied from the top-level object by key, in the order below.
        OrderDetailBean orderDetailBean = new OrderDetailBean();
        orderDetailBean.setOrder_id(decodeJsonString(jsonObject, "order_id"));
        orderDetailBean.setCode(decodeJsonString(jsonObject, "code"));
        orderDetailBean.setCreate_date(decodeJsonString(jsonObject, "create_date"));
        orderDetailBean.setEnd_time(decodeJsonString(jsonObject, "end_time"));
        orderDetailBean.setImg(decodeJsonString(jsonObject, "img"));
        orderDetailBean.setMarket_price(decodeJsonString(jsonObject, "market_price"));
        // The bean's price is filled from total_fee, while amount fills the paid sum further down.
        // The server keys and bean field names do not match one to one.
        orderDetailBean.setPrice(decodeJsonString(jsonObject, "total_fee"));
        orderDetailBean.setProduct_id(decodeJsonString(jsonObject, "product_id"));
        orderDetailBean.setProduct_name(decodeJsonString(jsonObject, "product_name"));
        orderDetailBean.setRules(decodeJsonString(jsonObject, "rules"));
        orderDetailBean.setStart_time(decodeJsonString(jsonObject, "start_time"));
        orderDetailBean.setStatus(decodeJsonString(jsonObject, "status"));
        orderDetailBean.setNeed_pay(decodeJsonString(jsonObject, "need_pay"));
        orderDetailBean.setNeed_subscribe(decodeJsonString(jsonObject, "need_subscribe"));
        orderDetailBean.setDescription(decodeJsonString(jsonObject, "description"));
        orderDetailBean.setFlowDesc(decodeJsonString(jsonObject, "service_process"));
        orderDetailBean.setAdapt_auto(decodeJsonString(jsonObject, "adapt_auto"));
        orderDetailBean.setPhone(decodeJsonString(jsonObject, "phone"));
        orderDetailBean.setIs_golo_goods(decodeJsonString(jsonObject, "is_golo_goods"));
        orderDetailBean.setShop_count(decodeJsonString(jsonObject, "shop_count"));
        orderDetailBean.setBuyCount(decodeJsonString(jsonObject, "count"));
        orderDetailBean.setPaiedSum(decodeJsonString(jsonObject, "amount"));
        orderDetailBean.setGoodsOpt(decodeJsonString(jsonObject, "opt"));
        orderDetailBean.setAward(decodeJsonString(jsonObject, "award"));
        orderDetailBean.setCurrency(decodeJsonString(jsonObject, "currency"));
        orderDetailBean.setScore(decodeJsonString(jsonObject, "score"));
        orderDetailBean.setTerm(decodeJsonString(jsonObject, "term"));
        orderDetailBean.setPay_time(decodeJsonString(jsonObject, "pay_time"));
        // expired_time is the one field here read as a long rather than as a string.
        orderDetailBean.setExpired_time(decodeJsonLong(jsonObject, "expired_time"));
        // A missing or empty hongbao_limit becomes "-1", so the bean always holds a value. For
        // example "50" is kept as "50", while an absent key gives "-1".
        if(StringUtils.isEmpty(decodeJsonString(jsonObject, "hongbao_limit"))){
            orderDetailBean.setHongbaoLimit("-1");
        }else{
            orderDetailBean.setHongbaoLimit(decodeJsonString(jsonObject, "hongbao_limit"));
        }
        /* Golo partner list*/
        JSONArray shopJArray = decodeJsonArray(jsonObject, "shop_info");
        ArrayList<ShopInfo> shopInfos = parserShopInfoArrayData(shopJArray);

        /* Subscribe subscribe*/
        JSONObject subscribjObject = decodeJsonObj(jsonObject, "subscribe");
        // Besides returning the subscription, parserSubscribe writes the contact name, phone and
        // address into the bean. It returns null when there is no subscribe object.
        Subscribe subscribe = parserSubscribe(subscribjObject,orderDetailBean);

        /* Subitem subitem*/
        JSONArray subitemJArray = decodeJsonArray(jsonObject, "subitem");
        ArrayList<Subitem> subitems = parserSubitemArrayData(subitemJArray);

        /* Service person*/
        JSONObject serviceUserObj = decodeJsonObj(jsonObject, "service_user");
        // A missing subscription is replaced by an empty Subscribe, so the service person and
        // buyer below always have an object to be attached to.
        if (subscribe == null) {
            subscribe = new Subscribe();
        }
        ServiceUser serUser = new ServiceUser();
        serUser.setId(decodeJsonString(serviceUserObj, "id"));
        serUser.setNickName(decodeJsonString(serviceUserObj, "nick_name"));
        serUser.setSignature(decodeJsonString(serviceUserObj, "signature"));
        serUser.setRoles(decodeJsonString(serviceUserObj, "roles"));
        serUser.setRegZone(decodeJsonString(serviceUserObj, "reg_zone"));
        // An empty sex becomes 1; otherwise the string is parsed, so "2" gives 2. A non-numeric
        // value throws NumberFormatException out of this method.
        serUser.setSex(StringUtils.isEmpty(decodeJsonString(serviceUserObj, "sex"))?1:Integer.parseInt(decodeJsonString(serviceUserObj, "sex")));
        serUser.setIcoPath(decodeJsonString(serviceUserObj, "img"));
        serUser.setCarLogoUrl(decodeJsonString(serviceUserObj, "car_logo_url"));
        serUser.setPhone(decodeJsonString(serviceUserObj, "mobile"));

        subscribe.setServiceUser(serUser);

        /*  Buy users*/
        JSONObject buyerUserObj = decodeJsonObj(jsonObject, "buyer_info");
        // The buyer is read into the same ServiceUser type as the service person, from buyer_info,
        // with the same set of keys.
        ServiceUser buyerUser = new ServiceUser();
        buyerUser.setId(decodeJsonString(buyerUserObj, "id"));
        buyerUser.setNickName(decodeJsonString(buyerUserObj, "nick_name"));
        buyerUser.setSignature(decodeJsonString(buyerUserObj, "signature"));
        buyerUser.setRoles(decodeJsonString(buyerUserObj, "roles"));
        buyerUser.setRegZone(decodeJsonString(buyerUserObj, "reg_zone"));
        buyerUser.setSex(StringUtils.isEmpty(decodeJsonString(buyerUserObj, "sex"))?1:Integer.parseInt(decodeJsonString(buyerUserObj, "sex")));
        buyerUser.setIcoPath(decodeJsonString(buyerUserObj, "img"));
        buyerUser.setCarLogoUrl(decodeJsonString(buyerUserObj, "car_logo_url"));
        buyerUser.setPhone(decodeJsonString(buyerUserObj, "mobile"));

        subscribe.setBuyerUser(buyerUser);
        // This runs after parserSubscribe, so a contact object, when present, overwrites the
        // contact name, phone and address taken from the subscription and also sets the comment.
        JSONObject contactJson = decodeJsonObj(jsonObject, "contact");
        if(contactJson != null){
            orderDetailBean.setContactName(decodeJsonString(contactJson, "contact_name"));
            orderDetailBean.setContactAddress(decodeJsonString(contactJson, "address"));
            orderDetailBean.setContactPhone(decodeJsonString(contactJson, "phone"));
            orderDetailBean.setComment(decodeJsonString(contactJson, "comment"));
        }

        orderDetailBean.setShopInfoList(shopInfos);
        orderDetailBean.setSubitemList(subitems);
        orderDetailBean.setSubscribe(subscribe);
        // order_list respond
        JSONObject deviceJson = decodeJsonObj(jsonObject, "device");
        // The device serial number comes from the nested device object, not from the top level.
        orderDetailBean.setDeviceSer(decodeJsonString(deviceJson, "serial_no"));
        // parserShops returns null for a missing or empty shops array, which is why the cart is
        // checked before its currency is set.
        orderDetailBean.setShopCart(parserShops(decodeJsonArray(jsonObject, "shops")));
        ShoppingCart shoppingCart = orderDetailBean.getShopCart();
        if(shoppingCart != null){
            // The order-level currency replaces the cart currency set by parserShops, which is the
            // currency of the last item it read.
            shoppingCart.setCurrency(orderDetailBean.getCurrency());
        }
        orderDetailBean.setNeed_pay(decodeJsonString(jsonObject, "need_pay"));
        // A missing or empty type becomes -1; otherwise it is parsed as an integer, so "3" gives
        // 3.
        orderDetailBean.setGoodsType(StringUtils.isEmpty(decodeJsonString(jsonObject, "type"))?-1:Integer.parseInt(decodeJsonString(jsonObject, "type")));
        try {
            // getString yields text such as "[1,3]" whether pay_channel holds a string or a JSON
            // array. The brackets are stripped to "1,3", split on commas and parsed to {1, 3}. For
            // "[]" the stripped text is empty, the split yields one empty entry and parseInt
            // throws. Entries with spaces, such as "1, 3", fail the same way. In both cases the
            // catch skips setPayChannel and the check below decides.
            if(jsonObject.has("pay_channel")){
                String payChannel = jsonObject.getString("pay_channel");
                if(!StringUtils.isEmpty(payChannel)){
                    String temp = payChannel.replaceAll("\\[", "").replaceAll("\\]","");
                    System.out.println(temp);
                    String[] res = temp.split(",");
                    if(res != null){
                        int[] resInt = new int[res.length];
                        for (int i = 0; i < resInt.length; i++) {
                            resInt[i] = Integer.parseInt(res[i]);
                        }
                        orderDetailBean.setPayChannel(resInt);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no usable channel list was stored, the order falls back to channels 1 and 2.
        if(orderDetailBean.getPayChannel() == null || orderDetailBean.getPayChannel().length == 0){
            orderDetailBean.setPayChannel(new int[]{1,2});
        }
        JSONObject emer = decodeJsonObj(jsonObject, "emergency");
        // parserEmergency constructs its bean without a null check on the input, so the detail
        // carries an emergency order whatever the reply holds.
        orderDetailBean.setEmerOrder(parserEmergency(emer));
        JSONObject payInfo = decodeJsonObj(jsonObject, "pay_info");
        // The value is parsed as a double and cast to int, which truncates toward zero: "12.8"
        // gives 12 and "-1.5" gives -1. Nothing is set when CommonUtils reports the string empty.
        String hongbaoStr = decodeJsonString(payInfo, "hongbao");
        if(!CommonUtils.isEmpty(hongbaoStr)){
            double hongbao = Double.valueOf(hongbaoStr);
            orderDetailBean.setUseHongbaoSum((int)hongbao);
        }
        // The pay_info channel defaults to 0 when empty, and it is stored separately from the
        // pay_channel list above.
        orderDetailBean.setChannel(StringUtils.isEmpty(decodeJsonString(payInfo, "channel"))?0:Integer.parseInt(decodeJsonString(payInfo, "channel")));
        orderDetailBean.setPayStatus(decodeJsonString(payInfo, "pay_status"));
        orderDetailBean.setPayTime(decodeJsonString(payInfo, "time"));
        // Goods come from up to three sources in this order. maintance creates them with oil
        // details and also sets the service time. item then fills them, creating them if needed.
        // Only when neither exists is the first entry of items used, so with maintance present but
        // no item, items is not read.
        Goods goods = null;
        JSONObject maint = decodeJsonObj(jsonObject, "maintance");
        if(maint != null){
            goods = new Goods();
            goods.setOilSize(decodeJsonString(maint, "oil_capacity"));
            goods.setOilBrand(decodeJsonString(maint, "oil_brand"));
            goods.setOilFilter(decodeJsonString(maint, "oil_filter"));
            orderDetailBean.setServiceTime(decodeJsonString(maint, "serve_time"));
        }

        JSONObject goodsItem = decodeJsonObj(jsonObject, "item");
        if(goodsItem != null){
            if(goods == null){
                goods = new Goods();
            }
            // Here the goods id comes from the item's product_id, unlike the order list, which
            // reads id from its nested item.
            goods.setId(decodeJsonString(goodsItem, "product_id"));
            goods.setName(decodeJsonString(goodsItem, "name"));
            goods.setCount(decodeJsonString(goodsItem, "count"));
            goods.setType(decodeJsonString(goodsItem, "type"));
            goods.setPrice(decodeJsonString(goodsItem, "price"));
            goods.setMarket_price(decodeJsonString(goodsItem, "market_price"));
            goods.setScore(decodeJsonString(goodsItem, "score"));
            goods.setHongbaoLimit(decodeJsonString(goodsItem, "hongbao_limit"));
            goods.setStatus(decodeJsonString(goodsItem, "status"));
        }else if(goods == null){
            goods = parserOrderDetailGoodsItems(decodeJsonArray(jsonObject, "items"));
        }
        // goods stays null when maintance, item and items are all absent or empty.
        orderDetailBean.setGoods(goods);

        return orderDetailBean;
    }

    /**
     * Store goods and so on
     * @param jsonArray
     * @return
     */
    private Goods parserOrderDetailGoodsItems(JSONArray jsonArray) {
        // Reads only the first element of the array and ignores the rest. A null or empty array
        // returns null. A failure part way through keeps the fields set so far and still returns
        // the goods.
        Goods goods = new Goods();
        if (jsonArray == null || jsonArray.length() <= 0) {
            goods = null;
        }else{
            try {
                JSONObject job = jsonArray.getJSONObject(0);
                goods.setId(decodeJsonString(job,"product_id"));
                goods.setPub_id(decodeJsonString(job,"owner_id"));
                goods.setName(decodeJsonString(job,"name"));
                goods.setImg_url(decodeJsonString(job,"img"));
                // count and rebate use the two-argument parserString2Number, while type uses the
                // three-argument form with -1 as its fallback.
                goods.setGoodsCount(Utils.parserString2Number(decodeJsonString(job, "count"), Integer.class));
                goods.setGoodsType(Utils.parserString2Number(decodeJsonString(job,"type"), Integer.class, -1));
                goods.setPrice(decodeJsonString(job,"price"));
                goods.setMarket_price(decodeJsonString(job,"market_price"));
                goods.setHongbaoLimit(decodeJsonString(job,"hongbao_limit"));
                goods.setRebate(Utils.parserString2Number(decodeJsonString(job,"rebate"), Integer.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return goods;
    }
    /**
     * Analytical emergency
     * @param emer
     * @return
     */
    private EmergencyOrder parserEmergency(JSONObject emer) {
        // Copies the address, created time, image, voices, images, reporter name, service time and
        // label as plain strings; voices and imgs are kept as single strings rather than lists.
        EmergencyOrder emerOrder = new EmergencyOrder();
        emerOrder.setAddress(decodeJsonString(emer, "address"));
        emerOrder.setCreatedTime(decodeJsonString(emer, "created"));
        emerOrder.setImg(decodeJsonString(emer, "img"));
        emerOrder.setVoices(decodeJsonString(emer,"voices"));
        emerOrder.setImgs(decodeJsonString(emer, "imgs"));
        emerOrder.setReportName(decodeJsonString(emer,"report_name"));
        emerOrder.setServiceTime(decodeJsonString(emer,"serve_time"));
        emerOrder.setLabel(decodeJsonString(emer, "label"));
        return emerOrder;
    }

    /**
     * Turns the shops array into a cart. Each shop becomes a GoodsGoup keyed by numeric shop id in
     * a SparseArray, holding its goods keyed by numeric goods id, and the cart also gets per-shop
     * and overall fees and an item count. Null or empty input returns null. Any exception, such as
     * a missing shop_id or a non-numeric id, is caught, and the cart is then returned without its
     * group array and totals, since those are set only after the loop.
     */
    private ShoppingCart parserShops(JSONArray shopsJson) {
        ShoppingCart shopCart = null;
        SparseArray<Object> groupArray;
        try {
            groupArray = new SparseArray<Object>();
            if(shopsJson == null){
                return shopCart;
            }
            int shopLen = shopsJson.length();
            if(shopLen <= 0){
                return shopCart;
            }
            shopCart = new ShoppingCart();
            int totalcount = 0;
            float totalFee = 0.00f;
            JSONObject shopObj = null;
            for (int i = 0; i < shopLen; i++) {
                float groupTotalFee = 0.00f;
                shopObj = shopsJson.getJSONObject(i);
                GoodsGoup group = new GoodsGoup();
                // getString throws when shop_id or shop_name is missing, which aborts the whole
                // parse as described above.
                String shopId = shopObj.getString("shop_id");
                String shopName = shopObj.getString("shop_name");
                group.setShopId(shopId);
                group.setShopName(shopName);
                SparseArray<Object> goodsArray = new SparseArray<Object>();
                JSONArray itemJson = shopObj.getJSONArray("items");
                // A shop whose items array is empty is skipped and does not appear in the cart or
                // its totals.
                if(itemJson == null){
                    continue;
                }
                int itemLen = itemJson.length();
                if(itemLen <= 0){
                    continue;
                }
                JSONObject itemObj = null;
                for (int j = 0; j < itemLen; j++) {
                    itemObj = itemJson.getJSONObject(j);
                    Goods goods= new Goods();
                    goods.setId(decodeJsonString(itemObj, "product_id"));
                    // An item may identify itself by product_id or goods_id; product_id is used
                    // when it is non-empty.
                    if(StringUtils.isEmpty(goods.getId())){
                        goods.setId(decodeJsonString(itemObj, "goods_id"));
                    }
                    goods.setPub_id(decodeJsonString(itemObj, "owner_id"));
                    // When the item has no owner_id, the enclosing shop's id and name are used as
                    // its publisher.
                    if(StringUtils.isEmpty(goods.getPub_id())){
                        goods.setPub_id(shopId);
                        goods.setPub_name(shopName);
                    }
                    // As in the order detail, a missing hongbao_limit becomes "-1".
                    if(StringUtils.isEmpty(decodeJsonString(itemObj, "hongbao_limit"))){
                        goods.setHongbaoLimit("-1");
                    }else{
                        goods.setHongbaoLimit(decodeJsonString(itemObj, "hongbao_limit"));
                    }
                    goods.setName(decodeJsonString(itemObj, "name"));
                    // An empty count is treated as 0, and a count of "3" gives 3.
                    goods.setGoodsCount(Integer.parseInt(StringUtils.isEmpty(decodeJsonString(itemObj, "count"))?"0":decodeJsonString(itemObj, "count")));
                    goods.setImg_url(decodeJsonString(itemObj, "img"));
                    goods.setPrice(decodeJsonString(itemObj, "price"));
                    goods.setCurrency(decodeJsonString(itemObj, "currency"));
                    String strType = decodeJsonString(itemObj, "type");
                    goods.setGoodsType(StringUtils.isEmpty(strType)?-1:Integer.parseInt(strType));
                    goods.setMarket_price(decodeJsonString(itemObj, "market_price"));
                    // Goods are keyed by their integer id, so two items with the same id leave
                    // only the later one in the group, while both still add to the fees and count
                    // below. A non-numeric id throws and aborts the parse.
                    goodsArray.put(Integer.parseInt(goods.getId()), goods);
                    float price  = Utils.parserString2Number(goods.getPrice(), Float.class);
                    // The fee accumulates as count times price in float arithmetic. Items with
                    // count 2 at "10.5" and count 1 at "3" give 24.0 for the shop.
                    groupTotalFee += goods.getGoodsCount()*price;
                    // totalcount counts item lines, not quantities, so the two items in the
                    // example above give 2 even though three units are bought.
                    totalcount++;
                    // The cart currency is overwritten by every item, so the last item read
                    // decides it.
                    shopCart.setCurrency(goods.getCurrency());
                }
                group.setGoodsList(goodsArray);
                // The shop total is formatted through StringUtils.num2Format, while the cart total
                // below uses String.valueOf on the float, giving text such as "24.0".
                group.setGoupTotalFee(StringUtils.num2Format.format(groupTotalFee));
                // Shops are keyed by integer shop id. A repeated id replaces the earlier group in
                // the array, though the earlier group's fee still counts in the cart total.
                groupArray.put(Integer.parseInt(group.getShopId()), group);
                totalFee +=groupTotalFee;
            }
            shopCart.setGroupArray(groupArray);
            shopCart.setTotalFee(String.valueOf(totalFee));
            shopCart.setTotalCount(String.valueOf(totalcount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopCart;
    }

    /**
     * Golo partner elements
     *
     * @param jsonArray
     * @return
     */
    private ArrayList<ShopInfo> parserShopInfoArrayData(JSONArray jsonArray) {

        // Maps each partner shop's public id, address, distance, coordinates and name as strings.
        // Null input gives null, and an entry that is not an object is kept with ob1 null.
        ArrayList<ShopInfo> shopInfo = null;
        if (jsonArray == null)
            return shopInfo;
        shopInfo = new ArrayList<ShopInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ShopInfo shopInfoBean = new ShopInfo();
            JSONObject ob1 = null;
            try {
                ob1 = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                ob1 = null;
            }
            shopInfoBean.setPublic_id(decodeJsonString(ob1, "public_id"));
            shopInfoBean.setAddress(decodeJsonString(ob1, "address"));
            shopInfoBean.setDistance(decodeJsonString(ob1, "distance"));
            shopInfoBean.setLat(decodeJsonString(ob1, "lat"));
            shopInfoBean.setLon(decodeJsonString(ob1, "lon"));
            shopInfoBean.setName(decodeJsonString(ob1, "name"));
            shopInfo.add(shopInfoBean);
        }

        return shopInfo;
    }

    // Product after-sales service record Analytic

    private ArrayList<Subitem> parserSubitemArrayData(JSONArray jsonArray) {
        // Reads each sub-item's name together with its total and remaining counts as strings. Null
        // input gives null, and an entry that is not an object is kept with ob1 null.
        ArrayList<Subitem> subitems = null;
        if (jsonArray == null)
            return subitems;
        subitems = new ArrayList<Subitem>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Subitem subitem = new Subitem();
            JSONObject ob1 = null;
            try {
                ob1 = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                ob1 = null;
            }
            subitem.setName(decodeJsonString(ob1, "name"));
            subitem.setTotal(decodeJsonString(ob1, "total"));
            subitem.setRemain(decodeJsonString(ob1, "remain"));
            subitems.add(subitem);
        }

        return subitems;
    }

    // Analysis Subscribe

    private Subscribe parserSubscribe(JSONObject jsonObject , OrderDetailBean orderDetailBean) {
        // Returns null for a null object. Otherwise it fills the subscription details and also
        // copies contact_name, the phone and the address into the order bean. The same phone key
        // feeds both the subscription phone and the contact phone.
        Subscribe subscribe = new Subscribe();
        if (jsonObject == null) {
            subscribe = null;
        } else {
            subscribe.setPhone(decodeJsonString(jsonObject, "phone"));
            subscribe.setService_type(decodeJsonString(jsonObject, "service_type"));
            subscribe.setTime(decodeJsonString(jsonObject, "time"));
            subscribe.setCode(decodeJsonString(jsonObject, "code"));
            subscribe.setAddress(decodeJsonString(jsonObject, "address"));
            subscribe.setComment(decodeJsonString(jsonObject, "comment"));
            subscribe.setLon(decodeJsonString(jsonObject, "lon"));
            subscribe.setLat(decodeJsonString(jsonObject, "lat"));
            subscribe.setSerTime(decodeJsonString(jsonObject, "serve_time"));
            orderDetailBean.setContactName(decodeJsonString(jsonObject, "contact_name"));
            orderDetailBean.setContactPhone(decodeJsonString(jsonObject, "phone"));
            orderDetailBean.setContactAddress(subscribe.getAddress());
        }
        return subscribe;
    }

    /**
     * Create orders
     *
     * @param signMap order parameters
     */
    public void submitOrder(final HashMap<String, String> signMap, final HttpResponseEntityCallBack<OrderDetailBean> callBack) {
        // The caller supplies the whole parameter map, which is signed into the URL and also sent
        // as the POST body.
        searchAction(InterfaceConfig.ORDER_CREATE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(final String url) {
                // A null map is reported as state 3 with code 0 and a fixed message, and nothing
                // is sent. The check runs only after the URL lookup succeeds, so a failed lookup
                // reports 8 instead.
                if (signMap == null) {
                    callBack.onResponse(3, 0, 0, "\u65e0\u6548\u53c2\u6570", null);
                    return;
                }

                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, signMap);
                http.send(
                        context,
                        HttpMethod.POST,
                        reqUrl,
                        HttpParamsUtils.getRequestParams(signMap),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                JSONMsg jsonMsg = new JSONMsg();
                                JSONObject jsonObject = null;
                                OrderDetailBean detailBean = null;
                                int stateCode = 5;
                                String jsonStr = responseInfo.result;
                                GoloLog.i("tag",
                                        "OrderInter submitOrder responseInfo="
                                                + jsonStr, null);
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    jsonObject = jsonMsg.getJsonObject();
                                    // A non-zero code or a missing data object gives state 7 with
                                    // a null bean. Only code 0 with data runs the shared detail
                                    // parser.
                                    if (jsonMsg.getCode() != 0 || jsonObject == null) {
                                        stateCode = 7;
                                    } else {
                                        // Analytic data
                                        detailBean = parserOrderDetailBeanObjData(jsonObject);
                                        if (detailBean != null)
                                            stateCode = 4;
                                        else
                                            stateCode = 7;
                                    }
                                } catch (Exception e) {
                                    // Any exception, including one thrown inside the detail
                                    // parser, leaves state 5.
                                    e.printStackTrace();
                                } finally {
                                    // Because the callback sits in finally, it fires once per
                                    // response whether decoding succeeds or throws. The code and
                                    // message are whatever the JSONMsg holds at that point.
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), detailBean);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                error.printStackTrace();
                                // Transport failures include the library's message inside braces
                                // after a fixed prefix.
                                callBack.onResponse(3, 0, -1, "submit order fail.{"+ msg+ "}", null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, "search url fail.", null);
            }
        });
    }

    /**
     * Delete an order
     */
    public void deleteOrder(final String id, final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.ORDER_DELETE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(final String url) {
                // The body is built by hand with only the id, and a separate map holding the same
                // single entry is used to sign the URL.
                RequestParams params = new RequestParams();
                params.addBodyParameter("id", id);
                HashMap<String, String> signMap = new HashMap<String, String>();
                signMap.put("id", id);
                GoloLog.i("tag","OrderInter deleteOrder=" + id, null);
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, url, signMap);
                http.send(
                        context,
                        HttpMethod.POST,
                        reqUrl,
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                JSONMsg jsonMsg = new JSONMsg();
                                int stateCode = 5;
                                String jsonStr = responseInfo.result;
                                GoloLog.i("tag",
                                        "OrderInter deleteOrder responseInfo="
                                                + jsonStr, null);
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    // The state is set to the server code itself rather than 4, so
                                    // a successful delete reports state 0 and callers compare the
                                    // state with 0. If the body is not JSON the state stays 5.
                                    stateCode = jsonMsg.getCode();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                error.printStackTrace();
                                // Transport failure reports state 3 with code -1 and the library
                                // message in the fixed wording.
                                callBack.onResponse(3, 0, -1, "submit order fail.{" + msg + "}", null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, "search url fail.", null);
            }
        });
    }

    /**
     * Prepare to pay
     *
     * @param id       Order ID
     * @param channel  Payment channel
     * @param callBack
     */
    public void preparePay(final String id, final String channel, final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.ORDER_PREPARE_PAY, new SearchCallBack() {
            @Override
            public void searchActionSuccess(final String url) {
                // The order id and payment channel are sent in a hand-built body and signed into
                // the URL from a matching map.
                RequestParams params = new RequestParams();
                params.addBodyParameter("id", id);
                params.addBodyParameter("channel", channel);
                HashMap<String, String> signMap = new HashMap<String, String>();
                signMap.put("id", id);
                signMap.put("channel", channel);
                GoloLog.i("tag","OrderInter preparePay searchActionSuccess" + null);
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, signMap);
                http.send(
                        context,
                        HttpMethod.POST,
                        reqUrl,
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                JSONMsg jsonMsg = new JSONMsg();
                                JSONObject jsonObject = null;
                                int stateCode = 5;
                                String payInfo = null;
                                String jsonStr = "";
                                if (responseInfo != null) {
                                    jsonStr = responseInfo.result;
                                    GoloLog.i("tag",
                                            "OrderInter preparePay json="
                                                    + jsonStr + null);

                                }
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    jsonObject = jsonMsg.getJsonObject();
                                    // Only code 0 with a data object reads pay_param; any other
                                    // code leaves the payload null.
                                    if (jsonMsg.getCode() == 0 && jsonObject != null) {
                                        // Analytic data
                                        payInfo = jsonObject.getString("pay_param");
                                    }
                                    // State 4 is set whenever decoding and the optional read
                                    // succeed, so a non-zero code also reports 4, with a null
                                    // payload. A code-0 reply without pay_param makes getString
                                    // throw JSONException, which reports 5.
                                    stateCode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The payload is the raw pay_param string, passed on without
                                // further parsing.
                                callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), payInfo);
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                error.printStackTrace();
                                callBack.onResponse(3, 0, -1, "submit order fail.{" + msg + "}", null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, "search url fail.", null);
            }
        });
    }

    /**
     * Alipay settlement
     *
     * @param payResult payment result
     * @param orderId   Order ID
     */
    public void doAlipayVerify(final String payResult, final String orderId, final HttpResponseCallBack callBack) {
        searchAction(InterfaceConfig.SIM_CARD_DO_ALIPAY_VERIFY, new SearchCallBack() {
            @Override
            public void searchActionSuccess(final String url) {
                // Sends the user token from ApplicationConfig, the payment result string under
                // json_parm and the order id as GET query parameters, with the URL built using 0
                // as for the other GET calls.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", ApplicationConfig.getUserToken());
                params.put("json_parm", payResult);
                params.put("order_id", orderId);
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        0, url, params);
                http.send(context, HttpMethod.GET, reqUrl,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                JSONMsg jsonMsg = new JSONMsg();
                                int stateCode = 5;
                                try {
                                    jsonMsg.decode(new JSONObject(
                                            responseInfo.result));
                                    // Reports 4 once the reply decodes, whatever its code, so the
                                    // caller judges the outcome from the code and message. This
                                    // callback type carries no payload.
                                    stateCode = 4;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(stateCode, 0,
                                            jsonMsg.getCode(), jsonMsg.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                callBack.onResponse(3, 0, -1, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, null);

            }
        });
    }

    /**
     * Query flow series
     *
     * @param callBack
     */
    public void getChargeSeries(final HttpResponseEntityCallBack<List<PayPackageInfo>> callBack) {
        searchAction(InterfaceConfig.SIM_CARD_GET_CHARGE_SERIES,
                new SearchCallBack() {

                    @Override
                    public void searchActionSuccess(String url) {
                        // getRequestUrl is given no parameter map, and the GET carries no body.
                        String reqUrl = HttpParamsUtils.getRequestUrl(
                                0, url, null);
                        http.send(context, HttpMethod.GET, reqUrl,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        JSONMsg jsonMsg = new JSONMsg();
                                        List<PayPackageInfo> lists = null;
                                        int stateCode = 5;
                                        try {
                                            jsonMsg.decode(new JSONObject(
                                                    responseInfo.result));
                                            // The list is created only after the reply decodes, so
                                            // a body that is not JSON reports state 5 with a null
                                            // list rather than an empty one.
                                            lists = new ArrayList<PayPackageInfo>();
                                            JSONArray jsonArray = jsonMsg
                                                    .getJsonArray();
                                            // Any entry missing one of these keys throws
                                            // JSONException, and the callback then gets state 5
                                            // with the entries parsed so far. A null data array
                                            // throws NullPointerException, which the catch also
                                            // handles, so the callback gets state 5 with an empty
                                            // list.
                                            for (int i = 0; i < jsonArray
                                                    .length(); i++) {
                                                JSONObject jsonObject = jsonArray
                                                        .getJSONObject(i);
                                                PayPackageInfo payPackageInfo = new PayPackageInfo();
                                                // Each series maps series_id, series_desc,
                                                // series_flow, effect_length, series_price and
                                                // old_price. All but the description are read with
                                                // getInt, which also accepts numeric strings.
                                                payPackageInfo.packageId = jsonObject
                                                        .getInt("series_id");
                                                payPackageInfo.packageName = jsonObject
                                                        .getString("series_desc");
                                                payPackageInfo.packageFlow = jsonObject
                                                        .getInt("series_flow");
                                                payPackageInfo.packageValidity = jsonObject
                                                        .getInt("effect_length");
                                                payPackageInfo.packagePrice = jsonObject
                                                        .getInt("series_price");
                                                payPackageInfo.packageOldPrice = jsonObject
                                                        .getInt("old_price");
                                                lists.add(payPackageInfo);
                                            }
                                            // State 4 is reached only after every entry has
                                            // parsed. The server code is passed along but takes no
                                            // part in choosing the state.
                                            stateCode = 4;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            callBack.onResponse(stateCode, 0,
                                                    jsonMsg.getCode(),
                                                    jsonMsg.getMsg(), lists);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        GoloLog.i(
                                                "tag",
                                                "OrderIn evalute onFailure msg="
                                                        + msg, null);
                                        error.printStackTrace();
                                        // Transport failure reports state 3 with code -1 and the
                                        // library message in a fixed wording.
                                        callBack.onResponse(3, 0, -1,
                                                "submit review fail.{" + msg
                                                        + "}", null);
                                    }
                                });
                    }

                    @Override
                    public void searchActionFaile() {
                        callBack.onResponse(8, 0, -1, "search url fail.", null);
                    }
                });
    }

    /**
     * Query list of traffic packages
     *
     * @param flow     Required flow, only sent when positive
     * @param channel  Channel
     * @param offset   start
     * @param pagesize Page length
     * @param callBack
     */
    public void getFlowPackage(final int flow, final int channel, final int offset,
                               final int pagesize, final HttpResponseEntityCallBack<List<FlowPackageInfo>> callBack) {
        searchAction(InterfaceConfig.GOODS_SERVICE_GET_FLOW,
                new SearchCallBack() {

                    @Override
                    public void searchActionSuccess(String url) {
                        Map<String, String> params = new HashMap<String, String>();
                        // A flow of 0 or below omits the flow filter, while channel, offset and
                        // page_size are always sent. For example flow 500, channel 1, offset 0 and
                        // pagesize 20 send all four keys, and flow 0 sends three.
                        if (flow > 0)
                            params.put("flow", "" + flow);
                        params.put("channel", "" + channel);
                        params.put("offset", "" + offset);
                        params.put("page_size", "" + pagesize);
                        String reqUrl = HttpParamsUtils.getRequestUrl(
                                0, url, params);
                        http.send(context, HttpMethod.GET, reqUrl,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        JSONMsg jsonMsg = new JSONMsg();
                                        // The list exists from the start and the state starts at
                                        // 3, so a body that is not JSON reports state 3 with an
                                        // empty list rather than 5 with null.
                                        List<FlowPackageInfo> lists = new ArrayList<FlowPackageInfo>();
                                        int stateCode = 3;
                                        try {
                                            jsonMsg.decode(new JSONObject(
                                                    responseInfo.result));
                                            JSONArray jsonArray = jsonMsg
                                                    .getJsonArray();
                                            // A missing data array is accepted: the state still
                                            // becomes 4, with an empty list.
                                            if (jsonArray != null) {
                                                for (int i = 0; i < jsonArray
                                                        .length(); i++) {
                                                    JSONObject flowObject = jsonArray
                                                            .getJSONObject(i);
                                                    FlowPackageInfo flowPackageInfo = new FlowPackageInfo();
                                                    // Every listed key is required. getInt and getString
                                                    // throw JSONException on a missing key, which ends
                                                    // the loop with state 3 and the packages parsed so
                                                    // far. rebate_limit is kept as a string, while
                                                    // rebate and brokerage are ints.
                                                    flowPackageInfo.packageId = flowObject
                                                            .getInt("product_id");
                                                    flowPackageInfo.packageName = flowObject
                                                            .getString("product_name");
                                                    flowPackageInfo.packageFlow = flowObject
                                                            .getInt("flow");
                                                    flowPackageInfo.packageValidity = flowObject
                                                            .getInt("expiry_date");
                                                    flowPackageInfo.packagePrice = flowObject
                                                            .getInt("price");
                                                    flowPackageInfo.packageOldPrice = flowObject
                                                            .getInt("market_price");
                                                    flowPackageInfo.packageRebate = flowObject
                                                            .getInt("rebate");
                                                    flowPackageInfo.packageBrokerage = flowObject
                                                            .getInt("brokerage");
                                                    flowPackageInfo.packageImgurl = flowObject
                                                            .getString("img_url");
                                                    flowPackageInfo.currency = flowObject
                                                            .getString("currency");
                                                    flowPackageInfo.rebate_limit = flowObject.getString("rebate_limit");
                                                    lists.add(flowPackageInfo);
                                                }
                                            }
                                            stateCode = 4;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } finally {
                                            callBack.onResponse(stateCode, 0,
                                                    jsonMsg.getCode(),
                                                    jsonMsg.getMsg(), lists);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        GoloLog.i(
                                                "tag",
                                                "OrderIn evalute onFailure msg="
                                                        + msg, null);
                                        error.printStackTrace();
                                        callBack.onResponse(3, 0, -1,
                                                "submit review fail.{" + msg
                                                        + "}", null);
                                    }
                                });
                    }

                    @Override
                    public void searchActionFaile() {
                        callBack.onResponse(8, 0, -1, "search url fail.", null);
                    }
                });
    }

    /**
     * Create traffic packages order
     *
     * @param series_id Flow package ID
     * @param charge_num Top-up number
     * @param serial_no Device serial number
     * @param callBack
     */
    public void createChargeOrder(final String series_id,final String charge_num,final String serial_no, final HttpResponseEntityCallBack<FlowOrderBean> callBack) {
        searchAction(InterfaceConfig.SIM_CARD_CREATE_CHARGE_ORDER,
                new SearchCallBack() {

                    @Override
                    public void searchActionSuccess(String url) {
                        final HashMap<String, String> signMap = new HashMap<String, String>();
                        // The user token is sent along. An empty charge number or serial number is
                        // sent as an empty string rather than left out.
                        signMap.put("token", ApplicationConfig.getUserToken());
                        signMap.put("series_id", series_id);
                        signMap.put("charge_num", StringUtils.isEmpty(charge_num)?"":charge_num);
                        signMap.put("serial_no", StringUtils.isEmpty(serial_no)?"":serial_no);
                        GoloLog.i("tag", "OrderInter submitOrder", null);
                        String reqUrl = HttpParamsUtils.getRequestUrl(
                                0, url, signMap);
                        http.send(context, HttpMethod.GET, reqUrl,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {
                                        JSONMsg jsonMsg = new JSONMsg();
                                        JSONObject jsonObject = null;
                                        FlowOrderBean floworderBean = null;
                                        int stateCode = 5;
                                        String jsonStr = responseInfo.result;
                                        GoloLog.i(
                                                "tag",
                                                "OrderInter submitOrder responseInfo="
                                                        + jsonStr,
                                                null);
                                        try {
                                            jsonMsg.decode(new JSONObject(
                                                    responseInfo.result));
                                            jsonObject = jsonMsg.getJsonObject();
                                            if (jsonMsg.getCode() == 0
                                                    && jsonObject != null) {
                                                // The bean is created before the nested reads. If
                                                // order_info or one of its required keys is missing,
                                                // the JSONException leaves a partly filled bean that
                                                // is still passed on, with state 5.
                                                floworderBean = new FlowOrderBean();
                                                JSONObject jsonObject2 = jsonObject
                                                        .getJSONObject("order_info");
                                                floworderBean
                                                        .setOrderId(jsonObject2
                                                                .getString("order_id"));
                                                // currency is the only optional key. order_id and
                                                // create_time come from order_info, while order_str
                                                // and the signature come from the top-level data
                                                // object.
                                                if(jsonObject2.has("currency"))
                                                floworderBean
                                                        .setCurrency(jsonObject2
                                                                .getString("currency"));
                                                floworderBean
                                                        .setOrderInfo(jsonObject
                                                                .getString("order_str"));
                                                floworderBean
                                                        .setOrderTime(jsonObject2
                                                                .getString("create_time"));
                                                floworderBean
                                                        .setOrderSign(jsonObject
                                                                .getString("alipay_sign"));
                                                // State 4 only when every required key was read. A
                                                // non-zero code or a missing data object leaves
                                                // state 5 and a null bean.
                                                stateCode = 4;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } finally {
                                            callBack.onResponse(stateCode, 0,
                                                    jsonMsg.getCode(),
                                                    jsonMsg.getMsg(), floworderBean);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        error.printStackTrace();
                                        callBack.onResponse(3, 0, -1,
                                                "submit order fail.{" + msg
                                                        + "}", null);
                                    }
                                });
                    }

                    @Override
                    public void searchActionFaile() {
                        callBack.onResponse(8, 0, -1, "search url fail.", null);
                    }
                });
    }

    /**
     * Real-time quantity of order receiving
     *
     */
    public void getOrderCount(final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.ORDER_COUNT_GET, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String reqURl = HttpParamsUtils.getRequestUrl(
                        0, url, null);
                // Uses the send overload without a context argument, as several of the calls below
                // also do.
                http.send(HttpMethod.GET, reqURl,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                try {
                                    if (responseInfo != null) {
                                        String json = responseInfo.result;
                                        // The envelope is read directly instead of through
                                        // JSONMsg. code and msg are required keys, and a missing
                                        // one throws into the catch, which reports state 6 with
                                        // code 0.
                                        JSONObject jobj = new JSONObject(json);
                                        int code = jobj.getInt("code");
                                        String msg = jobj.getString("msg");
                                        if (code == 0) {
                                            JSONObject jdata = jobj
                                                    .getJSONObject("data");
                                            // The data object is passed on re-serialised as a JSON
                                            // string for the caller to parse; a missing data key
                                            // throws into the catch.
                                            callBack.onResponse(4, 0, code, msg, jdata.toString());
                                        } else {
                                            // A non-zero code reports state 6 with the server code
                                            // and message.
                                            callBack.onResponse(6, 0, code, msg, null);
                                        }
                                    } else {
                                        // A null response reports state 7 with code 0.
                                        callBack.onResponse(7, 0, 0, null,null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onResponse(6, 0, 0, null,null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                callBack.onResponse(3, 0, 0, null,null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null,null);
            }
        });
    }

    /**
     * Fetches a single amount string from the data object of a parameterless GET. Every
     * non-success path after a response reports state 7 with code 0 and no message, so the
     * server's error code and text are not passed on. Transport and lookup failures still report 3
     * and 8.
     */
    public void getRedPacketSum(final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.MY_RED_PACKET_SUM, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String reqURl = HttpParamsUtils.getRequestUrl(
                        0, url, null);
                http.send(HttpMethod.GET, reqURl,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                try {
                                    if (responseInfo != null) {
                                        String res = responseInfo.result;
                                        // An empty body is checked before parsing, so it gives
                                        // state 7 instead of an exception.
                                        if (res == null || "".equals(res)) {
                                            callBack.onResponse(7,
                                                    0, 0, null, null);
                                            return;
                                        }
                                        JSONObject jobj = new JSONObject(res);
                                        int code = jobj.getInt("code");
                                        if (code != 0) {
                                            callBack.onResponse(7, 0, 0, null, null);
                                        } else {

                                            String mess = jobj.getString("msg");
                                            JSONObject jdata = null;
                                            // data is optional: when absent the result is state 7,
                                            // and when present its amount key is required.
                                            if (jobj.has("data")) {
                                                jdata = jobj
                                                        .getJSONObject("data");
                                            }

                                            if (jdata == null) {
                                                callBack.onResponse(7, 0, 0, null, null);
                                            } else {
                                                // The amount is returned as text. For example
                                                // {"amount":"35.50"} gives "35.50", while a numeric
                                                // 35.5 comes back as "35.5" through getString's
                                                // coercion.
                                                String amount = jdata
                                                        .getString("amount");
                                                callBack.onResponse(4, 0, code, mess, amount);
                                            }
                                        }
                                    } else {
                                        callBack.onResponse(7, 0, 0, null, null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onResponse(7, 0, 0, null,null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                callBack.onResponse(3, 0, 0, null,null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null,null);
            }
        });
    }

    /**
     * Get a list of service orders
     *
     * @param params request parameters
     * @param callBack
     */
    public void getTraceRecordList(final HashMap<String, String> params, final HttpResponseEntityCallBack<ArrayList<TraceRecord>> callBack) {
        // Sends the caller's map unchanged. The reply's data array is read directly rather than
        // through JSONMsg.
        searchAction(InterfaceConfig.ORDER_MASTER_LIST, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                RequestParams reqParams = HttpParamsUtils.getRequestParams(params);
                http.send(
                        context,
                        HttpMethod.POST,
                        reqUrl,
                        reqParams,
                        new RequestCallBack<String>() {
                            // onFailure passes this field, which stays null unless onSuccess has
                            // assigned it.
                            ArrayList<TraceRecord> traceRecords = null;

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {

                                // The code and message are never read from the reply, so every
                                // callback from onSuccess carries code -1 and an empty message.
                                // Only the state tells success (4) from failure (5).
                                int stateCode = 5;
                                String msg = "";
                                int code = -1;
                                if (responseInfo != null) {
                                    GoloLog.i(
                                            "tag",
                                            "OrderInter getTraceRecordList json="
                                                    + responseInfo.result
                                                    + null);
                                }
                                try {
                                    JSONObject jo = new JSONObject(
                                            responseInfo.result);
                                    // getJSONArray throws when data is missing or not an array,
                                    // and the callback then reports state 5 with a null list.
                                    JSONArray jsonArray = jo
                                            .getJSONArray("data");
                                    // The list is created before the loop, so when an entry fails
                                    // part way, the records parsed before it still reach the
                                    // state-5 callback.
                                    traceRecords = new ArrayList<TraceRecord>();
                                    if (jsonArray != null) {
                                        JSONObject traceRecord_json;
                                        TraceRecord traceRecord;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            traceRecord_json = jsonArray
                                                    .getJSONObject(i);
                                            traceRecord = new TraceRecord();
                                            // Most keys are optional and checked with has. A key
                                            // that is present but holds the wrong type, such as a
                                            // non-object item, still throws from getJSONObject and
                                            // ends the parse.
                                            if (traceRecord_json.has("id"))
                                                traceRecord
                                                        .setId(traceRecord_json
                                                                .getString("id"));
                                            if (traceRecord_json.has("type"))
                                                traceRecord
                                                        .setType(traceRecord_json
                                                                .getString("type"));

                                            // The item becomes a Goods filled only from the keys
                                            // it contains, with its id taken from the item's own
                                            // id key.
                                            if (traceRecord_json.has("item")) {
                                                JSONObject goods_json = traceRecord_json
                                                        .getJSONObject("item");
                                                Goods goods = new Goods();
                                                if (goods_json.has("id"))
                                                    goods.setId(goods_json
                                                            .getString("id"));
                                                if (goods_json.has("name"))
                                                    goods.setName(goods_json
                                                            .getString("name"));
                                                if (goods_json.has("price"))
                                                    goods.setPrice(goods_json
                                                            .getString("price"));
                                                if (goods_json.has("type"))
                                                    goods.setType(goods_json
                                                            .getString("type"));
                                                if (goods_json.has("img"))
                                                    goods.setImg_url(goods_json
                                                            .getString("img"));
                                                if (goods_json.has("count"))
                                                    goods.setCount(goods_json
                                                            .getString("count"));
                                                if (goods_json.has("pub_id"))
                                                    goods.setPub_id(goods_json
                                                            .getString("pub_id"));
                                                if (goods_json.has("pub_name"))
                                                    goods.setPub_name(goods_json
                                                            .getString("pub_name"));
                                                if (goods_json.has("address"))
                                                    goods.setAddress(goods_json
                                                            .getString("address"));

                                                if (goods_json.has("status"))
                                                    goods.setStatus(goods_json
                                                            .getString("status"));

                                                traceRecord.setGoods(goods);
                                            }

                                            // The buyer is assembled from flat keys on the record.
                                            // The same status key is written to both the buyer and
                                            // the record.
                                            UserInfo buyer = new UserInfo();
                                            if (traceRecord_json
                                                    .has("buyer_id"))
                                                buyer.setUser_id(traceRecord_json
                                                        .getString("buyer_id"));
                                            if (traceRecord_json
                                                    .has("buyer_name"))
                                                buyer.setNick_name(traceRecord_json
                                                        .getString("buyer_name"));
                                            if (traceRecord_json.has("sex"))
                                                buyer.setSex(traceRecord_json
                                                        .getString("sex"));
                                            if (traceRecord_json.has("status"))
                                                buyer.setStatus(traceRecord_json
                                                        .getString("status"));

                                            UserFace userFace = new UserFace();
                                            // The face URL is set only when img is present and
                                            // non-empty; the UserFace is attached to the buyer
                                            // either way.
                                            if (traceRecord_json.has("img") && !StringUtils.isEmpty(traceRecord_json.getString("img")))
                                                userFace.setFace_url(traceRecord_json
                                                        .getString("img"));
                                            buyer.setUserFace(userFace);

                                            traceRecord.setBuyer(buyer);
                                            if (traceRecord_json.has("status"))
                                                traceRecord
                                                        .setStatus(traceRecord_json
                                                                .getString("status"));
                                            if (traceRecord_json.has("amount"))
                                                traceRecord
                                                        .setAmount(traceRecord_json
                                                                .getString("amount"));
                                            if (traceRecord_json.has("created"))
                                                traceRecord
                                                        .setCreate_date(traceRecord_json
                                                                .getString("created"));

                                            // subscribe is read only when it is present and not
                                            // JSON null, and each of its fields is set only when
                                            // it is a non-empty string.
                                            if (traceRecord_json.has("subscribe")
                                                    && !traceRecord_json
                                                    .isNull("subscribe")) {
                                                JSONObject sub_json = traceRecord_json
                                                        .getJSONObject("subscribe");
                                                Subscribe sub = new Subscribe();
                                                if (sub_json.has("phone")
                                                        && !StringUtils
                                                        .isEmpty(sub_json
                                                                .getString("phone")))
                                                    sub.setPhone(sub_json
                                                            .getString("phone"));
                                                if (sub_json.has("address")
                                                        && !StringUtils
                                                        .isEmpty(sub_json
                                                                .getString("address")))
                                                    sub.setAddress(sub_json
                                                            .getString("address"));
                                                if (sub_json.has("time")
                                                        && !StringUtils
                                                        .isEmpty(sub_json
                                                                .getString("time")))
                                                    sub.setTime(sub_json
                                                            .getString("time"));
                                                if (sub_json.has("lat")
                                                        && !StringUtils
                                                        .isEmpty(sub_json
                                                                .getString("lat")))
                                                    sub.setLat(sub_json
                                                            .getString("lat"));
                                                if (sub_json.has("lon")
                                                        && !StringUtils
                                                        .isEmpty(sub_json
                                                                .getString("lon")))
                                                    sub.setLon(sub_json
                                                            .getString("lon"));
                                                if (sub_json.has("comment")
                                                        && !StringUtils
                                                        .isEmpty(sub_json
                                                                .getString("comment")))
                                                    sub.setComment(sub_json
                                                            .getString("comment"));
                                                traceRecord.setSub(sub);
                                            }
                                            if (traceRecord_json
                                                    .has("seller_id"))
                                                traceRecord.setSellerId(traceRecord_json.getString("seller_id"));
                                            // The car logo and car name are copied only when they
                                            // are non-empty.
                                            if (traceRecord_json.has("car_logo_url") && !StringUtils.isEmpty(traceRecord_json.getString("car_logo_url"))) {
                                                traceRecord.setCar_logo_url(traceRecord_json.getString("car_logo_url"));
                                            }
                                            if(traceRecord_json.has("car_name") && !StringUtils.isEmpty(traceRecord_json.getString("car_name"))) {
                                                traceRecord.setCar_name(traceRecord_json.getString("car_name"));
                                            }
                                            // "comment" is read only when it is a non-empty JSON
                                            // array. Otherwise the record is kept without a
                                            // comment. Only the first comment is used.
                                            if (traceRecord_json.optJSONArray("comment") != null && traceRecord_json.optJSONArray("comment").length() > 0) {
                                                JSONArray jsonarray = traceRecord_json
                                                        .getJSONArray("comment");
                                                JSONObject comment_json = jsonarray
                                                        .getJSONObject(0);
                                                // Uses the review-parser variant that reads pictures
                                                // from the image key.
                                                OrderComment orderComment =   newParserComment(comment_json);
                                                traceRecord
                                                        .setOrderComment(orderComment);
                                            }

                                            traceRecords.add(traceRecord);
                                        }
                                        // State 4 is set only after the whole array has been read.
                                        stateCode = 4;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(stateCode, 0, code, msg, traceRecords);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                // Transport failure passes the field's current value with state 3
                                // and code -1.
                                callBack.onResponse(3, 0, -1, null, traceRecords);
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
     * Modify or add shopping cart information
     *
     * @param goodsMap Goods id_count
     * @param callBack
     */
    public void updateOrSaveShoppingcart(final HashMap<String, Integer> goodsMap,
                                         final HttpResponseEntityCallBack<String> callBack) {

        // A null or empty map is rejected synchronously, before the lookup, with state -1 and -1
        // as the second value. No other path in this class reports these values.
        if (goodsMap == null || goodsMap.size() <= 0) {
            callBack.onResponse(-1, -1, -1, "params inval", null);
            return;
        }
        searchAction(InterfaceConfig.SHOPPING_CART_EDIT, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                // Each map entry becomes one object with goods_id and count. For example {"101":
                // 2, "205": 1} gives [{"goods_id":"101","count":2},{"goods_id":"205","count":1}],
                // in the map's iteration order. A null count makes JSONObject.put drop the count
                // key for that entry.
                Set<String> keys = goodsMap.keySet();
                Iterator<String> keysIt = keys.iterator();
                JSONArray array = new JSONArray();
                try {
                    while (keysIt.hasNext()) {
                        String key = keysIt.next();
                        Integer value = goodsMap.get(key);
                        JSONObject obj = new JSONObject();
                        obj.put("goods_id", key);
                        obj.put("count", value);
                        array.put(obj);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                HashMap<String, String> params = new HashMap<String, String>();
                // The whole cart update is sent as a single goods_json string parameter, in the
                // URL and in the body.
                params.put("goods_json", array.toString());
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                String json = responseInfo.result;
                                // An empty body gives state 7 without any parsing.
                                if (StringUtils.isEmpty(json)) {
                                    callBack.onResponse(7, 0, 0, null,null);
                                    return;
                                }
                                Log.d("BusinessInterface",
                                        "updateOrSaveShoppingcart=" + json);
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(json));
                                    if (jsonMsg.getCode() != 0) {
                                        callBack.onResponse(6, 0, 0, jsonMsg.getMsg(),null);
                                    } else {
                                        // On success the server message is passed as both the
                                        // message and the payload. Every callback after a response
                                        // passes 0 as the code, so callers cannot see the server
                                        // code.
                                        callBack.onResponse(4, 0, 0, jsonMsg.getMsg(), jsonMsg.getMsg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onResponse(6, 0, 0, null,null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                callBack.onResponse(3, 0, 0, msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null,null);
            }
        });

    }

    /**
     * Get Shopping cart
     *
     * @param callBack
     */
    public void getShoppingCart(final HttpResponseEntityCallBack<ShoppingCart> callBack) {
        searchAction(InterfaceConfig.SHOPPING_CART_GET, new SearchCallBack() {

            @Override
            public void searchActionSuccess(String url) {
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        0, url, null);
                http.send(HttpMethod.GET, reqUrl,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                String json = responseInfo.result;
                                if (StringUtils.isEmpty(json)) {
                                    callBack.onResponse(7, 0, 0, null,null);
                                    return;
                                }
                                Log.d("OrderInterface", "getShoppingCart=" + json);
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(json));
                                    if (jsonMsg.getCode() != 0) {
                                        // A non-zero server code gives state 6 with that code and
                                        // message.
                                        callBack.onResponse(6, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                    } else {
                                        JSONObject jobj = jsonMsg.getJsonObject();
                                        // A code-0 reply without a data object, or with an empty
                                        // shops array, gives state 7.
                                        if(jobj == null){
                                            callBack.onResponse(7, 0, jsonMsg.getCode(), jsonMsg.getMsg(),null);
                                            return;
                                        }
                                        // getJSONArray throws when shops is missing or not an
                                        // array, and the catch reports state 6 with the exception
                                        // text as the message.
                                        JSONArray shopArray = jobj.getJSONArray("shops");
                                        if (shopArray == null
                                                || shopArray.length() <= 0) {
                                            callBack.onResponse(7, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                            return;
                                        }
                                        // parserShops can return a cart without groups or totals
                                        // when an item fails to parse, and that cart is still
                                        // reported as state 4.
                                        ShoppingCart cart = parserShops(shopArray);
                                        callBack.onResponse(4, 0, 0, jsonMsg.getMsg(), cart);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onResponse(6, 0, 0, e.getMessage(), null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                callBack.onResponse(3, 0, 0, msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, 0, null,null);
            }
        });
    }

    /**
     * Update an order
     *
     * @param params order parameters
     *
     * @param callBack
     */
    public void updateOrder(final HashMap<String, String> params, final HttpResponseEntityCallBack<String> callBack) {
        searchAction(InterfaceConfig.ORDER_EDIT, new SearchCallBack() {
            @Override
            public void searchActionSuccess(final String url) {
                // A null map is found only after the lookup succeeds; it reports state 6 with code
                // 0 and nothing is sent.
                if (params == null) {
                    callBack.onResponse(6, 0, 0, null, null);
                } else {
                    String reqUrl = HttpParamsUtils.getRequestUrl(
                            1, url, params);
                    http.send(
                            HttpMethod.POST,
                            reqUrl,
                            HttpParamsUtils.getRequestParams(params),
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    String json = responseInfo.result;
                                    if (StringUtils.isEmpty(json)) {
                                        callBack.onResponse(7, 0, 0, null,
                                                null);
                                        return;
                                    }
                                    Log.d("OrderInterface", "updateOrder="
                                            + json);
                                    JSONMsg jsonMsg = new JSONMsg();
                                    try {
                                        jsonMsg.decode(new JSONObject(json));
                                        // Code 0 gives state 4 with no payload, and any other code
                                        // gives state 3 with the server code and message. The code
                                        // value separates the remaining paths: -1 for a parse
                                        // exception, -2 for transport failure and -3 for lookup
                                        // failure.
                                        if (jsonMsg.getCode() == 0) {
                                            callBack.onResponse(4, 0, 0,
                                                    jsonMsg.getMsg(), null);
                                            return;
                                        }
                                        callBack.onResponse(3, 0,
                                                jsonMsg.getCode(),
                                                jsonMsg.getMsg(), null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callBack.onResponse(6, 0, -1,
                                                e.getMessage(), null);
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error,
                                                      String msg) {
                                    callBack.onResponse(3, 0, -2, msg, null);
                                }
                            });
                }
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -3, null, null);
            }

        });

    }

    /**
     * Posts the caller's map and, on code 0, returns the reply parsed by the shared order-detail
     * parser. A null or empty map is rejected synchronously with state 3, before any lookup.
     */
    public void submitDiagInDoor(final HashMap<String, String> params, final HttpResponseEntityCallBack<OrderDetailBean> callBack) {
        if (params == null || params.isEmpty()) {
            callBack.onResponse(3, 0, 0, "invalid parames", null);
            return;
        }
        searchAction(InterfaceConfig.DIAG_ORDER_SUBSCRIBE, new SearchCallBack() {
            @Override
            public void searchActionSuccess(String url) {
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                http.send(HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    String json = responseInfo.result;
                                    JSONMsg jmsg = new JSONMsg();
                                    jmsg.decode(new JSONObject(json));
                                    if (jmsg.getCode() == 0) {
                                        JSONObject jsonObject = jmsg.getJsonObject();
                                        // The detail parser runs inside the try, so a failure
                                        // there, such as a non-numeric sex, reports state 6 with
                                        // the exception message instead of state 4.
                                        callBack.onResponse(4, 0, 0, jmsg.getMsg(), parserOrderDetailBeanObjData(jsonObject));
                                        return;
                                    }
                                    callBack.onResponse(6, 0, jmsg.getCode(), jmsg.getMsg(), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callBack.onResponse(6, 0, 0, e.getMessage(), null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                callBack.onResponse(3, 0, 0, msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -3, null, null);
            }

        });
    }

    /**
     * Asks for order counts and returns two of them joined by a comma. The endpoint key is a
     * literal string rather than an InterfaceConfig constant, and the request is a POST with no
     * parameter map and no body.
     */
    public void getAppointmentCount(final String type, final HttpResponseEntityCallBack<String> callBack, final String ... args) {
        searchAction("order.get_count_by_seller", new SearchCallBack() {

            @Override
            public void searchActionSuccess(final String url) {
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url,
                        null);
                http.send(HttpMethod.POST, reqUrl, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        try {
                            String json = responseInfo.result;
                            JSONMsg jmsg = new JSONMsg();
                            jmsg.decode(new JSONObject(json));
                            if (jmsg.getCode() == 0) {
                                JSONObject jsonObject = jmsg.getJsonObject();
                                String  waitsureCount = "";
                                String waitserviceCount = "";
                                // The key named by type is optional and gives an empty string when
                                // absent. The key in args[0] is required when given: getString
                                // throws on a missing key, and the catch reports state 6.
                                if (jsonObject.has(type)) {
                                    waitsureCount = jsonObject.getString(type);
                                }
                                // Only the first extra argument is used. With data
                                // {"a":"3","b":"5"}, type "a" and args {"b"}, the payload is
                                // "3,5"; with no extra arguments it is "3,".
                                if (args != null && args.length > 0) {
                                    waitserviceCount = jsonObject.getString(args[0]);
                                }
                                // Notification
                                callBack.onResponse(4, 0, 0,
                                        jmsg.getMsg(), waitsureCount + "," + waitserviceCount);
                                return;
                            }
                            callBack.onResponse(6, 0, jmsg.getCode(),
                                    jmsg.getMsg(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onResponse(6, 0, 0, e.getMessage(),null);
                        }

                    }

                    @Override
                    public void onFailure(final HttpException error,
                                          final String msg) {
                        callBack.onResponse(3, 0, 0,msg,null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -3, null, null);
            }
        });
    }

    public void orderConfirmSubscribe(final HashMap<String, String> params, final HttpResponseEntityCallBack<String> callBack) {
        // Posts the caller's map to a literal endpoint key. Code 0 gives state 4 with no payload;
        // any other code gives state 6 with the server code and message; a parse failure gives
        // state 6 with the exception text.
        searchAction("order.confirm_subscribe", new SearchCallBack() {

            @Override
            public void searchActionSuccess(final String url) {
                String reqUrl = HttpParamsUtils.getRequestUrl(1, url,
                        params);
                http.send(HttpMethod.POST, reqUrl, HttpParamsUtils.getRequestParams(params), new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {

                        try {
                            String json = responseInfo.result;
                            JSONMsg jmsg = new JSONMsg();
                            jmsg.decode(new JSONObject(json));
                            if (jmsg.getCode() == 0) {
                                callBack.onResponse(4, 0, 0, jmsg.getMsg(), null);
                                return;
                            }
                            callBack.onResponse(6, 0, jmsg.getCode(),
                                    jmsg.getMsg(),null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onResponse(6, 0, 0, e.getMessage(),null);
                        }
                    }

                    @Override
                    public void onFailure(final HttpException error,
                                          final String msg) {
                        callBack.onResponse(3, 0, 0, msg, null);
                    }
                });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -3, null, null);
            }
        });
    }
    /**
     * Consumer code validation
     *
     * @param code consumer code
     * @param app_id
     * @param callBack
     */
    public void consumeVaild(String code, String app_id, final HttpResponseEntityCallBack<VaildEnty> callBack) {
        searchAction(InterfaceConfig.CONSUME_VAILD, new SearchCallBack() {

            @Override
            public void searchActionSuccess(final String url) {
                HashMap<String, String> params = new HashMap<String, String>();
                // app_id is optional, but code is required: an empty code reports state 3 with
                // code -1 after the lookup, and nothing is sent. The parameters are signed into
                // the URL and also handed to send as RequestParams on a GET.
                if (!StringUtils.isEmpty(app_id)) {
                    params.put("app_id", app_id);
                }
                if (!StringUtils.isEmpty(code)) {
                    params.put("code", code);
                } else {
                    callBack.onResponse(3, 0, -1, "Missing Parameters", null);
                    return;
                }
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        0, url, params);
                RequestParams reqParams = HttpParamsUtils.getRequestParams(params);
                http.send(context, HttpMethod.GET, reqUrl, reqParams,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int stateCode = 5;
                                JSONMsg jsonMsg = new JSONMsg();
                                // The result bean is created up front and passed on every response
                                // path, so callers get a non-null VaildEnty even on failure and
                                // must rely on the state.
                                VaildEnty enty = new VaildEnty();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    if (jsonMsg.getCode() == 0) {
                                        JSONObject jobj = jsonMsg.getJsonObject();
                                        if (jobj != null) {
                                            // parseEmergency reads the same data object first. If
                                            // it throws, none of the fields below are set and the
                                            // state stays 5.
                                            enty.setEmergencyMy(parseEmergency(jobj));
                                            // Each of these keys is optional and copied as a
                                            // string only when present.
                                            if (jobj != null && jobj.has("order_id")) {
                                                enty.setOrder_id(jobj.getString("order_id"));
                                            }
                                            if (jobj != null && jobj.has("order_amount")) {
                                                enty.setOrder_amount(jobj.getString("order_amount"));
                                            }
                                            if (jobj != null && jobj.has("goods_id")) {
                                                enty.setGoods_id(jobj.getString("goods_id"));
                                            }
                                            if (jobj != null && jobj.has("goods_name")) {
                                                enty.setGoods_name(jobj.getString("goods_name"));
                                            }
                                            if (jobj != null && jobj.has("end_time")) {
                                                enty.setEnd_time(jobj.getString("end_time"));
                                            }
                                            if (jobj != null && jobj.has("buyer_id")) {
                                                enty.setBuyer_id(jobj.getString("buyer_id"));
                                            }
                                            if (jobj != null && jobj.has("user_name")) {
                                                enty.setUser_name(jobj.getString("user_name"));
                                            }
                                            if (jobj != null && jobj.has("goods_type")) {
                                                enty.setGoods_type(jobj.getString("goods_type"));
                                            }
                                            if (jobj != null && jobj.has("type_name")) {
                                                enty.setType_name(jobj.getString("type_name"));
                                            }
                                            if (jobj != null && jobj.has("mobile")) {
                                                enty.setMobile(jobj.getString("mobile"));
                                            }
                                            if (jobj != null && jobj.has("goods_price")) {
                                                enty.setGoods_price(jobj.getString("goods_price"));
                                            }
                                            if (jobj != null && jobj.has("goods_type_label")) {
                                                enty.setGoods_type_label(jobj.getString("goods_type_label"));
                                            }
                                            if (jobj != null && jobj.has("consume_code")) {
                                                enty.setConsume_code(jobj.getString("consume_code"));
                                            }
                                            if (jobj != null && jobj.has("user_face")) {
                                                enty.setUser_face(jobj.getString("user_face"));
                                            }
                                            // service_item, when present, must be an array of
                                            // objects. Each entry's total, remain, name, item_id
                                            // and unit_price are copied when present, and the
                                            // entry is added even if none are.
                                            if (jobj != null && jobj.has("service_item")) {
                                                JSONArray jsArr = jobj.getJSONArray("service_item");
                                                if (jsArr != null) {
                                                    List<VaildItem> lItems = new ArrayList<VaildItem>();
                                                    for (int j = 0; j < jsArr.length(); j++) {
                                                        JSONObject jsObj = jsArr.getJSONObject(j);
                                                        VaildItem item = new VaildItem();
                                                        if (jsObj != null && jsObj.has("total")) {
                                                            item.setTotal(jsObj.getString("total"));
                                                        }
                                                        if (jsObj != null && jsObj.has("remain")) {
                                                            item.setRemain(jsObj.getString("remain"));
                                                        }
                                                        if (jsObj != null && jsObj.has("name")) {
                                                            item.setName(jsObj.getString("name"));
                                                        }

                                                        if (jsObj != null && jsObj.has("item_id")) {
                                                            item.setItem_id(jsObj.getString("item_id"));
                                                        }
                                                        if (jsObj != null && jsObj.has("unit_price")) {
                                                            item.setUnit_price(jsObj.getString("unit_price"));
                                                        }
                                                        lItems.add(item);
                                                    }
                                                    enty.setService_item(lItems);
                                                }
                                            }
                                            // State 4 needs code 0 and a data object, and code 0
                                            // without data keeps state 5. A non-zero code becomes
                                            // the state itself.
                                            stateCode = 4;
                                        }
                                    } else
                                        stateCode = jsonMsg.getCode();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), enty);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Transport failure passes the library's exception code instead of
                                // -1.
                                callBack.onResponse(3, 0, error.getExceptionCode(), msg,null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, "search url fail.", null);

            }
        });
    }

    /**
     * Builds the consumer's emergency details from the validation reply. address, mobile and
     * type_name are copied only when non-empty. Exceptions are declared rather than caught, so any
     * malformed nested value aborts the caller's parse.
     */
    private EmergencyMy parseEmergency(JSONObject object) throws JSONException {
        EmergencyMy emergencyMy = new EmergencyMy();
        if (object.has("address")
                && !StringUtils.isEmpty(object
                .getString("address")))
            emergencyMy.setAddr(object
                    .getString("address"));
        if (object.has("mobile")
                && !StringUtils.isEmpty(object
                .getString("mobile")))
            emergencyMy.setMoblie(object
                    .getString("mobile"));
        if (object.has("type_name")
                && !StringUtils.isEmpty(object
                .getString("type_name")))
            emergencyMy.setTag(object
                    .getString("type_name"));
        // When extend has a voice key, the first element of the voice array supplies the duration
        // and URL. car_id is read only inside this block, so a reply without voice leaves it
        // unset. A voice value that is not an array throws.
        if (object.has("extend")
                && object.getJSONObject("extend") != null
                && object.getJSONObject("extend").has("voice")) {
            JSONObject voiceObject = object
                    .getJSONObject("extend")
                    .getJSONArray("voice")
                    .optJSONObject(0);
            if (voiceObject != null) {
                emergencyMy.setVoiceLong(voiceObject
                        .optString("time"));
                emergencyMy
                        .setVoice(voiceObject
                                .optString("url"));
            }
            emergencyMy
                    .setCar_id(object.getJSONObject(
                            "extend").optString(
                            "car_id"));
        }

        // Every object-valued entry of car_info overwrites the logo and car info, so with several
        // cars the last key iterated wins. Entries that are not objects are skipped.
        if (object.has("car_info")
                && object.getJSONObject("car_info") != null) {
            Iterator<String> keys = object
                    .getJSONObject("car_info")
                    .keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject carJSON = object
                        .getJSONObject(
                                "car_info")
                        .optJSONObject(
                                key);
                if (carJSON != null) {
                    emergencyMy.setCar_logo(carJSON
                            .optString("car_logo"));
                    EmergencyMyCarInfo emergencyMyCarInfo = new EmergencyMyCarInfo();
                    emergencyMyCarInfo
                            .setCar_brand(carJSON
                                    .optString("car_brand"));
                    emergencyMyCarInfo
                            .setCar_series(carJSON
                                    .optString("car_series"));
                    emergencyMy.setCar_info(emergencyMyCarInfo);
                }
            }
        }
        return emergencyMy;
    }

    /**
     * Verification items
     *
     * @param vocher_items
     * @param consume_code
     * @param callBack
     */
    public void useConsumeVaild(String vocher_items, String consume_code, final HttpResponseEntityCallBack<String> callBack) {
        // Posts the required consume code and the optional voucher items, sent under the
        // voucher_items key. State 4 needs code 0; any other decoded code, or a parse failure,
        // reports 5.
        searchAction(InterfaceConfig.USE_CONSUME_VAILD, new SearchCallBack() {

            @Override
            public void searchActionSuccess(final String url) {
                HashMap<String, String> params = new HashMap<String, String>();
                if (!StringUtils.isEmpty(vocher_items)) {
                    params.put("voucher_items", vocher_items);
                }
                if (!StringUtils.isEmpty(consume_code)) {
                    params.put("consume_code", consume_code);
                } else {
                    // As in consumeVaild, a missing consume code is reported as state 3 with code
                    // -1, and nothing is sent.
                    callBack.onResponse(3, 0, -1, "Missing Parameters", null);
                    return;
                }
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, url, params);
                RequestParams reqParams = HttpParamsUtils.getRequestParams(params);
                http.send(context, HttpMethod.POST, reqUrl, reqParams,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                int stateCode = 5;
                                JSONMsg jsonMsg = new JSONMsg();
                                try {
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    if (jsonMsg.getCode() == 0) {
                                        stateCode = 4;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    callBack.onResponse(stateCode, 0, jsonMsg.getCode(), jsonMsg.getMsg(), null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                callBack.onResponse(3, 0, error.getExceptionCode(), msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, "search url fail.", null);

            }
        });
    }


    /**
     * Pay an order with the account
     * @param orderId Order ID
     * @param pass Payment password
     */
    public void accountPay(final String orderId, final String  pass, final HttpResponseEntityCallBack<Integer> callBack){
        searchAction(InterfaceConfig.ACCOUNT_ORDER_PAY, new SearchCallBack(){

            @Override
            public void searchActionSuccess(String url) {
                // The order id and payment password are signed into the URL and also sent in the
                // POST body.
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("order_id",orderId);
                paramsMap.put("pay_pwd",pass);
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        1, url,
                        paramsMap);
                http.send(context, HttpMethod.POST, reqUrl,
                        HttpParamsUtils.getRequestParams(paramsMap),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                try{
                                    JSONMsg jsonMsg = new JSONMsg();
                                    jsonMsg.decode(new JSONObject(
                                            responseInfo.result));
                                    // The state is 4 whenever the response decodes, whatever the
                                    // payment outcome. The server code is delivered as the data
                                    // value, so callers must read the result from the Integer
                                    // payload. If decoding throws, the callback reports 5 with a
                                    // null payload.
                                    callBack.onResponse(4, 0, 0, null,jsonMsg.getCode());
                                }catch(Exception e){
                                    e.printStackTrace();
                                    callBack.onResponse(5, 0, -1, null, null);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                // Transport failure reports state 3 with code -1 and the library
                                // message.
                                callBack.onResponse(3, 0, -1, msg, null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8, 0, -1, "search url fail.",null);
            }
        });
    }


    /**
     * WeChat payment results
     * @param preparId WeChat Order ID
     */
    public void getWxPayStatus(final String preparId,final  HttpResponseEntityCallBack<OrderDetailBean> callBack){
        // Looks up an order by prepay id with a GET and returns it through the shared detail
        // parser. Parse exceptions and transport failures both report state 3, and a missing data
        // object reports state 6.
        searchAction("order.check_order_status", new SearchCallBack(){

            @Override
            public void searchActionSuccess(String url) {

                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("prepay_id",preparId);
                String reqUrl = HttpParamsUtils.getRequestUrl(
                        0, url,
                        paramsMap);
                http.send(context, HttpMethod.GET, reqUrl,
                        HttpParamsUtils.getRequestParams(paramsMap),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                try{
                                    JSONMsg jsonMsg = new JSONMsg();
                                    // The server code is not checked: any reply with a data object
                                    // is parsed and reported as state 4, with code 0 and the
                                    // server's message.
                                    jsonMsg.decode(new JSONObject(responseInfo.result));
                                    JSONObject jobj = jsonMsg.getJsonObject();
                                    if(jobj == null){
                                        callBack.onResponse(6,0,-1,null,null);
                                        return;
                                    }
                                    OrderDetailBean orderDetailBean = parserOrderDetailBeanObjData(jobj);
                                    if(orderDetailBean != null){
                                        callBack.onResponse(4,0,0,jsonMsg.getMsg(),orderDetailBean);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                    callBack.onResponse(3,0,-1,null,null);
                                }

                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                callBack.onResponse(3,0,-1,null,null);
                            }
                        });
            }

            @Override
            public void searchActionFaile() {
                callBack.onResponse(8,0,-1,"search url fail.",null);
            }
        });
    }

    /**
     * Create Group Buying Order
     * @param groupId group id
     * @param useIntegral points to use
     */
    public void createGroupOrder(String groupId,String useIntegral, final HttpResponseEntityCallBack<GroupOrderEntry> callback) {
        // Sends the group id, the points to use and the current user id from ApplicationConfig,
        // and parses the reply with fastjson straight into GroupOrderResult instead of JSONMsg.
        searchAction("order_service.create_group", new SearchCallBack() {

                    @Override
                    public void searchActionSuccess(String url) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", groupId);
                        params.put("points", useIntegral);
                        params.put("user_id", ApplicationConfig.getUserId());
                        String requrUrl = HttpParamsUtils.getRequestUrl(1, url, params);
                        http.send(context, HttpMethod.POST, requrUrl, HttpParamsUtils.getRequestParams(params),
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        try {
                                            GoloLog.v("createGroupOrder", responseInfo.result);
                                            GroupOrderResult result = JSON.parseObject(responseInfo.result, GroupOrderResult.class);
                                            // State 4 is reported whenever parsing succeeds,
                                            // together with the server's code, message and data,
                                            // so callers must check the code. If parsing throws or
                                            // yields null, the call on result throws and the catch
                                            // reports state 3.
                                            callback.onResponse(4, 0, result.getCode(), result.getMsg(), result.getData());
                                        } catch (Exception e) {
                                            callback.onResponse(3, 0, -1, null, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        callback.onResponse(3, 0, -1, msg, null);
                                    }
                                });
                    }

            @Override
            public void searchActionFaile() {
                callback.onResponse(8,0,-1,"search url fail.",null);
            }
        });
    }
}
