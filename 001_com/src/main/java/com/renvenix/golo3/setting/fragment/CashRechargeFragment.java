package com.renvenix.golo3.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.interfaces.im.mine.interfaces.RedEnvelopesInterfaces;
import com.renvenix.golo3.interfaces.im.mine.model.RedEnvelopesEntity;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.oversea.golo3.R;

/**
 * 现金账户: the second page of the red envelope screen, showing the cash balance.
 */
public class CashRechargeFragment extends BaseFragment {

    private TextView total;
    private RedEnvelopesInterfaces redInterfaces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_golo_cash_recharge, container, false);
        total = (TextView) view.findViewById(R.id.red_total);
        redInterfaces = new RedEnvelopesInterfaces(getActivity());
        redInterfaces.getCashAccount(new HttpResponseEntityCallBack<RedEnvelopesEntity>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, RedEnvelopesEntity result) {
                if (isAdded() && stateCode == 4 && code == 0 && result != null && result.getAmount() != null) {
                    total.setText(result.getAmount());
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        redInterfaces.destroy();
    }
}
