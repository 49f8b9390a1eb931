/*
 * Offers the repository one built-in pack per mod and pack type, backed by a DynamicPack over the
 * host. The id is the mod id plus :dynamic_assets or :dynamic_data, and it also serves as the
 * display title.
 */
package com.melteria.api.pack;

import com.melteria.MelteRia;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.NonNull;

@ApiStatus.Internal
record DynamicPackSource(DynamicPacks host, PackType type) implements RepositorySource {

    @Override
    public void loadPacks(Consumer<Pack> onLoad) {
        var id = host.modId()
                + (type == PackType.CLIENT_RESOURCES ? ":dynamic_assets" : ":dynamic_data");
        try {
            // Pack metadata is read through openPrimary, so DynamicPack.getMetadataSection decides
            // whether the pack is accepted; openFull ignores the read metadata and opens the same
            // view.
            var pack = Pack.readMetaAndCreate(
                    new PackLocationInfo(id, Component.literal(id), PackSource.BUILT_IN, Optional.empty()),
                    new Pack.ResourcesSupplier() {
                        @Override
                        public @NonNull PackResources openPrimary(PackLocationInfo info) {
                            return new DynamicPack(host, type, info);
                        }

                        @Override
                        public @NonNull PackResources openFull(PackLocationInfo info, Pack.Metadata meta) {
                            return openPrimary(info);
                        }
                    },
                    type,
                    new PackSelectionConfig(true, Pack.Position.BOTTOM, false));

            // A null pack is logged and not handed to onLoad; any exception is logged too, so
            // loading continues without this pack.
            if (pack == null) {
                MelteRia.LOGGER.error("[DynamicPacks] null pack id='{}'", id);
                return;
            }
            onLoad.accept(pack);
            MelteRia.LOGGER.info("[DynamicPacks] submitted id='{}' type={}", id, type);
        } catch (Exception e) {
            MelteRia.LOGGER.error("[DynamicPacks] submit failed id='{}'", id, e);
        }
    }
}
