package com.dortatra.wcl;

import java.util.Date;

/**
 * The lines of a conversation saved as text (HistoryAPI.saveChat), which the application words.
 */
public interface ISaveHistoryTemplate {
    String getFileText(FileTransferInfo fileTransferInfo);

    String getFooterLine();

    String getHeaderLine();

    String getMeLine(Date date, String message);

    String getRecipientLine(Date date, String message, URI sender);
}
