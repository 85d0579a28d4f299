// Stand-in for com.otaliastudios:cameraview controls.Audio (camera device not served / not rebuilt
// here).
package com.otaliastudios.cameraview.controls;

public enum Audio {
    OFF, ON, MONO, STEREO
}
