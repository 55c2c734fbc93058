// Plain stand-in for Minecraft's EntityDataSerializers: the serializer instances this mod names.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    public static final EntityDataSerializer<Byte> f_135027_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<String> f_135030_ = EntityDataSerializer.simple();
    /**
     * Copying a value returns the same stack here, while Minecraft's item stack serializer returns
     * a copy of it.
     */
    public static final EntityDataSerializer<net.minecraft.world.item.ItemStack> f_135033_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<net.minecraft.core.BlockPos> f_135038_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = EntityDataSerializer.simple();
    public static final EntityDataSerializer<Long> f_244073_ = EntityDataSerializer.simple();
}
