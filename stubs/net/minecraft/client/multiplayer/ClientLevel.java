// Plain stand-in for Minecraft's ClientLevel: the single-player client's view of the server level (same blocks and entities), whose particles go to the particle engine.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.ReturnInjections;

public class ClientLevel extends Level {
    private final Random packetRandom = new Random();
    private int particleRecordsSeen;

    /** Host-facing: a client view sharing the mirrored level's storage. Particle requests already made there are not replayed. */
    public ClientLevel(Level mirrored) {
        super(mirrored);
        this.particleRecordsSeen = mirrored.sentParticles().size();
    }

    public Iterable<Entity> m_104735_() {
        return liveEntities();
    }

    /** Sky colour: a clear-day blue, darkened by night. */
    public Vec3 m_171660_(Vec3 position, float partialTick) {
        float light = daylight(partialTick);
        return ReturnInjections.apply(this, "m_171660_", new Vec3(0.47F * light, 0.65F * light, light), position, partialTick);
    }

    /** Cloud colour: white, greyed by night. */
    public Vec3 m_104808_(float partialTick) {
        float light = daylight(partialTick) * 0.9F + 0.1F;
        return ReturnInjections.apply(this, "m_104808_", new Vec3(light, light, light), partialTick);
    }

    private float daylight(float partialTick) {
        double day = ((m_46468_() % 24000L) + partialTick) / 24000.0D - 0.25D;
        return Mth.m_14036_((float) Math.cos(day * Math.PI * 2.0D) * 2.0F + 0.5F, 0.0F, 1.0F);
    }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    @Override
    public void m_6493_(ParticleOptions options, boolean force, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        m_7106_(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Host-facing: delivers the particle requests made in the level since the last call, as the game's particle packet does (count 0: one particle moving at speed times the deltas; otherwise count particles spread by gaussian deltas, each with a gaussian speed). */
    public void receiveParticles() {
        List<ParticleRecord> records = sentParticles();
        for (int i = particleRecordsSeen; i < records.size(); i++) {
            ParticleRecord r = records.get(i);
            if (r.count() == 0) {
                m_7106_(r.options(), r.x(), r.y(), r.z(), r.speed() * r.dx(), r.speed() * r.dy(), r.speed() * r.dz());
            } else {
                for (int n = 0; n < r.count(); n++) {
                    m_7106_(r.options(),
                            r.x() + packetRandom.nextGaussian() * r.dx(),
                            r.y() + packetRandom.nextGaussian() * r.dy(),
                            r.z() + packetRandom.nextGaussian() * r.dz(),
                            packetRandom.nextGaussian() * r.speed(),
                            packetRandom.nextGaussian() * r.speed(),
                            packetRandom.nextGaussian() * r.speed());
                }
            }
        }
        particleRecordsSeen = records.size();
    }
}
