// Stand-in for the Tencent IM SDK: an image element (the app only tests for its type).
package com.tencent;

public class TIMImageElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
