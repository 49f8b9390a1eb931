// Stand-in for Minecraft's client (Minecraft is not served): its resource pack repository, whose
// sources come from AddPackFindersEvent when the client is made; the resource reload, which opens
// the selected packs and loads the item models from them; and the client tick.
package net.minecraft.client;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public class Minecraft {
    private final PackRepository resourcePackRepository = new PackRepository();
    private final ModelManager modelManager = new ModelManager();

    public Minecraft() {
        ModLoader.postEvent(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, resourcePackRepository::addPackFinder));
    }

    /** The one entry point of a client resource reload. */
    public CompletableFuture<Void> reloadResourcePacks() {
        resourcePackRepository.reload();
        try (MultiPackResourceManager manager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, resourcePackRepository.openAllSelected())) {
            modelManager.reload(manager);
        }
        return CompletableFuture.completedFuture(null);
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }
}
