/*
 * Shows up to five names parsed from a JSON array as a row of small text tags, with a see-more
 * control that opens AutoCarsActivity and hands it the raw JSON under the extra "dataJson".
 * setAutoCartData is the entry point: it keeps the string, parses at most six names, and then
 * either builds the tags or hides the whole view. The tip line is set separately through
 * setTipsTxt.
 */
package com.renvenix.golo3.view.password;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.golo3.o2o.activity.AutoCarsActivity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.WindowUtils;
import com.renvenix.golo3.view.LayoutLinear;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class AutoCartsView extends LinearLayout {

    private LinearLayout autoCartLyt;
    private TextView autoCartLoadMore;
    private TextView divierView;
    private TextView divier2View;
    private TextView tipsTvw;
    private String dataJson;
    private Context context;

    public AutoCartsView(Context context) {
        this(context, null);
    }

    public AutoCartsView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutLinear.inflate(context, R.layout.auto_carts_layout, null);
        autoCartLoadMore = (TextView) view.findViewById(R.id.adaptable_cart_seeMore);
        autoCartLyt = (LinearLayout) view.findViewById(R.id.auto_cart_lyt);
        divierView = (TextView) view.findViewById(R.id.auto_cart_divider_id);
        divier2View = (TextView) view.findViewById(R.id.auto_cart_divider_2_id);
        tipsTvw = (TextView) view.findViewById(R.id.txt_adaptable_mode);
        autoCartLoadMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AutoCarsActivity.class);
                intent.putExtra("dataJson", dataJson);
                context.startActivity(intent);
            }
        });
        addView(view);
    }

    /**
     * A non-empty tip only sets the text, so a tip line hidden by an earlier empty call stays
     * hidden.
     */
    public void setTipsTxt(String tips) {
        if (StringUtils.isEmpty(tips)) {
            tipsTvw.setVisibility(View.GONE);
        } else {
            tipsTvw.setText(tips);
        }
    }

    public void setAutoCartData(String autoCarsJsonData) {
        this.dataJson = autoCarsJsonData;
        ArrayList<String> autoCarts = parserAutoCar(autoCarsJsonData);
        // Tags are appended without clearing autoCartLyt, and nothing here makes the view visible
        // again, so each call adds to the row and a hidden view stays hidden.
        if (autoCarts != null && autoCarts.size() > 0) {
            createAutoCartTag(autoCarts);
        } else {
            setVisibility(View.GONE);
        }
        this.requestLayout();
    }

    private void createAutoCartTag(ArrayList<String> autoCartList) {
        LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                WindowUtils.dip2px(40), 1);
        ArrayList<String> autoCartsShow = new ArrayList<String>();
        // Because the parser keeps at most six names, this branch sees exactly six: five are shown
        // and the sixth only signals that see-more should appear.
        if (autoCartList.size() > 5) {

            for (int i = 0; i < 5; i++) {
                autoCartsShow.add(autoCartList.get(i));
            }
            autoCartLoadMore.setVisibility(View.VISIBLE);
        } else if (autoCartList.size() == 1) {
            autoCartsShow.addAll(autoCartList);
            // A single tag gets a fixed 80 by 30 dp size with no weight instead of the full-width
            // weighted params.
            params = new LayoutParams(WindowUtils.dip2px(80),
                    WindowUtils.dip2px(30));
            autoCartLoadMore.setVisibility(View.GONE);
            divierView.setVisibility(View.GONE);
            divier2View.setVisibility(View.GONE);
        } else {
            autoCartsShow.addAll(autoCartList);
            autoCartLoadMore.setVisibility(View.GONE);
            divierView.setVisibility(View.GONE);
            divier2View.setVisibility(View.GONE);
        }

        for (int i = 0; i < autoCartsShow.size(); i++) {
            TextView txtView = new TextView(context);
            txtView.setBackgroundResource(com.renvenix.golo3.map.R.drawable.check_text_def);
            // Reading autoCartList by the same index gives the same name, since autoCartsShow is
            // always a prefix of it.
            txtView.setText(autoCartList.get(i));
            txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            txtView.setTextColor(getResources().getColor(R.color.black_font_color));
            txtView.setGravity(Gravity.CENTER);
            txtView.setSingleLine(true);
            txtView.setPadding(5, 0, 5, 0);
            // Each tag gets its own params copied from the template, so the right margin set below
            // stays on that tag; every tag but the last gets 5 px.
            LayoutParams tagParams = new LayoutParams(params.width, params.height, params.weight);
            if (i != autoCartsShow.size() - 1) {
                tagParams.rightMargin = 5;
            }
            autoCartLyt.addView(txtView, tagParams);
        }
    }

    private ArrayList<String> parserAutoCar(
            String autoCarsJsonData) {
        ArrayList<String> autoCars = null;
        // Null or empty input returns null, and a JSON array with no elements also returns null.
        if (!StringUtils.isEmpty(autoCarsJsonData)) {
            autoCars = new ArrayList<String>();

            try {
                JSONArray jArray = new JSONArray(autoCarsJsonData);
                if (jArray != null) {
                    int len = jArray.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            String name = jArray.getJSONObject(i)
                                    .getString("name");
                            // Stops after six names, one more than can be shown.
                            if (autoCars.size() >= 6) {
                                break;
                            } else {
                                autoCars.add(name);
                            }
                        }
                        return autoCars;
                    }
                }
                // an empty array yields no list at all
                autoCars = null;
            } catch (Exception e) {
                // On a parse failure the list built so far is returned: empty if the string was
                // not a JSON array, or the names read before an element lacking an object or
                // "name".
                e.printStackTrace();
            }
        }
        return autoCars;
    }
}
