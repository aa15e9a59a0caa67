/*
 * Carries one user's id, name, last login time, photo and a state string. state defaults to "0"
 * while the other fields start null. toString renders the three text fields as labelled lines and
 * reports only whether a photo is present.
 */
package com.kh.webike.android.channel;

import android.graphics.Bitmap;

/**
 * 用户信息
 * 
 */
public final class UserInfo
{
    /**
     * Starts as "0" rather than null, so getState returns "0" until setState is called; setState
     * stores any value as given, null included.
     */
    private String state="0";
    /**
     * 用户ID
     */
    private String userId;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 最后登录时间
     */
    private String loginTime;

    /**
     * 用户图像
     */
    private Bitmap userPhoto;

    /**
     * @return state
     */
    public final String getState()
    {
        return state;
    }

    /**
     * @param state Sets state
     */
    public final void setState(String state)
    {
        this.state = state;
    }

    /**
     * @return userId
     */
    public final String getUserId()
    {
        return userId;
    }

    /**
     * @param userId 用户ID
     */
    public final void setUserId(String userId)
    {
        this.userId = userId;
    }

    /**
     * @return userName
     */
    public final String getUserName()
    {
        return userName;
    }

    /**
     * @param userName 用户名
     */
    public final void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * @return loginTime
     */
    public final String getLoginTime()
    {
        return loginTime;
    }

    /**
     * @param loginTime 最后登录时间
     */
    public final void setLoginTime(String loginTime)
    {
        this.loginTime = loginTime;
    }

    /**
     * @return userPhoto
     */
    public final Bitmap getUserPhoto()
    {
        return userPhoto;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        // Null fields print as "null": id "7", name "a" and no login time or photo give
        // "userid:7\nusername:a\nlogintime:null\nuserphoto==null\n".
        StringBuffer buffer = new StringBuffer();
        buffer.append("userid:");
        buffer.append(userId);
        buffer.append("\n");
        buffer.append("username:");
        buffer.append(userName);
        buffer.append("\n");
        buffer.append("logintime:");
        buffer.append(loginTime);
        buffer.append("\n");
        // The bitmap itself is never printed, only whether it is set.
        if (userPhoto == null)
        {
            buffer.append("userphoto==null");
        }
        else
        {
            buffer.append("userphoto!=null");
        }
        buffer.append("\n");
        return buffer.toString();
    }

}
