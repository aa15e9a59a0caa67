/*
 * Edit dialog for one CurrentUserBean. onCreate inflates the layout, finds every image view, edit
 * field and button, and attaches the four button listeners. It then decodes the stored photo byte
 * arrays into the two image views and copies each bean field into its edit field. The listeners
 * reach back into this dialog's package-private fields: user, fragment and the edit texts. They
 * read and write the same bean, then persist it through fragment.dao.
 */
package com.kh.webike.android.test;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.CurrentUserBean;

import java.io.ByteArrayInputStream;

final class CurrentUserEditDialog extends Dialog {

	/**
	 * Owning fragment. The button listeners use its dao to insert or update the bean, and the save
	 * listener calls its loadData.
	 */
	final TestCurrentUserDbMainFragment fragment;
	/**
	 * Bean being edited. It must be non-null before onCreate runs, because onCreate reads it
	 * without a check. The save and clear listeners change this same object in place.
	 */
	CurrentUserBean user = null;
	/**
	 * The view fields stay null until onCreate binds them. Listeners are only attached there, so
	 * every click handler runs after binding.
	 */
	ImageView bigImageView = null;
	ImageView smallImageView = null;
	EditText idEdit = null;
	EditText userIdEdit = null;
	EditText sessionIdEdit = null;
	EditText usernameEdit = null;
	EditText nicknameEdit = null;
	EditText sexEdit = null;
	EditText emailEdit = null;
	EditText isPublicEdit = null;
	EditText signatureEdit = null;
	EditText messageEdit = null;
	EditText regionEdit = null;
	EditText countryEdit = null;
	EditText birthEdit = null;
	EditText typeEdit = null;
	EditText statusEdit = null;
	EditText phoneEdit = null;
	EditText otherEdit = null;
	EditText isLoginEdit = null;
	EditText lastLoginTimeEdit = null;
	EditText userTypeEdit = null;
	EditText editTimeEdit = null;
	EditText thirdPartyIdEdit = null;
	EditText signinIdTypeEdit = null;
	EditText extraData1Edit = null;
	EditText extraData2Edit = null;
	Button okButton = null;
	Button cancelButton = null;
	Button clearBigImgButton = null;
	Button clearSmallImgButton = null;

	/**
	 * Uses the R.style.MyDialog theme. The user passed in becomes the bean that all four button
	 * handlers act on.
	 */
	public CurrentUserEditDialog(TestCurrentUserDbMainFragment frag, Context c, CurrentUserBean user) {
		super(c, R.style.MyDialog);
		fragment = frag;
		this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_dialog);

		bigImageView = (ImageView) this.findViewById(R.id.userImgBig);

		smallImageView = (ImageView) this.findViewById(R.id.userImgSmall);

		idEdit = (EditText) this.findViewById(R.id.etId);

		userIdEdit = (EditText) this.findViewById(R.id.etUserId);

		sessionIdEdit = (EditText) this.findViewById(R.id.etSessionid);

		usernameEdit = (EditText) this.findViewById(R.id.etUsername);

		nicknameEdit = (EditText) this.findViewById(R.id.etNickname);

		sexEdit = (EditText) this.findViewById(R.id.etSex);

		emailEdit = (EditText) this.findViewById(R.id.etEmail);

		isPublicEdit = (EditText) this.findViewById(R.id.etIspublic);

		signatureEdit = (EditText) this.findViewById(R.id.etSignature);

		messageEdit = (EditText) this.findViewById(R.id.etMessage);

		regionEdit = (EditText) this.findViewById(R.id.etRegion);

		countryEdit = (EditText) this.findViewById(R.id.etCountry);

		birthEdit = (EditText) this.findViewById(R.id.etBirth);

		typeEdit = (EditText) this.findViewById(R.id.etType);

		statusEdit = (EditText) this.findViewById(R.id.etStatus);

