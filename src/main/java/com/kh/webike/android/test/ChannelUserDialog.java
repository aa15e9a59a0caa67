/*
 * Shows one ChannelUserBean's stored fields in a dialog styled with R.style.MyDialog. The
 * constructor fixes the bean and the owning fragment. onCreate then inflates the layout, looks up
 * two image views and six text boxes, decodes the large and small photo byte arrays into bitmaps,
 * and copies the remaining fields into the text boxes.
 */
package com.kh.webike.android.test;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ChannelUserBean;

final class ChannelUserDialog extends Dialog{

	ChannelUserBean user = null;

	ImageView userImage = null;
	ImageView userImageSmall = null;
	
	EditText idEdit = null;
	EditText userIdEdit = null;
	EditText userNameEdit = null;
	EditText loginTimeEdit = null;
	EditText ownerEdit = null;
	EditText editTimeEdit = null;
	
	final TestChannelUserDbMainFragment fragment;
	
	/**
	 * u must not be null, because onCreate calls its getters without a check.
	 */
	public ChannelUserDialog(TestChannelUserDbMainFragment f, Context context, ChannelUserBean u){
		super(context,R.style.MyDialog);
		fragment = f;
		user = u;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_dialog_channeluser_layout );
		
		userImage = (ImageView)findViewById(R.id.userImg);
		userImageSmall = (ImageView)findViewById(R.id.userImgSmall);
		idEdit = (EditText)findViewById(R.id.etId);
		userIdEdit = (EditText)findViewById(R.id.etUserId);
		userNameEdit = (EditText)findViewById(R.id.etUserName);
		loginTimeEdit = (EditText)findViewById(R.id.etChannelLoginTime);
		ownerEdit = (EditText)findViewById(R.id.etChannelOwner);
		editTimeEdit = (EditText)findViewById(R.id.etEditTime);
		
		
		// Each photo is decoded inside its own try, so an exception on the large photo still lets
		// the small photo and the text fields load, and a null array leaves that image view
		// untouched.
		try{
			if(user.getPhoto()!=null){
				Bitmap photo = BitmapFactory.decodeByteArray(user.getPhoto(), 0, user.getPhoto().length);
				userImage.setImageBitmap(photo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		try{
			if(user.getSmallPhoto()!=null){
				Bitmap smallPhoto = BitmapFactory.decodeByteArray(user.getSmallPhoto(), 0, user.getSmallPhoto().length);
				userImageSmall.setImageBitmap(smallPhoto);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
		// The numeric id goes through String.valueOf because setText with an int would be read as
		// a string resource id.
		idEdit.setText(String.valueOf(user.getId()));
		userIdEdit.setText(user.getUserId());
		userNameEdit.setText(user.getUserName());
		loginTimeEdit.setText(user.getChannelLoginTime());
		ownerEdit.setText(user.getChannelOwner());
		editTimeEdit.setText(user.getEditTime());
		
		
	}

}
