package com.dortatra.wcl.sdk.mms.util;

import android.content.Context;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.PduComposer;
import unnamed.PduParser;
import unnamed.SharedEntry;
import unnamed.SqliteWrapper;
import unnamed.EncodedStringValue;
import unnamed.RecordWrapper;
import unnamed.SettingsWrapper;
import unnamed.NotificationIndication;

/**
 * Provide facilities to convert from a byte[] or a file
 * to an object of type {@link SettingsWrapper} which is the base class of all supported type of MMS.
 * Alternatively it can convert a {@link SettingsWrapper} to a byte[] or to a file.
 */
public class MmsConverter {
    /**
     * Class comment: conversions report failure by returning null or false after logging, so
     * callers never see the underlying exception.
     */
    private static final String TAG = "COMLib.MmsConverter";

    /**
     * Reads a stream into a byte [] and closes it
     */
    private static byte[] readAndClose(InputStream in) {
        // Stays null when reading fails or runs out of memory, so callers must treat null as
        // "could not read".
        byte[] bytes = null;
        byte[] buffer = new byte[32 * 1024];

        // The outer try exists because close() in the finally block can throw too. The stream is
        // closed on every path, including OutOfMemoryError.
        try {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream(32 * 1024);
                int amountRead = 0;

                // read may return 0 without reaching the end, so only -1 stops the loop. Only
                // positive counts are copied.
                while (amountRead != -1) {
                    amountRead = in.read(buffer);
                    if (amountRead > 0) {
                        stream.write(buffer, 0, amountRead);
                    }
                }

                bytes = stream.toByteArray();
            } catch (OutOfMemoryError e) {
                 // Catching the error here turns an oversized input into a null result instead of
                 // an unwinding failure.
                 ReportManagerAPI.error(TAG, "OutOfMemoryError caught: cannot read input stream");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            ReportManagerAPI.error(TAG, "IoException:", e);
        }

        return bytes;
    }

    /**
     * Reads a file into a byte []
     */
    private static byte[] readFile(String name) {

        File f = new File(name);
        // File.length() reports 0 for a missing file, so this log line does not prove the file
        // exists.
        ReportManagerAPI.debug(TAG, "readFile" + " | name=" + name + " | size=" + f.length());
        byte[] bytes = null;

        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            bytes = readAndClose(in);
        } catch (FileNotFoundException ex) {
            ReportManagerAPI.error(TAG, "File not found:" + name);
        }

