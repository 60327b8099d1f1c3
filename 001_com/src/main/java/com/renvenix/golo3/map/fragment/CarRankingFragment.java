/*
 * Shows one page of a vehicle ranking inside a RecordRankActivity, either daily (type 0, dates as
 * yyyy-MM-dd) or monthly (dates as yyyy-MM), and the activity's querty field picks the ranked
 * metric. getData asks the activity's RecordIntefaces for the rows of the current time and serial
 * number, and rankCallBack hands them to getMySelfRank, which pulls the viewer's own row out for a
 * pinned header and gives the rest to CarRankingAdapter. Pull-to-refresh and load-more shift time
 * by one day or month and fetch again, and events from GroupRankRequest and VehicleLogic reload
 * the daily page. The own row may carry a red packet: its amount is checked on a pool thread and
 * applied through the handler, and claiming it leads to a share screen. The isLoad flag must be
 * cleared before each new fetch, since getData skips the request while it is set.
 */
package com.renvenix.golo3.map.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.business.car.vehicle.logic.VehicleLogic;
import com.renvenix.golo3.business.im.discover.cargroup.GroupRankRequest;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.business.map.logic.RecordLogic;
import com.renvenix.golo3.config.ApplicationConfig;
import com.renvenix.golo3.config.InterfaceConfig;
import com.renvenix.golo3.config.InterfaceDao;
import com.renvenix.golo3.config.SearchCallBack;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.im.message.interfaces.ChatInterface;
import com.renvenix.golo3.interfaces.map.interfaces.RecordIntefaces;
import com.renvenix.golo3.interfaces.map.model.RankInfo;
import com.renvenix.golo3.map.activity.RecordRankActivity;
import com.renvenix.golo3.map.adapter.CarRankingAdapter;
import com.renvenix.golo3.message.Event;
import com.renvenix.golo3.message.EventListener;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageTool;
import com.renvenix.golo3.message.view.ChatSettingActivity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.self.activities.InformationAty;
import com.renvenix.golo3.tools.DateUtil;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.ThreadPoolManager;
import com.renvenix.golo3.tools.UnitManager;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.KJListView;
import com.renvenix.golo3.widget.KJRefreshListener;
import com.renvenix.oversea.golo3.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import message.business.MessageParameters;
import message.model.ChatRoom;
import message.tools.LogUtilMsg;

/**
 * Acts as the listener for both list pull directions and for GroupRankRequest messages; each page
 * is built through newInstance with the arguments that onAttach reads.
 */
