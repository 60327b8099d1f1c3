/*
 * Builds a vertical shopping-cart view in which each group of the cart gets its own list, with a
 * header for the shop name and group total, one row per goods and a gray spacer footer, followed
 * by one row for the overall total. createView must run first, because it sets the currency
 * symbol, the group price labels and the total label that later updates write into. Count changes
 * come from the plus and minus buttons or from the count dialog. Each one goes through
 * onGoodsCountChanage, which recomputes every group total and the overall total from price times
 * count, writes them back into the shared ShoppingCart, rebuilds the product JSON and then
 * notifies the fee listener. The remaining public methods read the same groups and totalFee to
 * build product JSON, a rebate amount and the red-packet usable sum.
 */
package com.renvenix.golo3.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.GoodsGoup;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的描述：购物车商品列表
 */
public class OwnGoodsListView extends LinearLayout {

    /**
     * Called at the end of onGoodsCountChanage, after all labels are updated, with the group
     * index, the row index inside that group, the count string that was applied and the new
     * overall total.
     */
    public interface onTotalFeeChangeListener {
        public void onTotalFeeChange(int groupPosition, int position, String countStr, float totalFee);
    }

    /**
     * Called when a row is asked to go to zero: from the minus-button confirm dialog at count 1
     * when canZero is set, or from the count dialog confirming 0. The view itself removes no rows;
     * the listener receives the row position inside its group, the goods id and the group's shop
     * id.
     */
    public interface onDeleteGoodsListener {
        public void onDeleteListener(int position, String goods_id, String shop_id);
    }

    private ShoppingCart reShoppingCart;
    /**
     * Read in getView to choose between the editable plus/minus controls and a read-only count
     * label.
     */
    private boolean isEditModel = true;

    private FinalBitmap finalBitmap = null;
    private onTotalFeeChangeListener listener;
    private onDeleteGoodsListener deleteListener;
    /**
     * The cart's group array, held by reference, so count changes alter the same GoodsGoup and
     * Goods objects the cart holds. Group index i here matches the adapter's groupPosition and the
     * index into groupPriceTvwArray.
     */
    private SparseArray<Object> groups = null;
    /**
     * Summed from the group totals in createView, then reset and recomputed from price times count
     * on every count change. backRedPackage divides by it.
     */
    private float totalFee = 0;
    /**
     * One price label per group, appended in loop order, so entry i is the header label of group
     * i.
     */
    private ArrayList<TextView> groupPriceTvwArray = new ArrayList<TextView>();
    private TextView totalPrice = null;
    /**
     * Stays null until onGoodsCountChanage or getInitProductJson builds it; getJSONProducts
     * returns it as a cache once set.
     */
    private JSONArray goodsJsonArray = null;

    /**
     * Static, so every instance shares it and the most recent createView call decides the currency
     * symbol shown by all of them.
     */
    private static String MONEY_SYMBOL;

    private Context context;

    private OrderLogic orderLogic;
    /**
     * The plus button only increments while the count is below this, so 9999 can become 10000 but
     * 10000 stays put.
     */
    private final int MAX_COUNT = 10000;
    /**
     * When true, each count change is also saved through orderLogic.updateSingleShoppingCart for
     * the changed goods.
     */
    private boolean updateShoppingCartCount = true;

    private final String TAG = "OwnGoodsListView";
    /**
     * Passed to each row's GoodsCountDialog when the row is first inflated, and read by the minus
     * button at click time to decide what happens at count 1.
     */
    private boolean canZero = false;

    public OwnGoodsListView(Context context) {
        super(context);
        this.context = context;
        finalBitmap = new FinalBitmap(context);
        orderLogic = new OrderLogic(context);
    }

    /**
     * Takes effect on the next count change, because onGoodsCountChanage reads the flag each time.
     */
    public void isUpdateShoppingCartCount(boolean useful){
        this.updateShoppingCartCount = useful;
    }

