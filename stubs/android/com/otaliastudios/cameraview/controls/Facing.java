// Stand-in for com.otaliastudios:cameraview controls.Facing (camera device not served / not rebuilt
// here).
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
