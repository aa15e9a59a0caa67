/*
 * Declares getType, the one method every push-protocol message must provide.
 */
package com.kh.webike.android.im.protocol;

/**
 * A message of the push protocol as the chat connection sends and receives it; every
 * net.message.Message is one.
 */
public interface Command {

  String getType();
}
