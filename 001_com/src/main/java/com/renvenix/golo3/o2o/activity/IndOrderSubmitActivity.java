/*
 * Shows the order-submission page for one seller's goods. It takes a ShoppingCart from the
 * starting intent, lists it in an OwnGoodsListView, lets the user spend red packets against the
 * total, and sends the order with contact details. Loading runs in a fixed order: the
 * currency-to-packet ratio is fetched first, its callback asks OrderLogic for the red-packet
 * balance, and the balance answer (event 3 on listener) sets the usable-packet limit and enables
 * the input. Every edit of the packet field and every quantity change in the goods list ends in
 * needPaySum, which recomputes the amount to pay and the packet reward row. Submitting validates
 * the form and calls OrderLogic.submitOrder; an OrderBean result on event 4 opens the order detail
 * page when nothing is left to pay, and the pay page otherwise.
 */
package com.renvenix.golo3.o2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.GoloApplication;
import com.renvenix.golo3.business.o2o.logic.OrderLogic;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.dao.ShoppingCartDao;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.RedPacketExchangeResult;
import com.renvenix.golo3.interfaces.o2o.model.OrderBean;
import com.renvenix.golo3.interfaces.o2o.model.ShoppingCart;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.GoloActivityManager;
import com.renvenix.golo3.tools.GoloLog;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.Utils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.view.OwnGoodsListView;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;

/**
 * Name: 个买订单提交页面 <br>
 */
public class IndOrderSubmitActivity extends BaseActivity implements OwnGoodsListView.onTotalFeeChangeListener {

    /**
     * Either an instance obtained from Singlton or one created in onCreate; the listener
     * registration there and the removal in onDestroy must stay paired on this same object.
     */
    private OrderLogic logic;
    private TextView backPriceValueTvw, needPayValueTvw;
    private EditText usePackEdt;
    private RelativeLayout backPriceRlt, availPackRlt;
    private LinearLayout customerLyt;
    private EditText cusName, cusAddress, cusPhone, commentEdt;
    private Button submitBtn;
    private TextView goodsNameTextView;
    private TextView unitPriceTvw;
    private TextView minusTvw;
    private TextView pulsTvw;
    private TextView availPacktTitleTvw;
    private RelativeLayout goodsCountRlt;
    private TextView goodsPriceTextView;
    private RelativeLayout unitPriceRlt;
    // 可用红包
    private int mineRedPackSum;
    // 加油人民币兑换红包比例
    private double currencyHongbao = 1.61;
    // 需要支付的金额
    private float needPaySum;

    /**
     * Owns the goods rows and their running total; getTotalFee, canusHongbaoSum and backRedPackage
     * on it supply every amount shown on this page.
     */
    private OwnGoodsListView goodsListView = null;
    /**
     * True when the page was opened from the shopping cart; then submitting adds sumbit_cart=1 and
     * a successful order clears the local cart table.
     */
    private boolean isShoppincartIntent = false;

    /**
     * Stays null when the intent has no currency extra, and is still passed to
     * UnitUtils.getCurrencySymbol and to the ratio request.
     */
    private String currency;
    private String MONEY_SYMBOL;
    /**
     * Passed to getJSONProducts when the cart parameter of the order is built.
     */
    private String sellerId;

    private ShoppingCart shoppingcart;
    private TextView canUseHongbao;
    /**
     * Most packets that may be spent on this order, set when the balance arrives to
     * canusHongbaoSum / currencyHongbao * 100, truncated. It is 0 until then, and the input
     * watcher treats 0 or -1 as having no separate limit.
     */
    private int hongbaolimit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((logic = Singlton.getInstance(OrderLogic.class)) == null) {
            logic = new OrderLogic(context);
        }

        // Subscribes listener to events 3 (red-packet balance) and 4 (order result), the two ids
        // its switch handles.
        logic.addListener(listener, new int[] { 3, 4 });

