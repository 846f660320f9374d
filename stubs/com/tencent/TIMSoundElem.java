// Stand-in for the Tencent IM SDK: an sound element (the app only tests for its type).
package com.tencent;

public class TIMSoundElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
