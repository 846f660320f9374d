// Stand-in for the Tencent IM SDK: an face element (the app only tests for its type).
package com.tencent;

public class TIMFaceElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
