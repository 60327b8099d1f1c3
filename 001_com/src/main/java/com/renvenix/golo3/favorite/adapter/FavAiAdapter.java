/*
 * Backs a list of saved favorites of seven kinds, each drawn with its own layout. getItemViewType
 * maps the trimmed type string of each FavorParent to a view-type code. getView inflates the
 * layout for that code once, caches its views in a ViewHolder subclass kept as the row's tag, and
 * then binds that kind's payload. Remote images for every row load through one shared FinalBitmap.
 * The host passes pause and resume through onPause and onResume, and clear() releases the loader
 * and empties the list.
 */
package com.renvenix.golo3.favorite.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.favorite.FavoriteLogic;
import com.renvenix.golo3.interfaces.event.model.EventInfo;
import com.renvenix.golo3.interfaces.event.model.Posts;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavPath;
import com.renvenix.golo3.interfaces.favorite.model.favorite.FavorParent;
import com.renvenix.golo3.interfaces.favorite.model.report.ReportItem;
import com.renvenix.golo3.interfaces.o2o.model.BusinessBean;
import com.renvenix.golo3.interfaces.o2o.model.Goods;
import com.renvenix.golo3.interfaces.o2o.model.orderdetail.OrderDetailBean;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.SharePreferenceUtils;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "SimpleDateFormat", "ViewHolder", "InflateParams" })
public class FavAiAdapter extends BaseAdapter {

    private Context mContext;
    // The backing list is never null after construction, because setFavorParentList swaps a null
    // argument for an empty list.
    private List<FavorParent> favorParentsList;
    private LayoutInflater mInflater;
    // One image loader is shared by every row. clear() sets it to null, and after that onPause and
    // onResume skip it.
    private FinalBitmap bitmapUtils;
    // These are the view-type codes returned by getItemViewType. Code 0 is kept for unknown types,
    // so codes 0 to 7 give the eight types counted in getViewTypeCount.
    private static final int TYPE_REPORT = 1;// 检测报告type：
    private static final int TYPE_TRAVEL = 2;
    private static final int TYPE_PRODUCT = 3;
    private static final int TYPE_ORDER = 4;
    private static final int TYPE_EVENT = 5;// 活动
    private static final int TYPE_SHANGPIN = 6;//新商品
    private static final int TYPE_POSTS = 7;//新论坛

