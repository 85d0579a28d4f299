package app.ui;

import android.media.Image;

import imaging.ImageReader;

public final class ImageFieldReader {

    /**
     * Five ints are always read. byte[] and Image payloads read one more, so the read position
     * depends on the type.
     */
    public static void readTypedValue(ImageReader payload) {

        payload.readInt();
        payload.readInt();
        payload.readInt();
        payload.readInt();
        payload.readInt();

        if (payload.type == byte[].class) {

            payload.readInt();
            byte[] data = (byte[]) payload.data;
        }
        else if (payload.type == Image.class) {

            payload.readInt();
            Image data = (Image) payload.data;
        }
    }
}
