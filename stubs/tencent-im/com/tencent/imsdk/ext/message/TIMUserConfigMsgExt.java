// Stand-in for the Tencent IM SDK's TIMUserConfigMsgExt: the user config with the message extension's listener.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public void setMessageRevokedListener(TIMMessageRevokedListener listener) {
        messageRevokedListener = listener;
    }
}
