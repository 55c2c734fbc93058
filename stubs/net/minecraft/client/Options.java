// Plain stand-in for Minecraft's Options: the client settings the mod reads and writes.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5D);
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public CameraType getCameraType() { return cameraType; }

    public void m_92157_(CameraType type) { this.cameraType = type; }

    public OptionInstance<Double> m_231927_() { return gamma; }

    public OptionInstance<Integer> m_231984_() { return renderDistance; }
}