    // Builds the inflater and image loader from the given context. A null list becomes an empty
    // list, so getCount returns 0 instead of failing.
    public FavAiAdapter(Context mContext, List<FavorParent> favorParentsList) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        setFavorParentList(favorParentsList);
        if (bitmapUtils == null) {
            bitmapUtils = new FinalBitmap(mContext);
            bitmapUtils.configDiskCacheSize(100);
            bitmapUtils.configMemoryCachePercent(0.2f); // 设置为应用程序可使用内存的百分比
        }
    }

    // Drops the loader's memory cache, stops its pending tasks and nulls the field. It then
    // empties the list in place. The adapter holds the caller's list, not a copy, so the caller's
    // list is emptied too. No notifyDataSetChanged is sent here.
    public void clear() {
        if (bitmapUtils != null) {
            bitmapUtils.clearMemoryCache();
            bitmapUtils.exitTasksEarly(true);
            bitmapUtils = null;
        }
        if (favorParentsList != null) {
            favorParentsList.clear();
        }
    }

    // Pauses image loading along with the host. Does nothing once clear() has run.
    public void onPause() {
        if (bitmapUtils != null) {
            bitmapUtils.onPause();
        }
    }

    // Resumes image loading. Does nothing once clear() has run.
    public void onResume() {
        if (bitmapUtils != null) {
            bitmapUtils.onResume();
        }
    }

    // Replaces the data and redraws the list. A null list shows as empty.
    public void updataAdapter(List<FavorParent> datas) {
        setFavorParentList(datas);
        notifyDataSetChanged();
    }

    // Keeps the list by reference, so later changes to the caller's list appear at the next
    // redraw. A null list becomes a new empty ArrayList.
    public void setFavorParentList(List<FavorParent> favorParentsList) {
        if (favorParentsList == null) {
            this.favorParentsList = new ArrayList<FavorParent>();
            return;
        }
        this.favorParentsList = favorParentsList;
    }

    @Override
    public int getItemViewType(int position) {
        // The type string is trimmed before matching, so " order " gives TYPE_ORDER (4). A null,
        // empty or unknown string gives 0, which getView draws as a bare View.
        FavorParent fp = favorParentsList.get(position);
        String type = fp.getType();
        if (!TextUtils.isEmpty(type) && "report".equals(type.trim())) {
            return TYPE_REPORT;
        } else if (!TextUtils.isEmpty(type) && "travel".equals(type.trim())) {
            return TYPE_TRAVEL;
        } else if (!TextUtils.isEmpty(type) && "product".equals(type.trim())) {
            return TYPE_PRODUCT;
        } else if (!TextUtils.isEmpty(type) && "order".equals(type.trim())) {
            return TYPE_ORDER;
        } else if (!TextUtils.isEmpty(type) && "event".equals(type.trim())) {
            return TYPE_EVENT;
        } else if (!TextUtils.isEmpty(type) && "goods".equals(type.trim())) {
            return TYPE_SHANGPIN;
        } else if (!TextUtils.isEmpty(type) && "posts".equals(type.trim())) {
            return TYPE_POSTS;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // This count must be higher than every value getItemViewType can return: codes 0 through 7
        // make eight. Adding a new type means raising this number too.
        return 8;
    }

    @Override
    public int getCount() {
        return favorParentsList.size();
    }

    @Override
    public FavorParent getItem(int position) {
        return favorParentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Works in two passes. The first creates or reuses the row for this view type, and the
        // second binds the payload of that type. Each binding sets its fields in both the filled
        // and the empty branch, because a recycled row still holds the previous item's text and
        // visibility.
        FavorParent parents = favorParentsList.get(position);
        int type = getItemViewType(position);
        ReportView reportView = null;
        TravelView travelView = null;
        ProductView productView = null;
        OrderView orderView = null;
        EventView eventView = null;
        GoodsView goodsView = null;
        PostsView postsView = null;
        // The currency symbol is read from the saved monetary_unit setting on every call, so a
        // change of unit shows at the next redraw. Only order rows use it.
        String textmoney = SharePreferenceUtils.getInstance().getString(mContext,
                "monetary_unit");
        String dollar_sign = UnitUtils.getCurrencySymbol(textmoney);
        // For a new row, inflate the layout for this type, look up its views once and store the
        // holder as the tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_REPORT:
                    reportView = new ReportView();
                    // The row is inflated with a null parent, so the inflater does not apply the
                    // layout params declared on the item layout's root.
                    convertView = mInflater.inflate(R.layout.fav_ai_report_item, null);
                    // initLines fills the holder's divider fields and sets their visibility. This
                    // happens only here, when the row is created, and not again on reuse.
                    initLines(reportView, convertView, position);
                    reportView.fav_ai_img = (ImageView) convertView.findViewById(R.id.fav_ai_img);
                    reportView.fav_title = (TextView) convertView.findViewById(R.id.fav_title);
                    reportView.fav_text_1 = (TextView) convertView.findViewById(R.id.fav_text_1);
                    reportView.fav_text_2 = (TextView) convertView.findViewById(R.id.fav_text_2);
                    convertView.setTag(reportView);
                    break;
                case TYPE_TRAVEL:
                    travelView = new TravelView();
                    convertView = mInflater.inflate(R.layout.fav_ai_travel_item, null);
                    initLines(travelView, convertView, position);
                    travelView.fav_ai_img = (ImageView) convertView.findViewById(R.id.fav_ai_img);
                    travelView.start_time = (TextView) convertView.findViewById(R.id.start_time);
                    travelView.start_add = (TextView) convertView.findViewById(R.id.start_add);
                    travelView.end_time = (TextView) convertView.findViewById(R.id.end_time);
                    travelView.end_add = (TextView) convertView.findViewById(R.id.end_add);
                    // car_num is bound to the start_a view of the travel layout.
                    travelView.car_num = (TextView) convertView.findViewById(R.id.start_a);
                    convertView.setTag(travelView);
                    break;
                case TYPE_PRODUCT:
                    productView = new ProductView();
                    convertView = mInflater.inflate(R.layout.fav_ai_fuwu_item, null);
                    initLines(productView, convertView, position);
                    productView.fav_ai_img = (ImageView) convertView.findViewById(R.id.fav_ai_img);
                    productView.fav_title = (TextView) convertView.findViewById(R.id.fav_title);
                    productView.fav_text_1 = (TextView) convertView.findViewById(R.id.fav_text_1);
                    productView.fav_text_2 = (TextView) convertView.findViewById(R.id.fav_text_2);
                    convertView.setTag(productView);
                    break;
                case TYPE_ORDER:
                    orderView = new OrderView();
                    convertView = mInflater.inflate(R.layout.fav_ai_shoop_item, null);
                    initLines(orderView, convertView, position);
                    orderView.fav_ai_img = (ImageView) convertView.findViewById(R.id.fav_ai_img);
                    orderView.fav_title = (TextView) convertView.findViewById(R.id.fav_title);
                    orderView.fav_text_1 = (TextView) convertView.findViewById(R.id.fav_text_1);
                    orderView.fav_text_2 = (TextView) convertView.findViewById(R.id.fav_text_2);
                    convertView.setTag(orderView);
                    break;
                case TYPE_EVENT:
                    eventView = new EventView();
                    convertView = mInflater.inflate(R.layout.fav_ai_event_item, null);
                    initLines(eventView, convertView, position);
                    eventView.fav_ai_img = (ImageView) convertView.findViewById(R.id.fav_ai_img);
                    eventView.event_title = (TextView) convertView.findViewById(R.id.event_title);
                    eventView.activity_tag = (TextView) convertView.findViewById(R.id.activity_tag);
                    eventView.activity_group_name = (TextView) convertView.findViewById(R.id.activity_group_name);
                    eventView.event_content = (TextView) convertView.findViewById(R.id.event_content);
                    convertView.setTag(eventView);
                    break;
                case TYPE_SHANGPIN:
                    goodsView = new GoodsView();
                    convertView = mInflater.inflate(R.layout.fav_ai_new_shangpin_item, null);
                    initLines(goodsView, convertView, position);
                    goodsView.fav_ai_img = (ImageView) convertView.findViewById(R.id.fav_ai_img);
                    goodsView.fav_title = (TextView) convertView.findViewById(R.id.fav_title);
                    convertView.setTag(goodsView);
                    break;
                case TYPE_POSTS:
                    postsView = new PostsView();
                    // Posts reuse the goods layout but have their own holder class and view type,
                    // so a posts row is never handed back for a goods item.
                    convertView = mInflater.inflate(R.layout.fav_ai_new_shangpin_item, null);
                    initLines(postsView, convertView, position);
                    postsView.fav_ai_img = (ImageView) convertView.findViewById(R.id.fav_ai_img);
                    postsView.fav_title = (TextView) convertView.findViewById(R.id.fav_title);
                    convertView.setTag(postsView);
                    break;
                default:
                    // An unknown type gets a bare View with no tag. The reuse and bind passes do
                    // nothing for type 0.
                    convertView = new View(mContext);
                    break;
            }
        } else {
            // ListView only passes back a convertView of the same view type, so the tag cast
            // matches the holder class.
            switch (type) {
				case TYPE_REPORT:
					reportView = (ReportView) convertView.getTag();
					break;
				case TYPE_TRAVEL:
					travelView = (TravelView) convertView.getTag();
					break;
				case TYPE_PRODUCT:
					productView = (ProductView) convertView.getTag();
					break;
				case TYPE_ORDER:
					orderView = (OrderView) convertView.getTag();
					break;
				case TYPE_EVENT:
					eventView = (EventView) convertView.getTag();
					break;
				case TYPE_SHANGPIN:
					goodsView = (GoodsView) convertView.getTag();
					break;
				case TYPE_POSTS:
					postsView = (PostsView) convertView.getTag();
					break;
				default:
					break;
            }
        }
        switch (type) {
            case TYPE_REPORT:
                // The report's numeric type picks the icon: 1, 2 or 3 each have their own
                // drawable, and any other value falls back to the inspection icon.
                ReportItem item = parents.getReportItem();// 检测报告
                if (item != null) {
                    switch (item.getType()) {
                        case 1:
                            mContext.getResources().getString(R.string.report_self_inspection);
                            reportView.fav_ai_img.setImageResource(R.drawable.fav_inspect);
                            break;
                        case 2:
                            mContext.getResources().getString(R.string.report_the_expert_diagnostic);
                            reportView.fav_ai_img.setImageResource(R.drawable.fav_diagnose);
                            break;
                        case 3:
                            mContext.getResources().getString(R.string.report_a_key_code_clearly);
                            reportView.fav_ai_img.setImageResource(R.drawable.fav_one_key);
                            break;
                        default:
                            reportView.fav_ai_img.setImageResource(R.drawable.fav_inspect);
                            break;
                    }
                }

                // The title is the report text, or blank when there is none.
                if (item != null && FavoriteLogic.getInstance(mContext).strNotNull(item.getText())) {
                    reportView.fav_title.setText(item.getText());
                } else {
                    reportView.fav_title.setText("");
                }

                // The second line prefers the plate number followed by the report label string.
                // Without a plate it shows the report text, and otherwise it is blank. fav_text_1
                // is always hidden for reports.
                if (item != null && FavoriteLogic.getInstance(mContext).strNotNull(item.getMine_car_plate_num())) {
                    reportView.fav_text_2.setText(item.getMine_car_plate_num()
                            + mContext.getResources().getString(R.string.report));
                } else if (item != null && FavoriteLogic.getInstance(mContext).strNotNull(item.getText())) {
                    reportView.fav_text_2.setText(item.getText());
                } else {
                    reportView.fav_text_2.setText("");
                }
                reportView.fav_text_1.setVisibility(View.GONE);
                break;
            case TYPE_TRAVEL:
                // Trip rows take the start and end places and times from tag pairs inside the
                // remark, each pair passed to getDesString. The FavPath supplies only the car
                // number.
                FavPath favPath = parents.getFavPath();
                if (FavoriteLogic.getInstance(mContext).strNotNull(parents.getRemark())) {
                    String tmpStart = FavoriteLogic.getInstance(mContext).getDesString("[from]", "[/from]",
                            parents.getRemark());
                    String tmpEnd = FavoriteLogic.getInstance(mContext).getDesString("[to]", "[/to]",
                            parents.getRemark());
                    String tmpStartTime = FavoriteLogic.getInstance(mContext).getDesString("[start]", "[/start]",
                            parents.getRemark());
                    String tmpEndTime = FavoriteLogic.getInstance(mContext).getDesString("[end]", "[/end]",
                            parents.getRemark());

                    new Date().getTime();
                    // The date pattern comes from DateUtil's international long pattern.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtil.getInternationalLongDatePattern(false));
                    // The start and end tags must hold whole seconds. They are scaled to
                    // milliseconds, so 1500000000 becomes 1500000000000. A missing or non-numeric
                    // value leaves both times blank.
                    try {
                        travelView.start_time.setText(dateFormat.format(new Date(Long.parseLong(tmpStartTime) * 1000)));
                        travelView.end_time.setText(dateFormat.format(new Date(Long.parseLong(tmpEndTime) * 1000)));
                    } catch (NumberFormatException e) {
                        travelView.start_time.setText("");
                        travelView.end_time.setText("");
                    }
                    // An empty place shows the load_data_null string instead of a blank.
                    if (StringUtils.isEmpty(tmpStart)) {
                        travelView.start_add.setText(R.string.load_data_null);
                    } else {
                        travelView.start_add.setText(tmpStart);
                    }
                    if (StringUtils.isEmpty(tmpEnd)) {
                        travelView.end_add.setText(R.string.load_data_null);
                    } else {
                        travelView.end_add.setText(tmpEnd);
                    }
                    // The car-number line is shown only when the path has car numbers, and they
                    // are followed by the map_trip_titile string.
                    if (favPath != null && !StringUtils.isEmpty(favPath.getCarnums())) {
                        travelView.car_num.setVisibility(View.VISIBLE);
                        travelView.car_num.setText(favPath.getCarnums()
                                + mContext.getResources().getString(R.string.map_trip_titile));
                    } else {
                        travelView.car_num.setVisibility(View.GONE);
                    }
                } else {
                    // With no remark, every trip field is cleared so a recycled row keeps nothing
                    // from its last item.
                    travelView.start_time.setText("");
                    travelView.end_time.setText("");
                    travelView.start_add.setText("");
                    travelView.end_add.setText("");
                    travelView.car_num.setVisibility(View.GONE);
                }
                break;
            case TYPE_PRODUCT:
                // Service rows branch on goodType. A value of 3 shows only the name and image. Any
                // other value also shows the factory name and address. A null bean hides all four
                // views.
                BusinessBean bean = parents.getBusinessBean();
                if (bean != null && bean.goodType == 3) {
                    if (bean != null && !StringUtils.isEmpty(bean.getGoodsName())) {
                        productView.fav_title.setVisibility(View.VISIBLE);
                        productView.fav_title.setText(bean.getGoodsName());
                    } else {
                        productView.fav_title.setVisibility(View.GONE);
                    }

                    productView.fav_text_1.setVisibility(View.GONE);
                    productView.fav_text_2.setVisibility(View.GONE);

                    if (bean != null && !StringUtils.isEmpty(bean.getFacThumbIcoPath())) {
                        productView.fav_ai_img.setVisibility(View.VISIBLE);
                        // The shared loader fetches the remote thumbnail at 320 by 320.
                        bitmapUtils.display(productView.fav_ai_img, bean.getFacThumbIcoPath(), 320, 320);
                    } else {
                        productView.fav_ai_img.setVisibility(View.GONE);
                    }

                } else if (bean != null && bean.goodType != 3) {
                    if (bean != null && !StringUtils.isEmpty(bean.getGoodsName())) {
                        productView.fav_title.setVisibility(View.VISIBLE);
                        productView.fav_title.setText(bean.getGoodsName());
                    } else {
                        productView.fav_title.setVisibility(View.GONE);
                    }

                    if (bean != null && !StringUtils.isEmpty(bean.getFacName())) {
                        productView.fav_text_1.setVisibility(View.VISIBLE);
                        productView.fav_text_1.setText(bean.getFacName());
                    } else {
                        productView.fav_text_1.setVisibility(View.GONE);
                    }

                    if (bean != null && !StringUtils.isEmpty(bean.getFacAddress())) {
                        productView.fav_text_2.setVisibility(View.VISIBLE);
                        productView.fav_text_2.setText(bean.getFacAddress());
                    } else {
                        productView.fav_text_2.setVisibility(View.GONE);
                    }

                    if (bean != null && !StringUtils.isEmpty(bean.getFacThumbIcoPath())) {
                        productView.fav_ai_img.setVisibility(View.VISIBLE);
                        bitmapUtils.display(productView.fav_ai_img, bean.getFacThumbIcoPath(), 320, 320);
                    } else {
                        productView.fav_ai_img.setVisibility(View.GONE);
                    }
                } else {
                    productView.fav_title.setVisibility(View.GONE);
                    productView.fav_text_1.setVisibility(View.GONE);
                    productView.fav_text_2.setVisibility(View.GONE);
                    productView.fav_ai_img.setVisibility(View.GONE);
                }
                break;
            case TYPE_ORDER:
                OrderDetailBean order = parents.getOrderDetailBean();
                // Order rows show the name, price and market price, each hidden when it is empty.
                if (order != null && !StringUtils.isEmpty(order.getProduct_name())) {
                    orderView.fav_title.setVisibility(View.VISIBLE);
                    orderView.fav_title.setText(order.getProduct_name());
                } else {
                    orderView.fav_title.setVisibility(View.GONE);
                }

                if (order != null && !StringUtils.isEmpty(order.getPrice())) {
                    orderView.fav_text_1.setVisibility(View.VISIBLE);
                    // Prices are prefixed with the currency symbol, so a symbol "$" and a price
                    // "12.5" show "$12.5".
                    orderView.fav_text_1.setText(dollar_sign + order.getPrice());
                } else {
                    orderView.fav_text_1.setVisibility(View.GONE);
                }

                if (order != null && !StringUtils.isEmpty(order.getMarket_price())) {
                    orderView.fav_text_2.setVisibility(View.VISIBLE);
                    // The strike-through flag is OR-ed into the existing paint flags so the other
                    // flags stay set. When a later item in this row has no market price, the view
                    // is hidden.
                    orderView.fav_text_2.setText(dollar_sign + order.getMarket_price());
                    // 中间一根线
                    orderView.fav_text_2.getPaint().setFlags(orderView.fav_text_2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    orderView.fav_text_2.setVisibility(View.GONE);
                }

                if (order != null && !StringUtils.isEmpty(order.getImg())) {
                    orderView.fav_ai_img.setVisibility(View.VISIBLE);
                    bitmapUtils.display(orderView.fav_ai_img, order.getImg(), 320, 320);
                } else {
                    orderView.fav_ai_img.setVisibility(View.GONE);
                }
                break;
            case TYPE_EVENT:
                // Event rows set the label, subject, description and group name, each falling back
                // to blank.
                EventInfo event = parents.getEventInfo();
                if (event != null && !StringUtils.isEmpty(event.getLabel())) {
                    eventView.activity_tag.setText(event.getLabel());
                } else {
                    eventView.activity_tag.setText("");
                }

                if (event != null && !StringUtils.isEmpty(event.getSubject())) {
                    eventView.event_title.setText(event.getSubject());
                } else {
                    eventView.event_title.setText("");
                }
                if (event != null && !StringUtils.isEmpty(event.getDescription())) {
                    eventView.event_content.setText(event.getDescription());
                } else {
                    eventView.event_content.setText("");
                }
                if (event != null && !StringUtils.isEmpty(event.getGroup_name())) {
                    eventView.activity_group_name.setText(event.getGroup_name());
                } else {
                    eventView.activity_group_name.setText("");
                }
                // The image is the first URL of the first image list. Each check guards the index
                // that follows it, so a null or empty outer or inner list hides the image instead
                // of throwing.
                if (event != null && event.getImages() != null && !event.getImages().isEmpty()
                        && event.getImages().get(0) != null && !event.getImages().get(0).isEmpty()
                        && !StringUtils.isEmpty(event.getImages().get(0).get(0))) {
                    eventView.fav_ai_img.setVisibility(View.VISIBLE);
                    bitmapUtils.display(eventView.fav_ai_img, event.getImages().get(0).get(0), 320, 320);
                } else {
                    eventView.fav_ai_img.setVisibility(View.GONE);
                }
                break;

            case TYPE_SHANGPIN:
            // Goods rows show the name and image, each hidden when it is empty.
            Goods goods = parents.getGoods();
                if (goods != null && !StringUtils.isEmpty(goods.getName())) {
                    goodsView.fav_title.setVisibility(View.VISIBLE);
                    goodsView.fav_title.setText(goods.getName());
                } else {
                    goodsView.fav_title.setVisibility(View.GONE);
                }

                if (goods != null && !StringUtils.isEmpty(goods.getImg_url())) {
                    goodsView.fav_ai_img.setVisibility(View.VISIBLE);
                    bitmapUtils.display(goodsView.fav_ai_img, goods.getImg_url(), 320, 320);
                } else {
                    goodsView.fav_ai_img.setVisibility(View.GONE);
                }
                break;
                
            case TYPE_POSTS://新版论坛
                // A posts row with a non-empty tid gets the posts icon and its subject as the
                // title. Otherwise only the title is blanked.
                Posts postInfo = parents.getPostInfo();
                if (postInfo != null && !StringUtils.isEmpty(postInfo.tid)) {
                    postsView.fav_ai_img.setImageResource(R.drawable.posts_icon);
                    postsView.fav_title.setText(postInfo.subject);
                } else {
                    postsView.fav_title.setText("");
                }
                break;
            default:
                break;
        }
        // For type 0 this is the bare View created above.
        return convertView;
    }

    /**
     * 分割线
     */
    private void initLines(ViewHolder vh, View v, int position) {
        // Looks up the three divider views that every item layout shares. setLines calls
        // setVisibility on each of them, so each layout needs all three ids.
        vh.topLine = v.findViewById(R.id.divider_line_top);
        vh.marginLine = v.findViewById(R.id.divider_line_margin);
        vh.bottomLine = v.findViewById(R.id.divider_line_bottom);
        setLines(vh, position);
    }

    // Shows the top and bottom dividers and hides the margin line, the same for every position.
    private void setLines(ViewHolder vh, int position) {
        vh.topLine.setVisibility(View.VISIBLE);
        vh.marginLine.setVisibility(View.GONE);
        vh.bottomLine.setVisibility(View.VISIBLE);
    }

    // fav_text_1 is looked up but always hidden when a report is bound.
    class ReportView extends ViewHolder {
        // 检测报告
        ImageView fav_ai_img;
        TextView fav_title;
        TextView fav_text_1;
        TextView fav_text_2;
    }

    class TravelView extends ViewHolder {
        // 收藏的行程
        ImageView fav_ai_img;
        TextView start_time;
        TextView start_add;
        TextView end_time;
        TextView end_add;
        TextView car_num;
    }

    // The two text fields carry the factory name and address when goodType is not 3.
    class ProductView extends ViewHolder {
        // 收藏的服务
        ImageView fav_ai_img;
        TextView fav_title;
        TextView fav_text_1;
        TextView fav_text_2;
    }

    // fav_text_1 holds the price and fav_text_2 the struck-through market price.
    class OrderView extends ViewHolder {
        // 收藏的订单
        ImageView fav_ai_img;
        TextView fav_title;
        TextView fav_text_1;
        TextView fav_text_2;
    }

    class EventView extends ViewHolder {
        // 收藏的活动
        ImageView fav_ai_img;
        TextView event_title;
        TextView activity_tag;
        TextView activity_group_name;
        TextView event_content;
    }

    // Shares its layout with PostsView but keeps its own view type.
    class GoodsView extends ViewHolder {
        // 收藏的商品
        ImageView fav_ai_img;
        TextView fav_title;
    }
    
    class PostsView extends ViewHolder {//收藏的论坛
        ImageView fav_ai_img;
        TextView fav_title;
    }
    // Base holder for the divider views that every row type has. Each subclass adds the views of
    // one layout and is stored as the row's tag.
    class ViewHolder {
        View topLine;
        View marginLine;
        View bottomLine;
    }

}
