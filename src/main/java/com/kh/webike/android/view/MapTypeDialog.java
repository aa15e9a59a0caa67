/*
 * Dialog that lists map types. onCreate inflates the layout, sizes and titles the header, and
 * hands adapter creation to a background MapTypeAdapterLoader. That loader's message 0 lets
 * DialogUpdateHandler put the adapter on listView. Taps go to MapTypeItemClickListener, which
 * reads activity, mapTypes and dialog from here.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.util.AppUtils;

import java.util.List;

public final class MapTypeDialog extends Dialog {

	Activity activity = null;
	Dialog dialog = null;

	List mapTypes = null;
	ArrayAdapter adapter = null;

	private TextView headText = null;
	ListView listView = null;

	/**
	 * Created with the dialog, before onCreate starts the loader, so the loader always finds it
	 * set.
	 */
	DialogUpdateHandler handler = new DialogUpdateHandler(this);

	public MapTypeDialog(Activity act, List types) {
		super(act, R.style.ListViewMyDialog);
		this.activity = act;
		this.dialog = this;
		this.mapTypes = types;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_dialog_listview_maptype_layout);

		headText = (TextView) findViewById(R.id.dialogHeadTv);
		listView = (ListView) findViewById(R.id.dialogListView);

		AppUtils.setRelativeViewSize(activity, headText, -1, 93);

		headText.setText(activity.getString(R.string.selectedMapType));
		listView.setOnItemClickListener(new MapTypeItemClickListener(this));

		// 另開 Thread 讓 Adapter 產生
		new Thread(new MapTypeAdapterLoader(this)).start();
	}
}
