// Plain stand-in for Minecraft's LocalPlayer: the client's own player, a copy of the server player the host refreshes every tick.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

public class LocalPlayer extends AbstractClientPlayer {
    private boolean creative;
    private boolean spectator;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean m_5833_() { return spectator; }

    @Override
    public boolean m_7500_() { return creative; }

    /** Host-facing: copies identity, position (with last tick's for interpolation), motion, rotations, health, age, game mode, equipment and worn curios from the server player. */
    public void syncFrom(Player source) {
        m_20234_(source.m_19879_());
        m_20084_(source.m_20148_());
        m_6034_(source.m_20185_(), source.m_20186_(), source.m_20189_());
        this.f_19854_ = source.f_19854_;
        this.f_19855_ = source.f_19855_;
        this.f_19856_ = source.f_19856_;
        this.f_19790_ = source.f_19790_;
        this.f_19791_ = source.f_19791_;
        this.f_19792_ = source.f_19792_;
        m_20256_(source.m_20184_());
        m_6853_(source.m_20096_());
        m_146922_(source.m_146908_());
        m_146926_(source.m_146909_());
        this.f_19859_ = source.f_19859_;
        this.f_19860_ = source.f_19860_;
        this.f_20883_ = source.f_20883_;
        this.f_20884_ = source.f_20884_;
        this.f_20885_ = source.f_20885_;
        this.f_20886_ = source.f_20886_;
        this.f_19797_ = source.f_19797_;
        this.f_20916_ = source.f_20916_;
        this.f_20919_ = source.f_20919_;
        m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_)
                .m_22100_(source.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22115_());
        m_21153_(source.m_21223_());
        this.creative = source.m_7500_();
        this.spectator = source.m_5833_();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = source.m_6844_(slot);
            m_8061_(slot, stack.m_41777_());
        }
        // Curios sends the worn curios to the client; here they are copied across directly.
        CuriosApi.syncCurios(source, this);
    }
}
