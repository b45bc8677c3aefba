// Stand-in for Forge's FMLPaths: the game folder is run/ under the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    public Path get() {
        return Path.of("run").toAbsolutePath();
    }
}
