/*
 * Implements a projectile whose behaviour is chosen by a synced integer kind, set through
 * configure along with owner, start, motion, damage, lifetime and acceleration. On the branch
 * where f_46443_ is false, each tick drops the bolt when Combat.projectileAlive fails, expires or
 * bursts it at lifetime, steers it by kind, and then runs hit detection. The other branch only
 * records a trail of recent positions and spawns particles. The position is advanced by the motion
 * at the end of m_8119_ unless a branch returned early. VORTEX does its own movement in
 * tickVortex.
 */
package com.zaldator.supreme_sorcerer.calamity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class VoidBolt extends Projectile {
    /**
     * Values stored in KIND. MISSILE gets no special handling and takes the default steering and
     * hit path.
     */
    public static final int MISSILE=0,FISSION=1,FLARE=2,SOUL=3,WAVE_SKULL=4,FIST=5,SLASH=6,ENERGY=7,DELAYED_SLASH=8,VORTEX=9;
    private static final EntityDataAccessor<Integer> KIND=SynchedEntityData.m_135353_(VoidBolt.class, EntityDataSerializers.f_135028_);
    /**
     * -1 means unset, and visualAge then falls back to f_19797_.
     */
    private static final EntityDataAccessor<Long> BORN=SynchedEntityData.m_135353_(VoidBolt.class, EntityDataSerializers.f_244073_);
    /**
     * split makes burst run at most once per bolt.
     */
    public float damage=7F; private int lifetime=180; private boolean accelerate, split;
    private boolean threeWay;
    private Vec3 base=Vec3.f_82478_, anchor=Vec3.f_82478_;
    private LivingEntity vortexTarget;
    private Vec3 previousTargetPosition;
    /**
     * Recent positions with the newest at index 0; only the first trailCount slots are valid.
     */
    private final Vec3[] trail = new Vec3[18];
    private int trailCount;

    public Vec3[] trail() { return trail; }
    public int trailCount() { return trailCount; }
    @Override public boolean m_6783_(double distance) { return BattleRules.visibleBolt(distance); }
    public VoidBolt(EntityType<? extends VoidBolt> type, Level level) { super(type, level); m_20242_(true); }
    /**
     * visualAge is clamped to the range 0 to Integer.MAX_VALUE, so a BORN later than the current
     * time yields 0.
     */
    protected void m_8097_(){f_19804_.m_135372_(KIND,0);f_19804_.m_135372_(BORN,-1L);} public int kind(){return f_19804_.m_135370_(KIND);} public int visualAge(){long born=f_19804_.m_135370_(BORN);return born<0L?f_19797_:(int)Math.max(0L,Math.min(Integer.MAX_VALUE,m_9236_().m_46467_()-born));}
    /**
     * base keeps the initial motion for WAVE_SKULL oscillation. BORN is stamped here so visualAge
     * counts from configuration.
     */
    public void configure(Mob owner,int kind,Vec3 start,Vec3 motion,float damage,int lifetime,boolean accelerate){m_5602_(owner);f_19804_.m_135381_(KIND,kind);f_19804_.m_135381_(BORN,m_9236_().m_46467_());m_146884_(start);m_20256_(motion);base=motion;this.damage=damage;this.lifetime=lifetime;this.accelerate=accelerate;}
    /**
     * anchor is the point ENERGY bolts fire back toward; threeWay widens each volley from one shot
     * to three.
     */
    public void energy(Vec3 origin,boolean threeWay){anchor=origin;this.threeWay=threeWay;}

    @Override public void m_8119_() { super.m_8119_(); if(!m_9236_().f_46443_){ if(!Combat.projectileAlive(m_19749_())){m_146870_();return;} Mob owner=(Mob)m_19749_();
        // burst discards the bolt itself, so both branches end the bolt here.
        if(f_19797_>=lifetime){ if(kind()==FISSION||kind()==FLARE)burst(owner); else m_146870_(); return; }
        if (kind()==VORTEX) { tickVortex(owner); return; }
        LivingEntity target=(kind()==FISSION||kind()==FLARE)?Combat.target(owner):null; Vec3 motion=m_20184_();
        // Homing stops in the last 15 ticks before lifetime.
        if((kind()==FISSION||kind()==FLARE)&&target!=null&&f_19797_<lifetime-15){
            // Each tick blends 0.94 of the raw motion with 0.06 of the chase vector and rescales
            // the result to speed. For example, an enraged FLARE gives 0.19 × 1.8 = 0.342.
            double speed=(kind()==FLARE?0.19:0.32)*(Combat.enraged(owner)?1.8:1); Vec3 chase=target.m_146892_().m_82546_(m_20182_()).m_82541_().m_82490_(speed);
            m_20256_(motion.m_82490_(0.94).m_82549_(chase.m_82490_(0.06)).m_82541_().m_82490_(speed));
        } else {
            // Accelerating bolts multiply their motion by 1.022 per tick until its length reaches
            // 1.05 (1.89 when enraged). Otherwise WAVE_SKULL replaces its motion with base plus a
            // cosine/sine offset, repeating every 2π/0.16 ≈ 39 ticks.
            if(accelerate&&motion.m_82553_()<1.05*(Combat.enraged(owner)?1.8:1))m_20256_(motion.m_82490_(1.022)); else if(kind()==WAVE_SKULL)m_20256_(base.m_82520_(0,Math.cos(f_19797_*.16)*.15,Math.sin(f_19797_*.16)*.13));
        }
        // ENERGY halts at tick 24, then fires on ticks 35, 42, 49 and so on. Each shot aims at
        // anchor and is rotated about the vertical axis by 0 or ±0.42 rad. The FIST bolts move at
        // 0.6 with damage 9 and lifetime 140, and they accelerate.
        if(kind()==ENERGY){ if(f_19797_==24)m_20256_(Vec3.f_82478_); if(f_19797_>=30&&f_19797_%7==0){ Vec3 dir=anchor.m_82546_(m_20182_()).m_82541_(); for(int i=threeWay?-1:0;i<=(threeWay?1:0);i++){ double yaw=i*0.42; Vec3 arc=new Vec3(dir.f_82479_*Math.cos(yaw)-dir.f_82481_*Math.sin(yaw),dir.f_82480_,dir.f_82479_*Math.sin(yaw)+dir.f_82481_*Math.cos(yaw)); Combat.shoot(owner,FIST,m_20182_(),arc.m_82490_(0.6),9,140,true); } } }
        // Only at tick 25 does it strike each opponent passing the box test with margin 1.45.
        // Every path returns, so this kind never reaches hit detection or the final move.
        if(kind()==DELAYED_SLASH){ if(f_19797_<25)return; if(f_19797_==25)for(LivingEntity enemy:Combat.opponents(owner))if(enemy.m_20191_().m_82381_(m_20191_().m_82400_(1.45)))Combat.strike(owner,enemy,damage,false); return; }

        // Four kinds test only Combat.opponents through hitOpponent; the rest use the generic
        // ProjectileUtil check filtered by m_5603_.
        HitResult hit=(kind()==SOUL||kind()==WAVE_SKULL||kind()==FIST||kind()==SLASH)?hitOpponent(owner):ProjectileUtil.m_278158_(this,this::m_5603_);
        // Returns if m_213877_ is true after handling, which skips the final move.
        if(hit!=null&&hit.m_6662_()!=HitResult.Type.MISS){m_6532_(hit);if(m_213877_())return;}
    } else {
        // A squared gap above 144 from the newest entry restarts the trail, so no streak is drawn
        // across a jump.
        if(trailCount>0 && trail[0].m_82557_(m_20182_())>144D) trailCount=0;
        // Shifts entries up one slot and drops the oldest once full; the copy length is capped at
        // 17, so index 17 is the last one written.
        System.arraycopy(trail,0,trail,1,Math.min(trailCount,trail.length-1));
        trail[0]=m_20182_();
        trailCount=Math.min(trail.length,trailCount+1);
        // One particle every 5 ticks.
        if(f_19797_%5==0){var p=m_20182_(); m_9236_().m_6493_(CalamityMod.VOID.get(),true,p.f_82479_,p.f_82480_,p.f_82481_,0,0.005,0);} }
        m_146884_(m_20182_().m_82549_(m_20184_()));
    }

    /**
     * Storing the current position makes the first measured target movement zero.
     */
    public void lockVortexTarget(LivingEntity target){vortexTarget=target;previousTargetPosition=target.m_20182_();}
    /**
     * The locked target is kept only while it passes the checks and is still in Combat.opponents;
     * otherwise the candidate with the smallest m_20280_ is taken. Each step passes through
     * Combat.clamp with 6.5, and motion stays zero for the first 30 ticks or when there is no
     * target. On ticks allowed by vortexHurts, opponents with squared distance below 36 (6 blocks)
     * take BattleRules.vortexDamage of the real distance.
     */
    private void tickVortex(Mob owner){List<LivingEntity>enemies=Combat.opponents(owner);if(vortexTarget==null||!vortexTarget.m_6084_()||vortexTarget.m_213877_()||vortexTarget.m_9236_()!=m_9236_()||!enemies.contains(vortexTarget)){vortexTarget=null;previousTargetPosition=null;double record=Double.MAX_VALUE;for(LivingEntity candidate:enemies){if(!candidate.m_6084_()||candidate.m_213877_()||candidate.m_9236_()!=m_9236_())continue;double distance=m_20280_(candidate);if(distance<record){record=distance;vortexTarget=candidate;}}}Vec3 movement=Vec3.f_82478_;if(vortexTarget!=null){Vec3 targetMotion=previousTargetPosition==null?Vec3.f_82478_:vortexTarget.m_20182_().m_82546_(previousTargetPosition);var next=BattleRules.vortexMotion(new BattleRules.Motion(vortexTarget.m_146892_().m_82546_(m_20182_()).f_82479_,vortexTarget.m_146892_().m_82546_(m_20182_()).f_82480_,vortexTarget.m_146892_().m_82546_(m_20182_()).f_82481_),new BattleRules.Motion(targetMotion.f_82479_,targetMotion.f_82480_,targetMotion.f_82481_),new BattleRules.Motion(m_20184_().f_82479_,m_20184_().f_82480_,m_20184_().f_82481_),f_19797_,Combat.enraged(owner));movement=new Vec3(next.x(),next.y(),next.z());previousTargetPosition=vortexTarget.m_20182_();}Vec3 from=m_20182_();Vec3 to=Combat.clamp(owner,from.m_82549_(movement),6.5D);m_20256_(f_19797_<30||vortexTarget==null?Vec3.f_82478_:to.m_82546_(from));m_146884_(from.m_82549_(m_20184_()));f_19812_=true;if(BattleRules.vortexHurts(f_19797_))for(LivingEntity enemy:enemies){if(!enemy.m_6084_()||enemy.m_213877_()||enemy.m_9236_()!=m_9236_())continue;double distanceSquared=enemy.m_146892_().m_82557_(m_20182_());if(distanceSquared<36D)Combat.strike(owner,enemy,BattleRules.vortexDamage(Math.sqrt(distanceSquared)),false);}}

    /**
     * Chooses the opponent whose box, padded by 0.3, is entered earliest along this tick's path; a
     * bolt already inside counts as distance 0. Opponents outside the swept box or covered by
     * Combat.safeFromHell are skipped. It returns null rather than a MISS result.
     */
    private EntityHitResult hitOpponent(Mob owner){Vec3 from=m_20182_(),to=from.m_82549_(m_20184_());AABB swept=m_20191_().m_82369_(m_20184_()).m_82400_(.5);LivingEntity best=null;Vec3 point=null;double record=Double.MAX_VALUE;for(LivingEntity enemy:Combat.opponents(owner)){if(!enemy.m_6084_()||enemy.m_213877_()||enemy.m_9236_()!=m_9236_()||Combat.safeFromHell(owner,enemy)||!swept.m_82381_(enemy.m_20191_()))continue;AABB box=enemy.m_20191_().m_82400_(.3);Vec3 hit=box.m_82390_(from)?from:box.m_82371_(from,to).orElse(null);if(hit==null)continue;double distance=from.m_82557_(hit);if(distance<record){record=distance;best=enemy;point=hit;}}return best==null?null:new EntityHitResult(best,point);}

    /**
     * The number of pieces comes from BattleRules.splits by owner tier, with speed 0.34 for FLARE
     * and 0.42 otherwise.
     */
    private void burst(Mob owner){if(split)return;split=true;Combat.ring(owner,m_20182_(),BattleRules.splits(kind()==FLARE,Combat.tier(owner)),kind()==FLARE?.34:.42,false);Combat.sound(owner,CalamityMod.IMPACT.get(),.65F);m_146870_();}
    @Override protected boolean m_5603_(Entity target) { return m_19749_() instanceof Mob owner && !Combat.safeFromHell(owner,target) && Combat.canHit(owner,target); }
    /**
     * ENERGY survives entity hits, FISSION and FLARE burst, and the other kinds are discarded.
     */
    @Override protected void m_5790_(EntityHitResult hit) { if(m_19749_() instanceof Mob owner){if(hit.m_82443_() instanceof LivingEntity target)Combat.strike(owner,target,damage,false);if(kind()==FLARE||kind()==FISSION)burst(owner);else if(kind()!=ENERGY)m_146870_();}}
    /**
     * On block contact, ENERGY only stops moving, while the other kinds burst or are discarded.
     */
    @Override protected void m_8060_(BlockHitResult hit) { if((kind()==FLARE||kind()==FISSION)&&m_19749_() instanceof Mob owner)burst(owner);else if(kind()==ENERGY)m_20256_(Vec3.f_82478_);else m_146870_(); }
    /**
     * Age is saved so the lifetime countdown resumes after loading.
     */
    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128350_("Damage",damage); tag.m_128405_("Kind",kind()); tag.m_128405_("Age",f_19797_); tag.m_128405_("Life",lifetime); tag.m_128379_("Accelerate",accelerate); }
    /**
     * BORN is rebuilt as the current time minus the loaded age, so visualAge continues. base is
     * taken from the restored motion.
     */
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); damage=tag.m_128457_("Damage"); f_19804_.m_135381_(KIND,tag.m_128451_("Kind")); f_19797_=tag.m_128451_("Age"); f_19804_.m_135381_(BORN,m_9236_().m_46467_()-f_19797_); lifetime=tag.m_128451_("Life"); accelerate=tag.m_128471_("Accelerate"); base=m_20184_(); }
    @Override public boolean m_142391_() { return false; } @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
