package com.renvenix.golo3.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.control.BaseActivity;
import com.renvenix.golo3.db.DaoMaster;
import com.renvenix.golo3.interfaces.im.friends.model.ContactEntity;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.oversea.golo3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses friends to start a group chat with the partner of a single chat ("group": his id; the
 * chat settings' add button opens it). The confirm button answers RESULT_OK with the partner and
 * the friends chosen as "ids" and "names" (comma separated, the partner first).
 */
public class SelectContactActivity extends BaseActivity {

	private String partnerId;
	private final List<ContactEntity> contacts = new ArrayList<ContactEntity>();
	private final List<Boolean> checked = new ArrayList<Boolean>();
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = initView(R.string.select_contact_title, R.layout.aamsg_select_contact,
				com.renvenix.golo3.map.R.drawable.titlebar_sure_icon);
		partnerId = getIntent().getStringExtra("group");
		finalBitmap = new FinalBitmap(this);
		List<ContactEntity> all = DaoMaster.getInstance().getSession().getContactDao().getContactList();
		if (all != null) {
			for (ContactEntity contact : all) {
				if (!contact.getContactId().equals(partnerId)) {
					contacts.add(contact);
					checked.add(Boolean.FALSE);
				}
			}
		}
		ListView list = (ListView) view.findViewById(R.id.select_contact_list);
		final ContactAdapter adapter = new ContactAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				checked.set(position, !checked.get(position));
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** The confirm button: the partner and the friends chosen go back; nothing chosen, nothing goes back. */
	@Override
	protected void rightClick(int index) {
		StringBuilder ids = new StringBuilder();
		StringBuilder names = new StringBuilder();
		if (!StringUtils.isEmpty(partnerId)) {
			ids.append(partnerId);
			ContactEntity partner = DaoMaster.getInstance().getSession().getContactDao().queryContact(partnerId);
			names.append(partner == null ? partnerId : nameOf(partner));
		}
		boolean any = false;
		for (int i = 0; i < contacts.size(); i++) {
			if (checked.get(i)) {
				any = true;
				if (ids.length() > 0) {
					ids.append(',');
					names.append(',');
				}
				ids.append(contacts.get(i).getContactId());
				names.append(nameOf(contacts.get(i)));
			}
		}
		if (any) {
			Intent data = new Intent();
			data.putExtra("ids", ids.toString());
			data.putExtra("names", names.toString());
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void leftClick() {
		finish();
	}

	/** The remark name, else the nickname. */
	private static String nameOf(ContactEntity contact) {
		String rename = contact.getRename();
		if (rename != null && rename.trim().length() > 0) {
			return rename;
		}
		return contact.getNick_name() == null ? contact.getContactId() : contact.getNick_name();
	}

	private class ContactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public ContactEntity getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aamsg_list_item_contact_select, parent, false);
			}
			ContactEntity contact = contacts.get(position);
			((TextView) convertView.findViewById(R.id.item_nick_name)).setText(nameOf(contact));
			((CheckBox) convertView.findViewById(R.id.item_check)).setChecked(checked.get(position));
			ImageView head = (ImageView) convertView.findViewById(R.id.item_head_image);
			head.setImageResource(R.drawable.square_default_head);
			if (!StringUtils.isEmpty(contact.getFace_url())) {
				finalBitmap.display(head, contact.getFace_url());
			}
			return convertView;
		}
	}
}