    /**
     * Set this before the rows are inflated, because dialogs that already exist keep the value
     * they were constructed with.
     */
    public void canZero(boolean zero){
        this.canZero = zero;
    }
    /**
     * 创建视图
     * @param shopCart
     * @param isEditModel
     */
    public void createView(ShoppingCart shopCart,boolean isEditModel) {

        // A null cart leaves the view untouched, so totalPrice stays null.
        if (shopCart == null) {
            return;
        }

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        LayoutParams moreOuderlungParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        reShoppingCart = shopCart;
        // The symbol is prefixed to every price this view shows, including later updates.
        MONEY_SYMBOL = UnitUtils.getCurrencySymbol(reShoppingCart.getCurrency());
        this.isEditModel = isEditModel;
        groups = shopCart.getGroupArray();
        GoodsGoup goodsGoup;
        if (groups != null) {
            int len = groups.size();
            if (len > 0) {
                // Groups are visited in key order, and each one is turned into a CusListView whose
                // adapter receives index i as its group position.
                for (int i = 0; i < len; i++) {
                    goodsGoup = (GoodsGoup) groups.get(groups.keyAt(i));

                    LinearLayout headerView = new LinearLayout(context);
                    headerView.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout factoryLyt = new LinearLayout(context);
                    // Weight 1 makes the shop name take the remaining width, which pushes the
                    // group price label to the right edge.
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, WindowUtils.dip2px(40), 1);
                    params.leftMargin = (int) getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_10);
                    params.rightMargin = (int) getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_10);

                    TextView factroyTvw = new TextView(context);
                    factroyTvw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    factroyTvw.setTextColor(getResources().getColor(R.color.black_font_color));
                    factroyTvw.setText(goodsGoup.getShopName());
                    factroyTvw.setSingleLine();
                    factroyTvw.setEllipsize(TextUtils.TruncateAt.END);
                    factroyTvw.setGravity(Gravity.LEFT | Gravity.CENTER);
                    factoryLyt.addView(factroyTvw, params);

                    LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, WindowUtils.dip2px(40));
                    params1.rightMargin = (int) getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_10);

                    TextView factoryPrice = new TextView(context);
                    factoryPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    factoryPrice.setTextColor(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal));
                    factoryPrice.setText(MONEY_SYMBOL + goodsGoup.getGoupTotalFee());
                    factoryPrice.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    // Added in the same order as the groups, so onGoodsCountChanage can find group
                    // i's label at index i.
                    groupPriceTvwArray.add(factoryPrice);
                    factoryLyt.addView(factoryPrice, params1);

                    headerView.addView(factoryLyt);

                    AbsListView.LayoutParams divierParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    TextView divier = new TextView(context);
                    divier.setBackgroundColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_bg_color));
                    divier.setPadding(WindowUtils.dip2px(10), 0, 0, 0);

                    headerView.addView(divier, divierParams);

                    CusListView goodsLvw = new CusListView(context);
                    // Passing false makes the header non-selectable, so it does not react like a
                    // goods row.
                    goodsLvw.addHeaderView(headerView, null, false);

                    View divider = new View(context);
                    divider.setBackgroundColor(getResources().getColor(com.renvenix.golo3.map.R.color.gray_bg_color));
                    AbsListView.LayoutParams viewParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, WindowUtils.dip2px(10));
                    divider.setLayoutParams(viewParams);
                    // A 10dp gray spacer separates one group's list from the next.
                    goodsLvw.addFooterView(divider);

                    // Copies the sparse array's values in key order. Adapter position t is
                    // therefore the t-th key of goodsList, the same order onGoodsCountChanage
                    // walks with keyAt(j), so row positions and loop indexes line up.
                    ArrayList<Object> tempGoods = new ArrayList<Object>();
                    SparseArray<Object> spare = goodsGoup.getGoodsList();
                    for (int t = 0; t < spare.size(); t++) {
                        tempGoods.add(spare.get(spare.keyAt(t)));
                    }

                    GoodsListAdapter adapter = new GoodsListAdapter(tempGoods, i);
                    goodsLvw.setAdapter(adapter);
                    addView(goodsLvw, moreOuderlungParams);

                    // Parses the group's stored total string and adds it, e.g. groups "12.5" and
                    // "7.5" give totalFee 20.
                    totalFee += Float.valueOf(goodsGoup.getGoupTotalFee());
                }

                // The total row is built only when at least one group exists; otherwise totalPrice
                // stays null.
                RelativeLayout totalRlt = new RelativeLayout(context);
                totalPrice = new TextView(context);

                totalRlt.setBackgroundColor(getResources().getColor(R.color.white));
                totalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                totalPrice.setTextColor(getResources().getColor(R.color.black_font_color));
                // Fills the total_str resource with the symbol plus the formatted total; the next
                // line colors only that amount substring.
                String redPacketStr = String.format(context.getResources().getString(R.string.total_str), MONEY_SYMBOL + StringUtils.num2Format.format(totalFee));

                totalPrice.setText(Utils.getColorSpannBuilder(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), redPacketStr, MONEY_SYMBOL + StringUtils.num2Format.format(totalFee)));
                totalPrice.setGravity(Gravity.CENTER_VERTICAL);

                RelativeLayout.LayoutParams totalPriceParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, WindowUtils.dip2px(40));
                totalPriceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                totalPriceParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                totalPriceParams.rightMargin = (int) getResources().getDimension(com.renvenix.golo3.map.R.dimen.dp_10);

                totalRlt.addView(totalPrice, totalPriceParams);

                addView(totalRlt, moreOuderlungParams);
            }
        }
    }


    /**
     * 商品数量变更监听
     * @param countStr 数量
     * @param groupPos 组别位置
     * @param position 当前项的位置
     */
    public void onGoodsCountChanage(String countStr, int groupPos, int position) {
        // Takes the new count as a string together with the group and row it belongs to. Every
        // item in every group is revisited: the item at (groupPos, position) takes the parsed
        // count and every other item keeps its current count. Group totals, the overall total, the
        // line count and the product JSON are all rebuilt from scratch.
        GoodsGoup tempGoodsGroup;
        Goods goods;
        float groupTotalFee = 0;
        Log.d(TAG,"onGoodsCountChanage.......");
        totalFee = 0;

        // A fresh array on each call. Its entries always hold id and count, and hold seller_id
        // only when the goods has a non-empty pub_id.
        goodsJsonArray = new JSONArray();
        int totalcount = 0;
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {

                groupTotalFee = 0;

                tempGoodsGroup = (GoodsGoup) groups.get(groups.keyAt(i));
                SparseArray<Object> goodsList = tempGoodsGroup.getGoodsList();
                JSONObject goodsObj;
                if (goodsList != null) {
                    int size = goodsList.size();
                    for (int j = 0; j < size; j++) {
                        goods = (Goods) goodsList.get(goodsList.keyAt(j));
                        int count;
                        goodsObj = new JSONObject();
                        // Only the one matching cell is changed; all other rows keep their stored
                        // counts.
                        if (position == j && groupPos == i) {
                            // Callers pass strings made from int values, so parsing succeeds; a
                            // non-numeric string would throw NumberFormatException here.
                            count = Integer.parseInt(countStr);
                            goods.setGoodsCount(count);
                            if(updateShoppingCartCount){
                                orderLogic.updateSingleShoppingCart(goods);
                            }
                        } else {
                            count = goods.getGoodsCount();
                        }
                        try {
                            goodsObj.put("id", goods.getId());
                            goodsObj.put("count", count);
                            if (!StringUtils.isEmpty(goods.getPub_id())) {
                                goodsObj.put("seller_id", goods.getPub_id());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        float price = Float.valueOf(goods.getPrice());
                        // Example: count 3 at price "2.50" adds 7.5 to the group total.
                        groupTotalFee += count * price;
                        // Counts line items rather than units, so two goods with counts 3 and 1
                        // give a totalcount of 2.
                        totalcount++;
                        goodsJsonArray.put(goodsObj);
                    }
                    // 更新全部商品价格
                    totalFee += groupTotalFee;
                    // Only the changed group's header label is refreshed, since no other group's
                    // items changed in this call.
                    if (groupPos == i) {
                        groupPriceTvwArray.get(i).setText(MONEY_SYMBOL + StringUtils.num2Format.format(groupTotalFee));
                    }
                    // Stored as a raw float string such as "7.5", not passed through num2Format.
                    // createView later parses this string again.
                    tempGoodsGroup.setGoupTotalFee(String.valueOf(groupTotalFee));
                    tempGoodsGroup.setGoodsList(goodsList);
                }
            }
            // Writes the recomputed totals back into the cart object that getShoppingCart returns.
            reShoppingCart.setGroupArray(groups);
            reShoppingCart.setTotalCount(String.valueOf(totalcount));
            reShoppingCart.setTotalFee(String.valueOf(totalFee));

            int color = context.getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal);

            String allDaysString = String.format(context.getResources().getString(R.string.total_str), MONEY_SYMBOL + StringUtils.num2Format.format(totalFee));

            // Depends on createView having built totalPrice, which it does only when at least one
            // group exists.
            totalPrice.setText(Utils.getColorSpannBuilder(color, allDaysString, MONEY_SYMBOL + StringUtils.num2Format.format(totalFee)));

            // Fired last, so the listener sees an updated cart, updated labels and the new
            // totalFee.
            if (listener != null) {
                listener.onTotalFeeChange(groupPos,position, countStr, totalFee);
            }
        }
    }

    /**
     * Once goodsJsonArray exists it is returned as is and sellerid is ignored; sellerid only
     * matters for the first build through getInitProductJson.
     */
    public String getJSONProducts(String sellerid) {
        return goodsJsonArray != null ? goodsJsonArray.toString() : this.getInitProductJson(sellerid);
    }

    /**
     * Builds the product JSON from the current counts, using valueAt, which has the same order as
     * keyAt. Each entry's seller_id is sellerid when that is non-empty, otherwise the goods' own
     * pub_id. The result is cached in goodsJsonArray. Returns null when groups is null. If an
     * exception stops the loop, the cache is not replaced, so the previous array, or null, is
     * returned.
     */
    public String getInitProductJson(String sellerid) {
        String products = null;
        try {
            GoodsGoup goodsGoup;
            Goods goods;
            JSONObject goodsObj;
            JSONArray productArray = new JSONArray();

            if (groups == null) {
                return products;
            }

            int groupCount = groups.size();
            for (int i = 0; i < groupCount; i++) {
                goodsGoup = (GoodsGoup) groups.valueAt(i);
                SparseArray<Object> goodsList = goodsGoup.getGoodsList();

                if (goodsList != null) {
                    int goodsListSize = goodsList.size();
                    for (int j = 0; j < goodsListSize; j++) {
                        goods = (Goods) goodsList.valueAt(j);
                        goodsObj = new JSONObject();
                        goodsObj.put("id", goods.getId());
                        if (StringUtils.isEmpty(sellerid)) {
                            goodsObj.put("seller_id", goods.getPub_id());
                        } else {
                            goodsObj.put("seller_id", sellerid);
                        }
                        goodsObj.put("count", goods.getGoodsCount());
                        productArray.put(goodsObj);
                    }
                }
            }

            goodsJsonArray = productArray;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (goodsJsonArray != null) {
            products = goodsJsonArray.toString();
        }

        return products;

    }

    /**
     * 返回总价
     */
    public String getTotalFee() {
        // Formatted with num2Format, unlike the raw float string stored in the cart.
        return StringUtils.num2Format.format(totalFee);
    }

    /**
     * 返回购物车对象
     */
    public ShoppingCart getShoppingCart() {
        return reShoppingCart;
    }

    /**
     * For each item, adds rebate percent times price times count, scaled by total divided by
     * totalFee. Example: rebate 10, price "50", count 2, total 80 and totalFee 100 give 0.1 * 50 *
     * 2 * 0.8 = 8. A totalFee of 0 makes the float division produce Infinity or NaN instead of
     * throwing.
     */
    public float backRedPackage(float total) {
        float redPackage = 0;
        int groupCount = 0;
        GoodsGoup goup;
        Goods good;
        if (groups == null) {
            return 0;
        }

        groupCount = groups.size();

        for (int i = 0; i < groupCount; i++) {
            goup = (GoodsGoup) groups.valueAt(i);
            SparseArray<Object> tempGoodsList = goup.getGoodsList();
            if (tempGoodsList != null) {
                for (int t = 0; t < tempGoodsList.size(); t++) {
                    good = (Goods) tempGoodsList.get(tempGoodsList.keyAt(t));
                    redPackage += (good.getRebate() / 100f) * Float.valueOf(good.getPrice()) * good.getGoodsCount() * (total / totalFee);
                }
            }
        }
        return redPackage;
    }

    /**
     * Adds up, per item, the amount a red packet may cover, according to the goods' hongbao limit:
     * a limit of 0 adds nothing, -1 adds the full line price of count times price, and any other
     * value adds count times limit, e.g. limit 5 with count 3 adds 15.
     */
    public float canusHongbaoSum() {
        float canusHongbaoSum = 0;
        int groupCount = 0;
        GoodsGoup goup;
        Goods good;
        if (groups == null) {
            return 0;
        }
        groupCount = groups.size();

        for (int i = 0; i < groupCount; i++) {
            goup = (GoodsGoup) groups.valueAt(i);
            SparseArray<Object> tempGoodsList = goup.getGoodsList();
            if (tempGoodsList != null) {
                for (int t = 0; t < tempGoodsList.size(); t++) {
                    good = (Goods) tempGoodsList.get(tempGoodsList.keyAt(t));
                    try {
                        float limit = Float.valueOf(good.getHongbaoLimit());
                        if(limit == 0){
                            //不可用
                            canusHongbaoSum += 0;
                        } else if(limit == -1){
                            //可用金额最多 全部
                            canusHongbaoSum += good.getGoodsCount() * Float.valueOf(good.getPrice());
                        }else{
                            //可用金额，最多limit
                            canusHongbaoSum += good.getGoodsCount() * limit;
                        }
                    } catch (Exception e) {
                        // A limit or price that fails to parse skips only that item; the sum keeps
                        // going with the rest.
                        e.printStackTrace();
                    }
                }
            }
        }
        return canusHongbaoSum;
    }

    public void setOnTotalFeeChangeListener(onTotalFeeChangeListener listener) {
        this.listener = listener;
    }

    public void setOnDeleteListener(onDeleteGoodsListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Row view holder stored as the convertView tag, so a recycled row reuses its child views and
     * its count dialog.
     */
    public class OwnGoodsHolder {
        public TextView goodsName;
        public TextView goodsPrice;
        public ImageView goodImg;
        public LinearLayout goodsCountTxtLyt;
        public TextView goodsCountTvw;
        public LinearLayout goodsCountEditLyt;
        public EditText goodsCountEdit;
        public TextView goodsCountPlusImg;
        public TextView goodsCountMinusImg;
        public LinearLayout goodsDescLyt;
        public GoodsCountDialog countDialog;
        public TextView redPaketTvw;
        public boolean isplusorminus = false;
    }

    /**
     * Adapter for one group's list. groupPosition is that group's index in groups, and it is
     * passed back into onGoodsCountChanage and used to look up the group's shop id.
     */
    private class GoodsListAdapter extends BaseAdapter {

        private ArrayList<Object> goodsList = null;

        private int groupPosition = 0;

        /**
         * Replaced by a new NormalDialog each time the minus button is pressed at count 1 while
         * canZero is set.
         */
        private NormalDialog dialogDel = null;

        public GoodsListAdapter(ArrayList<Object> goodsList, int groupPos) {
            this.goodsList = goodsList;
            this.groupPosition = groupPos;

        }

        @Override
        public int getCount() {

            return goodsList != null ? goodsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return goodsList != null ? goodsList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final OwnGoodsHolder holoder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.own_goods_list_item, parent, false);
                holoder = new OwnGoodsHolder();
                holoder.goodImg = (ImageView) convertView.findViewById(R.id.own_goods_img);
                holoder.goodsName = (TextView) convertView.findViewById(R.id.own_goods_name);
                holoder.goodsPrice = (TextView) convertView.findViewById(R.id.own_goods_price);
                holoder.goodsCountTxtLyt = (LinearLayout) convertView.findViewById(R.id.own_goods_txt_count_lyt);
                holoder.goodsCountTvw = (TextView) convertView.findViewById(R.id.own_goods_txt_count_tvw);
                holoder.goodsCountEditLyt = (LinearLayout) convertView.findViewById(R.id.own_goods_edit_count_lty);
                holoder.goodsCountEdit = (EditText) convertView.findViewById(R.id.goods_count_edit);
                holoder.goodsCountPlusImg = (TextView) convertView.findViewById(R.id.goods_count_plus_img);
                holoder.goodsCountMinusImg = (TextView) convertView.findViewById(R.id.goods_count_minus_img);
                holoder.redPaketTvw = (TextView) convertView.findViewById(R.id.red_packet_tvw);
                // The dialog is built with the position of the row it was first inflated for, and
                // is kept when the view is recycled. Its click listener is set again on every
                // bind, so confirmClick uses the current row.
                holoder.countDialog = new GoodsCountDialog(context, position,OwnGoodsListView.this.canZero);
                convertView.setTag(holoder);
            } else {
                holoder = (OwnGoodsHolder) convertView.getTag();
            }
            // Position indexes the list copied in createView, so it matches j in
            // onGoodsCountChanage.
            final Goods goods = (Goods) goodsList.get(position);
            if (goods != null) {

                if (!StringUtils.isEmpty(goods.getImg_url())) {
                    finalBitmap.display(holoder.goodImg, goods.getImg_url(), context.getResources().getDrawable(R.drawable.golo_other_default_image),
                            context.getResources().getDrawable(R.drawable.golo_other_default_image));
                } else {
                    finalBitmap.display(holoder.goodImg, goods.getImg_url(), context.getResources().getDrawable(R.drawable.golo_other_default_image),
                            context.getResources().getDrawable(R.drawable.golo_other_default_image));
                }
                holoder.goodsName.setText(goods.getName());
                final int goodsCount = goods.getGoodsCount();
                float unitPrice = Float.valueOf(goods.getPrice());
                holoder.goodsPrice.setText(MONEY_SYMBOL + StringUtils.num2Format.format(unitPrice));
                if (isEditModel) {
                    holoder.goodsCountEditLyt.setVisibility(View.VISIBLE);
                    holoder.goodsCountTxtLyt.setVisibility(View.GONE);
                    holoder.goodsCountEdit.setText(String.valueOf(goodsCount));
                    final EditText cEdit = holoder.goodsCountEdit;
                    // 数量修改对话框
                    final GoodsCountDialog dialog = holoder.countDialog;
                    // Turning off focus stops direct typing; a tap goes to the click listener
                    // below, which opens the count dialog instead.
                    holoder.goodsCountEdit.setFocusable(false);
                    holoder.goodsCountPlusImg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Clicks for which Utils.isTooWorryClick() returns true are ignored.
                            if (!Utils.isTooWorryClick()) {
                                String countStr = cEdit.getText().toString();
                                // An empty field is treated as 1, so the first plus press shows 2.
                                if (StringUtils.isEmpty(countStr)) {
                                    countStr = "1";
                                }
                                long countInt = Long.parseLong(countStr);
                                if (countInt < MAX_COUNT) {
                                    countStr = String.valueOf(countInt + 1);
                                    cEdit.setText(countStr);
                                    // Keeps the cursor after the last digit once the text has been
                                    // replaced.
                                    cEdit.setSelection(cEdit.getEditableText().length());
                                    onGoodsCountChanage(countStr, groupPosition, position);
                                }
                            }
                        }
                    });
                    holoder.goodsCountMinusImg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (!Utils.isTooWorryClick()) {
                                String countStr = cEdit.getText().toString();
                                // At count 1 the minus button either does nothing, when canZero is
                                // off, or builds a confirm dialog whose right button notifies
                                // deleteListener, when canZero is on. The count is left unchanged
                                // in both cases.
                                if (!canZero) {
                                    if ("1".equals(countStr)) {
                                        return;
                                    }
                                } else if ("1".equals(countStr)) {
                                    dialogDel = new NormalDialog(context,getResources().getString(R.string.tips_title),
                                            getResources().getString(R.string.shopping_cart_dele_mess),
                                            getResources().getString(R.string.gre_cancel), getResources().getString(R.string.confirm));
                                    dialogDel.setClickItemListen(new NormalDialog.OnClickItemListen() {
                                        @Override
                                        public void rightClick() {
                                            dialogDel.dismiss();
                                            // Looks up the group by index through keyAt to get the
                                            // shop id that the delete listener needs.
                                            GoodsGoup g = (GoodsGoup) groups.get(groups.keyAt(groupPosition));
                                            if (deleteListener != null) {
                                                deleteListener.onDeleteListener(position,goods.getId(), g.getShopId());
                                            }
                                        }
                                        @Override
                                        public void leftClick() {
                                            dialogDel.dismiss();
                                        }
                                    });
                                    return;
                                }
                                // A count of 0 or less is set to 1, and anything else drops by
                                // one, e.g. "5" becomes "4" and "0" becomes "1".
                                int countInt = Integer.parseInt(countStr);
                                if(countInt <= 0){
                                    countInt = 1;
                                }else{
                                    countInt = countInt - 1;
                                }
                                countStr = String.valueOf(countInt);
                                cEdit.setText(countStr);
                                cEdit.setSelection(cEdit.getEditableText().length());
                                onGoodsCountChanage(countStr, groupPosition, position);
                            }
                        }
                    });

                    holoder.goodsCountEdit.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            EditText edit = (EditText) v;
                            int countInt = 0;
                            // An empty field opens the dialog at 0.
                            if (!StringUtils.isEmpty(edit.getText().toString())) {
                                countInt = Integer.parseInt(edit.getText().toString());
                            }
                            dialog.show(countInt);
                        }
                    });

                    // Set again on each bind, so the callback always refers to the goods and
                    // position now shown in this row.
                    holoder.countDialog.setClickItemListen(new GoodsCountDialog.OnClickItemListen() {

                        @Override
                        public void confirmClick(int countInt) {
                            // A confirmed 0 is sent to deleteListener and does not change the
                            // count; any other value updates the field and recomputes the totals.
                            if(countInt == 0){
                                GoodsGoup g = (GoodsGoup) groups.get(groups.keyAt(groupPosition));
                                if (deleteListener != null) {
                                    deleteListener.onDeleteListener(position,goods.getId(), g.getShopId());
                                }
                            }else{
                                cEdit.setText(String.valueOf(countInt));
                                onGoodsCountChanage(String.valueOf(countInt), groupPosition, position);
                            }

                        }

                        @Override
                        public void cancelClick(int countInt) {

                        }
                    });
                } else {
                    // Read-only mode hides the controls and shows the pay_order_sum text followed
                    // by the stored count.
                    holoder.goodsCountEditLyt.setVisibility(View.GONE);
                    holoder.goodsCountTxtLyt.setVisibility(View.VISIBLE);
                    holoder.goodsCountTvw.setText(getResources().getString(R.string.pay_order_sum) + goods.getGoodsCount());
                }
            }
            return convertView;
        }
    }
}