        return bytes;
    }

    /**
     * Writes a byte[] to a file
     */
    private static boolean writeFile(byte[] data, String filename) {
        // Null or empty data is refused, so an empty output file is never produced.
        if (data == null || data.length == 0) {
            return false;
        }

        OutputStream out = null;
        try {
            try {
                File file = new File(filename);

                if (!file.exists()) {
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }

                    file.createNewFile();
                }

                // FileOutputStream opens without append, so an existing file's content is replaced
                // rather than extended.
                out = new BufferedOutputStream(new FileOutputStream(filename));
                out.write(data);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (FileNotFoundException e) {
            ReportManagerAPI.error(TAG, "Error writing file:" + filename, e);
             return false;
        } catch (IOException e) {
            ReportManagerAPI.error(TAG, "Error writing file:" + filename, e);
            return false;
        }

        return true;
    }


    /**
     * Convert a byte[] into a pdu object (which is derived of {@link SettingsWrapper}
     * @param context The android application context
     * @param buf The buffer of bytes from which the pdu object will be created
     * @return A {@link SettingsWrapper} object or null if failure
     */
    private static SettingsWrapper bytesToPdu(Context context, byte[] buf) {
        PduParser parser = new PduParser(buf);
        return parser.parse();
    }

    /**
     * Convert a file into a pdu object (which is derived of {@link SettingsWrapper}
     * @param context The android application context
     * @param filePath The path to the file which will be used to create the pdu object
     * @return A {@link SettingsWrapper} object or null if failure
     */
    public static SettingsWrapper fileToPdu(Context context, String filePath) {
        // Throwable is caught so that any parser failure, including runtime errors from malformed
        // bytes, yields null.
        try {
            final byte[] bytes = readFile(filePath);
            if (bytes == null) {
                ReportManagerAPI.error(TAG, "Failed to read file");
                return null;
            }

            return bytesToPdu(context, bytes);
        } catch (Throwable e) {
            ReportManagerAPI.error(TAG, "Failed to convert file to pdu", e);
            return null;
        }
    }

    /**
     * Return the subject or the first MxM text, return the first part name instead if not available
     * @param filePath the Mxm filepath
     * @param defaulttextPreview the default text returned if no text is found
     * @param maxSize maximum text length
     */
    public static String getTextPreview(String filePath, String defaulttextPreview, int maxSize) {
        
        // An unreadable or unparsable file yields an empty string, not defaulttextPreview.
        final SettingsWrapper pdu = MmsConverter.fileToPdu(COMLibApp.getContext(), filePath);
        if (pdu == null) {
            return "";
        }
        
        String text = null;

        // filter by header type: notification-ind (130), retrieve-conf (132) and send-req (128)
        if (pdu.getCounter() == 130) {
            final EncodedStringValue subject = ((NotificationIndication)pdu).getMessageClass();       
            // have a specific subject  -> use it as text preview
            if (subject != null) {
                text = new String(subject.getTextBytes());
            }
            // no specific subject -> get entry text preview
            else if (pdu.getEntry() != null) {
                text = pdu.getEntry().getString();
            }
        }
        else if (pdu.getCounter() == 132 || pdu.getCounter() == 128) {
            final RecordWrapper sendReq = (RecordWrapper)pdu;

            if (sendReq.getSubject() != null) {
                text = sendReq.getSubject().getString();
            }
            // Search for text/plain in the mms body until found the first one
            else {
                // Holds the name of the first part that is neither SMIL nor plain text. It is used
                // only if no plain-text part has data.
                String filePathFileName = null;
                if( sendReq.body != null ) {
                    for(int i = 0;i< sendReq.body.size();i++){
                        final SharedEntry part = sendReq.body.get(i);
                        final String partContentType = new String(part.getContentType());
                        if (partContentType.equalsIgnoreCase("application/smil")) {
                            continue;
                        } else if (!partContentType.equalsIgnoreCase("text/plain")) {
                            if(filePathFileName == null){
                                filePathFileName =  new String(part.getName());
                            }
                            continue;
                        }

                        // A text/plain part without data is skipped, and the search moves on to
                        // the next text/plain part.
                        final byte[] data = part.getData();
                        if (data == null) {
                            continue;
                        }

                        // Truncation here counts bytes before decoding: with maxSize 10, a 25-byte
                        // part decodes only its first 10 bytes. Multi-byte characters can be cut
                        // at the boundary.
                        if (data.length >  maxSize) {
                            text = new String(data, 0, maxSize);
                        }
                        else {
                            text = new String(data);
                        }
                        break;
                    }
                }
                // no message text, use filename as text preview
                if (text == null && filePathFileName != null) {
                    text = filePathFileName;
                }
            }
        }

        // This is reached for other header types as well, and when no subject, entry, text part or
        // part name was found.
        if (text == null) {
            text = defaulttextPreview;
        }        

        // chopped text if too big
        if( text.length() > maxSize ){
            text = text.substring(0, maxSize);
        }
        
        return text;
    }
    
    /**
     * Convert a pdu object into a byte[]
     * @param context The android application context
     * @param pdu The pdu object from which the byte[] will be created from
     * @param resolver A {@link SqliteWrapper} derived object
     * @return a byte[] containing the PDU
     */
    private static byte[] pduToBytes(Context context, SettingsWrapper pdu, SqliteWrapper resolver) {
        try
        {
            final PduComposer composer = new PduComposer(context, pdu);
            return composer.make();
        }
        catch( Throwable e )
        {
            ReportManagerAPI.error(TAG, "Failed to convert pdu to byte[]", e);
            return null;
        }
    }

    /**
     * Convert a pdu object into a file
     * @param context The android application context
     * @param pdu The pdu object from which the byte[] will be created from
     * @param outputFilename The path to the file to generate
     * @return true if conversion succeeded otherwise false
     */
    public static boolean pduToFile(Context context, SettingsWrapper pdu, String outputFilename) {
        return pduToFile(context, pdu, outputFilename, null);
    }

    /**
     * Convert a pdu object into a file
     * @param context The android application context
     * @param pdu The pdu object from which the byte[] will be created from
     * @param outputFilename The path to the file to generate
     * @param resolver A {@link SqliteWrapper} derived object
     * @return true if conversion succeeded otherwise false
     */
    public static boolean pduToFile(Context context, SettingsWrapper pdu, String outputFilename, SqliteWrapper resolver) {
        // Null means composing failed, and the cause has already been logged by pduToBytes.
        final byte[] bytes = pduToBytes(context, pdu, resolver);
        if (bytes == null) {
            ReportManagerAPI.error(TAG, "Failed to convert pdu to byte[]");
            return false;
        }

        // Returns false for empty composed output as well as for write errors.
        return writeFile(bytes, outputFilename);
    }
}
