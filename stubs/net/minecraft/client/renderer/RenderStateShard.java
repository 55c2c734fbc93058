// Plain stand-in for Minecraft's RenderStateShard: named GL state pieces, kept as data.
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
    protected final String f_110133_;

    /**
     * The two runnables are dropped, so the shard is only its name, whereas Minecraft's shard
     * keeps them and runs them when its render type is set up and cleared.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name;
    }

    @Override
    public String toString() { return f_110133_; }

    protected static final ShaderStateShard f_173091_ = new ShaderStateShard("position_color");
    protected static final TransparencyStateShard f_110136_ = new TransparencyStateShard("lightning_transparency");
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=");
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    protected static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shader) { super("shader[" + shader + "]", () -> {}, () -> {}); }
    }

    protected static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    protected static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) { super("cull[" + cull + "]", () -> {}, () -> {}); }
    }

    protected static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function) { super("depth_test[" + function + "]", () -> {}, () -> {}); }
    }

    protected static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask[color=" + color + ",depth=" + depth + "]", () -> {}, () -> {}); }
    }

}
