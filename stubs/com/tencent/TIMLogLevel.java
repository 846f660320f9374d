// Stand-in for the Tencent IM SDK: the SDK's log level.
package com.tencent;

public enum TIMLogLevel {
    DEBUG
}
