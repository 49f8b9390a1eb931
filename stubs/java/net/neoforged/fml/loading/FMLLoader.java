// Stand-in for FML's loader (NeoForge is not served). It does FML's part for a game in this JVM:
// applies the mods' mixins before their targets load, finds the mod files on the class path,
// scans their classes, constructs each @Mod class with its bus and container, registers the
// @EventBusSubscriber classes for the running dist and fires registration.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.ElementType;
import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.client.renderer.item.ItemModels;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.jarcontents.JarContents;
import net.neoforged.fml.loading.mixin.FMLMixinService;
import net.neoforged.neoforge.client.event.RegisterItemModelsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.language.ModFileScanData;
import net.neoforged.neoforgespi.locating.IModFile;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class FMLLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(FMLLoader.class);
    private static Dist dist;

    private FMLLoader() {
    }

    public static Dist getDist() {
        return dist;
    }

    /** Loads the game once for this JVM, with its files under gameDir. */
    public static synchronized void load(Dist dist, Path gameDir) {
        if (FMLLoader.dist != null) throw new IllegalStateException("The game is already loaded as " + FMLLoader.dist);
        FMLLoader.dist = dist;
        List<ModFile> files = discoverModFiles();
        startMixins(dist, files);
        FMLPaths.loadAbsolutePaths(gameDir);
        Bootstrap.bootStrap();

        List<ModContainer> containers = new ArrayList<>();
        for (ModFile file : files) {
            for (IModInfo mod : file.getMods()) {
                IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                containers.add(new ModContainer(mod, modBus));
            }
        }
        ModList.of(containers);
        containers.forEach(FMLLoader::constructMod);

        List<MappedRegistry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRIES);
        registries.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        for (MappedRegistry<?> registry : registries) {
            ModLoader.postEvent(new RegisterEvent(registry));
            registry.freeze();
        }
        if (dist.isClient()) ModLoader.postEvent(new RegisterItemModelsEvent(ItemModels.ID_MAPPER));
        LOGGER.info("Loaded {} mod(s) for {}: {}", containers.size(), dist, containers.stream().map(ModContainer::getModId).toList());
    }

    private static void constructMod(ModContainer container) {
        ModFile file = (ModFile) container.getModInfo().getOwningFile();
        try {
            for (ModFileScanData.AnnotationData data : file.scan.getAnnotatedBy(Mod.class, ElementType.TYPE).toList()) {
                if (!container.getModId().equals(data.annotationData().get("value"))) continue;
                // The first public constructor is called, and any parameter other than IEventBus,
                // ModContainer or Dist gets null, whereas FML rejects a mod constructor that asks
                // for an unsupported type.
                Constructor<?> ctor = Class.forName(data.memberName()).getConstructors()[0];
                Object[] args = Stream.of(ctor.getParameterTypes()).map(type -> type == IEventBus.class ? container.getEventBus()
                        : type == ModContainer.class ? container : type == Dist.class ? dist : null).toArray();
                ctor.newInstance(args);
            }
            for (ModFileScanData.AnnotationData data : file.scan.getAnnotatedBy(EventBusSubscriber.class, ElementType.TYPE).toList()) {
                Object modId = data.annotationData().getOrDefault("modid", "");
                @SuppressWarnings("unchecked")
                List<String> dists = (List<String>) data.annotationData().getOrDefault("value", List.of(Dist.CLIENT.name(), Dist.DEDICATED_SERVER.name()));
                if (!dists.contains(dist.name()) || !(modId.equals("") || modId.equals(container.getModId()))) continue;
                Class<?> subscriber = Class.forName(data.memberName());
                // A dedicated server has no client classes: a listener that takes one fails to load there.
                if (!dist.isClient()) for (Method m : subscriber.getDeclaredMethods()) for (Class<?> p : m.getParameterTypes())
                    if (p.getName().startsWith("net.minecraft.client.") || p.getName().startsWith("net.neoforged.neoforge.client.")) throw new NoClassDefFoundError(p.getName().replace('.', '/'));
                boolean modBusEvents = Stream.of(subscriber.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(SubscribeEvent.class))
                        .anyMatch(m -> IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]));
                (modBusEvents ? container.getEventBus() : NeoForge.EVENT_BUS).register(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to load mod " + container.getModId(), e);
        }
    }

    /** Every class path folder holding META-INF/neoforge.mods.toml is a mod file. */
    private static List<ModFile> discoverModFiles() {
        List<ModFile> files = new ArrayList<>();
        try {
            // Only class path resources are searched, whereas FML also finds mod jars in the
            // game's mods folder.
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path toml = Path.of(url.toURI());
                files.add(new ModFile(toml.getParent().getParent(), toml));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to find mod files", e);
        }
        return files;
    }

    private static void startMixins(Dist dist, List<ModFile> files) {
        System.setProperty("mixin.service", FMLMixinService.class.getName());
        FMLMixinService.side = dist.isClient() ? "CLIENT" : "SERVER";
        MixinBootstrap.init();
        files.forEach(file -> file.mixinConfigs.forEach(Mixins::addConfiguration));
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to start Mixin", e);
        }
        IMixinTransformer transformer = ((FMLMixinService) MixinService.getService()).createTransformer();
        // The game layer is this stand-in's own classes and the mod files; only they go through Mixin.
        Set<Path> gameLayer = new HashSet<>();
        gameLayer.add(codeSource(FMLLoader.class.getProtectionDomain()));
        files.forEach(file -> gameLayer.add(file.root));
        // A Java agent on the running JVM applies Mixin here to classes whose code source is this
        // loader's own location or a mod root, whereas FML runs Mixin inside its own transforming
        // class loader.
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (redefined != null || !gameLayer.contains(codeSource(domain))) return null;
                try {
                    String name = className.replace('/', '.');
                    byte[] transformed = transformer.transformClassBytes(name, name, bytes);
                    return transformed == bytes ? null : transformed;
                } catch (Throwable t) {
                    LOGGER.error("Mixin failed on {}", className, t);
                    throw t;
                }
            }
        });
    }

    private static Path codeSource(ProtectionDomain domain) {
        try {
            return domain == null || domain.getCodeSource() == null ? null : Path.of(domain.getCodeSource().getLocation().toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A mod file: its root, its mods.toml, the annotations on its classes and its contents. */
    static final class ModFile implements IModFile, IModFileInfo {
        private final Path root;
        private final ModFileScanData scan = new ModFileScanData();
        private final List<IModInfo> mods = new ArrayList<>();
        private final List<String> mixinConfigs = new ArrayList<>();

        ModFile(Path root, Path toml) throws IOException {
            this.root = root;
            Config config;
            try (var reader = new InputStreamReader(Files.newInputStream(toml), StandardCharsets.UTF_8)) {
                config = new TomlParser().parse(reader);
            }
            // Each [[mods]] entry gives only its modId and each [[mixins]] entry only its config
            // name, whereas FML also reads versions, display data and dependencies from
            // neoforge.mods.toml and checks those dependencies.
            for (Config mod : config.<List<Config>>getOrElse("mods", List.of())) {
                String modId = mod.get("modId");
                mods.add(new IModInfo() {
                    @Override
                    public String getModId() {
                        return modId;
                    }

                    @Override
                    public IModFileInfo getOwningFile() {
                        return ModFile.this;
                    }
                });
            }
            for (Config mixin : config.<List<Config>>getOrElse("mixins", List.of())) mixinConfigs.add(mixin.get("config"));
            try (Stream<Path> classes = Files.walk(root)) {
                for (Path file : classes.filter(p -> p.toString().endsWith(".class")).toList()) scanClass(Files.readAllBytes(file));
            }
        }

        /** Reads each class's annotations as FML's scanner does: values by name, enum arrays as constant names. */
        private void scanClass(byte[] bytes) {
            new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
                private Type clazz;

                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    clazz = Type.getObjectType(name);
                }

                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    Map<String, Object> values = new HashMap<>();
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            values.put(name, value);
                        }

                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            List<Object> list = new ArrayList<>();
                            values.put(name, list);
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String ignored, Object value) {
                                    list.add(value);
                                }

                                @Override
                                public void visitEnum(String ignored, String enumDescriptor, String value) {
                                    list.add(value);
                                }
                            };
                        }

                        @Override
                        public void visitEnd() {
                            scan.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(descriptor), ElementType.TYPE, clazz, clazz.getClassName(), values));
                        }
                    };
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }

        @Override
        public ModFileScanData getScanResult() {
            return scan;
        }

        @Override
        public JarContents getContents() {
            return new JarContents(root);
        }

        @Override
        public IModFile getFile() {
            return this;
        }

        @Override
        public List<IModInfo> getMods() {
            return mods;
        }
    }
}
