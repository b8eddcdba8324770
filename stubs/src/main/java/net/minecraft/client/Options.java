// Stand-in for Minecraft's Options: only what the triage mod calls.
package net.minecraft.client;

public class Options {

    public boolean hideGui;
    public KeyMapping[] keyMappings = new KeyMapping[0];
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
