/*
 * Carries one string as its whole body, converted with the platform default charset; AddressClient
 * fills it with the account whose addresses it wants.
 */
package com.kh.webike.android.net.message.types;

import com.kh.webike.android.net.message.Message;

public class AddressRequest extends Message {

  private String address = null;

  public AddressRequest(){}
  
  public AddressRequest(String address) {
    this.address = address;
  }

  @Override
  public String getType() {
    return "addrrequest";
  }

  @Override
  public void fromBytes(byte[] bytes) {
    address = new String(bytes);
  }

  @Override
  public byte[] toBytes() {
    return address.getBytes();
  }
}
