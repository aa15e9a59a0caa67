/*
 * Round-trips push messages through the app's MINA codec factory using a ProtocolCodecSession,
 * which collects encoder and decoder output in queues instead of writing to a socket. encode runs
 * the factory's encoder and takes the one buffer it wrote. roundTrip checks that this buffer
 * starts with a four-byte length equal to the rest of the frame, then decodes it back. Each framed
 * type must decode to the same class with the same content, and a heartbeat is checked on its own
 * as a single unframed byte.
 */
package com.kh.webike.android.net.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kh.webike.android.net.message.Message;
import com.kh.webike.android.net.message.MessageFactory;
import com.kh.webike.android.net.message.types.AddressRequest;
import com.kh.webike.android.net.message.types.AddressResponse;
import com.kh.webike.android.net.message.types.HeartbeatRequest;
import com.kh.webike.android.net.message.types.NotifyMessage;
import com.kh.webike.android.net.message.types.StartMessage;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.kh.webike.android.AppTestRunner;

/** Push messages through the app's MINA codec, as they go over the push connection. */
@RunWith(AppTestRunner.class)
public class MessageCodecTest {

    private final MessageCodecFactory codec = new MessageCodecFactory();

    private IoBuffer encode(ProtocolCodecSession session, Message message) throws Exception {
        codec.getEncoder(session).encode(session, message, session.getEncoderOutput());
        return (IoBuffer) session.getEncoderOutputQueue().poll();
    }

    private Message roundTrip(Message message) throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        IoBuffer frame = encode(session, message);
        // getInt at the current position reads the prefix without moving it, so the decoder still
        // sees the whole frame with its prefix. A frame of 20 bytes, for example, must carry 16 in
        // its prefix.
        assertEquals(frame.remaining() - 4, frame.getInt(frame.position()));
        codec.getDecoder(session).decode(session, frame, session.getDecoderOutput());
        // A new session for each round trip keeps any leftover decoder state from reaching the
        // next message.
        return (Message) session.getDecoderOutputQueue().poll();
    }

    @Test
    public void eachFramedTypeComesBackAsItWent() throws Exception {
        Message address = roundTrip(new AddressRequest("ACCOUNT-HEX"));
        assertTrue(address instanceof AddressRequest);
        assertArrayEquals("ACCOUNT-HEX".getBytes(), address.toBytes());

        Message start = roundTrip(new StartMessage("ACCOUNT-HEX"));
        assertTrue(start instanceof StartMessage);
        assertArrayEquals("ACCOUNT-HEX".getBytes(), start.toBytes());

        // The response is created by its type name through MessageFactory, and its address list is
        // filled with host and port pairs.
        AddressResponse servers = (AddressResponse) MessageFactory.create("addrresponse");
        servers.getAddresses().add(new String[] {"127.0.0.1", "12341"});
        AddressResponse decodedServers = (AddressResponse) roundTrip(servers);
        assertEquals("127.0.0.1", ((String[]) decodedServers.getAddresses().get(0))[0]);
        assertEquals("12341", ((String[]) decodedServers.getAddresses().get(0))[1]);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(body);
        // The notify body is a series of Java-serialized strings in field order, with an empty
        // string and a null at the end; the decode must give the empty one back as empty.
        for (String field : new String[] {"u2", "4", "7", "2014-05-01 08:01:00", "101", "0", "", null}) {
            out.writeObject(field);
        }
        out.flush();
        NotifyMessage notify = (NotifyMessage) MessageFactory.create("notify");
        // fromBytes fills the message from that stream, so the round trip checks that the codec
        // carries the serialized fields through intact.
        notify.fromBytes(body.toByteArray());
        NotifyMessage decoded = (NotifyMessage) roundTrip(notify);
        assertEquals("u2", decoded.getUserId());
        assertEquals("4", decoded.getMsgType());
        assertEquals("7", decoded.getChannelId());
        assertEquals("2014-05-01 08:01:00", decoded.getMsgTime());
        assertEquals("101", decoded.getMsgId());
        assertEquals("0", decoded.getRecipientId());
        assertEquals("", decoded.getExtraData());

        // A heartbeat is one byte with no length prefix.
        IoBuffer beat = encode(new ProtocolCodecSession(), new HeartbeatRequest());
        // There is no prefix: the whole buffer is the one byte, and its value is 1.
        assertEquals(1, beat.remaining());
        assertEquals(1, beat.get());
    }
}
