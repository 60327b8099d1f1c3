package com.renvenix.golo3.self.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.oversea.golo3.R;

/**
 * Picks the user's profession from a grid; the chosen name goes back as "profession" (the
 * personal card saves it in the user's "ext" field).
 */
public class ProfessionAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.personal_infomation_profession, R.layout.profession_gridview);
        GridView grid = (GridView) findViewById(R.id.gridview);
        final String[] professions = getResources().getStringArray(R.array.profession_names);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.profession_gridview_item, professions));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("profession", professions[position]));
                finish();
            }
        });
    }
}
