/*
 * Runs the shop's order and shopping cart flows for the UI: each public method either reads the
 * local cart through ShoppingCartDao or sends a request through OrderInterfaces, and reports the
 * outcome by firing one of the integer event codes below to PropertyObservable listeners. Network
 * callbacks treat request code 4 as success and anything else as failure. For every event except
 * DO_PREPER_PAY and ORDER_DETAIL_GO, the first payload element is a status string such as "succ"
 * or "failed". The cart is held both in a local table, keyed by user id and current path, and on
 * the server, and the cart methods keep the two copies in step.
 */
package com.renvenix.golo3.business.o2o.logic;

import android.content.Context;
import android.util.SparseArray;

import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.db.dao.ShoppingCartDao;
import com.renvenix.golo3.interfaces.o2o.interfaces.OrderInterfaces;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.GoodsGoup;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.Subscribe;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PropertyObservable;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderLogic extends PropertyObservable {

    // -----------发送消息类型定义----------

    public static final int ORDER_DETAIL = 1;

    /**
     * Payload is {status, errorCode, gift string}; on failure the string slot is null.
     */
    public static final int ORDER_GIFT = 2;

    /**
     * Payload is {status, sum}; the callback's sum is forwarded on failure too, so listeners must
     * check the status first.
     */
    public static final int ORDER_MY_HONG_BAO = 3;

    /**
     * Payload is {"invalparams"} for null params, {"succ", OrderBean} on success, or {"failed",
     * errorCode as a String} otherwise.
     */
    public static final int ORDER_SUBMIT = 4;

    /**
     * Fired with several shapes: {status, cart} from the server call, {"nodata"} for null goods,
     * {"succ"} for a logged-out local save, and {"failed"} when the local save throws.
     */
    public static final int SHOPPING_CART_UPDATE = 5;

    /**
     * Fired synchronously by queryShoppcart as {"failed"} or {"succ", ShoppingCart}.
     */
    public static final int SHOPPING_CART_QUERY = 6;

    /**
     * Payload is {"succ", server string} or {"failed"}.
     */
    public static final int SHOPPING_CART_CLEAR = 7;

    /**
     * 删除单个购物车商品
     */
    public static final int SHOPPING_SINGLE_CLEAR = 8;

    /**
     * Payload is {"succ"} or {"failed", errorCode as a String}.
     */
    public static final int ORDER_UPDATE = 9;

    /**
     * Payload is {"succ", OrderDetailBean} or {"failed", errorCode as an Integer}.
     */
    public static final int DIAG_DOOR_IN_SUB = 10;
    /**
     * 去支付
     */
    public static final int DO_PREPER_PAY = 11;

    /**
     * 详情且直接去
     */
    public static final int ORDER_DETAIL_GO = 12;
    

    /**
     * 订单接口
     */
    private OrderInterfaces orderInterface;

    /**
     * 购物车样本
     */
    private ShoppingCartDao dao = null;

    private Context context;

    /**
     * Each instance builds its own OrderInterfaces and ShoppingCartDao, so requests and DAO access
     * are not shared between instances.
     */
    public OrderLogic(Context context) {
        this.context = context;
        orderInterface = new OrderInterfaces(context);
        dao = new ShoppingCartDao(context);
    }

    public OrderInterfaces getOrderInterface() {
        return orderInterface;
    }

    /**
     * Releases pending requests through destroy(); the field keeps pointing at the destroyed
     * interface, so this belongs at the end of the owner's life.
     */
    public void closeRequest() {
        if (orderInterface != null)
            orderInterface.destroy();
    }

    /**
     * 订单详情
     *
     * @param orderId
     */
    public void getOrderDetail(String orderId, String lon, String lat, final OrderBean orderBean) {
        // Asynchronous: the method returns at once and the answer arrives only through the
        // ORDER_DETAIL event fired from the callback.
        orderInterface.queryOrderDetail(orderId, lon, lat,
                new HttpResponseEntityCallBack<OrderDetailBean>() {

                    @Override
                    public void onResponse(int requstCode, int resultCode, int errorCode,
                                           String respMsg, OrderDetailBean detailBean) {
                        // Request code 4 fires ORDER_DETAIL as "succ", any other code as "failed";
                        // the caller's orderBean rides along unchanged in the payload.
                        switch (requstCode) {
                            case 4:
                                fireEvent(ORDER_DETAIL, new Object[]{"succ", detailBean, orderBean});
                                break;

                            default:
                                fireEvent(ORDER_DETAIL, new Object[]{"failed", detailBean, orderBean});
                                break;
                        }
                    }

                });
    }

    public void createGfitUrl(String orderId, String receive_mobile) {
        // Asks the server for a gift link for the order, sent to receive_mobile; the result
        // reaches listeners only through ORDER_GIFT.
        orderInterface.queryGiftUrl(orderId, receive_mobile,
                new HttpResponseEntityCallBack<String>() {

                    @Override
                    public void onResponse(int requstCode, int resultCode, int errorCode,
                                           String respMsg, String obj) {
                        switch (requstCode) {
                            case 4:
                                fireEvent(ORDER_GIFT, new Object[]{"succ", errorCode, obj});
                                break;

                            default:
                                fireEvent(ORDER_GIFT, new Object[]{"failed", errorCode, null});
                                break;
                        }
                    }
                });
    }

    public void getMyRedPackSum() {
        // Takes no arguments; the server works out whose sum to return.
        orderInterface.getRedPacketSum(new HttpResponseEntityCallBack<String>() {

            @Override
            public void onResponse(int requstCode, int resultCode, int errorCode, String respMsg,
                                   String sum) {
                switch (requstCode) {
                    case 4:
                        fireEvent(ORDER_MY_HONG_BAO, new Object[]{"succ", sum});
                        break;

                    default:
                        fireEvent(ORDER_MY_HONG_BAO, new Object[]{"failed", sum});
                        break;
                }
            }
        });
    }

    public void submitOrder(HashMap<String, String> params) {
        // A null map fails synchronously, before any request is sent.
        if (params == null) {
            fireEvent(ORDER_SUBMIT, new Object[]{"invalparams"});
            return;
        }

        orderInterface.submitOrder(params,
                new HttpResponseEntityCallBack<OrderDetailBean>() {

                    @Override
                    public void onResponse(int requstCode, int resultCode, int errorCode,
                                           String respMsg, OrderDetailBean obj) {
                        // Success needs both request code 4 and a non-null body, so a code 4
                        // response without a body is still reported as "failed".
                        if (obj != null && requstCode == 4) {
                            // The server's order detail is copied into a fresh OrderBean, the
                            // shape that listeners of ORDER_SUBMIT receive.
                            OrderBean bean = new OrderBean();
                            // 订单id
                            bean.setId(obj.getOrder_id());
                            // 价格
                            bean.setTotal_fee(obj.getPrice());
                            bean.setCurrency(obj.getCurrency());
                            // 已支付的价格
                            bean.setAmount(obj.getPaiedSum());

                            bean.setCreate_date(obj.getCreate_date());

                            bean.setAward(obj.getAward());

                            bean.setType(String.valueOf(obj.getGoodsType()));

                            bean.setAward(obj.getAward());
                            bean.setPayChannel(obj.getPayChannel());

                            bean.setShoppingCart(obj.getShopCart());
                            bean.setContactName(obj.getContactName());
                            bean.setContactPhone(obj.getContactPhone());
                            bean.setContactAddress(obj.getContactAddress());

                            bean.setComment(obj.getComment());

                            bean.setUsedHongbaoAmount(obj.getUseHongbaoSum());
                            bean.setIsNeedPay(obj.getNeed_pay());
                            bean.setGoods(obj.getGoods());
                            // The appointment time is copied only when a subscribe block exists
                            // and its time is non-empty; otherwise subTime keeps its default.
                            if (obj.getSubscribe() != null && !StringUtils.isEmpty(obj.getSubscribe().getTime())) {
                                bean.setSubTime(obj.getSubscribe().getTime());
                            }
                            fireEvent(ORDER_SUBMIT, new Object[]{"succ", bean});
                        } else {
                            fireEvent(ORDER_SUBMIT, new Object[]{"failed", String.valueOf(errorCode)});
                        }
                    }
                });
    }

    public void queryShoppcart() {
        // Local only and synchronous: reads the cart stored for the current user id and current
        // path without contacting the server.
        ShoppingCart cart = dao.queryShoppingCart(Singlton.getInstance(UserInfoManager.class).getUserId(), ApplicationConfig.getCurrentPath());
        if (cart == null || cart.getGroupArray() == null) {
            fireEvent(SHOPPING_CART_QUERY, new Object[]{"failed"});
        } else {
            fireEvent(SHOPPING_CART_QUERY, new Object[]{"succ", cart});
        }
    }

    public void updateOrSaveShoppingcart(HashMap<String, Integer> goodsMap, final ShoppingCart shoppcart) {
        // Only goodsMap, goods id to count, is sent; shoppcart is never read here and is only
        // echoed back in the SHOPPING_CART_UPDATE payload, so callers inside this class pass null.
        orderInterface.updateOrSaveShoppingcart(goodsMap,
                new HttpResponseEntityCallBack<String>() {
                    @Override
                    public void onResponse(int requstCode, int resultCode, int errorCode,
                                           String respMsg, String obj) {
                        switch (requstCode) {
                            case 4:
                                fireEvent(SHOPPING_CART_UPDATE, new Object[]{"succ", shoppcart});
                                break;

                            default:
                                fireEvent(SHOPPING_CART_UPDATE, new Object[]{"failed", shoppcart});
                                break;
                        }
                    }
                });
    }

    public void loginSynCart() {
        // Merges the server cart with the local one, typically right after login. Phase one saves
        // every server goods locally and records its id; phase two reads the local cart back and
        // uploads only goods whose ids the server did not have. Example: server holds ids 101 and
        // 102, local holds 101 and 205 with count 3, so the upload map is {"205": 3}.
        orderInterface.getShoppingCart(new HttpResponseEntityCallBack<ShoppingCart>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(int requstCode, int resultCode, int errorCode, String respMsg,
                                   ShoppingCart cart) {

                UserInfoManager user = Singlton.getInstance(UserInfoManager.class);
                // Keyed by the parsed integer goods id; used only for the membership test in the
                // second phase.
                SparseArray<Goods> goodsId = new SparseArray<Goods>();
                // 先更新服务端给的商品
                if (cart != null && cart.getGroupArray() != null) {
                    SparseArray<Object> netGroupList = cart.getGroupArray();
                    ArrayList<Goods> goodsParams = new ArrayList<Goods>();
                    for (int i = 0; i < netGroupList.size(); i++) {
                        // Groups and goods are stored as Object in SparseArrays, so each entry is
                        // cast; iterating with keyAt visits entries in ascending key order.
                        GoodsGoup netGroup = (GoodsGoup) netGroupList.get(netGroupList.keyAt(i));
                        SparseArray<Object> netGoodsList = (SparseArray<Object>) netGroup.getGoodsList();
                        for (int j = 0; j < netGoodsList.size(); j++) {
                            Goods goods = (Goods) netGoodsList.get(netGoodsList.keyAt(j));
                            goodsParams.add(goods);
                            // Integer.parseInt throws NumberFormatException for any goods id that
                            // is not a decimal integer, which ends the callback early.
                            goodsId.put(Integer.parseInt(goods.getId()), goods);
                        }
                    }
                    // Logged-out carts are saved under the user id "-1", while the read below
                    // always uses getUserId().
                    dao.saveShoppringCart(goodsParams, user.checkIsLogin() ? user.getUserId() : "-1", ApplicationConfig.getCurrentPath());
                }

                // Read after the save above, so the local cart now holds the server goods as well
                // as any goods that existed only locally.
                ShoppingCart localCart = dao.queryShoppingCart(
                        Singlton.getInstance(UserInfoManager.class).getUserId(), ApplicationConfig.getCurrentPath());
                // With no local cart there is nothing to upload, and no event is fired.
                if (localCart == null || localCart.getGroupArray() == null) {
                    return;
                }

                // 本地有而服务端没有的商品上传到服务端
                SparseArray<Object> localGroupList = localCart.getGroupArray();
                HashMap<String, Integer> goodsParams = new HashMap<String, Integer>();
                for (int i = 0; i < localGroupList.size(); i++) {
                    GoodsGoup localGroup = (GoodsGoup) localGroupList.get(localGroupList.keyAt(i));
                    SparseArray<Object> localGoodsList = (SparseArray<Object>) localGroup.getGoodsList();
                    for (int j = 0; j < localGoodsList.size(); j++) {
                        Goods goods = (Goods) localGoodsList.get(localGoodsList.keyAt(j));
                        if (goodsId.get(Integer.parseInt(goods.getId())) == null) {
                            goodsParams.put(goods.getId(), goods.getGoodsCount());
                        }
                    }
                }

                // Always sent, even with an empty map, for example when every local id was already
                // on the server; the result fires SHOPPING_CART_UPDATE with a null cart.
                updateOrSaveShoppingcart(goodsParams, null);

            }
        });
    }

    /**
     * Package-visible list that updateSingleShoppingCart locks on; the goods is added and removed
     * while the lock is held.
     */
    ArrayList<Goods> goodsSys = new ArrayList<Goods>();

    /**
     * Saves one goods to the local cart and, for a logged-in user, pushes its count to the server;
     * a logged-out user gets an immediate "succ".
     */
    public void updateSingleShoppingCart(Goods tempGoods) {
        if (tempGoods == null) {
            fireEvent(SHOPPING_CART_UPDATE, new Object[]{"nodata"});
            return;
        }

        synchronized (goodsSys) {
            goodsSys.add(tempGoods);
            try {
                // The entry at index 0 is the one handled, and the finally block removes index 0
                // again under the same lock.
                final Goods goods = goodsSys.get(0);
                final UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);
                ArrayList<Goods> goodsList = new ArrayList<Goods>();
                goodsList.add(goods);
                // The local save happens before the login check, so it is done whether or not the
                // server is called.
                dao.saveShoppringCart(goodsList, userInfoManager.checkIsLogin() ? userInfoManager.getUserId() : "-1", ApplicationConfig.getCurrentPath());
                if (userInfoManager.checkIsLogin()) {
                    HashMap<String, Integer> goodsMap = new HashMap<String, Integer>();
                    goodsMap.put(goods.getId(), goods.getGoodsCount());
                    // The server outcome arrives later as SHOPPING_CART_UPDATE with a null cart,
                    // not from this method.
                    updateOrSaveShoppingcart(goodsMap, null);
                } else {
                    fireEvent(SHOPPING_CART_UPDATE, new Object[]{"succ"});
                }
            } catch (Exception e) {
                // Exceptions are printed and reported as a failed update.
                e.printStackTrace();
                fireEvent(SHOPPING_CART_UPDATE, new Object[]{"failed"});
            } finally {
                // Runs on success and on exception alike, so a failed save does not leave its
                // entry in the list.
                if (goodsSys != null && !goodsSys.isEmpty()) {
                    goodsSys.remove(0);
                }
            }
        }
    }

    /**
     * [清楚购物车]
     *
     * @param result
     */
    public void clearShoppingCart(final OrderBean result) {
        // Reads the local cart to learn which goods to clear; with no local cart the method
        // returns silently and fires no event.
        ShoppingCart cart = dao.queryShoppingCart(Singlton.getInstance(UserInfoManager.class).getUserId(), ApplicationConfig.getCurrentPath());
        if (cart == null || cart.getGroupArray() == null) {
            return;
        }

        HashMap<String, Integer> goodsMap = new HashMap<String, Integer>();
        SparseArray<Object> groupsList = cart.getGroupArray();
        GoodsGoup group = null;
        for (int i = 0; i < groupsList.size(); i++) {
            int key = groupsList.keyAt(i);
            group = (GoodsGoup) groupsList.get(key);
            SparseArray<Object> goodsList = group.getGoodsList();
            for (int j = 0; j < goodsList.size(); j++) {
                key = goodsList.keyAt(j);
                // Every goods key is sent with count 0, the same value deleteShoppcartGoods sends
                // to remove a goods on the server. Example: local keys 7 and 9 produce {"7": 0,
                // "9": 0}.
                goodsMap.put(String.valueOf(key), 0);
            }
        }

        orderInterface.updateOrSaveShoppingcart(goodsMap,
                new HttpResponseEntityCallBack<String>() {
                    @Override
                    public void onResponse(int requstCode, int resultCode, int errorCode,
                                           String respMsg, String obj) {
                        switch (requstCode) {
                            case 4:
                                if (dao != null) {
                                    // The local cart is removed only after the server accepts the
                                    // clear; on failure the local copy is kept.
                                    dao.removeShoppCart();
                                }
                                fireEvent(SHOPPING_CART_CLEAR, new Object[]{"succ", obj});
                                break;

                            default:
                                fireEvent(SHOPPING_CART_CLEAR, new Object[]{"failed"});
                                break;
                        }
                    }
                });

    }

    /**
     * 删除单个购物车商品
     */
    public void deleteShoppcartGoods(final String goodsId, final String shopId) {
        // Both ids are required because the local delete is keyed by goods id and shop id; the
        // server call itself sends only goodsId.
        boolean empty = StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(shopId);
        if (empty) {
            fireEvent(SHOPPING_SINGLE_CLEAR, new Object[]{"failed"});
            return;
        }

        UserInfoManager userInfoManager = Singlton.getInstance(UserInfoManager.class);
        // 1：未登录时只删除本地
        if (!userInfoManager.checkIsLogin()) {
            if (dao != null) {
                dao.deleteGoods(goodsId, shopId);
            }

            fireEvent(SHOPPING_SINGLE_CLEAR, new Object[]{"succ"});
        } else {
            // 2: 服务端删除商品
            HashMap<String, Integer> goodsMap = new HashMap<String, Integer>();
            goodsMap.put(goodsId, 0);
            orderInterface.updateOrSaveShoppingcart(goodsMap,
                    new HttpResponseEntityCallBack<String>() {
                        @Override
                        public void onResponse(int requstCode, int resultCode, int errorCode,
                                               String respMsg, String obj) {
                            switch (requstCode) {
                                case 4:
                                    // 服务端成功后，本地再删除
                                    if (dao != null) {
                                        dao.deleteGoods(goodsId, shopId);
                                    }
                                    fireEvent(SHOPPING_SINGLE_CLEAR, new Object[]{"succ"});
                                    break;

                                default:
                                    fireEvent(SHOPPING_SINGLE_CLEAR, new Object[]{"failed"});
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 订单总计跟新的时候
     */
    public void updateOrder(String orderid, String hongbao) {
        // The order id is always sent; hongbao is added only when non-empty, so an empty value
        // leaves it out of the request.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", orderid);
        if (!StringUtils.isEmpty(hongbao)) {
            params.put("hongbao", hongbao);
        }

        orderInterface.updateOrder(params, new HttpResponseEntityCallBack<String>() {

            @Override
            public void onResponse(int requstCode, int resultCode, int errorCode, String respMsg,
                                   String obj) {
                if (requstCode == 4) {
                    fireEvent(ORDER_UPDATE, new Object[]{"succ"});
                } else {
                    fireEvent(ORDER_UPDATE, new Object[]{"failed", String.valueOf(errorCode)});
                }
            }
        });
    }

    /**
     * 提交一个到府的订单
     *
     * @param subs
     */
    public void submitDiagIndoor(Subscribe subs) {
        // A null subscription returns without a request and without any DIAG_DOOR_IN_SUB event.
        if (subs == null) {
            return;
        }

        // Each field is added only when non-empty, so the request carries just the parts of the
        // subscription that were filled in.
        HashMap<String, String> params = new HashMap<String, String>();
        if (!StringUtils.isEmpty(subs.getHolderID())) {
            params.put("tech_id", subs.getHolderID());
        }

        if (!StringUtils.isEmpty(subs.getDoor_price())) {
            params.put("amount", subs.getDoor_price());
        }

        if (!StringUtils.isEmpty(subs.getPhone())) {
            params.put("phone", subs.getPhone());
        }

        if (!StringUtils.isEmpty(subs.getAddress())) {
            params.put("address", subs.getAddress());
        }

        if (!StringUtils.isEmpty(subs.getLon())) {
            params.put("lon", subs.getLon());
        }

        if (!StringUtils.isEmpty(subs.getLat())) {
            params.put("lat", subs.getLat());
        }

        if (!StringUtils.isEmpty(subs.getTime())) {
            params.put("time", subs.getTime());
        }

        if (!StringUtils.isEmpty(subs.getComment())) {
            params.put("comment", subs.getComment());
        }

        orderInterface.submitDiagInDoor(params,
                new HttpResponseEntityCallBack<OrderDetailBean>() {

                    @Override
                    public void onResponse(int requstCode, int resultCode, int errorCode,
                                           String respMsg, OrderDetailBean obj) {
                        if (requstCode == 4) {
                            fireEvent(DIAG_DOOR_IN_SUB, new Object[]{"succ", obj});
                        } else {
                            fireEvent(DIAG_DOOR_IN_SUB, new Object[]{"failed", errorCode});
                        }
                    }
                });
    }

    public void doPreparePay(String orderId, final int payWay) {
        // payWay is sent as a string and also captured for the callback, which echoes it back in
        // both outcomes.
        orderInterface.preparePay(orderId, String.valueOf(payWay),
                new HttpResponseEntityCallBack<String>() {

                    @Override
                    public void onResponse(int requstCode, int resultCode, int errorCode,
                                           String respMsg, String obj) {
                        // All three checks must pass, so a code 4 response with a non-zero
                        // errorCode or an empty body still takes the one-element branch.
                        if (requstCode == 4
                                && errorCode == 0
                                && !CommonUtils.isEmpty(obj)) {
                            // Listeners tell the two outcomes apart by payload length: two
                            // elements carry the prepared pay string, one element means failure.
                            fireEvent(DO_PREPER_PAY, new Object[]{String.valueOf(payWay), obj});
                        } else {
                            fireEvent(DO_PREPER_PAY, new Object[]{String.valueOf(payWay)});
                        }
                    }
                });
    }

    public void getDetailAndGoSomeWhere(String orderId, String lon, String lan) {
        // Loads the order detail and turns it into the OrderBean and Goods that a screen needs in
        // order to continue with the order.
        orderInterface.queryOrderDetail(orderId, lon, lan,
                new HttpResponseEntityCallBack<OrderDetailBean>() {

                    @Override
                    public void onResponse(int requstCode, int resultCode, int errorCode,
                                           String respMsg, OrderDetailBean detail) {
                        switch (requstCode) {
                            case 4:
                                // A code 4 response with no body is handled like a failure, with a
                                // bare ORDER_DETAIL_GO event.
                                if (detail != null) {
                                    OrderBean orderBean = new OrderBean();
                                    orderBean.setId(detail.getOrder_id());
                                    orderBean.setCreate_date(detail.getCreate_date());
                                    orderBean.setShoppingCart(detail.getShopCart());
                                    orderBean.setContactAddress(detail.getContactAddress());
                                    orderBean.setContactName(detail.getContactName());
                                    orderBean.setContactPhone(detail.getContactPhone());
                                    orderBean.setAward(detail.getAward());
                                    orderBean.setPayChannel(detail.getPayChannel());
                                    orderBean.setIsNeedPay(detail.getIsNeedPay());
                                    orderBean.setAmount(detail.getPaiedSum());
                                    orderBean.setTotal_fee(detail.getPrice());
                                    orderBean.setStatus(detail.getStatus());


                                    // A used red packet sum that fails to parse stays 0; a parsed
                                    // value is truncated by the int cast, so "12.5" becomes 12.
                                    float useHonb = 0;
                                    try {
                                        useHonb = Float.valueOf(detail.getUseHongbaoSum());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    orderBean.setUsedHongbaoAmount((int)useHonb);

                                    // The order is represented by one synthesised Goods with count
                                    // 1, priced at the amount already paid.
                                    Goods goods = new Goods();
                                    goods.setName(detail.getProduct_name());
                                    goods.setPrice(detail.getPaiedSum());
                                    goods.setMarket_price(detail.getMarket_price());
                                    goods.setGoodsType(detail.getGoodsType());
                                    goods.setId(detail.getProduct_id());
                                    goods.setHongbaoLimit(detail.getHongbaoLimit());
                                    goods.setGoodsCount(1);

                                    goods.setAdapt_auto(detail.getAdapt_auto());
                                    goods.setTerm(detail.getTerm());
                                    goods.setDeviceSer(detail.getDeviceSer());

                                    orderBean.setGoods(goods);

                                    // Both values default to 0 when parsing fails, so an
                                    // unparsable price never makes paiedSum < price true for a
                                    // non-negative paid sum.
                                    float price = 0;
                                    float paiedSum = 0;

                                    boolean usedHongbao = false;
                                    try {
                                        price = Float.valueOf(detail.getPrice());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        paiedSum = Float.valueOf(detail.getPaiedSum());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Paying less than the price is taken to mean a red packet
                                    // covered the rest. Example: price "100" and paid "80" give
                                    // true, while equal values give false.
                                    if (paiedSum < price) {
                                        usedHongbao = true;
                                    }
                                    fireEvent(ORDER_DETAIL_GO, new Object[]{orderBean, detail, goods, usedHongbao});
                                } else {
                                    fireEvent(ORDER_DETAIL_GO);
                                }
                                break;

                            default:
                                fireEvent(ORDER_DETAIL_GO);
                                break;
                        }
                    }
                });
        }
}
