// Stand-in for com.otaliastudios:cameraview VideoResult (camera device not served / not rebuilt
// here): the file a recording was written to.
package com.otaliastudios.cameraview;

import java.io.File;

public class VideoResult {

    private final File file;

    VideoResult(File file) {
        this.file = file;
    }

    public File getFile() {
        if (file == null) throw new RuntimeException("File is only available when takeVideo(File) is used.");
        return file;
    }
}
