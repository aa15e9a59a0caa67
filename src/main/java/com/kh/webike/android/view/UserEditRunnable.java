/*
 * Background job that sends the edited profile from userBean through MessageRequests.registerUser
 * under msg_edituser. The profile holds the id, session, name, email, large and small photos, sex
 * and public flag. The reply is stored in infoView.params, and 2 is posted on success or -2
 * otherwise. Any exception instead stores a map with result -1 and message msg_edituser, then
 * posts -2. So the handler finds params non-null for every message this job posts.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.StreamUtil;

import java.io.InputStream;
import java.util.HashMap;

final class UserEditRunnable   implements Runnable {

    final UserInformationFragmentView infoView;
    private final CurrentUserBean userBean;

    UserEditRunnable(final UserInformationFragmentView infoView, final CurrentUserBean userBean) {
        this.infoView = infoView;
        this.userBean = userBean;
    }

    @Override
    public final void run() {
        // Cleared before the request so that a reply from an earlier edit is not read.
        this.infoView.params = null;
        
        try {
            
            final String userId = this.userBean.getUserId();
            final String sessionId = this.userBean.getSessionId();
            final String email = this.userBean.getEmail();
            final String userName = this.userBean.getUserName();
            final byte[] largePhoto = this.userBean.getPhoto();
            final byte[] smallPhoto = this.userBean.getSmallPhoto();
            InputStream largeInputStream = null;
            InputStream smallInputStream = null;
            
            // A null or zero-length photo sends a null stream. For example, an empty byte array
            // leaves largeInputStream null.
            if(largePhoto != null && largePhoto.length > 0) {
                largeInputStream = StreamUtil.toInputStream(largePhoto);
            }
            
            if(smallPhoto != null && smallPhoto.length > 0) {
                smallInputStream = StreamUtil.toInputStream(smallPhoto);
            }
            
            // Both values are sent as text via String.valueOf.
            final String sex = String.valueOf(this.userBean.getSex());
            final String publicFlag = String.valueOf(this.userBean.getIsPublic());

            new HashMap<String, Object>();

            this.infoView.params = MessageRequests.registerUser("http://www.rideapp.example/api/registration", 
                "msg_edituser", "22", 
                "2.8", "2", userId, 
                    sessionId, userName, email, largeInputStream, smallInputStream, sex, publicFlag);

            // A missing "result" becomes "null" and so counts as failure. A null map throws and
            // goes to the catch.
            final String result = String.valueOf(this.infoView.params.get("result"));

            if(TextUtils.isEmpty(result) == false) {

                // Only the exact string "1" posts 2.
                if("1".equals(result)) {
                    this.infoView.handler.sendEmptyMessage(2);
                } else {
                    this.infoView.handler.sendEmptyMessage(-2);
                }
            } else {
                this.infoView.handler.sendEmptyMessage(-2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            
            this.infoView.params = new HashMap<String, Object>();
            this.infoView.params.put("result", "-1");
            this.infoView.params.put("message", "msg_edituser");
            this.infoView.handler.sendEmptyMessage(-2);
        }
    }

}
