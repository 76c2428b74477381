// Stand-in for the platform's Intent: the element to reach and the flags to reach it with.
package ohos.aafwk.content;

import ohos.bundle.ElementName;

public class Intent {
    private int mFlags;
    private ElementName mElement;

    public Intent addFlags(int flags) {
        mFlags |= flags;
        return this;
    }

    public Intent setElement(ElementName element) {
        mElement = element;
        return this;
    }

    public ElementName getElement() {
        return mElement;
    }
}
