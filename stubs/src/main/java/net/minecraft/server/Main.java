// Stand-in for the server's main and the Forge loader: loads the mod from its classes, its configs and a flat
// overworld in run/, then reads console lines: login NAME, NAME /COMMAND, /COMMAND, tick N, stop.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class Main {
    private static final IEventBus MOD_BUS = new EventBus();
    private static final Map<ModConfig, FileTime> CONFIG_TIMES = new HashMap<>();

    public static void main(String[] args) throws Exception {
        if (System.getProperty("log4j2.level") == null)
            System.setProperty("log4j2.level", "INFO");
        loadMod();
        for (ModConfig config : ModLoadingContext.get().configs) {
            loadConfig(config);
            MOD_BUS.post(new ModConfigEvent.Loading(config));
        }
        ServerLevel level = new ServerLevel(FMLPaths.GAMEDIR.get().resolve("world"));
        Vec3 spawn = new Vec3(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5);
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, List.of(args).contains("--integrated")
                ? Commands.CommandSelection.INTEGRATED : Commands.CommandSelection.DEDICATED));
        System.out.println("Done");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ", 2);
            ServerPlayer player = level.players().stream().filter(p -> p.getDisplayName().getString().equals(words[0])).findFirst().orElse(null);
            try {
                if (words[0].equals("login")) {
                    player = new ServerPlayer(level, words[1]);
                    player.moveTo(spawn.x(), spawn.y(), spawn.z(), 0, 0);
                    level.players().add(player);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                } else if (words[0].equals("tick")) {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--)
                        tick(level);
                } else if (player == null) {
                    dispatcher.execute(line.substring(1), new CommandSourceStack(level, null));
                } else {
                    dispatcher.execute(words[1].substring(1), new CommandSourceStack(level, player));
                }
            } catch (RuntimeException e) {
                // Here a failing line prints this message and the loop goes on, while Minecraft
                // reports a command's failure to whoever ran it.
                System.out.println("Can't run \"" + line + "\": " + e.getMessage());
            }
        }
        level.getDataStorage().save();
    }

    public static void loadMod() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Path root = Path.of(loader.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (String name : files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class")).sorted().toList())
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'), false, loader));
        }
        for (Class<?> type : classes)
            if (type.isAnnotationPresent(Mod.class))
                type.getConstructor().newInstance();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null)
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    private static Path configFile(ModConfig config) {
        return FMLPaths.GAMEDIR.get().resolve("config").resolve(config.getFileName());
    }

    private static void loadConfig(ModConfig config) throws Exception {
        Files.createDirectories(configFile(config).getParent());
        config.getSpec().load(configFile(config));
        CONFIG_TIMES.put(config, Files.getLastModifiedTime(configFile(config)));
    }

    private static void tick(ServerLevel level) throws Exception {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerPlayer player : level.players()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        level.getChunkSource().tick();
        // Here a config is reloaded when its file's modification time has changed, checked once at
        // the end of each tick, whereas Forge watches config files on a separate thread.
        for (ModConfig config : ModLoadingContext.get().configs)
            if (!Files.getLastModifiedTime(configFile(config)).equals(CONFIG_TIMES.get(config))) {
                loadConfig(config);
                MOD_BUS.post(new ModConfigEvent.Reloading(config));
            }
    }
}
