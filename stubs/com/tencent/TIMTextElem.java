// Stand-in for the Tencent IM SDK: a text element.
package com.tencent;

public class TIMTextElem extends TIMElem {
    private final String text = "";

    public String getText() {
        return text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }
}
