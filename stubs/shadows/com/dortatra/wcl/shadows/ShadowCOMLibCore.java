// Stand-in for the messaging engine library "wcl" that is not here: shadow of COMLibCore's native methods (the core: its configuration, accounts and databases).
package com.dortatra.wcl.shadows;

import android.os.Build;

import com.dortatra.wcl.CoreConfig;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.settings.CoreSettingsInterface;
import com.dortatra.wcl.sdk.filestore.FileStoreCommonPaths;
import com.dortatra.wcl.sdk.filestore.IFileIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The core reads its configuration from the configuration file that the core configuration names,
 * when that is plain XML: each element that holds text is a value at its path from the root
 * ("/wcl/push/httpfirstretrydelay"). An encrypted or missing file leaves the configuration empty.
 */
@Implements(COMLibCore.class)
public class ShadowCOMLibCore {

    @Implementation
    protected void jniInit(CoreConfig config, CoreSettingsInterface coreSettings) {
        Engine engine = Engine.get();
        String path = config == null ? null : config.getConfigFilePath();
        if (path == null || !new File(path).isFile()) {
            return;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
            synchronized (engine) {
                read(engine, root, "/" + root.getTagName());
            }
        } catch (Exception notPlainXml) {
            // an encrypted configuration is the engine's own, which this stand-in cannot read
        }
    }

    private static void read(Engine engine, Element element, String path) {
        boolean leaf = true;
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                leaf = false;
                read(engine, (Element) child, path + "/" + ((Element) child).getTagName());
            }
        }
        if (leaf) {
            engine.config.put(path, element.getTextContent().trim());
        }
    }

    @Implementation
    protected static void jniSetFileStore(IFileIO fileIO, FileStoreCommonPaths commonPaths) {
    }

    /** The one account, tagged with the user's URI. */
    @Implementation
    protected List<COMLibCore.Account> accountsList() {
        URI own = Engine.get().ownUri();
        List<COMLibCore.Account> accounts = new ArrayList<>();
        accounts.add(new COMLibCore.Account(String.valueOf(ShadowCOMLib.ACCOUNT_ID), own == null ? "" : own.toString(), true));
        return accounts;
    }

    @Implementation
    protected static void deleteDBs(CoreConfig config) {
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.history.clear();
            engine.groups.clear();
            engine.drafts.clear();
            engine.labels.clear();
            engine.settings.clear();
            engine.coreState = COMLibCore.State.Valid;
        }
    }

    @Implementation
    protected String[] getConfigConstants() {
        URI own = Engine.get().ownUri();
        return new String[] {own == null ? "" : own.getUsername(), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL};
    }

    @Implementation
    protected void invokeAppEvent(String event, String value) {
    }

    @Implementation
    protected void migrateFilePaths(String privateFilesPath, String receivedFilesPath, String tempFilesPath) {
    }

    @Implementation
    protected void migrationFileIdReady(String fileId) {
    }

    /** The engine has no network traffic to capture. */
    @Implementation
    protected boolean pcapStartCapture(String path) {
        return false;
    }

    @Implementation
    protected void pcapStopCapture() {
    }

    @Implementation
    protected void release() {
    }

    @Implementation
    protected COMLibCore.State state() {
        return Engine.get().coreState;
    }
}
