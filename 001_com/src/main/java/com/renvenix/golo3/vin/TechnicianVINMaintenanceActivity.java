/*
 * Shows the maintenance items for one VIN in eight sections. onCreate reads the VIN and a
 * serialized list of VINPTInfo from the launching intent, binds the views in initUI, then calls
 * setData. setData adds prefixes to some remarks, splits the list by each item's getByxmdm code,
 * and writes each non-empty group as a numbered list into its TextView, making that group's layout
 * visible. All groups share the same VINPTInfo objects, whose remarks addPrefix changes in place.
 */
package com.renvenix.golo3.vin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.vin.model.VINPTInfo;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

public class TechnicianVINMaintenanceActivity extends BaseActivity implements View.OnClickListener {
    TextView tvVin;

    TextView tvDL;
    TextView tvZD;
    TextView tvQD;
    TextView tvKT;
    TextView tvZX;
    TextView tvCS;
    TextView tvDQ;
    TextView tvXJ;

    View dl_layout;
    View zd_layout;
    View qd_layout;
    View kt_layout;
    View zx_layout;
    View cs_layout;
    View dq_layout;
    View xj_layout;

    String vin;
    List<VINPTInfo> vinInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(R.string.tech_vin_maintenance_title, R.layout.activity_technician_vin_maintenance);

        vin = getIntent().getStringExtra("vin");
        // Unchecked cast. When the extra is absent this is null, so setData skips every group and
        // shows only the VIN.
        vinInfos = (List<VINPTInfo>) getIntent().getSerializableExtra("vinptInfos");

        initUI();
        // Must come after initUI, because setData writes to the views that initUI looks up.
        setData();
    }

    void initUI() {
        tvVin = (TextView) findViewById(R.id.tvVin);

        tvDL = (TextView) findViewById(R.id.tvDL);
        tvZD = (TextView) findViewById(R.id.tvZD);
        tvQD = (TextView) findViewById(R.id.tvQD);
        tvKT = (TextView) findViewById(R.id.tvKT);
        tvZX = (TextView) findViewById(R.id.tvZX);
        tvCS = (TextView) findViewById(R.id.tvCS);
        tvDQ = (TextView) findViewById(R.id.tvDQ);
        tvXJ = (TextView) findViewById(R.id.tvXJ);

        dl_layout = findViewById(R.id.dl_layout);
        zd_layout = findViewById(R.id.zd_layout);
        qd_layout = findViewById(R.id.qd_layout);
        kt_layout = findViewById(R.id.kt_layout);
        zx_layout = findViewById(R.id.zx_layout);
        cs_layout = findViewById(R.id.cs_layout);
        dq_layout = findViewById(R.id.dq_layout);
        xj_layout = findViewById(R.id.xj_layout);
    }

    void setData() {
        tvVin.setText(vin);
        if (vinInfos != null) {
            // Runs before filtering so that the prefixed remarks are the ones appended below.
            addPrefix(vinInfos);
            // Each call passes a comma-separated string of codes. A group whose list comes back
            // empty keeps the visibility its layout file gives it.
            List<VINPTInfo> dlList = filterVinInfosByKey(vinInfos, "001,002,003,004,005,010,014");
            if (dlList.size() > 0) {
                dl_layout.setVisibility(View.VISIBLE);
                appendVinptInfo(dlList, tvDL);
            }

            List<VINPTInfo> zdList = filterVinInfosByKey(vinInfos, "007,015,016,017,018");
            if (zdList.size() > 0) {
                zd_layout.setVisibility(View.VISIBLE);
                appendVinptInfo(zdList, tvZD);
            }

            List<VINPTInfo> qdList = filterVinInfosByKey(vinInfos, "008,009");
            if (qdList.size() > 0) {
                qd_layout.setVisibility(View.VISIBLE);
                appendVinptInfo(qdList, tvQD);
            }

            List<VINPTInfo> ktList = filterVinInfosByKey(vinInfos, "011,012,013");
            if (ktList.size() > 0) {
                kt_layout.setVisibility(View.VISIBLE);
                appendVinptInfo(ktList, tvKT);
            }

            List<VINPTInfo> zxList = filterVinInfosByKey(vinInfos, "006");
            if (zxList.size() > 0) {
                zx_layout.setVisibility(View.VISIBLE);
                appendVinptInfo(zxList, tvZX);
            }

            List<VINPTInfo> csList = filterVinInfosByKey(vinInfos, "019");
            if (csList.size() > 0) {
                cs_layout.setVisibility(View.VISIBLE);
                appendVinptInfo(csList, tvCS);
            }

            List<VINPTInfo> dqList = filterVinInfosByKey(vinInfos, "020");
            if (dqList.size() > 0) {
                dq_layout.setVisibility(View.VISIBLE);
                appendVinptInfo(dqList, tvDQ);
            }

            List<VINPTInfo> xjList = filterVinInfosByKey(vinInfos, "021");
            if (xjList.size() > 0) {
                xj_layout.setVisibility(View.VISIBLE);
                appendVinptInfo(xjList, tvXJ);
            }
        }

    }

    /**
     * Builds a new list of the items whose code occurs in mapKey, keeping the input order. The
     * test is a substring check on the whole string, so "016" is found in "007,015,016,017,018".
     * Items with a null code are skipped, and so is every item when mapKey is null.
     */
    List<VINPTInfo> filterVinInfosByKey(List<VINPTInfo> vinPtInfos, String mapKey) {
        List<VINPTInfo> ptInfos = new ArrayList<>();
        for (VINPTInfo vp : vinPtInfos) {
            if (vp.getByxmdm() != null && mapKey != null && mapKey.contains(vp.getByxmdm())) {
                ptInfos.add(vp);
            }
        }
        return ptInfos;
    }

    /**
     * Joins the remarks as a numbered list, one item per line, with no trailing newline. Two items
     * A and B give "1、A\n2、B". An empty list would set empty text, but setData only calls this for
     * non-empty lists.
     */
    void appendVinptInfo(List<VINPTInfo> vinptInfos, TextView tvContent) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < vinptInfos.size(); i++) {
            VINPTInfo vinptInfo = vinptInfos.get(i);
            sb.append(String.format("%s、%s", String.valueOf(i + 1), vinptInfo.getRemake()));
            if (i + 1 != vinptInfos.size()) {
                sb.append("\n");
            }
        }
        tvContent.setText(sb.toString());
    }

    /**
     * Prepends a string resource to the remark of items coded "015", "016", "017" or "018". Other
     * codes, and items with a null code, are left unchanged. A null remark becomes the text "null"
     * after the prefix, because of string concatenation.
     */
    void addPrefix(List<VINPTInfo> vinInfos) {
        for (int i = 0; i < vinInfos.size(); i++) {
            VINPTInfo vinptInfo = vinInfos.get(i);
            if (vinptInfo.getByxmdm() == null) {
                continue;
            }
            switch (vinptInfo.getByxmdm()) {
                case "015":
                    vinptInfo.setRemake(getString(R.string.tech_vin_maintenance_qsc1) + vinptInfo.getRemake());
                    break;
                case "016":
                    vinptInfo.setRemake(getString(R.string.tech_vin_maintenance_qsc2) + vinptInfo.getRemake());
                    break;
                case "017":
                    vinptInfo.setRemake(getString(R.string.tech_vin_maintenance_hsc1) + vinptInfo.getRemake());
                    break;
                case "018":
                    vinptInfo.setRemake(getString(R.string.tech_vin_maintenance_hsc2) + vinptInfo.getRemake());
                    break;
            }
        }
    }
}
