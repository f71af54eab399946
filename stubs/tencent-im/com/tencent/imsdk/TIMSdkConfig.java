// Stand-in for the Tencent IM SDK's TIMSdkConfig: the options the SDK is initialised with.
package com.tencent.imsdk;

/**
 * Only the app id can be read back: the other options are kept in private fields that nothing in
 * this stub reads, whereas the SDK applies them, such as the log level and path, when it is
 * initialised.
 */
public class TIMSdkConfig {
    private final int sdkAppId;
    private String accountType;
    private boolean crashReport;
    private boolean logPrint;
    private TIMLogLevel logLevel = TIMLogLevel.INFO;
    private String logPath;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig setAccoutType(String accountType) {
        this.accountType = accountType;
        return this;
    }

    public TIMSdkConfig enableCrashReport(boolean enable) {
        crashReport = enable;
        return this;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        logPrint = enable;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel level) {
        logLevel = level;
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        logPath = path;
        return this;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }
}
