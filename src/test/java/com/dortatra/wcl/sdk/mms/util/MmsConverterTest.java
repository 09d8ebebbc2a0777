/*
 * Builds a send request with two recipients, a subject, a date and two body parts: a text and a
 * 300-byte picture. The request is written with MmsConverter.pduToFile and read back with
 * fileToPdu, and each header and part is checked. The test then truncates the file and expects
 * fileToPdu to return null rather than a partial request. Last, it hand-builds a notification byte
 * stream, parses it with PduParser and checks what the resulting accessors return.
 */
package com.dortatra.wcl.sdk.mms.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.EncodedStringValue;
import unnamed.EntryRegistry;
import unnamed.NotificationIndication;
import unnamed.PduParser;
import unnamed.SendReq;
import unnamed.SettingsWrapper;
import unnamed.SharedEntry;

/**
 * The MMS files the module keeps (an outgoing m-send-req written and read back) and an MMS
 * notification as the network pushes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MmsConverterTest {

    @Test
    public void sendRequestSurvivesTheFileAndANetworkNotificationIsRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SendReq request = new SendReq();
        // The recipients, subject and date are stored under numeric header keys; the assertions
        // below expect them back through getTo, getSubject and getDate.
        request.settings.setEncodedStringValues(new EncodedStringValue[]{
                new EncodedStringValue("+15551230001"), new EncodedStringValue("+15551230002")}, 0x97);
        request.settings.setEncodedStringValue(new EncodedStringValue("Holidays \u00e9t\u00e9"), 0x96);
        request.settings.setLongInteger(1700000000L, 0x85);
        SharedEntry text = new SharedEntry();
        text.setContentType("text/plain".getBytes());
        text.setCharset(106);
        text.setContentId("text_0".getBytes());
        text.setData("see you \u00e0 10h".getBytes("UTF-8"));
        SharedEntry picture = new SharedEntry();
        picture.setContentType("image/png".getBytes());
        picture.setName("beach.png".getBytes());
        // The 300 data bytes guarantee that the written file is longer than the 100 bytes cut off
        // below.
        picture.setData(new byte[300]);
        request.body = new EntryRegistry();
        request.body.register(text);
        request.body.register(picture);

        File file = new File(context.getCacheDir(), "outgoing.mms");
        // pduToFile reports success as a boolean; the file lands in the app's cache directory.
        assertTrue(MmsConverter.pduToFile(context, request, file.getPath()));
        SettingsWrapper read = MmsConverter.fileToPdu(context, file.getPath());

        assertTrue(read instanceof SendReq);
        SendReq back = (SendReq) read;
        assertEquals(128, back.getCounter());
        // concat joins the recipients with a semicolon, in the order they were set.
        assertEquals("+15551230001;+15551230002", EncodedStringValue.concat(back.getTo()));
        assertEquals("Holidays \u00e9t\u00e9", back.getSubject().getString());
        assertEquals(1700000000L, back.getDate());
        assertArrayEquals(request.getTransactionId(), back.getTransactionId());
        // Parts come back in registration order: text first, picture second.
        assertEquals(2, back.body.size());
        assertEquals("text/plain", new String(back.body.get(0).getContentType()));
        assertEquals(106, back.body.get(0).getCharset());
        assertEquals("see you \u00e0 10h", new String(back.body.get(0).getData(), "UTF-8"));
        assertEquals("image/png", new String(back.body.get(1).getContentType()));
        assertEquals("beach.png", new String(back.body.get(1).getName()));
        assertEquals(300, back.body.get(1).getData().length);
        // a file cut short is refused, not half read
        byte[] whole = java.nio.file.Files.readAllBytes(file.toPath());
        // Drops the last 100 bytes; since the file holds at least the picture's 300 data bytes,
        // copyOf gets a positive, shorter length.
        java.nio.file.Files.write(file.toPath(), java.util.Arrays.copyOf(whole, whole.length - 100));
        assertNull(MmsConverter.fileToPdu(context, file.getPath()));

        // m-notification-ind: type, transaction id, version 1.2, from, class personal, size 3000,
        // expiry relative 2 days, content location.
        ByteArrayOutputStream push = new ByteArrayOutputStream();
        push.write(new byte[]{(byte) 0x8C, (byte) 0x82, (byte) 0x98});
        push.write("T42\0".getBytes());
        push.write(new byte[]{(byte) 0x8D, (byte) 0x92, (byte) 0x89, 14, (byte) 0x80});
        push.write("+15551230003\0".getBytes());
        push.write(new byte[]{(byte) 0x8A, (byte) 0x80, (byte) 0x8E, 2, 0x0B, (byte) 0xB8,
                (byte) 0x88, 5, (byte) 0x81, 3, 0x02, (byte) 0xA3, 0x00, (byte) 0x83});
        push.write("http://mmsc.example/m1\0".getBytes());
        // The parser chooses the PDU class from the stream itself, so the result is cast only
        // after the instanceof check.
        SettingsWrapper pdu = new PduParser(push.toByteArray()).parse();

        assertTrue(pdu instanceof NotificationIndication);
        NotificationIndication notification = (NotificationIndication) pdu;
        assertEquals("+15551230003", notification.getEntry().getString());
        assertEquals("http://mmsc.example/m1", new String(notification.getTransactionId()));
        assertEquals("T42", new String(notification.getContentClassBytes()));
        // Reads the size directly from the settings by its key; 3000 is the size the stream
        // carries.
        assertEquals(3000L, notification.settings.getLongInteger(0x8E));
        // The pair's second element is the relative expiry in seconds: 2 days × 86,400 = 172,800.
        assertEquals(Pair.create(129, 172800L), notification.getExpiry());
    }
}
