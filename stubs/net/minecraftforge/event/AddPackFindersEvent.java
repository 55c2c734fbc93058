// Plain stand-in for Forge's AddPackFindersEvent: keeps the repository sources offered for one pack type.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraftforge.eventbus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final List<RepositorySource> sources = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public PackType getPackType() {
        return packType;
    }

    public void addRepositorySource(RepositorySource source) {
        sources.add(source);
    }

    /** Host: the sources listeners added. */
    public List<RepositorySource> getSources() {
        return Collections.unmodifiableList(sources);
    }

    /** Host: asks every added source for its packs. */
    public List<Pack> collectPacks() {
        List<Pack> packs = new ArrayList<>();
        for (RepositorySource s : sources) {
            s.m_7686_(packs::add);
        }
        return packs;
    }
}
