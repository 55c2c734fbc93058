// Plain stand-in for Minecraft's NbtUtils: UUID, BlockPos and BlockState to/from NBT.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {}

    public static IntArrayTag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag array) || array.m_128648_().length != 4)
            throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag with 4 ints, but found " + tag);
        int[] a = array.m_128648_();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** Writes the block's registry name; block states here carry no properties. */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation name = BuiltInRegistries.BLOCK.m_7981_(state.m_60734_());
        tag.m_128359_("Name", String.valueOf(name));
        return tag;
    }

    /** Reads the block by name through the lookup; unknown or missing names give air, as the game does. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128425_("Name", Tag.TAG_STRING)) return Blocks.f_50016_.m_49966_();
        ResourceLocation name = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        // A null parsed name gives air in this stub. The game builds the name directly, and that
        // throws on a malformed name.
        if (name == null) return Blocks.f_50016_.m_49966_();
        return blocks.m_254902_(ResourceKey.m_135785_(Registries.BLOCK, name))
                .map(h -> h.m_203334_().m_49966_())
                .orElseGet(() -> Blocks.f_50016_.m_49966_());
    }
}
