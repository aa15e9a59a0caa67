/*
 * Supplies MessageEncoder and MessageDecoder to the protocol codec filter, returning the same two
 * instances for every session instead of creating new ones.
 */
package com.kh.webike.android.net.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * MessageCodecFactory.
 */
public final class MessageCodecFactory implements ProtocolCodecFactory {

  private ProtocolEncoder encoder = new MessageEncoder();
  private ProtocolDecoder decoder = new MessageDecoder();

  @Override
  public ProtocolDecoder getDecoder(IoSession session) {
    return decoder;
  }

  @Override
  public ProtocolEncoder getEncoder(IoSession session) {
    return encoder;
  }

}
