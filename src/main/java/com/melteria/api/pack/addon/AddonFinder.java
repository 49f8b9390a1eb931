/*
 * Discovers addon instances lazily. The first call to any getter scans every loaded mod's scan
 * data for types annotated with Addon whose value equals that mod's id. It then instantiates each
 * match through its no-argument constructor. Results go into a mod-id map and a parallel list,
 * both filled once and then exposed as read-only views. Classes that fail to load, cast or
 * construct are logged and skipped, so one bad addon does not stop discovery.
 */
package com.melteria.api.pack.addon;

import com.melteria.MelteRia;

import java.lang.annotation.ElementType;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.experimental.UtilityClass;

import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.language.ModFileScanData;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.UnmodifiableView;

@UtilityClass
public class AddonFinder {
	/**
	 * Filled from byModId's values in insertion order, so the list and the map agree.
	 */
	private static final List<IAddon> CACHE = new ArrayList<>();
	private static Map<String, IAddon> byModId;

	public static @UnmodifiableView List<IAddon> getAddonList() {
		ensureInit();
		return Collections.unmodifiableList(CACHE);
	}

	public static @UnmodifiableView Map<String, IAddon> getAddons() {
		ensureInit();
		return Collections.unmodifiableMap(byModId);
	}

	public static @Nullable IAddon getAddon(String modId) {
		ensureInit();
		return byModId.get(modId);
	}

	private static void ensureInit() {
		// byModId is assigned only after load returns, so a load that throws leaves it null and
		// the next call retries.
		if (byModId != null) return;
		byModId = load();
		CACHE.addAll(byModId.values());
	}

	private static Map<String, IAddon> load() {
		Map<String, String> classByMod = new LinkedHashMap<>();
		for (IModInfo mod : ModList.get().getMods()) {
			ModFileScanData scan = mod.getOwningFile().getFile().getScanResult();
			// Only annotations naming this mod's own id count. If one mod has several, each put
			// overwrites the last, so the last one scanned wins.
			scan.getAnnotatedBy(Addon.class, ElementType.TYPE)
					.filter(d -> mod.getModId().equals(d.annotationData().get("value")))
					.map(ModFileScanData.AnnotationData::memberName)
					.forEach(cn -> classByMod.put(mod.getModId(), cn));
		}

		Map<String, IAddon> result = new LinkedHashMap<>();
		classByMod.forEach((modId, className) -> {
			try {
				Class<? extends IAddon> cls = Class.forName(className).asSubclass(IAddon.class);
				Constructor<? extends IAddon> ctor = cls.getDeclaredConstructor();
				result.put(modId, ctor.newInstance());
			} catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
				MelteRia.LOGGER.error("[DynamicPacks] failed to load addon {} from {} ({})",
						className, modId, e.toString());
				// Listing the public constructors helps spot a missing no-argument one.
				if (e instanceof ReflectiveOperationException) {
					try {
						Class<?> c = Class.forName(className);
						MelteRia.LOGGER.error("  constructors: {}", Arrays.toString(c.getConstructors()));
					} catch (ClassNotFoundException ignored) {}
				}
			}
		});
		return result;
	}
}
