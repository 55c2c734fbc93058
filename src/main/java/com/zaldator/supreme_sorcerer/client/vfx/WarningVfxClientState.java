/*
 * Groups client particles by an integer source id, so that all of one source's particles can be
 * ended together. register caps the stored particles at 512 in all and 96 per source; a particle
 * over either cap gets m_107274_ at once instead of being stored. cancel ends one source, clearAll
 * ends every source, and logging out triggers clearAll.
 */
package com.zaldator.supreme_sorcerer.client.vfx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.particle.Particle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WarningVfxClientState {
	private static final int MAX_TOTAL = 512;
	private static final int MAX_PER_SOURCE = 96;
	/**
	 * The map is static, so its entries live until unregister, cancel or clearAll removes them.
	 */
	private static final Map<Integer, List<Particle>> ACTIVE = new ConcurrentHashMap<>();
	private WarningVfxClientState() {}

	public static void register(int sourceId, Particle particle) {
		// Source id 0 and a null particle are ignored: nothing is stored and m_107274_ is not
		// called.
		if (sourceId == 0 || particle == null) return;
		int total = 0;
		// The total is recounted on every call by summing all the lists, so the cost grows with
		// the number of stored particles.
		for (List<Particle> particles : ACTIVE.values()) total += particles.size();
		if (total >= MAX_TOTAL) {
			particle.m_107274_();
			return;
		}
		List<Particle> source = ACTIVE.computeIfAbsent(sourceId, id -> new ArrayList<>());
		// Once a source already holds 96 particles, its 97th is ended instead of being added.
		if (source.size() >= MAX_PER_SOURCE) {
			particle.m_107274_();
			return;
		}
		source.add(particle);
	}

	public static void unregister(Particle particle) {
		// The particle's source is not known here, so every list is searched. Any list left empty
		// is dropped, which keeps keys from piling up.
		if (particle == null || ACTIVE.isEmpty()) return;
		Iterator<Map.Entry<Integer, List<Particle>>> iterator = ACTIVE.entrySet().iterator();
		while (iterator.hasNext()) {
			List<Particle> particles = iterator.next().getValue();
			particles.remove(particle);
			if (particles.isEmpty()) iterator.remove();
		}
	}

	public static void cancel(int sourceId) {
		if (sourceId == 0) return;
		// An unknown id returns with nothing to end.
		List<Particle> particles = ACTIVE.remove(sourceId);
		if (particles == null) return;
		for (Particle particle : particles) particle.m_107274_();
		particles.clear();
	}

	public static void clearAll() {
		// As in cancel, the lists leave the map before their particles get m_107274_, so the
		// unregister it calls cannot change a list while it is walked.
		List<List<Particle>> lists = new ArrayList<>(ACTIVE.values());
		ACTIVE.clear();
		for (List<Particle> particles : lists) {
			for (Particle particle : particles) particle.m_107274_();
			particles.clear();
		}
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		clearAll();
	}
}
