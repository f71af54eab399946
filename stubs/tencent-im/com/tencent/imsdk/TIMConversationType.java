// Stand-in for the Tencent IM SDK's TIMConversationType: one-to-one or group.
package com.tencent.imsdk;

public enum TIMConversationType { Invalid, C2C, Group }
