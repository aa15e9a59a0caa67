/*
 * Runnable that MapTypeDialog.onCreate starts on a new thread. It builds the map type adapter,
 * then sends message 0 so DialogUpdateHandler attaches it.
 */
package com.kh.webike.android.view;

final class MapTypeAdapterLoader implements Runnable {
	private final MapTypeDialog dialog;
	MapTypeAdapterLoader(MapTypeDialog pDialog){
		this.dialog = pDialog;
	}
	
	@Override
	public final void run() {
		try {
			dialog.adapter = new MapTypeAdaper(dialog.activity, dialog.mapTypes);
			dialog.handler.sendEmptyMessage(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
