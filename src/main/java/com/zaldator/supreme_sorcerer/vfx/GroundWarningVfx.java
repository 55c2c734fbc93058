/*
 * Server-side entry points that show and clear ground warnings for an attacking entity. circle()
 * and ray() first ask enabled(), which picks the elemental or the general warning config flag.
 * circle() sends a GroundWarningCircleOptions particle to each player in the source's ServerLevel,
 * while ray() spawns a GroundRectWarningEntity instead. Both tag their warning with the source's
 * m_19879_() id, which cancel() uses to find entities and to tell players which warnings to drop.
 */
package com.zaldator.supreme_sorcerer.vfx;

import com.zaldator.supreme_sorcerer.config.SSCommonConfig;
import com.zaldator.supreme_sorcerer.entity.mobs.SupremeSorcererEntity;
import com.zaldator.supreme_sorcerer.entity.vfx.GroundRectWarningEntity;
import com.zaldator.supreme_sorcerer.network.SSNetwork;
import com.zaldator.supreme_sorcerer.trial.SupremeTrialManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class GroundWarningVfx {
    private GroundWarningVfx() {
    }

    public static boolean enabled(Entity source) {
        // A null source, or one with no damage owner, falls through to WARNINGS_GLOBAL_ENABLED;
        // only an owner in an elemental trial reads the elemental flag.
        SupremeSorcererEntity owner = source == null ? null : SupremeTrialManager.damageOwner(source);
        return owner != null && SupremeTrialManager.isElementalTrial(owner)
                ? SSCommonConfig.ELEMENTAL_WARNINGS_GLOBAL_ENABLED.get()
                : SSCommonConfig.WARNINGS_GLOBAL_ENABLED.get();
    }

    public static void circle(Entity source, Vec3 center, int lifetimeTicks, double radius, WarningColor color) {
        if (!enabled(source)) {
            return;
        }
        if (!(source != null && source.m_9236_() instanceof ServerLevel level) || center == null || lifetimeTicks <= 0 || radius <= 0.0) {
            return;
        }
        SupremeSorcererEntity owner = SupremeTrialManager.damageOwner(source);
        if (owner != null) {
            // Place the circle just above the arena floor of the owning boss
            center = new Vec3(center.f_82479_, owner.arenaOrigin().m_123342_() + 1.0, center.f_82481_);
        }
        GroundWarningCircleOptions options = new GroundWarningCircleOptions(
                lifetimeTicks,
                (float) radius,
                color,
                source.m_19879_()
        );
        for (ServerPlayer player : level.m_6907_()) {
            // The particle sits 0.06 above the center height; with an owner that height is the
            // arena origin value plus 1.0, so an origin height of 64 puts it at 65.06.
            level.m_8624_(player, options, true, center.f_82479_, center.f_82480_ + 0.06, center.f_82481_, 0, 0.0, 0.0, 0.0, 1.0);
        }
    }

    public static void ray(Entity source, Vec3 origin, Vec3 direction, double length, double width, int lifetimeTicks, WarningColor color) {
        if (!enabled(source)) {
            return;
        }
        if (!(source != null && source.m_9236_() instanceof ServerLevel level) || origin == null || direction == null
                || lifetimeTicks <= 0 || length <= 0.0) {
            return;
        }
        // A direction with m_82556_() below 1.0E-8 becomes +Z, which passes the check below and
        // gives a yaw of 0.
        Vec3 flatDirection = direction.m_82556_() < 1.0E-8 ? new Vec3(0.0, 0.0, 1.0) : direction.m_82541_();
        // A (near) vertical direction has no usable heading, so fall back to the source's yaw
        if (Math.abs(flatDirection.f_82479_) + Math.abs(flatDirection.f_82481_) < 0.0001) {
            float lookYaw = source.m_146908_();
            flatDirection = new Vec3(-Math.sin(Math.toRadians(lookYaw)), 0.0, Math.cos(Math.toRadians(lookYaw)));
        }
        // Uses only the horizontal parts: +Z gives 0, -X gives 90 and +X gives -90, matching the
        // -sin/cos form of the fallback, so a source yaw of 90 comes back as 90.
        float yaw = (float) Math.toDegrees(Math.atan2(-flatDirection.f_82479_, flatDirection.f_82481_));
        int colorRgb = switch (color == null ? WarningColor.YELLOW : color) {
            case RED -> 0xFF1408;
            case PURPLE -> 0xB81FFF;
            case BLUE -> 0x0A55FF;
            default -> 0xFFDB14;
        };
        GroundRectWarningEntity warning = new GroundRectWarningEntity(
                level,
                origin,
                lifetimeTicks,
                colorRgb,
                (float) Math.max(0.4, width),
                (float) length,
                yaw,
                false,
                source.m_19879_()
        );
        warning.snapToGround();
        level.m_7967_(warning);
    }

    public static void cancel(Entity source) {
        if (!(source != null && source.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        List<Entity> warnings = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            // Matches by the same id that ray() passes to the entity; removal runs only after the
            // scan over m_8583_() has finished.
            if (entity instanceof GroundRectWarningEntity warning && warning.getSourceId() == source.m_19879_()) {
                warnings.add(entity);
            }
        }
        warnings.forEach(Entity::m_146870_);
        for (ServerPlayer player : level.m_6907_()) {
            SSNetwork.sendCancelWarnings(player, source.m_19879_());
        }
    }
}
