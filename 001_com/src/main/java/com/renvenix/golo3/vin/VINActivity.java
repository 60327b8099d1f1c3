/*
 * Looks up a VIN and shows its detail and maintenance data on two swipeable tabs. onCreate builds
 * the tabs, registers for VINLogic events 3, 4, 6 and 7, and starts the detail query.
 * onMessageReceive picks the VINInfo, asking the user when several come back, and fires event 5
 * with it. Selecting the second tab then starts the maintenance query, using the "gls" extra or a
 * value typed into a VINDialog. loadSuccess is set on event 4 and stops any further maintenance
 * queries.
 */
package com.renvenix.golo3.vin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.Toast;

import com.renvenix.golo3.activity.ViewPagerFragment;
import com.renvenix.golo3.business.vin.VINLogic;
import com.renvenix.golo3.control.CustomOnPageChangeListener;
import com.renvenix.golo3.control.SlidingAroundableActivity;
import com.renvenix.golo3.interfaces.vin.model.VINInfo;
import com.renvenix.golo3.map.R;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.view.GoloProgressDialog;
import com.renvenix.golo3.widget.PagerSlidingTabStrip;

import java.util.List;

public class VINActivity extends SlidingAroundableActivity implements CustomOnPageChangeListener, PropertyListener {
    private VINLogic vinLogic;
    private String mVinKey, mGLS;
    /**
     * Stays null until a result is chosen, and is reset to null on event 6. The maintenance query
     * does not start while it is null.
     */
    private VINInfo mVinInfo = null;
    private boolean loadSuccess = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        if (getIntent() != null && getIntent().hasExtra("vin"))
            mVinKey = getIntent().getStringExtra("vin");

        if (getIntent() != null && getIntent().hasExtra("gls"))
            mGLS = getIntent().getStringExtra("gls");


