// Stand-in for the WeChat open SDK's message (old package com.tencent.mm.sdk.openapi.WXMediaMessage):
// title, description, thumbnail and the shared object.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

    /** What a message carries (here: a web page). */
    public interface IMediaObject {
        void serialize(Bundle bundle);
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Sets thumbData to the bitmap as JPEG. */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    void toBundle(Bundle bundle) {
        bundle.putString(WXApiImpl.KEY_TITLE, title);
        bundle.putString(WXApiImpl.KEY_DESCRIPTION, description);
        bundle.putByteArray(WXApiImpl.KEY_THUMBDATA, thumbData);
        if (mediaObject != null)
            mediaObject.serialize(bundle);
    }
}
