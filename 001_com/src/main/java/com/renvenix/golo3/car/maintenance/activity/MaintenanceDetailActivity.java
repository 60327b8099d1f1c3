package com.renvenix.golo3.car.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo3.business.car.vehicle.logic.RepairLogic;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.interfaces.car.maintenance.model.RepairInfo;
import com.renvenix.golo3.interfaces.o2o.model.CommentInfo;
import com.renvenix.golo3.tools.PropertyListener;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of a repair or maintenance consultation (a post that is not an enquiry): its text
 * and its comments, loaded by id through RepairLogic (event 17), and a line to comment on it
 * (event 2). The "repairInfo" extra names the post (a red packet opens it with the id alone); the
 * result tells the list at "position" that the post may have changed.
 */
public class MaintenanceDetailActivity extends BaseActivity implements PropertyListener {

	private RepairLogic repairLogic;
	private RepairInfo repairInfo;
	private TextView contentView;
	private EditText commentEdit;
	private ArrayAdapter<String> commentAdapter;
	private final List<String> comments = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		repairInfo = (RepairInfo) getIntent().getSerializableExtra("repairInfo");
		initView(R.string.maintenance_descibe_detail, R.layout.maintenance_detail);
		contentView = (TextView) findViewById(R.id.maintenance_detail_content);
		commentEdit = (EditText) findViewById(R.id.share_comment_write_edit);
		findViewById(R.id.share_comment_send_btn).setOnClickListener(this);
		commentAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, comments);
		((ListView) findViewById(R.id.share_listview)).setAdapter(commentAdapter);
		repairLogic = Singlton.getInstance(RepairLogic.class);
		if (repairLogic == null) {
			repairLogic = new RepairLogic(this);
			Singlton.setInstance(repairLogic);
		}
		repairLogic.addListener(this, new int[] { 2, 17 });
		setLoadViewVisibleOrGone(true, com.renvenix.golo3.map.R.string.string_loading);
		repairLogic.getMaintenanceDetails(repairInfo.getId());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_comment_send_btn) {
			String text = commentEdit.getText().toString().trim();
			if (!StringUtils.isEmpty(text) && repairInfo != null) {
				CommentInfo commentInfo = new CommentInfo();
				commentInfo.setContent(text);
				commentInfo.setContent_type("0");
				repairLogic.commentOrReplay(commentInfo, repairInfo);
			}
		}
	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		switch (eventID) {
		case 17:
			setLoadViewVisibleOrGone(false);
			if ("suc".equals(args[0]) && args.length > 1 && args[1] != null) {
				repairInfo = (RepairInfo) args[1];
				updateView();
			} else {
				Toast.makeText(this, R.string.maintenance_detail_fail, Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			if ("suc".equals(args[0])) {
				CommentInfo commentInfo = (CommentInfo) args[1];
				if (repairInfo.getComments() == null) {
					repairInfo.setComments(new ArrayList<CommentInfo>());
				}
				if (!repairInfo.getComments().contains(commentInfo)) {
					repairInfo.getComments().add(0, commentInfo);
				}
				commentEdit.setText("");
				updateView();
				Intent data = new Intent();
				data.putExtra("position", getIntent().getIntExtra("position", 0));
				setResult(RESULT_OK, data);
			} else {
				Toast.makeText(this, R.string.send_fail, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void updateView() {
		contentView.setText(repairInfo.getContent());
		comments.clear();
		if (repairInfo.getComments() != null) {
			for (CommentInfo c : repairInfo.getComments()) {
				comments.add(c.getContent());
			}
		}
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		repairLogic.removeListener(this);
	}
}
