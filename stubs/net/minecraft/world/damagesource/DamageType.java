// Plain stand-in for Minecraft's DamageType: message id, difficulty scaling and exhaustion of a damage kind.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, String scaling, float exhaustion) {
    public DamageType(String msgId, float exhaustion) {
        this(msgId, "when_caused_by_living_non_player", exhaustion);
    }
}
