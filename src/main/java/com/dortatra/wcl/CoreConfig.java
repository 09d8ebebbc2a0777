/*
 * Holds the settings the core library is configured with: file locations, keys and passwords for
 * the database, logs and certificates, log rotation limits, and the app name and version. A new
 * CoreConfig fills in the log limits and flags with defaults. It also builds its AppInfo from the
 * installed package's version, so COMLibApp must already provide a context when it is constructed.
 * Every other path, key and password stays null until its setter is called, and the getters and
 * the public fields read the same values.
 */
package com.dortatra.wcl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class CoreConfig {

    /**
     * Name and three-part version of the app; the version numbers are fixed once built, and only
     * the name can change afterwards.
     */
    public static final class AppInfo {

        private final int mBuild;
        private final int mMajor;
        private final int mMinor;
        private String mName;

        /**
         * Parses the installed package's versionName by splitting on dots and hyphens and reading
         * at most the first three parts. For example, "3.7-12" gives major 3, minor 7, build 12,
         * while "3.7" leaves build at 0 and any fourth part is ignored. If the package lookup
         * throws NameNotFoundException, all three numbers stay 0.
         */
        private AppInfo() {
            int major = 0, minor = 0, build = 0;
            try {
                final PackageManager pm = COMLibApp.getContext().getPackageManager();
                final PackageInfo packageInfo = pm.getPackageInfo(COMLibApp.getContext().getPackageName(), 0);
                final String versionString = packageInfo.versionName;
                final String versionNumbers[] = versionString.split("[.-]");
                if (versionNumbers.length >= 1) {
                    major = Integer.valueOf(versionNumbers[0]);
                }
                if (versionNumbers.length >= 2) {
                    minor = Integer.valueOf(versionNumbers[1]);
                }
                if (versionNumbers.length >= 3) {
                    build = Integer.valueOf(versionNumbers[2]);
                }
            } catch (final PackageManager.NameNotFoundException e) {
            }
            // The name gets the same fixed value whether or not the version could be read.
            mName = "RCSAndrd";
            mMajor = major;
            mMinor = minor;
            mBuild = build;
        }

        /**
         * Uses the same fixed name as the package-reading constructor, with the version given by
         * the caller.
         */
        public AppInfo(int major, int minor, int build) {
            this("RCSAndrd", major, minor, build);
        }

        public AppInfo(String name, int major, int minor, int build) {
            mName = name;
            mMajor = major;
            mMinor = minor;
            mBuild = build;
        }

        public final int getBuild() {
            return mBuild;
        }

        public final int getMajor() {
            return mMajor;
        }

        public final int getMinor() {
            return mMinor;
        }

        public final String getName() {
            return mName;
        }

        /**
         * The name is the only AppInfo value that can be replaced after construction.
         */
        public void setName(final String name) {
            mName = name;
        }
    }

    public AppInfo mAppInfo;
    public String mCACertsFilePath;
    public String mCertPassword;
    public String mConfigFilePath;
    public String mConfigPassword;
    public String mDbDir;
    public String mLogDir;
    public String mDbKey;
    public String mLogKey;
    public List<String> mDbPreviousKeys;
    public String mDbGlobalOriginalFilePath;
    public String mInvalidPeerUsername;
    public String mDeviceInfoFilePath;
    public boolean mLegacyDBUpgrades;
    public int mLogSize;
    public int mLogFileNumber;
        
    public String mPrivateFilesPath;
    public String mReceivedFilesPath;
    public String mTempFilesPath;
    
    public CoreConfig() {
        // 5 * 1024 * 1024 gives 5,242,880; this and the file count of 2 stay in force until
        // setLogSize or setLogFileNumber replaces them.
        mLogSize = 5 * 1024 * 1024;
        mLogFileNumber = 2;
        mInvalidPeerUsername = "";
        mLegacyDBUpgrades = true;

        // Reads the package version at this point, which needs COMLibApp's context; setAppInfo can
        // replace the result later.
        mAppInfo = new AppInfo();
    }
    
    public AppInfo getAppInfo() {
        return mAppInfo;
    }
    
    public String getConfigFilePath() {
        return mConfigFilePath;
    }
    
    public String getDeviceInfoFilePath() {
        return mDeviceInfoFilePath;
    }
    
    public String getInvalidPeerUsername() {
        return mInvalidPeerUsername;
    }
    
    public boolean getLegacyDBUpgrades() {
        return mLegacyDBUpgrades;
    }
    
    public String getPrivateFilesPath() {
        return mPrivateFilesPath;
    }
    
    public String getReceivedFilesPath() {
        return mReceivedFilesPath;
    }
    
    public String getTemporaryFilesPath() {
        return mTempFilesPath;
    }
    
    public void setAppInfo(final AppInfo appInfo) {
        mAppInfo = appInfo;
    }
    
    public void setCACertsFilePath(final String CACertsFilePath) {
        mCACertsFilePath = CACertsFilePath;
    }
    
    public void setCertPassword(final String pwd) {
        mCertPassword = pwd;
    }
    
    public void setConfigFilePath(final String configFilePath) {
        mConfigFilePath = configFilePath;
    }
    
    public void setConfigPassword(final String pwd) {
        mConfigPassword = pwd;
    }
    
    public void setDbDir(final String dbDir) {
        mDbDir = dbDir;
    }

    public void setLogDir(final String logDir) {
        mLogDir = logDir;
    }
    public void setDbKey(final String dbKey) {
        mDbKey = dbKey;
    }

    public void setLogKey(final String logKey) {
        mLogKey = logKey;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen through this config.
     */
    public void setDbPreviousKeys(final List<String> prevKeys) {
        mDbPreviousKeys = prevKeys;
    }
    
    public void setDbOriginalGlobalFilePath(final String prevGlobalDbPath) {
        mDbGlobalOriginalFilePath = prevGlobalDbPath;
    }

    public void setDeviceInfoFilePath(final String deviceInfoFilePath) {
        mDeviceInfoFilePath = deviceInfoFilePath;
    }
    
    public void setInvalidPeerUsername(final String peerUsername) {
        mInvalidPeerUsername = peerUsername;
    }
    
    public void setLegacyDBUpgrades(final boolean upgrade) {
        mLegacyDBUpgrades = upgrade;
    }
    
    public void setLogFileNumber(final int number) {
        mLogFileNumber = number;
    }
    
    public void setLogSize(final int size) {
        mLogSize = size;
    }
    
    public void setPrivateFilesPath(final String path) {
        mPrivateFilesPath = path;
    }
    
    public void setReceivedFilesPath(final String receivedRoot) {
        mReceivedFilesPath = receivedRoot;
    }
    
    public void setTemporaryFilesPath(final String tmpFilesPath) {
        mTempFilesPath = tmpFilesPath;
    }
}