        vinLogic = new VINLogic(this);
        // Registration happens before queryVINDetail, so this activity is already listening when
        // the result events are fired.
        vinLogic.addListener(this, new int[]{3, 6, 4, 7});
        Singlton.setInstance(vinLogic);
        setOnPageChangeListener(this);
        GoloProgressDialog.showProgressDialog(this, R.string.string_loading);
        vinLogic.queryVINDetail(mVinKey);
    }

    void initView() {
        String[] TITLES = {getString(com.renvenix.oversea.golo3.R.string.vin_decode),
                getString(com.renvenix.oversea.golo3.R.string.vin_maintenance)};
        PagerAdapter pagerAdapter = new PagerAdapter(this.getSupportFragmentManager(), TITLES);
        // 设置标题
        initSlidableFragment(com.renvenix.oversea.golo3.R.string.car_vin, pagerAdapter);
    }

    @Override
    protected void rightClick(int index) {

    }

    @Override
    public void onPageSelected(int index) {
        // Only page index 1 triggers the query, and only after a VINInfo is chosen and before a
        // maintenance result arrives. A failure (event 7) leaves loadSuccess false, so selecting
        // the page again retries.
        if (index == 1 && mVinInfo != null && !loadSuccess) {
            if (StringUtils.isEmpty(mGLS)) {
                final VINDialog dialog = new VINDialog(this);
                // show() comes before the setters because VINDialog finds its views in onCreate,
                // which runs on the first show. Calling the setters earlier would reach null
                // views.
                dialog.show();
                // Passing true leaves the cancel button as the layout sets it, since that method
                // only acts on false.
                dialog.setDialogButtonCancelVisible(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setXSMC(mVinInfo.getXSMC());
                dialog.setCJ(mVinInfo.getCJ());
                dialog.setCX(mVinInfo.getCX());
                dialog.setNK(mVinInfo.getNK());
                dialog.setListener(new VINDialog.VINDialogClickListener() {
                    @Override
                    public void onBtnClick(int vId) {
                        switch (vId) {
                            // These ids come from the same R classes that VINDialog uses to find
                            // its two buttons, so each button click matches one case.
                            case R.id.btn_cancel:
                                dialog.dismiss();
                                break;
                            case com.renvenix.oversea.golo3.R.id.btn_ok:
                                String gls = dialog.getGLS();
                                // An empty value keeps the dialog open and shows a hint. The typed
                                // value is not saved to mGLS, so a later retry asks for it again.
                                if (StringUtils.isEmpty(gls))
                                    Toast.makeText(VINActivity.this, com.renvenix.oversea.golo3.R.string.tech_vin_input_tip, Toast.LENGTH_SHORT).show();
                                else {
                                    GoloProgressDialog.showProgressDialog(VINActivity.this, R.string.string_loading);
                                    vinLogic.queryMaintenance(mVinKey, gls);
                                    dialog.dismiss();
                                }
                                break;
                        }
                    }
                });
            } else {
                GoloProgressDialog.showProgressDialog(this, R.string.string_loading);
                vinLogic.queryMaintenance(mVinKey, mGLS);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    private class PagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.MessageTagProvider {

        private String[] TITLES;

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES == null ? "" : TITLES[position];
        }

        public PagerAdapter(FragmentManager fm, String[] data) {
            super(fm);
            TITLES = data;
        }

        /**
         * Page 0 gets VinDetailFragment and every other page gets VinMaintenanceFragment, each
         * with its index and title in the arguments. If creation throws one of the caught
         * exceptions, the stack trace is printed and null is returned.
         */
        @Override
        public Fragment getItem(int pos) {
            try {
                Bundle args = new Bundle();
                args.putInt("BUNDLE_INDEX_KEY", pos);
                args.putString("BUNDLE_CAR_GROUP_DATE",
                        getPageTitle(pos).toString());
                return (pos == 0) ? ViewPagerFragment.newInstance(args,
                        VinDetailFragment.class) : ViewPagerFragment
                        .newInstance(args, VinMaintenanceFragment.class);
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Two pages, one for each title built in initView.
            return (null == TITLES) ? 0 : TITLES.length;
        }

    }

    @Override
    public void onMessageReceive(Object sender, int eventID, Object... data) {
        if (sender instanceof VINLogic) {
            switch (eventID) {
                // VIN query result
                case 3:
                    GoloProgressDialog.dismissProgressDialog(this);
                    // When there are several results, each choice is labelled getCJ() plus
                    // getXSMC(), and the picked index selects from this same list. An empty list
                    // only dismisses the progress dialog and leaves mVinInfo unchanged.
                    final List<VINInfo> list = (List<VINInfo>) data[0];
                    if (list.size() > 1) {
                        String[] array = new String[list.size()];
                        for (int i = 0; i < list.size(); i++)
                            array[i] = list.get(i).getCJ() + " " + list.get(i).getXSMC();
                        final RadioDialog radioDialog = new RadioDialog(this);
                        radioDialog.show();
                        radioDialog.setArray(array);
                        radioDialog.setListener(new RadioDialog.RadioDialogItemCheckListener() {
                            @Override
                            public void onItemCheck(int vId) {
                                VINInfo info = list.get(vId);
                                mVinInfo = info;
                                // Fired through VINLogic with the chosen VINInfo; this activity
                                // does not register for event 5 itself.
                                vinLogic.fireEvent(5, info);
                            }
                        });
                    } else if (list.size() == 1) {
                        VINInfo info = list.get(0);
                        mVinInfo = info;
                        vinLogic.fireEvent(5, info);
                    }
                    break;
                // maintenance query succeeded
                case 4:
                    loadSuccess = true;
                    GoloProgressDialog.dismissProgressDialog(this);
                    break;
                // VIN query failed
                case 6:
                    GoloProgressDialog.dismissProgressDialog(this);
                    mVinInfo = null;
                    // data[0] is read without a length check, so event 6 must be fired with at
                    // least one argument.
                    if (data[0] != null)
                        Toast.makeText(this, data[0].toString(), Toast.LENGTH_SHORT).show();
                    break;
                // maintenance query failed
                case 7:
                    GoloProgressDialog.dismissProgressDialog(this);
                    break;
            }
        }
    }
}