public class CarRankingFragment extends ViewPagerFragment implements
        KJRefreshListener, PropertyListener {

    private KJListView listView;
    private CarRankingAdapter adapter;
    // 车辆排行榜成员

    private RelativeLayout myself_layout;

    private View support_layout;

    private ImageView my_head, support_img;

    private TextView support_count_txt;

    private ImageView car_logo;

    private TextView myself_name, myself_rank_num, rank_type, rank_detail,
            car_num;

    private GroupRankRequest groupRankLogic;

    private RecordIntefaces interfaces;
    private FinalBitmap mBitmap;
    /**
     * Page kind read from the index argument: 0 is daily and any other value is monthly; it is
     * sent to the server as type + 1.
     */
    private int type = 0;
    /**
     * Set when a rank request is issued. getData sends nothing while it is true, so every caller
     * that wants a new fetch resets it first.
     */
    private boolean isLoad = false;
    /**
     * Date of the page being shown, in yyyy-MM-dd for daily or yyyy-MM for monthly; the fetch, the
     * tab label and the red packet texts all share it.
     */
    private String time;
    private TextView getRed;
    private RecordRankActivity rankActivity;

    /**
     * The viewer's own row, found by getMySelfRank through is_master equal to "1", or null when
     * the data has none.
     */
    RankInfo myselfRank = null;
    /**
     * Red packet amount with two decimals, set by the handler; the share text uses it, so it holds
     * whatever the latest check response set.
     */
    String amount_bill = null;
    /**
     * Share text and title, chosen when the red packet button is clicked and passed on by
     * showTimeRedPackage.
     */
    String sharetext = null;
    String sharetitle = null;
    /**
     * Vehicle serial number for the ranking request; it comes from the serialNo argument and is
     * replaced when VehicleLogic reports command 4.
     */
    private String serial_no;
    /**
     * Sent when a red packet check fails; the handler's default branch receives it and does
     * nothing.
     */
    public static final int NETWORK_ERROR = 3;
    /**
     * Carries a successful red packet check from getHBAmount to the handler.
     */
    public static final int CHECK_RED_PACKAGE_END = 1;
    /**
     * Receives red packet check results from getHBAmount's pool thread, so the button is changed
     * on the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_RED_PACKAGE_END:
                    // payload: "<check result>%<status>", amount at index 2, status at index 3
                    String msgg = (String) msg.obj;
                    String[] temp = msgg.split("%");
                    // Two fixed decimals turn a parsed 1.5 into 1.50 and a zero amount into
                    // exactly 0.00, which the next test uses to hide the button.
                    DecimalFormat df = new DecimalFormat("0.00");
                    amount_bill = df.format(Double.parseDouble(temp[2]));
                    // This status is the one getHBAmount appends, so the check result itself has
                    // to split into three parts for the status to land at index 3.
                    int Status = Integer.parseInt(temp[3]);
                    if (amount_bill != null && !"".equals(amount_bill) && !"0.00".equals(String.valueOf(amount_bill))) {
                        getRed.setVisibility(View.VISIBLE);
                        // Status 1 offers the claim, 2 hides the button, and any other status
                        // shows the expired label, the same rule initMySelfLayout applies.
                        if (Status == 1) {
                            getRed.setText(R.string.get_red_package);
                        } else if (Status == 2) {
                            getRed.setVisibility(View.GONE);
                        } else {
                            getRed.setText(R.string.red_expire);
                        }
                    } else {
                        getRed.setVisibility(View.GONE);
                    }

                    break;


                default:
                    break;
            }
        }
    };


    private String redText;

    /**
     * Factory that stores the bundle as arguments; onAttach needs its index, time and serialNo
     * entries.
     */
    public static CarRankingFragment newInstance(Bundle bundle) {
        CarRankingFragment carRanking = new CarRankingFragment();
        carRanking.setArguments(bundle);
        return carRanking;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RecordRankActivity or this cast throws; its interfaces, querty and
        // tab fields are used throughout the fragment.
        rankActivity = (RecordRankActivity) activity;
        interfaces = rankActivity.interfaces;
        groupRankLogic = GroupRankRequest.getInstance(activity);
        // Listens for GroupRankRequest commands 8 and 7 and for VehicleLogic command 4; onDestroy
        // undoes both registrations.
        groupRankLogic.addListener(this, new int[]{8, 7});
        Singlton.getInstance(VehicleLogic.class).addEventListener(
                vehicleLogicListener, new int[]{4});
        // Arguments must have been set, as newInstance does, because they are read with no null
        // check. A missing time is filled in later by onCreateView.
        Bundle bundle = getArguments();
        type = bundle.getInt("index");
        time = bundle.getString("time");
        serial_no = bundle.getString("serialNo");
        mBitmap = new FinalBitmap(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = loadView(R.layout.car_ranking_f, container, getActivity());
        initView(contentView);
        // Without a passed-in time the page opens on DateUtil.getBeforeTimeMs of now for daily
        // pages or DateUtil.getBeforMonth for monthly ones, formatted to match the page kind.
        if(time==null){
            if (type == 0) {
                time = DateUtil.getSimpleDateFormat("yyyy-MM-dd",
                        DateUtil.getBeforeTimeMs(System.currentTimeMillis()));
            } else {
                time = DateUtil.getSimpleDateFormat("yyyy-MM",
                        DateUtil.getBeforMonth());
            }
        }
        // isLoad is still false here, so this first call sends the request.
        getData(rankActivity.querty);
        return contentView;
    }

    /**
     * Reloads the page from scratch: both flags are reset so the loading overlay shows and a
     * request goes out, and a null times keeps the current date.
     */
    public void clearData(String times) {
        isLoad = false;
        isLoadMore = true;
        adapter.clearList();
        if(times!=null){
            this.time=times;
        }
        getData(rankActivity.querty);

    }

    public void getData(int querType) {
        // The overlay shows only while isLoadMore is true, which means the first load or after
        // clearData, and not for pull gestures.
        if (isLoadMore) {
            setLoadingProVisible(true, getString(com.renvenix.golo3.map.R.string.string_loading));
        }
        if (!isLoad) {
            isLoad = true;
            // type + 1 is added before the string concatenation, so type 0 is sent as "1" and type
            // 1 as "2"; querType carries the metric.
            interfaces.getRankData(serial_no, type + 1 + "", querType + "", time,
                    new rankCallBack());
        }
    }

    /**
     * Handles the rank response for getData. The list is emptied before the state check, so it is
     * also empty after a failed request.
     */
    class rankCallBack implements HttpResponseEntityCallBack<List<RankInfo>> {

        @Override
        public void onResponse(int stateCode, int cmdCode, int code, String msg,
                               List<RankInfo> result) {
            setLoadingProVisible(false);
            listView.stopRefreshData();
            if (adapter != null) {
                adapter.clearList();
            }
            switch (stateCode) {
                // Only state 4 is acted on. isAdded guards the case where the fragment was
                // detached before the reply, because getString and the views need an attached
                // fragment.
                case 4:
                    if (result == null) {
                        if (isAdded()) {
                            setLoadingProVisible(false,
                                    getString(R.string.maintenance_no_data));
                        }
                    } else {
                        if (isAdded()) {
                            getMySelfRank(result);
                        }
                    }

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Reacts to VehicleLogic command 4 on the daily page only. The current car's serial number
     * replaces serial_no when there is one, and the page is fetched again for the same date.
     */
    private EventListener vehicleLogicListener = new EventListener() {

        @Override
        public void onEvent(Event<?> event) {

            switch (event.getCmdCode()) {
                case 4:
                    if (type == 0) {
                        CarCord car = Singlton.getInstance(VehicleLogic.class)
                                .getCurrentCarCord();
                        if (car != null) {
                            serial_no = car.getSerial_no();
                        }
                        setLoadingProVisible(true,
                                getString(com.renvenix.golo3.map.R.string.string_loading));
                        rankActivity.tab.setTabLayoutText(0, 0, time);
                        // Cleared so that getData really sends the request and does not treat it
                        // as already loaded.
                        isLoad = false;
                        getData(rankActivity.querty);
                    }

                    break;

            }
        }
    };

    /**
     * Callback for the GroupRankRequest registration made in onAttach; messages from other senders
     * are ignored.
     */
    @Override
    public void onMessageReceive(Object object, int cmdCode, Object... values) {
        if (object instanceof GroupRankRequest) {
            switch (cmdCode) {
                // Command 7 reloads the daily page with the unchanged date and serial number.
                case 7: {
                    if (type == 0) {
                        setLoadingProVisible(true,
                                getString(com.renvenix.golo3.map.R.string.string_loading));
                        rankActivity.tab.setTabLayoutText(0, 0, time);
                        isLoad = false;
                        getData(rankActivity.querty);
                    }

                }
                break;
                // Command 8 carries a status string in values[0] and, on "suc", a list in
                // values[1]. Adapter clicks are enabled again for either outcome, but only the
                // daily page applies the list or shows the failure toast.
                case 8: {
                    adapter.setClick(true);
                    if (((String) values[0]).equals("suc")) {
                        List<RankInfo> list = (List<RankInfo>) values[1];
                        // A null or empty list leaves the current rows as they are.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        if (isAdded() && type == 0) {
                            adapter.setDataType(rankActivity.querty, "car");
                            adapter.setDataTime(time);
                            adapter.refreshData(list);
                        }
                    } else {
                        if (isAdded() && type == 0) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.support_fail), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                break;
            }
        }
    }

    /**
     * Binds the views of car_ranking_f and enables both pull directions, which are routed to
     * onRefresh and onLoadMore.
     */
    private void initView(View contentView) {

        myself_layout = (RelativeLayout) contentView
                .findViewById(R.id.rank_myself);
        support_layout = contentView.findViewById(R.id.support_layout);
        my_head = (ImageView) contentView.findViewById(R.id.head_view);
        support_img = (ImageView) contentView.findViewById(R.id.support_img);
        support_count_txt = (TextView) contentView
                .findViewById(R.id.support_count_txt);
        car_logo = (ImageView) contentView.findViewById(R.id.car_icon);
        myself_name = (TextView) contentView.findViewById(R.id.myself_name);
        getRed = (TextView) contentView.findViewById(R.id.get_red);
        myself_rank_num = (TextView) contentView.findViewById(R.id.rank_num);
        rank_type = (TextView) contentView.findViewById(R.id.rank_type);
        rank_detail = (TextView) contentView.findViewById(R.id.rank_detail);
        car_num = (TextView) contentView.findViewById(R.id.car_num);
        listView = (KJListView) contentView.findViewById(R.id.rake_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(this);
        initListView();
    }

    /**
     * The adapter is built once per view with the page kind, and the load-more label follows that
     * kind: daily text for type 0, monthly text otherwise.
     */
    private void initListView() {
        adapter = new CarRankingAdapter(getActivity(), mBitmap, type);
        adapter.setDataType(rankActivity.querty, "car");
        listView.setAdapter(adapter);
        if (type == 0) {
            listView.setLoadMoreText(getString(R.string.top_loading_d));
            listView.setLoadMoreTextFist(getString(R.string.top_loading_d));
        } else {
            listView.setLoadMoreText(getString(R.string.top_loading_m));
            listView.setLoadMoreTextFist(getString(R.string.top_loading_m));
        }

    }

    /**
     * Splits a fresh result into the viewer's row and the rest. The header is hidden first, so a
     * result without an own row leaves no stale header behind.
     */
    private void getMySelfRank(List<RankInfo> data) {
        myself_layout.setVisibility(View.GONE);
        myselfRank = null;
        adapter.setDataType(rankActivity.querty, "car");
        adapter.setDataTime(time);
        // Takes the first row whose is_master is "1". The break right after remove stops the
        // for-each loop before it steps over the changed list, which a standard list would reject
        // with ConcurrentModificationException.
        for (RankInfo rankInfo : data) {
            if (rankInfo.getIs_master().equals("1")) {
                myselfRank = rankInfo;
                data.remove(rankInfo);
                break;
            }

        }
        // The remaining rows are appended and the list is scrolled back to its top.
        adapter.addToLast(data);
        listView.setSelection(0);

        // The pinned own row shows only when a row was found and
        // VehicleLogic.isCurrentCarGolo1OrGolo1s returns false.
        if (myselfRank!=null && !Singlton.getInstance(VehicleLogic.class).isCurrentCarGolo1OrGolo1s()){
            initMySelfLayout(myselfRank);
        }else {
            myself_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the pinned header from the viewer's row: avatar, name, rank, metric label and value,
     * and support count. For the logged-in user's own row it also sets up the red packet button.
     */
    private void initMySelfLayout(final RankInfo info) {
        UserInfoManager infoManager = Singlton
                .getInstance(UserInfoManager.class);
        // For the logged-in user's row, a missing nickname or thumb is taken from UserInfoManager
        // and written into the RankInfo object itself.
        if (info.getUser_id().equals(ApplicationConfig.getUserId())) {
            if (info.getNick_name() == null) {
                info.setNick_name(infoManager.getNickname());
            }
            if (info.getThumb() == null) {
                info.setThumb(infoManager
                        .getUserFace(2));
            }
        }
        myself_layout.setVisibility(View.VISIBLE);
        my_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping another user's avatar opens a single chat with that user; tapping your
                // own opens InformationAty with skip type "0".
                if (!ApplicationConfig.getUserId().equals(info.getUser_id())) {
                    Intent intent = new Intent(getActivity(),
                            MessageActivity.class);
                    ChatRoom chatRoom = new ChatRoom(
                            info.getUser_id(),
                            info.getNick_name(), MessageParameters.Type.single);
                    intent.putExtra("ChatRoom", chatRoom);
                    intent.putExtra("Roles", info.getRoles());
                    startActivity(intent);
                } else {
                    Intent informationIntent = new Intent(getActivity(), InformationAty.class);
                    informationIntent.putExtra("INFOMATION_SKIP_TYPE_KEY", "0");
                    startActivity(informationIntent);
                }

            }
        });
        if (info.getThumb() != null) {
            mBitmap.display(my_head, info.getThumb(), getResources()
                    .getDrawable(com.renvenix.golo3.map.R.drawable.square_default_head));
        }
        myself_name.setText(info.getNick_name());
        myself_rank_num.setText(info.getRank());
        // Ranks 1, 2 and 3 share one background colour and every other rank gets a second one; the
        // rank is compared as text.
        if (info.getRank().equals("1")) {
            myself_rank_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
        } else if (info.getRank().equals("2")) {
            myself_rank_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
        } else if (info.getRank().equals("3")) {
            myself_rank_num.setBackgroundColor(Color.parseColor("#fe6e0e"));
        } else {
            myself_rank_num.setBackgroundColor(Color.parseColor("#6e6e6e"));
        }
        // The red packet button is handled only for the logged-in user's row. For any other row
        // its visibility and click handler are not changed here.
        if (ApplicationConfig.getUserId().equals(info.getUser_id())) {
            if (!StringUtils.isEmpty(info.getHongbaoId())) {
                // The amount check runs in the background, and its result can later hide the
                // button through the handler when the amount is 0.00; the status rule below sets
                // the button's state right away.
                getHBAmount(info.getHongbaoId(), info.getStatus());
                getRed.setVisibility(View.VISIBLE);
                if (info.getStatus() == 1) {
                    getRed.setText(R.string.get_red_package);
                } else if (info.getStatus() == 2) {
                    getRed.setVisibility(View.GONE);
                } else {
                    getRed.setText(R.string.red_expire);
                }
                getRed.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The share text is picked at click time by matching rank_type's label.
                        // That label is set further down in this method, so when a click comes it
                        // names the current metric. A label with no match keeps the previous
                        // sharetext and sharetitle.
                        String titles = String.format(getString(R.string.rank_red_tips), time, rank_type.getText().toString()+getRedString(), info.getRank());

                        if (getResources().getString(R.string.total_mileage).equals(rank_type.getText().toString())) {
                            sharetext = String.format(getString(R.string.red_result_red_packet_share_csb), time, info.getRank(), amount_bill);
                            sharetitle = getResources().getString(R.string.red_result_red_packet_sharetitle_rank);

                        } else if (getResources().getString(R.string.group_car_activity).equals(rank_type.getText().toString())) {
                            sharetext = String.format(getString(R.string.red_result_red_packet_share_che_hyd), time, info.getRank(), amount_bill);
                            sharetitle = getResources().getString(R.string.red_result_red_packet_sharetitle_rank);

                        } else if (getResources().getString(R.string.record_report_mile_good).equals(rank_type.getText().toString())) {

                            String temp_te1 = String.format(getString(R.string.red_result_red_packet_share_che_speed_start),time);
                            String temp_te2 = getResources().getString(R.string.red_result_red_packet_share_che_speed_midlo);
                            String temp_te3 = String.format(getString(R.string.red_result_red_packet_share_che_speed_end), amount_bill);

                            sharetext = temp_te1 +temp_te2 +temp_te3;
                            sharetitle = getResources().getString(R.string.red_result_red_packet_sharetitle_rank);
                        } else if (getResources().getString(R.string.trip_total_time).equals(rank_type.getText().toString())) {
                            sharetext = String.format(getString(R.string.red_result_red_packet_share_che_shichang), time, info.getRank(), amount_bill);
                            sharetitle = getResources().getString(R.string.red_result_red_packet_sharetitle_rank);

                        } else if (getResources().getString(R.string.map_trip_avg_fuel).equals(rank_type.getText().toString())) {
                            sharetext = String.format(getString(R.string.red_result_red_packet_share_che_yh), time, info.getRank(), amount_bill);
                            sharetitle = getResources().getString(R.string.red_result_red_packet_sharetitle_rank);

                        } else if (getResources().getString(R.string.map_trip_avg_speed).equals(rank_type.getText().toString())) {

                            sharetext = String.format(getString(R.string.red_result_red_packet_share_che_sd), time, info.getRank(), amount_bill);
                            sharetitle = getResources().getString(R.string.red_result_red_packet_sharetitle_rank);
                        }

                        // For metric 13 the title is replaced by a fixed tips text placed around
                        // the date.
                        if (rankActivity.querty == 13) {

                            LogUtilMsg.e("CarRankingFragment",time+"-");
                            titles = getString(R.string.red_package_tips_top) + time + getString(R.string.rank_red_driver_tips);
                        }
                        getRed(info, titles);
                    }
                });
            } else {
                getRed.setVisibility(View.GONE);
            }
        }
        // Picks the label and the value format by querty: 5 total time, 6 mileage, 10 amount, 11
        // average speed, 12 car activity, 13 percentage, and any other value average fuel. Data
        // equal to the text "null" shows 0.0 in every branch except 5.
        DecimalFormat df2 = RecordLogic.numFormat1;
        final String detailText;
        if (rankActivity.querty == 5) {
            rank_type.setText(R.string.trip_total_time);
            detailText = DateUtil.getTotalTime(info.getData());
        } else if (rankActivity.querty == 6) {
            rank_type.setText(R.string.total_mileage);
            if (info.getData().equals("null")) {
                detailText = String.valueOf(0.0);
            } else {

                // Example: data 12345.6 gives the integer 12345, and 12345 / 1000 = 12 has two
                // digits. A comma therefore goes after the second character of the formatted text,
                // giving 12,345.6 when the format keeps the plain digits.
                int mileages = (int) Double.parseDouble(info.getData());
                String mileage = df2.format(Float.valueOf(info.getData()));

                if (mileages >= 1000) {
                    detailText = new StringBuilder(mileage).insert(String.valueOf(mileages / 1000).length(), ",").toString() + UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
                } else {
                    detailText = mileage + UnitUtils.getUnitStr(UnitManager.UnitEnum.mile);
                }
            }

        } else if (rankActivity.querty == 10) {
            rank_type.setText(R.string.trip_amount);
            if (info.getData().equals("null")) {
                detailText = String.valueOf(0.0);
            } else {
                DecimalFormat decimalFormat = RecordLogic.num2Format_0;
                String mileage = decimalFormat.format(Float.valueOf(info.getData()));
                detailText = "" + mileage;
            }

        } else if (rankActivity.querty == 11) {
            rank_type.setText(R.string.map_trip_avg_speed);
            if (info.getData().equals("null")) {
                detailText = String.valueOf(0.0);
            } else {
                detailText = UnitUtils.speedVolumeConversion(df2.format(Float.valueOf(info.getData())), true);
            }

        } else if (rankActivity.querty == 12) {
            rank_type.setText(R.string.group_car_activity);
            if (info.getData().equals("null")) {
                detailText = String.valueOf(0.0);
            } else {
                detailText = RecordLogic.numFormat1.format(Float.valueOf(info.getData()));
            }


        } else if (rankActivity.querty == 13) {
            rank_type.setText(R.string.record_report_mile_good);
            if (info.getData().equals("null")) {
                detailText = String.valueOf(0.0);
            } else {
                // Values of 100 or more are capped, so 120 is shown as 100 followed by a percent
                // sign.
                String mileage = df2.format(Float.valueOf(info.getData()) >= 100 ? 100 : Float.valueOf(info.getData()));
                detailText = mileage + "%";
            }

        } else {
            rank_type.setText(R.string.map_trip_avg_fuel);
            if (info.getData().equals("null")) {
                detailText = String.valueOf(0.0);
            } else {
                detailText = UnitUtils.consumeVolumeConversion(info.getData(), true);
            }
        }
        rank_detail.setText(detailText);
        // The support area is shown every time with the no_support image, whatever state the row
        // itself holds.
        support_layout.setVisibility(View.VISIBLE);
        support_count_txt.setText(info.getSupport_count() + "");
        support_img.setVisibility(View.VISIBLE);
        support_img.setBackgroundResource(R.drawable.no_support);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for Baidu Mobile Statistics starts here and ends in onPause, both keyed by
        // the class name.
        StatService.onPageStart(getActivity(),
                CarRankingFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService
                .onPageEnd(getActivity(), CarRankingFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the onAttach registrations; resetData is given the page kind, and the request
        // interfaces are destroyed.
        if (groupRankLogic != null) {
            groupRankLogic.removeListener(this);
            groupRankLogic.resetData(type);
            groupRankLogic.getInterfaces().destroy();
        }
        Singlton.getInstance(VehicleLogic.class).deleteEventListener(
                vehicleLogicListener);
    }


    /**
     * True only for the first load and after clearData. Pull gestures set it to false, so getData
     * skips the loading overlay for them.
     */
    private boolean isLoadMore = true;

    /**
     * Pull-down moves one step toward the present. On the daily page it stops without fetching
     * when time equals DateUtil.getBeforeDay of today's date; otherwise time advances one day and
     * tab 0's label follows.
     */
    @Override
    public void onRefresh() {
        // 下拉刷新加载后一天或者后一月
        isLoadMore = false;
        if (type == 0) {

            if (DateUtil.comparTime(time,
                    DateUtil.getBeforeDay(DateUtil.convertDateToString(new Date(System.currentTimeMillis()))),
                    "yyyy-MM-dd") == 0) {
                listView.stopPullRefresh();
                return;
            } else {
                time = DateUtil.getAfterDay(time);
                rankActivity.tab.setTabLayoutText(0, 0, time);
            }


        } else {
            // The monthly page stops at the month from DateUtil.getBeforMonth and sets time back
            // to it in the same format. Otherwise time advances one month and tab 1 is relabelled.
            if (DateUtil.comparTime(time,
                    DateUtil.getSimpleDateFormat("yyyy-MM", DateUtil.getBeforMonth()), "yyyy-MM") == 0) {
                listView.stopPullRefresh();
                time = DateUtil.getSimpleDateFormat("yyyy-MM", DateUtil.getBeforMonth());
                return;
            }
            time = DateUtil.getAfterMonth(time);
            rankActivity.tab.setTabLayoutText(1, 0, time);
        }
        // Cleared so that the shifted date is actually requested.
        isLoad = false;
        getData(rankActivity.querty);
    }

    /**
     * Pull-up steps one day or month back with no lower bound here, updates the matching tab label
     * and fetches again.
     */
    @Override
    public void onLoadMore() {
        // 上拉加载 加载前一天或者前一月
        isLoadMore = false;
        if (type == 0) {
            time = DateUtil.getBeforeDay(time);
            rankActivity.tab.setTabLayoutText(0, 0, time);
        } else {
            time = DateUtil.getBeforeMonth(time);
            rankActivity.tab.setTabLayoutText(1, 0, time);
        }
        isLoad = false;
        getData(rankActivity.querty);
    }

    /**
     * Returns a group suffix for metrics 7, 8, 9 and 14 and an empty string for any other querty;
     * the red packet title appends it to the metric label.
     */
    private String getRedString() {
        String text = "";
        switch (rankActivity.querty) {
            case 7:
                text = getString(R.string.same_brand);
                break;
            case 8:
                text = getString(R.string.same_models);
                break;
            case 9:
                text = getString(R.string.same_emissions);
                break;
            case 14:
                text = getString(R.string.same_emissions_models);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Status 1 means the packet is unclaimed: the claim runs on a pool thread behind a progress
     * dialog, and on state 4 the status becomes 2, the button hides and the share screen opens.
     * Any other status goes straight to the share screen.
     */
    public void getRed(final RankInfo info, final String titles) {

        if (info.getStatus() == 1) {
            GoloProgressDialog.showProgressDialog(getActivity(), getString(R.string.please_wait));
            ThreadPoolManager.getInstance(ChatSettingActivity.class.getName()).startTaskThread(new Runnable() {

                @Override
                public void run() {
                    ChatInterface request = new ChatInterface(getActivity());
                    request.getRedPackage(info.getHongbaoId(), new HttpResponseEntityCallBack<String>() {

                        @Override
                        public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {
                            if (4 == stateCode) {
                                Toast.makeText(getActivity(), getString(R.string.red_package_already_received), Toast.LENGTH_SHORT).show();
                                GoloProgressDialog.dismissProgressDialog(getActivity());
                                // The local row is set to 2, the status that the handler and
                                // initMySelfLayout also map to a hidden button.
                                info.setStatus(2);
                                getRed.setVisibility(View.GONE);
                                showTimeRedPackage(titles, info.getHongbaoId());
                            } else {
                                GoloProgressDialog.dismissProgressDialog(getActivity());
                                Toast.makeText(getActivity(), getString(R.string.get_red_package_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        } else {
            showTimeRedPackage(titles, info.getHongbaoId());
        }
    }

    //分享红包
    private void showTimeRedPackage(final String titles, final String hongbaoId) {
        // Looks up the configured red packet address, appends the URL-encoded title and an empty
        // amount parameter, and opens the red packet screen with the share text and title chosen
        // on click. A failed lookup or a null address does nothing.
        new InterfaceDao().requetConfigUrl(
                InterfaceConfig.GET_RED_PACKAGE_ADDRESS,
                new SearchCallBack() {

                    @Override
                    public void searchActionSuccess(String interfaceUrl) {
                        if (interfaceUrl != null) {

                            DateUtil.getTimeByTimeStampMillis(System.currentTimeMillis() / 1000, "MM-dd HH:mm");
                            try {
                                // UTF-8 is a charset that every Java platform must support, so the
                                // encoding call has a known charset to work with.
                                interfaceUrl = interfaceUrl + "&title=" + URLEncoder.encode(titles, "UTF-8") + "&amount=";
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            MessageTool.StartRedPackage(titles, interfaceUrl, null, hongbaoId, 0, null, null, sharetext, sharetitle);
                        }
                    }

                    @Override
                    public void searchActionFaile() {

                    }
                });
    }


    /**
     * Checks the red packet on a pool thread and forwards the result to the handler with the row's
     * status appended after a percent sign; for example, status 1 turns a result R into R%1. A
     * failed request sends NETWORK_ERROR instead.
     */
    private void getHBAmount(final String hongbao_id, final int info_status) {
        ThreadPoolManager.getInstance(ChatSettingActivity.class.getName())
                .startTaskThread(new Runnable() {

                    @Override
                    public void run() {
                        ChatInterface request = new ChatInterface(getActivity());
                        request.checkRedPackage(hongbao_id, new HttpResponseEntityCallBack<String>() {

                            @Override
                            public void onResponse(int stateCode, int cmdCode, int code, String msg, String result) {

                                if (4 == stateCode) {
                                    String temp = result + "%" + info_status;
                                    Message message = handler.obtainMessage(CHECK_RED_PACKAGE_END, temp);
                                    message.sendToTarget();
                                } else {
                                    handler.sendEmptyMessage(NETWORK_ERROR);
                                }
                            }
                        });
                    }
                });
    }

}
