/*
 * Keeps an RTP settings file under the game directory and copies its values into the world's
 * shared map variables each time a player logs in. The first time for a world, while the saved
 * createdFile flag is false, a default JSON file is written and the flag is set and synced, so
 * later logins leave an edited file alone. Every run then reads the file back and stores each
 * setting in MapVariables, syncing after each assignment.
 */
package fox.mods.rtp.procedures;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import fox.mods.rtp.network.RtpModVariables;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.annotation.Nullable;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod.EventBusSubscriber
public class CreateFileProcedure {
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// The player's current level picks which world's MapVariables are checked and filled.
		execute(event, event.getEntity().level());
	}

	/**
	 * Entry point for callers that have no event; it runs the same create-then-load steps.
	 */
	public static void execute(LevelAccessor world) {
		execute(null, world);
	}

	private static void execute(@Nullable Event event, LevelAccessor world) {
		File config = new File("");
		JsonObject mainJsonObj = new JsonObject();
		JsonObject subJsonObj = new JsonObject();
		JsonObject SubObj = new JsonObject();
		if (!(RtpModVariables.MapVariables.get(world).createdFile)) {
			// The child name begins with a separator, so the file is config.json inside the RTP
			// config folder.
			config = new File((FMLPaths.GAMEDIR.get().toString() + "/" + "mods" + "/" + "RTP" + "/" + "config"), File.separator + "config.json");
			// Creating the folders and an empty file here lets the FileWriter below open the path.
			// A failure is only printed, and the write is still attempted.
			if (!config.exists()) {
				try {
					config.getParentFile().mkdirs();
					config.createNewFile();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			// These defaults are written even when a file already existed, replacing its contents
			// while the flag is still false.
			mainJsonObj.addProperty("instructions", "These are the RTP settings. Here you can change the settings for the RTP system.");
			mainJsonObj.addProperty("minX", 1000);
			mainJsonObj.addProperty("maxX", 10000);
			mainJsonObj.addProperty("minZ", 1000);
			mainJsonObj.addProperty("maxZ", 10000);
			mainJsonObj.addProperty("prefix", "<<RTP>>");
			mainJsonObj.addProperty("prefix-color", "green");
			mainJsonObj.addProperty("rtp-time", 5);
			mainJsonObj.addProperty("cooldown-time", 30);
			// The empty subJsonObject is required, because the load step below reads it and a
			// missing key throws.
			mainJsonObj.add("subJsonObject", subJsonObj);
			Gson mainGSONBuilderVariable = new GsonBuilder().setPrettyPrinting().create();
			try {
				FileWriter fileWriter = new FileWriter(config);
				fileWriter.write(mainGSONBuilderVariable.toJson(mainJsonObj));
				fileWriter.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}
			// The flag is set even when writing failed, so the defaults are not tried again for
			// this world.
			RtpModVariables.MapVariables.get(world).createdFile = true;
			RtpModVariables.MapVariables.get(world).syncData(world);
		}
		// The path is built again here because the first assignment happens only inside the flag
		// branch.
		config = new File((FMLPaths.GAMEDIR.get().toString() + "/" + "mods" + "/" + "RTP" + "/" + "config"), File.separator + "config.json");
		if (config.exists()) {
			try {
				BufferedReader bufferedReader = new BufferedReader(new FileReader(config));
				StringBuilder jsonstringbuilder = new StringBuilder();
				String line;
				// readLine drops line breaks, and JSON ignores whitespace between tokens, so the
				// joined text parses the same.
				while ((line = bufferedReader.readLine()) != null) {
					jsonstringbuilder.append(line);
				}
				bufferedReader.close();
				// Every key read below must be present. A missing one makes get return null, and
				// the resulting exception is not caught by the handler below.
				mainJsonObj = (new Gson()).fromJson(jsonstringbuilder.toString(), JsonObject.class);
				SubObj = mainJsonObj.get("subJsonObject").getAsJsonObject();
				// getAsDouble also accepts numeric strings, so a value written as "2000" loads as
				// 2000.0.
				RtpModVariables.MapVariables.get(world).minX = mainJsonObj.get("minX").getAsDouble();
				RtpModVariables.MapVariables.get(world).syncData(world);
				RtpModVariables.MapVariables.get(world).maxX = mainJsonObj.get("maxX").getAsDouble();
				RtpModVariables.MapVariables.get(world).syncData(world);
				RtpModVariables.MapVariables.get(world).minZ = mainJsonObj.get("minZ").getAsDouble();
				RtpModVariables.MapVariables.get(world).syncData(world);
				RtpModVariables.MapVariables.get(world).maxZ = mainJsonObj.get("maxZ").getAsDouble();
				RtpModVariables.MapVariables.get(world).syncData(world);
				RtpModVariables.MapVariables.get(world).rtpTime = mainJsonObj.get("rtp-time").getAsDouble();
				RtpModVariables.MapVariables.get(world).syncData(world);
				RtpModVariables.MapVariables.get(world).cooldownTime = mainJsonObj.get("cooldown-time").getAsDouble();
				RtpModVariables.MapVariables.get(world).syncData(world);
				RtpModVariables.MapVariables.get(world).prefix = mainJsonObj.get("prefix").getAsString();
				RtpModVariables.MapVariables.get(world).syncData(world);
				RtpModVariables.MapVariables.get(world).prefixColor = mainJsonObj.get("prefix-color").getAsString();
				RtpModVariables.MapVariables.get(world).syncData(world);
			} catch (IOException | JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
