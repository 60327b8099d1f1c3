/*
 * Shows one car's dashboard: the latest examination score and condition, the current city, five
 * ranking rows for today (mileage, duration, fuel, speed, credit), and new-message prompts for
 * examination, consultation and expert diagnosis, with tappable sections that open the matching
 * screens. The car comes in as a serialized argument from newInstance and is read back in
 * onCreate; onAttach builds the three request helpers, and onCreateView binds the views and
 * requests the rankings once. onResume adds one shared PropertyListener to several singleton event
 * sources and registers a broadcast receiver, and onPause removes each of them again with the same
 * event IDs. That listener sends each event, by the sender's class, to the refresh method for one
 * section. The three prompt flags are ORed in notifyPromptChanged and fired again through
 * UnReadMsg as a single boolean.
 */
package com.renvenix.golo3.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.pull.NewDataLogic;
import com.renvenix.golo3.business.push.ConsultPushFromRoleMsg;
import com.renvenix.golo3.business.push.ExpertDiagnosisPushMsg;
import com.renvenix.golo3.business.push.ProblemReportPushMsg;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.interfaces.im.mine.interfaces.CommonInterface;
import com.renvenix.golo3.map.activity.RecordRankActivity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.message.MessageEventCodeManager;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.shop.activity.ShopNearbyActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.utils.UnitUtils;
import com.renvenix.oversea.golo3.R;

import java.util.HashMap;
import java.util.Map;

import message.business.MessageParameters;
import message.business.UnReadMsg;
import message.model.ChatRoom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The car must be set before onCreateView runs, because that method, the click handler and every
 * request read mCar directly; newInstance is the way to supply it.
 */
public class AdvancedCarFragment extends Fragment {
    /**
     * the car to show data
     */
    private CarCord mCar;

    /**
     * The same key is written by newInstance and read by onCreate, so the two must stay the same.
     */
    private static final String ARG_CAR = "car";
    /**
     * Filled by getLastExamination (score, description, condition) and updateExaminationPrompt
     * (count badge).
     */
    private TextView mExaminationScoreTextView, mExaminationDescriptionTextView, mCarConditionTextView,
            mExaminationPromptTextView;
    /**
     * Plain dot views that are only switched between VISIBLE and GONE by the consultation and
     * diagnosis updates.
     */
    private View mConsultationPromptView, mDiagnosisPromptView;
    private TextView mCityTextView;
    /**
     * Each metric has a value text, a rank text and an arrow image, all set by the callback in
     * getRankings from the matching "type" entry.
     */
    private TextView mMileageTextView, mMileageRankingTextView, mDurationTextView, mDurationRankingTextView,
            mFuelTextView, mFuelRankingTextView, mSpeedTextView, mSpeedRankingTextView, mCreditTextView,
            mCreditRankingTextView;
    private ImageView mMileageStateImageView, mDurationStateImageView, mFuelStateImageView, mSpeedStateImageView,
            mCreditStateImageView;
    /**
     * Built in onAttach from the host activity, so they are null until the fragment is attached.
     */
    private IndexManager mIndexManager;
    private CommonInterface mCommonInterface;
    private CarArchivesInterface mCarArchivesInterface;
    /**
     * the prompt of problem report
     */
    private ProblemReportPushMsg mProblemReportPushMsg = Singlton.getInstance(ProblemReportPushMsg.class);
    /**
     * Cached so that notifyPromptChanged can OR all three prompt states without querying the
     * sources again.
     */
    private boolean mExaminationNew;
    /**
     * These shared singletons are not owned by the fragment; it only adds and removes its listener
     * on them.
     */
    private NewDataLogic mNewDataLogic = Singlton.getInstance(NewDataLogic.class);
    private UnReadMsg mUnReadMsg = Singlton.getInstance(UnReadMsg.class);
    private ConsultPushFromRoleMsg mConsultPushFromRoleMsg = Singlton.getInstance(ConsultPushFromRoleMsg.class);
    private boolean mConsultationNew;
    private ExpertDiagnosisPushMsg mExpertDiagnosisPushMsg = Singlton.getInstance(ExpertDiagnosisPushMsg.class);
    private boolean mDiagnosisNew;

