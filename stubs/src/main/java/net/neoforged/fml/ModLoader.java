// Stand-in for NeoForge FML's ModLoader (host): plain, only what FluffDeco calls.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Finds mods as FML does: class-path roots holding META-INF/neoforge.mods.toml, their @Mod classes
 * (constructed with the parameters they declare) and @EventBusSubscriber classes (static
 * @SubscribeEvent methods go to the bus the annotation names: the mod's for MOD, else NeoForge.EVENT_BUS).
 */
public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /**
     * Only a modId written as a double-quoted string at the start of a line is read, whereas FML
     * parses the file as full TOML, so ids in other forms that FML accepts, such as single-quoted
     * ones, are missed here.
     */
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();

    private ModLoader() {
    }

    /** Reads the mods on the class path, sets ModList (plus the ids in extraMods), builds the mods. */
    public static void load(ClassLoader loader, List<String> extraMods) {
        List<Path> roots = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>(List.of("minecraft", "neoforge"));
        try {
            for (URL url : Collections.list(loader.getResources(MODS_TOML))) {
                roots.add(root(url));
                try (InputStream in = url.openStream()) {
                    String table = "";
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                        if (line.trim().startsWith("[")) table = line.trim();
                        Matcher matcher = MOD_ID.matcher(line);
                        // Only [[mods]] entries declare mods; dependency tables name other ids.
                        if (table.equals("[[mods]]") && matcher.find()) {
                            ids.add(matcher.group(1));
                            CONTAINERS.putIfAbsent(matcher.group(1), new ModContainer());
                        }
                    }
                }
            }
            // The ids in extraMods count as loaded for ModList.isLoaded but get no ModContainer,
            // so no @Mod class can claim them and postModBusEvent never reaches them.
            ids.addAll(extraMods);
            ModList.setLoaded(ids);
            List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
            for (Path root : roots) {
                for (String name : annotatedClasses(root)) {
                    Class<?> type = Class.forName(name, false, loader);
                    if (type.isAnnotationPresent(Mod.class)) mods.add(type);
                    if (type.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(type);
                }
            }
            for (Class<?> type : mods) construct(type);
            for (Class<?> type : subscribers) subscribe(type);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not load mods", exception);
        }
    }

    /** The loaded mods' containers by mod id, in load order (the mods list reads them). */
    public static Map<String, ModContainer> containers() { return Collections.unmodifiableMap(CONTAINERS); }

    /** Posts a mod-bus event (an IModBusEvent: the mod buses refuse others) to every mod, in load order. */
    public static <T extends Event> T postModBusEvent(T event) {
        CONTAINERS.values().forEach(container -> container.getEventBus().post(event));
        return event;
    }

    private static Path root(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                String jar = uri.toString().substring("jar:".length(), uri.toString().indexOf("!/"));
                return FileSystems.newFileSystem(Path.of(new URI(jar))).getPath("/");
            }
            return Path.of(uri).getParent().getParent();
        } catch (URISyntaxException exception) {
            throw new IOException(exception);
        }
    }

    /** Names of the classes under root whose bytes mention @Mod or @EventBusSubscriber. */
    private static List<String> annotatedClasses(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = new ArrayList<>();
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                // Classes are picked by searching their raw bytes for the annotation descriptors
                // rather than from FML's scan data; the isAnnotationPresent checks in load then
                // drop any match that is not a real annotation.
                if (bytes.contains("Lnet/neoforged/fml/common/Mod;") || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                    String relative = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                    names.add(relative.substring(0, relative.length() - ".class".length()));
                }
            }
            return names;
        }
    }

    private static void construct(Class<?> type) throws ReflectiveOperationException {
        String modId = type.getAnnotation(Mod.class).value();
        ModContainer container = CONTAINERS.get(modId);
        if (container == null) throw new IllegalStateException("@Mod(\"" + modId + "\") on " + type.getName() + " has no entry in a " + MODS_TOML);
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int index = 0; index < args.length; index++) {
            Class<?> parameter = constructor.getParameterTypes()[index];
            if (parameter == IEventBus.class) args[index] = container.getEventBus();
            else if (parameter == ModContainer.class) args[index] = container;
            else if (parameter == Dist.class) args[index] = FMLEnvironment.dist;
            else throw new IllegalStateException("Unsupported @Mod constructor parameter " + parameter.getName() + " in " + type.getName());
        }
        constructor.setAccessible(true);
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException exception) {
            throw rethrow(exception.getCause());
        }
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type) {
        EventBusSubscriber annotation = type.getAnnotation(EventBusSubscriber.class);
        if (!Arrays.asList(annotation.value()).contains(FMLEnvironment.dist)) return;
        ModContainer container = annotation.modid().isEmpty() ? CONTAINERS.values().iterator().next() : CONTAINERS.get(annotation.modid());
        if (container == null) throw new IllegalStateException("@EventBusSubscriber on " + type.getName() + " names an unknown mod " + annotation.modid());
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) continue;
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalStateException("@SubscribeEvent method " + type.getName() + "." + method.getName() + " must be static and take one event");
            }
            Class<? extends Event> event = (Class<? extends Event>) method.getParameterTypes()[0];
            listen(annotation.bus() == EventBusSubscriber.Bus.MOD ? container.getEventBus() : NeoForge.EVENT_BUS, subscribe, event, method);
        }
    }

    private static <T extends Event> void listen(IEventBus bus, SubscribeEvent subscribe, Class<T> event, Method method) {
        method.setAccessible(true);
        bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), event, value -> {
            try {
                method.invoke(null, value);
            } catch (InvocationTargetException exception) {
                throw rethrow(exception.getCause());
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        });
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException runtime) return runtime;
        if (cause instanceof Error error) throw error;
        return new IllegalStateException(cause);
    }
}
