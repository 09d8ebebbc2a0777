package com.dortatra.wcl.sync.live.mms;

import android.net.Uri;

import unnamed.UriTranslator;

/**
 * Keeps the MMS provider's content URIs as they are: the MMS module reads and writes the device's
 * own provider (content://mms), whose authority needs no translation.
 */
public class WclMmsContentAuthorityTranslator implements UriTranslator {
    @Override
    public Uri translate(Uri uri) {
        return uri;
    }
}