        Intent intent = getIntent();
        shoppingcart = intent.getParcelableExtra("shoppingcart");
        if (intent.hasExtra("currency")) {
            this.currency = intent.getStringExtra("currency");
        }
        MONEY_SYMBOL = UnitUtils.getCurrencySymbol(currency);
        if (intent.hasExtra("sellerId")) {
            sellerId = intent.getStringExtra("sellerId");
        }
        isShoppincartIntent = intent.getBooleanExtra("isShoppincartIntent", false);
        // Without a cart nothing can be shown or submitted, so the page closes after a toast and
        // neither the views nor any request are set up.
        if (shoppingcart == null) {
            Toast.makeText(getApplicationContext(), R.string.business_get_busi_info_failed, Toast.LENGTH_SHORT).show();
            GoloActivityManager.create().finishActivity(this);
        } else {
            // initUI must run before doGetData because the network callbacks write into the views
            // and the goodsListView created there.
            initUI();
            doGetData();
        }
    }

    private void initUI() {
        // The single right-hand title icon arrives as index 0 in rightClick, which submits the
        // same way as the bottom button.
        initView(R.string.order_sumbit_title, R.layout.o2o_ind_order_sumbit_layout, new int[] { com.renvenix.golo3.map.R.drawable.titlebar_sure_icon });
        backPriceRlt = (RelativeLayout) findViewById(R.id.back_price_rlt);
        availPackRlt = (RelativeLayout) findViewById(R.id.red_packet_use_lyt);
        availPacktTitleTvw = (TextView) findViewById(R.id.red_packet_use_title);
        needPayValueTvw = (TextView) findViewById(R.id.need_pay_price);
        backPriceValueTvw = (TextView) findViewById(R.id.back_price_price);
        usePackEdt = (EditText) findViewById(R.id.red_packet_use_edit);
        canUseHongbao = (TextView)findViewById(R.id.can_use_hongbao_price);
        findViewById(R.id.can_use_hongbao_limit_ryt).setVisibility(View.VISIBLE);
        customerLyt = (LinearLayout) findViewById(R.id.order_customer_info_lyt);
        cusName = (EditText) findViewById(R.id.order_customer_name_edt);
        cusAddress = (EditText) findViewById(R.id.order_customer_address_edt);
        cusPhone = (EditText) findViewById(R.id.order_customer_phone_edt);
        commentEdt = (EditText) findViewById(R.id.order_comment_edit);
        submitBtn = (Button) findViewById(R.id.o2o_order_submit_btn);
        submitBtn.setOnClickListener(this);
        goodsListView = new OwnGoodsListView(context);
        goodsListView.canZero(false);
        goodsListView.createView(shoppingcart, true);
        goodsListView.setOnTotalFeeChangeListener(this);
        LinearLayout shoppingCartLayout = ((LinearLayout) findViewById(R.id.o2o_order_shopping_cart_lyt));
        shoppingCartLayout.setVisibility(View.VISIBLE);
        shoppingCartLayout.addView(goodsListView);
        goodsListView.isUpdateShoppingCartCount(isShoppincartIntent);

        // Keeps the packet field a number with at most two decimals and no leading zeros, then
        // clamps it by the limit, the balance and the order total. Each setText inside the watcher
        // fires the watcher again on the new text, so every correction is itself re-checked before
        // the outer call continues.
        usePackEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后最多保留两位
                if(s.toString().contains(".")){
                    // The number of digits after the point is length - 1 - index of the point. For
                    // "1.234" that is 5 - 1 - 1 = 3, so the text is cut to subSequence(0, 4) =
                    // "1.23" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        usePackEdt.setText(s);
                        usePackEdt.setSelection(s.length());
                    }
                }
                // 第一个是.
                if (s.toString().trim().substring(0).equals(".")) {
                    // Text that is only "." becomes "0.", with the cursor placed after the point
                    // at position 2.
                    s = "0" + s;
                    usePackEdt.setText(s);
                    usePackEdt.setSelection(2);
                }
                // 第一个是0，且长度大于1， 且第二位不是.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // A leading zero followed by a digit, such as "05", is cut back to "0"; "0.5"
                    // passes because its second character is the point.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        usePackEdt.setText(s.subSequence(0, 1));
                        usePackEdt.setSelection(1);
                    }
                }
            }
        
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
            }
        
            @Override
            public void afterTextChanged(Editable s) {
        
                // Reads the field again instead of using s, since onTextChanged may already have
                // replaced the text.
                Editable text = usePackEdt.getEditableText();
                if (text != null) {
                    String txt = text.toString();
                    if (txt.trim().length() > 0) {
                        float inputPrice = 0.0f;
                        try {
                            // Unparsable text leaves inputPrice at 0, which passes every check
                            // below.
                            inputPrice = Float.valueOf(txt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With a limit of 0 or -1 (0 also before the balance arrives), only the
                        // order total caps the input. Packets are worth inputPrice / 100 *
                        // currencyHongbao: with ratio 1.61 and a total of 10.00, 1000 packets are
                        // worth 16.10, so the field is reset to (int)(10 / 1.61 * 100) = 621.
                        if (hongbaolimit == 0 || hongbaolimit == -1) {
                            // 输入的红包金额大于了所有商品的总价钱
                            float totalPrice = Utils.parserString2Number(goodsListView.getTotalFee(), Float.class);
                            if (inputPrice / 100 * currencyHongbao > totalPrice) {
                                usePackEdt.setText(String.valueOf((int) (totalPrice / currencyHongbao * 100)));
                                usePackEdt.setSelection(usePackEdt.getEditableText().length());
                                Toast.makeText(context, R.string.hongbao_over_sum, Toast.LENGTH_SHORT).show();
                                // The explicit needPaySum and return skip the balance checks for
                                // this pass; the setText above has already re-run the watcher on
                                // the clamped value.
                                needPaySum();
                                return;
                            }
                        } else {
                            // 输入的加油币金额大于了所能使用的金额
                            if (inputPrice > hongbaolimit) {
                                // A typed amount above the limit is replaced by the limit itself,
                                // e.g. 500 with a limit of 310 becomes "310".
                                usePackEdt.setText(String.valueOf(hongbaolimit));
                                usePackEdt.setSelection(usePackEdt.getEditableText().length());
                                Toast.makeText(context, getString(R.string.hongbao_use_over_limit), Toast.LENGTH_SHORT).show();
                                needPaySum();
                                return;
                            }
                        }
                        // 输入的加油币金额大于了所拥有的金额
                        if (inputPrice <= mineRedPackSum) {
                            // 输入的红包金额大于了所有商品的总价钱
                            float totalPrice = Utils.parserString2Number(goodsListView.getTotalFee(), Float.class);
                            // Within the balance, the total check is repeated so that a limit
                            // larger than the order value cannot drive the payment below zero.
                            if (inputPrice / 100 * currencyHongbao > totalPrice) {
                                usePackEdt.setText(String.valueOf((int) (totalPrice / currencyHongbao * 100)));
                                usePackEdt.setSelection(usePackEdt.getEditableText().length());
                                Toast.makeText(context, R.string.hongbao_over_sum, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Above the balance, the field falls back to the whole balance, which
                            // the re-entered watcher then checks against the total.
                            usePackEdt.setText(String.valueOf(mineRedPackSum));
                            usePackEdt.setSelection(usePackEdt.getEditableText().length());
                            Toast.makeText(context, R.string.sum_over_hongbao, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Reached after passes with no correction and after corrections in the balance
                // branch, so the pay amount is updated from whatever text the field ends with.
                needPaySum();
            }
        });
    }

    private void doGetData() {
        // The dialog shown here is dismissed by listener on any event, or right away when there is
        // no network.
        GoloProgressDialog.showProgressDialog(this, com.renvenix.golo3.map.R.string.string_loading);
        if (!Utils.isNetworkAccessiable(GoloApplication.context)) {
            GoloProgressDialog.dismissProgressDialog(this);
            Toast.makeText(getApplicationContext(), getString(R.string.network_ineffective), Toast.LENGTH_SHORT).show();
            // Without a network the page closes, since neither the ratio nor the balance can be
            // fetched.
            GoloActivityManager.create().finishActivity(this);
        } else {
            // 进行兑换
            RedEnvelopesInterfaces redEnvelopeInter = new RedEnvelopesInterfaces(IndOrderSubmitActivity.this);
            // The ratio is asked for per 100 red packets, matching the /100 and *100 in the
            // conversions on this page. The default ratio stays in use when no answer comes; the
            // balance (and the limit it sets) is asked for once the ratio is answered.
            redEnvelopeInter.exchangeRedPacketByCurrency(100, currency, new HttpResponseEntityCallBack<RedPacketExchangeResult>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, RedPacketExchangeResult result) {
                    if (code == 0 && result != null && result.getData() != null) {
                        currencyHongbao = result.getData().getEquivalence();
                    }
                    // 获取红包
                    logic.getMyRedPackSum();
                }
            });
        }
    }

    // 计算需要支付的金额
    private void needPaySum() {
        // An empty field counts as zero packets.
        String redPackUsed = usePackEdt.getText().toString();
        if (StringUtils.isEmpty(redPackUsed)) {
            redPackUsed = 0 + "";
        }
        float usePackEdtFloat = Float.valueOf(redPackUsed);
        // getTotalFee is parsed with Float.valueOf here, so it must be a plain number string.
        float cTotalFee = Float.valueOf(goodsListView.getTotalFee());
        // Converts packets to money with the same per-100 ratio: 250 packets at 1.61 give 4.025.
        usePackEdtFloat = (float) (usePackEdtFloat / 100 * currencyHongbao);
        // Continuing the example, a total of 10.00 minus 4.025 leaves 5.975 to pay.
        if (cTotalFee >= usePackEdtFloat){
            needPaySum = cTotalFee - usePackEdtFloat;
        } else {
            // When the packets are worth more than the total, the payment is zero and the field is
            // rewritten to the largest packet count the total covers, which re-enters the
            // TextWatcher.
            needPaySum = 0;
            usePackEdt.setText(String.valueOf((int) (cTotalFee / currencyHongbao * 100)));
        }
        // The order_price format carries a "$" placeholder that is swapped for the currency
        // symbol.
        needPayValueTvw.setText(String.format(getString(R.string.order_price), StringUtils.num2Format.format(needPaySum)).replace("$", MONEY_SYMBOL));
        // backRedPackage gives the reward for the amount actually paid; a positive value shows the
        // reward row and its divider, with the value truncated to an integer and no currency sign.
        float needPayHongbao = goodsListView.backRedPackage(needPaySum);
        if (needPayHongbao > 0) {
            backPriceRlt.setVisibility(View.VISIBLE);
            findViewById(R.id.needpay_diver).setVisibility(View.VISIBLE);
            int goldNum = (int) needPayHongbao;
            backPriceValueTvw.setText(String.format(getString(R.string.order_price), goldNum).replace("$", ""));
        } else {
            backPriceRlt.setVisibility(View.GONE);
            findViewById(R.id.needpay_diver).setVisibility(View.GONE);
        }
    }

    private final PropertyListener listener = new PropertyListener() {
        @Override
        public void onMessageReceive(Object sender, int eventID, Object... args) {
            // The dialog from doGetData is closed on every event, before the arguments are
            // checked.
            GoloProgressDialog.dismissProgressDialog(context);
            // Both handled events carry a state code in args[0] and their payload or error in
            // args[1].
            if (args == null || args.length <= 0) {
                return;
            }
            String stateCode = String.valueOf(args[0]);
            switch (eventID) {
            case 3:
                if ("succ".equals(stateCode)) {
                    String result = String.valueOf(args[1]);
                    try {
                        if (result != null) {
                            // The balance arrives as text and its fraction is dropped, so "12.8"
                            // becomes 12 packets.
                            float redPackSum = Float.valueOf(result);
                            mineRedPackSum = (int) redPackSum;
                            String redPacketStr = getString(R.string.used_hongbao_str, mineRedPackSum);
                            // Highlights the balance number inside the title text in yellow.
                            availPacktTitleTvw.setText(Utils.getColorSpannBuilder(getResources().getColor(com.renvenix.golo3.map.R.color.yellow_normal), redPacketStr, String.valueOf(mineRedPackSum)));
                            
                            
                            // For example, a canusHongbaoSum of 5.00 at ratio 1.61 gives
                            // (int)(310.56) = 310 packets.
                            hongbaolimit = (int) ((goodsListView.canusHongbaoSum() / currencyHongbao) * 100);
                            // A zero limit locks the field and shows the not-payable text;
                            // otherwise the field is enabled only when the user has packets to
                            // spend.
                            if (hongbaolimit == 0) {
                                usePackEdt.setEnabled(false);
                                canUseHongbao.setText(getString(R.string.hong_bao_limit_not_pay));
                            } else {
                                canUseHongbao.setText(String.valueOf(hongbaolimit));
                                if (mineRedPackSum > 0) {
                                    usePackEdt.setEnabled(true);
                                } else {
                                    usePackEdt.setEnabled(false);
                                }
                            }
                            // Recomputes once the ratio, the limit and the balance are all known.
                            needPaySum();
                        } else {
                            GoloLog.e("getMyRedPackSum() failed null");
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, leaving the balance, the limit and the
                        // field state as they were.
                        e.printStackTrace();
                    }
                } else {
                    GoloLog.e("getMyRedPackSum() failed stateCode=" + stateCode);
                }
                break;
            case 4:
            {
                if ("succ".equals(stateCode)) {
                    OrderBean order = (OrderBean) args[1];
                    if (order != null) {
                        if (isShoppincartIntent) {
                            // Only orders started from the cart clear the local cart table.
                            ShoppingCartDao cartDao = new ShoppingCartDao(context);
                            cartDao.removeShoppCart();
                        }
                        
                        // needPaySum holds the last value computed by needPaySum(), exactly 0 when
                        // the packets cover the whole total. In that case no payment step is shown
                        // and the detail page opens with intentType 1.
                        if (needPaySum == 0) {
                            // 支付红包等于商品的全价
                            Intent intent = new Intent(IndOrderSubmitActivity.this, IndOrderDetailActivity.class);
                            intent.putExtra("intentType", 1);
                            intent.putExtra("orderId", order.getId());
                            startActivity(intent);
                            GoloActivityManager.create().finishActivity(IndOrderSubmitActivity.this);
                        } else {
                            Bundle bundle = new Bundle();
                            // The pay page receives the order with the balance and the packets
                            // used; the used amount falls back to 0 when the field cannot be
                            // parsed.
                            order.setMyHongbaoAmount(mineRedPackSum);
                            float usedHongbaoAmount = 0;
                            try {
                                usedHongbaoAmount = Float.valueOf(usePackEdt.getText().toString());
                            } catch (Exception e) {
                            }
                            order.setUsedHongbaoAmount((int) usedHongbaoAmount);
                            bundle.putParcelable("order_bean", order);
                            showActivity(context, IndOrderPayActivity.class, bundle);
                            // Both success outcomes finish this page after opening the next one.
                            GoloActivityManager.create().finishActivity(context);
                        }
                        
                        
                    }// end if (order != null)
                } else {
                    // On failure, args[1] is shown as the error code in the toast.
                    String errcode = String.valueOf(args[1]);
                    Toast.makeText(IndOrderSubmitActivity.this, String.format(getString(R.string.business_submit_order_failed), errcode), Toast.LENGTH_SHORT).show();
                }
                break;
                
            }
            default:
                break;
            }
        }
    };

    @Override
    public void onTotalFeeChange(int groupPostion, int postion, String goodsCount, float totalFee) {
        // A quantity change recomputes only the pay amount; hongbaolimit keeps the value set when
        // the balance arrived.
        needPaySum();
    }

    private void submitIndGoods() {
        // Fields are checked in the order name, phone, address; the first empty one stops
        // submission with its own toast.
        String cusNameTxt = cusName.getText().toString();
        if (StringUtils.isEmpty(cusNameTxt)) {
            Toast.makeText(context, getString(R.string.fill_messrs), Toast.LENGTH_SHORT).show();
        } else {
            String cusPhoneTxt = cusPhone.getText().toString();
            if (StringUtils.isEmpty(cusPhoneTxt)) {
                Toast.makeText(context, getString(R.string.fill_shipping_phone), Toast.LENGTH_SHORT).show();
            } else {
                String cusAddressTxt = cusAddress.getText().toString();
                if (StringUtils.isEmpty(cusAddressTxt)) {
                    Toast.makeText(context, getString(R.string.fill_shipping_address), Toast.LENGTH_SHORT).show();
                } else {
                    
                    float  price = 0.0f;      
                    try {
                        // Empty or unparsable text counts as 0 packets here.
                        price = Float.valueOf(usePackEdt.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Also blocks any positive amount when the limit is 0, matching the locked
                    // field.
                    if (price > hongbaolimit) {
                        Toast.makeText(context, getString(R.string.hongbao_use_over_limit), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    String usedhongbao = usePackEdt.getText().toString();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("cart", goodsListView.getJSONProducts(sellerId));
                    if (!StringUtils.isEmpty(usedhongbao)) {
                        // The packet amount is sent exactly as typed and is left out when the
                        // field is empty.
                        params.put("hongbao", usedhongbao);
                    }
                    params.put("address", cusAddressTxt);
                    params.put("phone", cusPhoneTxt);
                    params.put("contact_name", cusNameTxt);
                    String comment = commentEdt.getText().toString();
                    if (!StringUtils.isEmpty(comment)) {
                        params.put("comment", comment);
                    }
                    if (isShoppincartIntent) {
                        // Marks orders started from the shopping cart.
                        params.put("sumbit_cart", "1");
                    }
                    logic.submitOrder(params);
                }
            }
        }
    }

    @Override
    protected void rightClick(int index) {
        switch (index) {
        case 0:
            // Both submit paths go through Utils.isTooWorryClick and call submitIndGoods only when
            // it returns false.
            if (!Utils.isTooWorryClick()) {
                submitIndGoods();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.o2o_order_submit_btn:
            if (!Utils.isTooWorryClick()) {
                submitIndGoods();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes outstanding requests and detaches listener, so an OrderLogic shared through
        // Singlton no longer calls back into this finished activity.
        if (logic != null) {
            logic.closeRequest();
            logic.removeListener(listener);
        }
    }

}
