/*
 * Save button handler for CurrentUserEditDialog. It copies each trimmed edit field back into the
 * dialog's bean and parses five integer fields. It inserts or updates the bean through the
 * fragment's dao, closes the dialog and calls fragment.loadData.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

final class SaveCurrentUserClickListener implements View.OnClickListener {

	final CurrentUserEditDialog dialog;

	SaveCurrentUserClickListener(CurrentUserEditDialog dlg) {
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		Log.e("TestCurrentUserDbMainFragment", "saveCurrentUserClick");

		// Every text field is trimmed, so surrounding spaces are never stored.
		dialog.user.setUserId(dialog.userIdEdit.getText().toString().trim());
		
		dialog.user.setSessionId(dialog.sessionIdEdit.getText().toString().trim());
		
		dialog.user.setUserName(dialog.usernameEdit.getText().toString().trim());
		
		dialog.user.setNickname(dialog.nicknameEdit.getText().toString().trim());
		
		// Sex, isPublic, type, status and isLogin go through Integer.parseInt. Empty text or a
		// non-integer, for example "" or "1a", throws NumberFormatException.
		try {
		dialog.user.setSex(Integer.parseInt(dialog.sexEdit.getText().toString().trim()));
		
		dialog.user.setEmail(dialog.emailEdit.getText().toString().trim());
		
		dialog.user.setIsPublic(Integer.parseInt(dialog.isPublicEdit.getText().toString().trim()));
		
		dialog.user.setSignature(dialog.signatureEdit.getText().toString().trim());
		
		dialog.user.setMessage(dialog.messageEdit.getText().toString().trim());
		
		dialog.user.setRegion(dialog.regionEdit.getText().toString().trim());
		
		dialog.user.setCountry(dialog.countryEdit.getText().toString().trim());
		
		dialog.user.setBirth(dialog.birthEdit.getText().toString().trim());
		
		dialog.user.setType(Integer.parseInt(dialog.typeEdit.getText().toString().trim()));
		
		dialog.user.setStatus(Integer.parseInt(dialog.statusEdit.getText().toString().trim()));
		
		dialog.user.setPhone(dialog.phoneEdit.getText().toString().trim());
		
		dialog.user.setOther(dialog.otherEdit.getText().toString().trim());
		
		dialog.user.setIsLogin(Integer.parseInt(dialog.isLoginEdit.getText().toString().trim()));
		} catch (NumberFormatException e) {
			Log.e("TestCurrentUserDbMainFragment", "invalid number", e);
			return;
		}
		
		dialog.user.setLastLoginTime(dialog.lastLoginTimeEdit.getText().toString().trim());
		
		dialog.user.setUserType(dialog.userTypeEdit.getText().toString().trim());
		
		dialog.user.setEditTime(dialog.editTimeEdit.getText().toString().trim());
		
		dialog.user.setThirdPartyId(dialog.thirdPartyIdEdit.getText().toString().trim());
		
		dialog.user.setSignInIdType(dialog.signinIdTypeEdit.getText().toString().trim());
		
		dialog.user.setLoginMode(dialog.extraData1Edit.getText().toString().trim());
				
		dialog.user.setToken(dialog.extraData2Edit.getText().toString().trim());

		// a negative id means the user is not stored yet
		if (dialog.user.getId() < 0) {
			dialog.fragment.dao.insertUser(dialog.user);
		}
		else {
			dialog.fragment.dao.updateUser(dialog.user);
		}

		// The dialog is dismissed before loadData is called, so the dialog is already closed when
		// loadData runs.
		dialog.dismiss();

		dialog.fragment.loadData();

	}
}