		phoneEdit = (EditText) this.findViewById(R.id.etPhone);

		otherEdit = (EditText) this.findViewById(R.id.etOther);

		isLoginEdit = (EditText) this.findViewById(R.id.etIslogin);

		lastLoginTimeEdit = (EditText) this.findViewById(R.id.etLastlogintime);

		userTypeEdit = (EditText) this.findViewById(R.id.etusertype);

		editTimeEdit = (EditText) this.findViewById(R.id.etedittime);

		thirdPartyIdEdit = (EditText) this.findViewById(R.id.etthirdpartyid);

		signinIdTypeEdit = (EditText) this.findViewById(R.id.etsigninidtype);

		extraData1Edit = (EditText) this.findViewById(R.id.etextradata1);

		extraData2Edit = (EditText) this.findViewById(R.id.etextradata2);

		okButton = (Button) this.findViewById(R.id.dialogBtnOK);

		cancelButton = (Button) this.findViewById(R.id.dialogBtnCancel);
		
		clearBigImgButton = (Button) this.findViewById(R.id.clearBigImgBtn);
		
		clearSmallImgButton = (Button) this.findViewById(R.id.clearSmallImgBtn);

		// Each listener gets this dialog so it can read user, fragment and the edit fields
		// directly.
		clearSmallImgButton.setOnClickListener(new ClearSmallImgClickListener(this));

		clearBigImgButton.setOnClickListener(new ClearBigImgClickListener(this));

		cancelButton.setOnClickListener(new CancelClickListener2(this));

		okButton.setOnClickListener(new SaveCurrentUserClickListener(this));

		// The big and small photos are decoded in separate try blocks. A failure on one is printed
		// and does not stop the other image or the text fields from being filled.
		try {
			if (user.getPhoto() != null) {
				// BitmapFactory.decodeStream returns null when the bytes are not a decodable
				// image, so setImageBitmap then gets null and the view shows no image.
				Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(user.getPhoto()));
				bigImageView.setImageBitmap(bitmap);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (user.getSmallPhoto() != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(user.getSmallPhoto()));
				smallImageView.setImageBitmap(bitmap);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// The id is shown only as text. SaveCurrentUserClickListener never reads idEdit, so the
		// bean's own id decides between insert and update.
		idEdit.setText(String.valueOf(user.getId()));

		userIdEdit.setText(user.getUserId());

		sessionIdEdit.setText(user.getSessionId());

		usernameEdit.setText(user.getUserName());

		nicknameEdit.setText(user.getNickname());

		// Integer fields are shown with String.valueOf. On save they are parsed back with
		// Integer.parseInt, so the text must stay a plain integer.
		sexEdit.setText(String.valueOf(user.getSex()));

		emailEdit.setText(user.getEmail());

		isPublicEdit.setText(String.valueOf(user.getIsPublic()));

		signatureEdit.setText(user.getSignature());

		messageEdit.setText(user.getMessage());

		regionEdit.setText(user.getRegion());

		countryEdit.setText(user.getCountry());

		birthEdit.setText(user.getBirth());

		typeEdit.setText(String.valueOf(user.getType()));

		statusEdit.setText(String.valueOf(user.getStatus()));

		phoneEdit.setText(user.getPhone());

		otherEdit.setText(user.getOther());

		isLoginEdit.setText(String.valueOf(user.getIsLogin()));

		lastLoginTimeEdit.setText(user.getLastLoginTime());

		userTypeEdit.setText(user.getUserType());

		editTimeEdit.setText(user.getEditTime());

		thirdPartyIdEdit.setText(user.getThirdPartyId());

		signinIdTypeEdit.setText(user.getSignInIdType());

		// The extraData1 field carries loginMode and extraData2 carries token.
		// SaveCurrentUserClickListener writes them back with the same pairing.
		extraData1Edit.setText(user.getLoginMode());

		extraData2Edit.setText(user.getToken());

	}
}
