package com.kh.webike.android.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户地理位置
 *
 */
public class UserPosition implements Parcelable
{

	/**
	 * 省
	 */
	String province;
	/**
	 * 城市
	 */
	String city;
	/**
	 * 区县
	 */
	String district;
	/**
	 * 街道
	 */
	String street;
	/**
	 * 邮编
	 */
	String postcode;

	/**
	 * Getter for street
	 * @return the street
	 */
	public final String getStreet()
	{
		return street;
	}

	/**
	 * Setter for street
	 * @param street the street to set
	 */
	public final void setStreet(String street)
	{
		this.street = street;
	}

	/**
	 * Getter for postcode
	 * @return the postcode
	 */
	public final String getPostcode()
	{
		return postcode;
	}

	/**
	 * Setter for postcode
	 * @param postcode the postcode to set
	 */
	public final void setPostcode(String postcode)
	{
		this.postcode = postcode;
	}

	/**
	 * Getter for province
	 * @return the province
	 */
	public final String getProvince()
	{
		return province;
	}

	/**
	 * Setter for province
	 * @param province the province to set
	 */
	public final void setProvince(String province)
	{
		this.province = province;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected Object clone()
	{
		// Builds a new instance rather than calling super.clone(), so Cloneable is not needed. The
		// strings are shared, and String is immutable.
		UserPosition o = new UserPosition();
		
		o.province = this.province;
		o.city = this.city;
		o.district = this.district;
		o.street = this.street;
		o.postcode = this.postcode;
		
		return o;
	}

	/**
	 * Getter for city
	 * @return the city
	 */
	public final String getCity()
	{
		return city;
	}

	/**
	 * Setter for city
	 * @param city the city to set
	 */
	public final void setCity(String city)
	{
		this.city = city;
	}

	/**
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents()
	{
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	/**
	 * Getter for district
	 * @return the district
	 */
	public final String getDistrict()
	{
		return district;
	}

	/**
	 * Setter for district
	 * @param district the district to set
	 */
	public final void setDistrict(String district)
	{
		this.district = district;
	}

	/** Object CREATOR */
	public static final Parcelable.Creator CREATOR = new UserPositionCreator();
	
	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Parcel fields have no names, only order. This order must match
		// UserPositionCreator.createFromParcel: province, city, district, street, postcode.
		// Reordering either side swaps the values.
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.district);
		dest.writeString(this.street);
		dest.writeString(this.postcode);
	}

}