    /**
     * One listener serves all sources, and the sender's class decides which section is refreshed.
     */
    private PropertyListener mPropertyListener = new PropertyListener() {

        @Override
        public void onMessageReceive(Object sender, int eventID, Object... args) {
            if (sender instanceof IndexManager) {
                // args[0] is expected to be a JSONObject; if "c_name" is missing, the
                // JSONException is caught and the city text keeps its previous value.
                JSONObject cityJsonObject = (JSONObject) args[0];
                try {
                    mCityTextView.setText(cityJsonObject.getString("c_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (sender instanceof MessageEventCodeManager) {
                switch (eventID) {
                // Matches the event ID passed to addListener for MessageEventCodeManager in
                // onResume; any other ID is ignored.
                case 131075:
                    getLastExamination();
                    break;

                default:
                    break;
                }
            } else if (sender instanceof ProblemReportPushMsg) {
                updateExaminationPrompt();
            } else if (sender instanceof NewDataLogic || sender instanceof UnReadMsg
                    || sender instanceof ConsultPushFromRoleMsg) {
                updateConsultationPrompt();
            } else if (sender instanceof ExpertDiagnosisPushMsg) {
                updateDiagnosisPrompt();
            }
        }
    };

    /**
     * Fetches the examination again after the upload-success action arrives; it only receives
     * while registered between onResume and onPause.
     */
    private BroadcastReceiver mExaminationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.renvenix.golo3.receiver.uploaded_report_success".equals(intent.getAction())) {
                getLastExamination();
            }
        }
    };
    /**
     * These values match the "type" field of the ranking entries handled in getRankings. They are
     * separate from the "dataType" extras sent in onClick; for example, duration is type 2 here
     * but is opened with dataType 5.
     */
    private static final int TYPE_MILEAGE = 1;
    private static final int TYPE_DURATION = 2;
    private static final int TYPE_AVERAGE_FUEL_CONSUMPTION = 3;
    private static final int TYPE_CREDIT = 4;
    private static final int TYPE_AVERAGE_SPEED = 5;

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     * 
     * @param car
     *            the car to show data
     * @return A new instance of fragment AdvancedCarFragment.
     */
    public static AdvancedCarFragment newInstance(CarCord car) {
        // The car is passed through the arguments Bundle instead of a constructor so the framework
        // can recreate the fragment with the empty constructor.
        AdvancedCarFragment fragment = new AdvancedCarFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CAR, car);
        fragment.setArguments(args);
        return fragment;
    }

    public AdvancedCarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mCar stays null.
        if (getArguments() != null) {
            mCar = (CarCord) getArguments().getSerializable(ARG_CAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_advanced_car, container, false);
        // Field views are kept because the callbacks and listeners update them after this method
        // returns.
        mExaminationScoreTextView = (TextView) view.findViewById(R.id.examination_score);
        mExaminationDescriptionTextView = (TextView) view.findViewById(R.id.examination_description);
        mCarConditionTextView = (TextView) view.findViewById(R.id.car_condition);
        mExaminationPromptTextView = (TextView) view.findViewById(R.id.examination_new_message_count);
        mConsultationPromptView = view.findViewById(R.id.vehicle_advisory_new_message_prompt);
        mDiagnosisPromptView = view.findViewById(R.id.expert_diagnosis_new_message_prompt);
        mCityTextView = (TextView) view.findViewById(R.id.city);
        mMileageTextView = (TextView) view.findViewById(R.id.today_mileage);
        mMileageRankingTextView = (TextView) view.findViewById(R.id.today_mileage_ranking);
        mMileageStateImageView = (ImageView) view.findViewById(R.id.today_mileage_ranking_state);
        mDurationTextView = (TextView) view.findViewById(R.id.today_duration);
        mDurationRankingTextView = (TextView) view.findViewById(R.id.today_duration_ranking);
        mDurationStateImageView = (ImageView) view.findViewById(R.id.today_duration_ranking_state);
        mFuelTextView = (TextView) view.findViewById(R.id.today_average_fuel_consumption);
        mFuelRankingTextView = (TextView) view.findViewById(R.id.today_average_fuel_consumption_ranking);
        mFuelStateImageView = (ImageView) view.findViewById(R.id.today_average_fuel_consumption_ranking_state);
        mSpeedTextView = (TextView) view.findViewById(R.id.today_average_speed);
        mSpeedRankingTextView = (TextView) view.findViewById(R.id.today_average_speed_ranking);
        mSpeedStateImageView = (ImageView) view.findViewById(R.id.today_average_speed_ranking_state);
        mCreditTextView = (TextView) view.findViewById(R.id.today_credit);
        mCreditRankingTextView = (TextView) view.findViewById(R.id.today_credit_ranking);
        mCreditStateImageView = (ImageView) view.findViewById(R.id.today_credit_ranking_state);

        // Clickable sections are only needed here; one shared listener tells them apart by view
        // id.
        View inspectionView = view.findViewById(R.id.inspection_information);
        Button detectButton = (Button) view.findViewById(R.id.detect_button);
        View diagnoseView = view.findViewById(R.id.expert_diagnosis);
        TextView reserveTextView = (TextView) view.findViewById(R.id.business_appointment);
        View consultView = view.findViewById(R.id.vehicle_advisory);
        TableRow mileageTableRow = (TableRow) view.findViewById(R.id.today_mileage_row);
        TableRow durationTableRow = (TableRow) view.findViewById(R.id.today_duration_row);
        TableRow fuelTableRow = (TableRow) view.findViewById(R.id.today_average_fuel_consumption_row);
        TableRow speedTableRow = (TableRow) view.findViewById(R.id.today_average_speed_row);
        TableRow creditTableRow = (TableRow) view.findViewById(R.id.today_credit_row);

        inspectionView.setOnClickListener(mOnClickListener);
        detectButton.setOnClickListener(mOnClickListener);
        diagnoseView.setOnClickListener(mOnClickListener);
        reserveTextView.setOnClickListener(mOnClickListener);
        consultView.setOnClickListener(mOnClickListener);
        mileageTableRow.setOnClickListener(mOnClickListener);
        durationTableRow.setOnClickListener(mOnClickListener);
        fuelTableRow.setOnClickListener(mOnClickListener);
        speedTableRow.setOnClickListener(mOnClickListener);
        creditTableRow.setOnClickListener(mOnClickListener);

        // The label follows the click branch below: with no pub_id the appointment opens nearby
        // shops, otherwise it opens a chat with that pub_id.
        reserveTextView.setText(CommonUtils.isEmpty(mCar.getPub_id()) ? R.string.business_reservation
                : R.string.my_shops_str);
        // Rankings are requested once per view creation, unlike the examination and prompts, which
        // are refreshed on every resume.
        getRankings();
        return view;
    }

    /**
     * Every branch starts an activity for the current car or its data type; unknown ids do
     * nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.inspection_information:
                Intent inspectionIntent = new Intent(getActivity(), VehicleInspectionActivity.class);
                inspectionIntent.putExtra("page", 1);
                startActivity(inspectionIntent);
                break;

            case R.id.detect_button:
                Intent detectionIntent = new Intent(getActivity(), VehicleInspectionActivity.class);
                startActivity(detectionIntent);
                break;

            case R.id.expert_diagnosis:
                // A belong value of "1" blocks diagnosis with a toast. Writing "1".equals(...)
                // means a null belong simply takes the allowed path.
                if ("1".equals((mCar.getBelong()))) {
                    Toast.makeText(getActivity(), getString(R.string.you_no_jurisdiction), Toast.LENGTH_SHORT).show();
                } else {
                    // A non-empty pub_id opens the inspection screen with type 2. Otherwise nearby
                    // shops open with the car's id and serial, using the extra keys spelled
                    // exactly as written.
                    if (!CommonUtils.isEmpty(mCar.getPub_id())) {
                        Intent diagnosisIntent = new Intent(getActivity(), VehicleInspectionActivity.class);
                        diagnosisIntent.putExtra("type", 2);
                        startActivity(diagnosisIntent);
                    } else {
                        Intent shopIntent = new Intent(getActivity(), ShopNearbyActivity.class);
                        shopIntent.putExtra("mine_car_id", mCar.getMine_car_id());
                        shopIntent.putExtra("searila_no", mCar.getSerial_no());
                        startActivity(shopIntent);
                    }
                }

                break;

            case R.id.business_appointment:
                // Same belong check and pub_id split as diagnosis, but here a non-empty pub_id
                // opens a single-type chat.
                if ("1".equals((mCar.getBelong()))) {
                    Toast.makeText(getActivity(), getString(R.string.you_no_jurisdiction), Toast.LENGTH_SHORT).show();
                } else {
                    if (!CommonUtils.isEmpty(mCar.getPub_id())) {
                        Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                        // The chat is addressed to the car's pub_id and displayed with its
                        // pub_name.
                        ChatRoom chatRoom =
                                new ChatRoom(mCar.getPub_id(), mCar.getPub_name(), MessageParameters.Type.single);
                        messageIntent.putExtra("ChatRoom", chatRoom);
                        messageIntent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
                        messageIntent.putExtra("Conversation", "Conversation");
                        messageIntent.putExtra("attribute", "1");
                        startActivity(messageIntent);
                    } else {
                        Intent shopIntent = new Intent(getActivity(), ShopNearbyActivity.class);
                        shopIntent.putExtra("mine_car_id", mCar.getMine_car_id());
                        shopIntent.putExtra("searila_no", mCar.getSerial_no());
                        startActivity(shopIntent);
                    }
                }

                break;

            case R.id.vehicle_advisory:
                Intent consultationIntent = new Intent(getActivity(), PublishSerActivity.class);
                startActivity(consultationIntent);
                break;

            // Mileage opens the rank screen with no dataType extra, while every other row passes
            // its own code.
            case R.id.today_mileage_row:
                Intent mileageIntent = new Intent(getActivity(), RecordRankActivity.class);
                startActivity(mileageIntent);
                break;

            case R.id.today_duration_row:
                Intent durationIntent = new Intent(getActivity(), RecordRankActivity.class);
                durationIntent.putExtra("dataType", 5);
                startActivity(durationIntent);
                break;

            case R.id.today_average_fuel_consumption_row:
                Intent fuelIntent = new Intent(getActivity(), RecordRankActivity.class);
                fuelIntent.putExtra("dataType", 4);
                startActivity(fuelIntent);
                break;

            case R.id.today_average_speed_row:
                Intent speedIntent = new Intent(getActivity(), RecordRankActivity.class);
                speedIntent.putExtra("dataType", 11);
                startActivity(speedIntent);
                break;

            case R.id.today_credit_row:
                Intent creditIntent = new Intent(getActivity(), RecordRankActivity.class);
                creditIntent.putExtra("dataType", 10);
                startActivity(creditIntent);
                break;

            default:
                break;
            }

        }
    };

    /**
     * Releases the helper that getRankings uses for the request made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCommonInterface.destroy();
    }

    /**
     * Requests the examination for this car's serial and shows either the score and condition or
     * the neutral "detection state" text.
     */
    private void getLastExamination() {
        mCarArchivesInterface.getExaminationInfo(mCar.getSerial_no(), null,
                new HttpResponseEntityCallBack<ExaminationInfo>() {
                    @Override
                    public void onResponse(int stateCode, int cmdCode, int code, String msg, ExaminationInfo result) {
                        // Only stateCode 4 with code 0, a non-null result and an attached fragment
                        // counts as success; any other reply hides the score.
                        if (stateCode == 4 && code == 0 && null != result
                                && null != getActivity()) {
                            String examinationTime = result.getExamination_time();
                            // The result is accepted only if it has a time and its car_mine_id
                            // equals this car's mine_car_id; otherwise the score is hidden.
                            if (examinationTime != null && mCar.getMine_car_id().equals(result.getCar_mine_id())) {
                                int score = result.getScore();
                                mExaminationScoreTextView.setVisibility(View.VISIBLE);
                                // StringUtils.size gets the full text, for example "85/100", the
                                // prefix "85/", and the score_size dimension.
                                mExaminationScoreTextView.setText(StringUtils.size(score + "/100", score + "/",
                                        getResources().getDimensionPixelSize(R.dimen.score_size)));
                                mExaminationDescriptionTextView.setText(getString(R.string.detection_score));
                                String state = "";
                                // Thresholds are checked in order: 69 gives bad, 85 gives not
                                // good, 95 gives common, and only 100 or more gives good.
                                if (score < 70) {
                                    state = getString(R.string.condition_bad);
                                } else if (score < 90) {
                                    state = getString(R.string.condition_not_good);
                                } else if (score < 100) {
                                    state = getString(R.string.condition_common);
                                } else {
                                    state = getString(R.string.condition_good);
                                }
                                mCarConditionTextView.setText(state);
                            } else {
                                mExaminationScoreTextView.setVisibility(View.GONE);
                                mExaminationDescriptionTextView.setText(getString(R.string.detection_state));
                            }
                        } else {
                            mExaminationScoreTextView.setVisibility(View.GONE);
                            mExaminationDescriptionTextView.setText(getString(R.string.detection_state));
                        }
                    }
                });
    }

    /**
     * update new detection count prompt
     */
    private void updateExaminationPrompt() {
        // The count is taken for this car's mine_car_id and serial together.
        int count = mProblemReportPushMsg.getMsgCount4CarId(mCar.getMine_car_id(), mCar.getSerial_no());
        if (count > 0) {
            mExaminationPromptTextView.setVisibility(View.VISIBLE);
            // The badge is capped at two digits: 150 shows "99+" and 7 shows "7". A count of 0 or
            // less hides the badge.
            mExaminationPromptTextView.setText(count > 99 ? "99+" : String.valueOf(count));
            mExaminationNew = true;
        } else {
            mExaminationPromptTextView.setVisibility(View.GONE);
            mExaminationNew = false;
        }
        notifyPromptChanged();
    }

    /**
     * update new reply count prompt
     */
    private void updateConsultationPrompt() {
        // The prompt shows when any one of the three sources reports something new, for example a
        // single unread message of type 152 alone.
        mConsultationNew =
                mNewDataLogic.getConsultDataState() || mUnReadMsg.getAllUnReadMsgCount4Type(152) > 0
                        || mConsultPushFromRoleMsg.getAllCountFromReplyRole() > 0;
        mConsultationPromptView.setVisibility(mConsultationNew ? View.VISIBLE : View.GONE);
        notifyPromptChanged();
    }

    /**
     * update new expert diagnosis message prompt
     */
    private void updateDiagnosisPrompt() {
        // The diagnosis count is looked up by the car's serial number.
        mDiagnosisNew = mExpertDiagnosisPushMsg.getMsgCount4PostId(mCar.getSerial_no()) > 0;
        mDiagnosisPromptView.setVisibility(mDiagnosisNew ? View.VISIBLE : View.GONE);
        notifyPromptChanged();
    }

    /**
     * notify prompt change
     */
    private void notifyPromptChanged() {
        // For example, examination false, consultation true and diagnosis false gives true. Each
        // update method calls this method, so the fired value always reflects all three cached
        // flags.
        boolean show = mExaminationNew || mConsultationNew || mDiagnosisNew;
        // Fires event 255 with arguments [0, show] to listeners on the shared UnReadMsg.
        mUnReadMsg.fireEvent(255,
                new Object[] { Integer.valueOf(0), Boolean.valueOf(show) });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Helpers are created here rather than in onCreate so they get the host activity as their
        // context.
        mIndexManager = new IndexManager(activity);
        mCommonInterface = new CommonInterface(activity);
        mCarArchivesInterface = new CarArchivesInterface(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before loadData so the city reply reaches it.
        mIndexManager.addListener(mPropertyListener, 1);
        mIndexManager.loadData(getActivity());
        // This ID must match the case in the listener and the removeListener call in onPause.
        Singlton.getInstance(MessageEventCodeManager.class).addListener(mPropertyListener,
                131075);
        IntentFilter intentFilter = new IntentFilter("com.renvenix.golo3.receiver.uploaded_report_success");
        // Paired with unregisterReceiver in onPause; Android throws on unregistering a receiver
        // that is not registered, so the two calls must stay balanced.
        getActivity().registerReceiver(mExaminationReceiver, intentFilter);
        // Re-fetched on each resume so that a result produced while paused still appears.
        getLastExamination();
        mProblemReportPushMsg.addListener(mPropertyListener, 1);
        // Each addListener is followed by a direct update, so each prompt shows the current state
        // even if no new event arrives.
        updateExaminationPrompt();
        mNewDataLogic.addListener(mPropertyListener, 1);
        mUnReadMsg.addListener(mPropertyListener, 152);
        mConsultPushFromRoleMsg.addListener(mPropertyListener, 1);
        updateConsultationPrompt();
        mExpertDiagnosisPushMsg.addListener(mPropertyListener, 1);
        updateDiagnosisPrompt();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: every source gets the same listener and event ID it was registered
        // with, so no callback reaches the views while paused.
        mIndexManager.removeListener(mPropertyListener, 1);
        mIndexManager.destory();
        Singlton.getInstance(MessageEventCodeManager.class).removeListener(mPropertyListener,
                131075);
        getActivity().unregisterReceiver(mExaminationReceiver);
        mCarArchivesInterface.destroy();
        mProblemReportPushMsg.removeListener(mPropertyListener, 1);
        mNewDataLogic.removeListener(mPropertyListener, 1);
        mUnReadMsg.removeListener(mPropertyListener, 152);
        mConsultPushFromRoleMsg.removeListener(mPropertyListener, 1);
        mExpertDiagnosisPushMsg.removeListener(mPropertyListener, 1);
    }

    /**
     * Format duration to "xxhxxmin".
     * 
     * @param duration
     *            the duration in minutes
     * @return formated string
     */
    private String formatDuration(int duration) {
        // Whole hours and leftover minutes, with no zero padding: 135 gives "2h15min", 61 gives
        // "1h1min", and 59 gives "0h59min".
        int hour = duration / 60;
        int minute = duration % 60;
        return hour + "h" + minute + "min";
    }

    /**
     * get today's rankings of the car
     */
    private void getRankings() {
        // Rankings are requested by the car's serial under the key "sn".
        Map<String, String> params = new HashMap<String, String>();
        params.put("sn", mCar.getSerial_no());
        mCommonInterface.getCarStateAndRedPacket(params, new HttpResponseEntityCallBack<JSONArray>() {

            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, JSONArray jsonArray) {
                // A null array or a detached fragment leaves every ranking row unchanged.
                if (jsonArray != null && getActivity() != null) {
                    // Declared outside the loop, but a parse failure skips to the next entry with
                    // continue, so a half-read entry never reaches the switch.
                    int type = 0, ranking = 0, state = 0;
                    double value = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject rankingJsonObject = jsonArray.getJSONObject(i);
                            type = rankingJsonObject.getInt("type");
                            value = rankingJsonObject.getDouble("sum");
                            ranking = rankingJsonObject.getInt("rank");
                            state = rankingJsonObject.getInt("arrow");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }

                        // Unknown types are ignored; if a type appears twice, the later entry
                        // overwrites the earlier one.
                        switch (type) {
                        case TYPE_MILEAGE:
                            mMileageTextView.setText(UnitUtils.mileVolumeConversion(String.valueOf(value), true));
                            mMileageRankingTextView.setText(String.format(getString(R.string.rank_count), ranking));
                            // Arrow 1 shows up and -1 shows down; any other value passes resource
                            // 0, which leaves the image empty.
                            mMileageStateImageView.setImageResource(state == 1 ? R.drawable.ic_up : state == -1
                                    ? R.drawable.ic_down : 0);
                            break;

                        case TYPE_DURATION:
                            // The value is truncated before formatting, so a sum of 135.9 shows as
                            // "2h15min".
                            mDurationTextView.setText(formatDuration((int) value));
                            mDurationRankingTextView.setText(String.format(getString(R.string.rank_count), ranking));
                            mDurationStateImageView.setImageResource(state == 1 ? R.drawable.ic_up : state == -1
                                    ? R.drawable.ic_down : 0);
                            break;

                        case TYPE_AVERAGE_FUEL_CONSUMPTION:
                            // The raw sum is passed to the unit conversion as a string, the same
                            // way as mileage and speed.
                            mFuelTextView.setText(UnitUtils.consumeVolumeConversion(String.valueOf(value), true));
                            mFuelRankingTextView.setText(String.format(getString(R.string.rank_count), ranking));
                            mFuelStateImageView.setImageResource(state == 1 ? R.drawable.ic_up : state == -1
                                    ? R.drawable.ic_down : 0);
                            break;

                        case TYPE_CREDIT:
                            // Credit is shown as a whole number by truncation: 12.7 shows "12".
                            mCreditTextView.setText(String.valueOf((int) value));
                            mCreditRankingTextView.setText(String.format(getString(R.string.rank_count), ranking));
                            mCreditStateImageView.setImageResource(state == 1 ? R.drawable.ic_up : state == -1
                                    ? R.drawable.ic_down : 0);
                            break;

                        case TYPE_AVERAGE_SPEED:
                            mSpeedTextView.setText(UnitUtils.speedVolumeConversion(String.valueOf(value), true));
                            mSpeedRankingTextView.setText(String.format(getString(R.string.rank_count), ranking));
                            mSpeedStateImageView.setImageResource(state == 1 ? R.drawable.ic_up : state == -1
                                    ? R.drawable.ic_down : 0);
                            break;

                        default:
                            break;
                        }
                    }
                }
            }
        });
    }

}
