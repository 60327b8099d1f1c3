package com.renvenix.golo3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.im.message.provider.MessageContent;
import com.renvenix.golo3.business.im.mine.logic.UserInfoManager;
import com.renvenix.golo3.car.maintenance.activity.PublishSerActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleAddNewCarsActivity;
import com.renvenix.golo3.car.vehicle.activity.VehicleInspectionActivity;
import com.renvenix.golo3.interfaces.car.archives.model.CarCord;
import com.renvenix.golo3.map.activity.RecordRankActivity;
import com.renvenix.golo3.message.view.MessageActivity;
import com.renvenix.golo3.shop.activity.ShopNearbyActivity;
import com.renvenix.golo3.tools.CommonUtils;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.oversea.golo3.R;

import message.business.MessageParameters;
import message.model.ChatRoom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The car tab for a car whose connector records no trips (or for no car at all, before login or
 * before a car is added): the city, the check-up shortcuts, the expert diagnosis and shop links,
 * consulting a technician and the rankings. Without login each link opens the login screen;
 * without a car, the add-car screen. AdvancedCarFragment is the tab for cars with trips.
 */
public class GeneralCarFragment extends Fragment {

    private static final String ARG_CAR = "car";

    private CarCord mCar;
    private TextView mCityTextView;
    private IndexManager mIndexManager;

    private final PropertyListener mPropertyListener = new PropertyListener() {
        @Override
        public void onMessageReceive(Object sender, int eventID, Object... args) {
            if (sender instanceof IndexManager && args != null && args.length > 0) {
                try {
                    mCityTextView.setText(((JSONObject) args[0]).getString("c_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static GeneralCarFragment newInstance(CarCord car) {
        GeneralCarFragment fragment = new GeneralCarFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CAR, car);
        fragment.setArguments(args);
        return fragment;
    }

    public GeneralCarFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCar = (CarCord) getArguments().getSerializable(ARG_CAR);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mIndexManager = new IndexManager(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_car, container, false);
        mCityTextView = (TextView) view.findViewById(R.id.city);
        int[] links = {R.id.inspection_information, R.id.detect_button, R.id.expert_diagnosis,
                R.id.business_appointment, R.id.vehicle_advisory, R.id.find_rankings};
        for (int id : links) {
            View link = view.findViewById(id);
            if (link != null) {
                link.setOnClickListener(mOnClickListener);
            }
        }
        TextView reserveTextView = (TextView) view.findViewById(R.id.business_appointment);
        reserveTextView.setText(mCar == null || CommonUtils.isEmpty(mCar.getPub_id())
                ? R.string.business_reservation : R.string.my_shops_str);
        return view;
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Singlton.getInstance(UserInfoManager.class).checkIsLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }
            if (mCar == null) {
                startActivity(new Intent(getActivity(), VehicleAddNewCarsActivity.class));
                return;
            }
            switch (v.getId()) {
                case R.id.inspection_information:
                    Intent inspectionIntent = new Intent(getActivity(), VehicleInspectionActivity.class);
                    inspectionIntent.putExtra("page", 1);
                    startActivity(inspectionIntent);
                    break;
                case R.id.detect_button:
                    startActivity(new Intent(getActivity(), VehicleInspectionActivity.class));
                    break;
                case R.id.expert_diagnosis:
                case R.id.business_appointment:
                    if ("1".equals(mCar.getBelong())) {
                        Toast.makeText(getActivity(), getString(R.string.you_no_jurisdiction), Toast.LENGTH_SHORT).show();
                    } else if (CommonUtils.isEmpty(mCar.getPub_id())) {
                        Intent shopIntent = new Intent(getActivity(), ShopNearbyActivity.class);
                        shopIntent.putExtra("mine_car_id", mCar.getMine_car_id());
                        shopIntent.putExtra("searila_no", mCar.getSerial_no());
                        startActivity(shopIntent);
                    } else if (v.getId() == R.id.expert_diagnosis) {
                        Intent diagnosisIntent = new Intent(getActivity(), VehicleInspectionActivity.class);
                        diagnosisIntent.putExtra("type", 2);
                        startActivity(diagnosisIntent);
                    } else {
                        Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
                        messageIntent.putExtra("ChatRoom",
                                new ChatRoom(mCar.getPub_id(), mCar.getPub_name(), MessageParameters.Type.single));
                        messageIntent.putExtra("Roles", MessageContent.ROSTER_PUBLIC);
                        messageIntent.putExtra("Conversation", "Conversation");
                        messageIntent.putExtra("attribute", "1");
                        startActivity(messageIntent);
                    }
                    break;
                case R.id.vehicle_advisory:
                    startActivity(new Intent(getActivity(), PublishSerActivity.class));
                    break;
                case R.id.find_rankings:
                    startActivity(new Intent(getActivity(), RecordRankActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        mIndexManager.addListener(mPropertyListener, 1);
        mIndexManager.loadData(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mIndexManager.removeListener(mPropertyListener, 1);
        mIndexManager.destory();
    }
}
