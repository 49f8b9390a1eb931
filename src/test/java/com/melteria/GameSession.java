package com.melteria;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Loads the game with the mods on the client dist (or the dist the maple.dist property names)
 * before any test class is read, as the loader does before the game starts, so the mixins are
 * applied before their targets load.
 */
public class GameSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        if (FMLLoader.getDist() != null) return;
        try {
            Files.createDirectories(Path.of("target"));
            FMLLoader.load(Dist.valueOf(System.getProperty("maple.dist", Dist.CLIENT.name())), Files.createTempDirectory(Path.of("target"), "game"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
