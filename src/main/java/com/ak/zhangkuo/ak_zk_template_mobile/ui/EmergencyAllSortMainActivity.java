/*
 * onCreate reads the phone's contacts once and sorts them, first by their alphabetic index bucket
 * and then by Chinese collation. filter rebuilds the shown list, the adapter rows and the side
 * letters from that sorted list. shown and rows are filled together, so list position i is
 * shown.get(i). A tap sets the ADDfriend/JIANKANG flag to "TONGXUNLU" and then opens the record
 * editor with that contact.
 */
package com.ak.zhangkuo.ak_zk_template_mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.icu.text.AlphabeticIndex;
import android.icu.text.Collator;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ak.zhangkuo.ak_zk_template_mobile.sortmain.ContactBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通讯录列表: the phone's contacts under the first letter of their names (of the pinyin for Chinese
 * names), with a filter and the side letters that jump to a letter. Picking one opens the health
 * record editor with it, as the records list does for a contact picked from the phone book.
 */
public class EmergencyAllSortMainActivity extends Activity {
	/**
	 * A Chinese-locale ICU index. Each name's bucket gives both its sort group and its side
	 * letter.
	 */
	private final AlphabeticIndex.ImmutableIndex<Object> index = new AlphabeticIndex<Object>(Locale.CHINA)
			.buildImmutableIndex();
	/**
	 * Every contact, sorted once in onCreate and never changed afterwards.
	 */
	private final List<ContactBean> contacts = new ArrayList<ContactBean>();
	private final List<ContactBean> shown = new ArrayList<ContactBean>();
	/**
	 * Adapter rows, in the same order as shown.
	 */
	private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private ListView listView;
	private SimpleAdapter adapter;
	private LinearLayout sideBar;
	private TextView dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sort_activity_main);
		// Phone rows give one entry per number, so a contact with two numbers appears twice.
		Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				null, null, null);
		// A null cursor leaves the list empty.
		while (c != null && c.moveToNext()) {
			ContactBean contact = new ContactBean();
			// Column 0 and column 1 follow the projection order: name, then number.
			contact.setDisplayName(c.getString(0));
			contact.setPhoneNum(c.getString(1));
			contacts.add(contact);
		}
		if (c != null) {
			c.close();
		}
		final Collator collator = Collator.getInstance(Locale.CHINA);
		Collections.sort(contacts, new Comparator<ContactBean>() {
			@Override
			public int compare(ContactBean a, ContactBean b) {
				// Buckets decide first. Names in the same bucket fall back to collator order.
				int byLetter = index.getBucketIndex(a.getDisplayName()) - index.getBucketIndex(b.getDisplayName());
				return byLetter != 0 ? byLetter : collator.compare(a.getDisplayName(), b.getDisplayName());
			}
		});

		listView = (ListView) findViewById(R.id.country_lvcountry);
		// The adapter keeps this rows list, so filter refills it in place and calls
		// notifyDataSetChanged.
		adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "name", "phone" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit writes before startActivity, so the editor's onCreate reads "TONGXUNLU".
				getSharedPreferences("ADDfriend", MODE_PRIVATE).edit().putString("JIANKANG", "TONGXUNLU").commit();
				Intent add_friend = new Intent(EmergencyAllSortMainActivity.this, EmergencyFriendInforActivity.class);
				Bundle mBundle = new Bundle();
				// position indexes shown, which matches the rows the adapter displays.
				mBundle.putSerializable("ContactBean", shown.get(position));
				add_friend.putExtras(mBundle);
				startActivity(add_friend);
			}
		});
		sideBar = (LinearLayout) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		((EditText) findViewById(R.id.filter_edit)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				filter(s.toString().trim());
			}
		});
		// An empty text matches every contact, because contains("") is true.
		filter("");
	}

	/**
	 * Shows the contacts whose name or number holds the text, with a side letter for each first
	 * letter among them.
	 */
	private void filter(String text) {
		shown.clear();
		rows.clear();
		sideBar.removeAllViews();
		String letter = null;
		for (ContactBean contact : contacts) {
			// A case-sensitive substring test on name or number. Example: "138" keeps every number
			// that contains 138.
			if (!contact.getDisplayName().contains(text) && !contact.getPhoneNum().contains(text)) {
				continue;
			}
			String first = index.getBucket(index.getBucketIndex(contact.getDisplayName())).getLabel();
			// Contacts are sorted by bucket, so each label forms one run and gets one side letter.
			// Its position is the run's first index in shown.
			if (!first.equals(letter)) {
				letter = first;
				addSideLetter(letter, shown.size());
			}
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", contact.getDisplayName());
			row.put("phone", contact.getPhoneNum());
			rows.add(row);
			shown.add(contact);
		}
		// Without this call, the list would keep showing the old rows.
		adapter.notifyDataSetChanged();
	}

	/** A side letter: touching it shows the letter in the middle and goes to its first contact. */
	private void addSideLetter(final String letter, final int position) {
		TextView side = new TextView(this);
		side.setText(letter);
		side.setGravity(Gravity.CENTER);
		side.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.setText(letter);
				dialog.setVisibility(View.VISIBLE);
				// Jumps to the first contact under that letter.
				listView.setSelection(position);
				// The centered letter hides 800 ms after the tap.
				dialog.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.setVisibility(View.GONE);
					}
				}, 800);
			}
		});
		sideBar.addView(side);
	}
}
